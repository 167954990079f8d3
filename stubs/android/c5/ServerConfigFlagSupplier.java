package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central):
 * instance.get() gives the one ServerConfigFlag flag group.
 */
public final class ServerConfigFlagSupplier {
    public static final ServerConfigFlagSupplier instance = new ServerConfigFlagSupplier();
    public final ServerConfigFlag flag = new ServerConfigFlag();

    public final Object get() {
        return flag;
    }
}
