package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central): d.a() gives
 * the one h8_2 flag group.
 */
public final class i8_2 {
    public static final i8_2 d = new i8_2();
    public final h8_2 flags = new h8_2();

    public final Object a() {
        return flags;
    }
}
