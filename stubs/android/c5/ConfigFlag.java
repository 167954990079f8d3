package c5;

/**
 * Stand-in for a flag group of play-services-measurement (not on Maven Central): get() gives the
 * flag's current value.
 */
public final class ConfigFlag {
    public volatile boolean value;

    public final Object get() {
        return Boolean.valueOf(value);
    }
}
