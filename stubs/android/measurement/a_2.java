package measurement;

/**
 * Stand-in for the engagement clock of play-services-measurement (not on Maven Central): keeps the
 * last elapsed-realtime stamp given to w().
 */
public final class a_2 {
    public long lastElapsedMillis;

    public final void w(long elapsedMillis) {
        this.lastElapsedMillis = elapsedMillis;
    }
}
