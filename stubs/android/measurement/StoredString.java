package measurement;

/**
 * Stand-in for a stored value of play-services-measurement (not on Maven Central): one string value,
 * replaced as a whole under this object's monitor.
 */
public final class StoredString {
    public String value;

    /** Sets value under the monitor. */
    public final synchronized void set(String value) {
        this.value = value;
    }

    /** The real one checks its thread; this store has no thread of its own. */
    public final void checkThread() {
    }
}
