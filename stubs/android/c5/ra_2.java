package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central): d.a() gives
 * the one ua_2 flag group.
 */
public final class ra_2 {
    public static final ra_2 d = new ra_2();
    public final ua_2 flags = new ua_2();

    public final Object a() {
        return flags;
    }
}
