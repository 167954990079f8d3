package measurement;

/**
 * Stand-in for the engagement clock of play-services-measurement (not on Maven Central): keeps the
 * last elapsed-realtime stamp given to stamp().
 */
public final class EngagementClock {
    public long lastElapsedMillis;

    public final void stamp(long elapsedMillis) {
        this.lastElapsedMillis = elapsedMillis;
    }
}
