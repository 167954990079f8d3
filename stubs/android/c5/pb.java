package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central): d.a() gives
 * the one sb flag group.
 */
public final class pb {
    public static final pb d = new pb();
    public final sb flags = new sb();

    public final Object a() {
        return flags;
    }
}
