package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central):
 * instance.get() gives the one ConfigFlag flag group.
 */
public final class ConfigFlagSupplier {
    public static final ConfigFlagSupplier instance = new ConfigFlagSupplier();
    public final ConfigFlag flag = new ConfigFlag();

    public final Object get() {
        return flag;
    }
}
