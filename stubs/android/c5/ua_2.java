package c5;

/**
 * Stand-in for a flag group of play-services-measurement (not on Maven Central): a() gives the
 * flag's current value.
 */
public final class ua_2 {
    public volatile boolean value;

    public final Object a() {
        return Boolean.valueOf(value);
    }
}
