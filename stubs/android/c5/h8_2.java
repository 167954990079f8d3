package c5;

/**
 * Stand-in for a flag group of play-services-measurement (not on Maven Central): b() gives the
 * flag's current value.
 */
public final class h8_2 {
    public volatile boolean value;

    public final Object b() {
        return Boolean.valueOf(value);
    }
}
