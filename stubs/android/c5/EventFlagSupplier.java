package c5;

/**
 * Stand-in for a flag supplier of play-services-measurement (not on Maven Central):
 * instance.get() gives the one EventFlag flag group.
 */
public final class EventFlagSupplier {
    public static final EventFlagSupplier instance = new EventFlagSupplier();
    public final EventFlag flag = new EventFlag();

    public final Object get() {
        return flag;
    }
}
