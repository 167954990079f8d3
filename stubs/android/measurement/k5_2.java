package measurement;

/**
 * Stand-in for a stored value of play-services-measurement (not on Maven Central): one string p,
 * replaced as a whole under this object's monitor.
 */
public final class k5_2 {
    public String p;

    /** Sets p under the monitor. */
    public final synchronized void G(String value) {
        this.p = value;
    }

    /** The real one checks its thread; this store has no thread of its own. */
    public final void b() {
    }
}
