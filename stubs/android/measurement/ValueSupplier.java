package measurement;

/**
 * Stand-in for the supplier interface of play-services-measurement (not on Maven Central): hands
 * out a value, read afresh on each call.
 */
public interface ValueSupplier {
    Object get();
}
