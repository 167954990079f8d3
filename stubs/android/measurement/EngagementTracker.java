package measurement;

/**
 * Stand-in for the engagement tracker of play-services-measurement (not on Maven Central): adds up
 * engagement time between the stamps recordEngagement() is given.
 */
public final class EngagementTracker {
    public final Host host = new Host();
    public long lastStamp;
    public long engagedMillis;

    /**
     * Adds the time since the previous stamp to the engaged time and keeps the new stamp; the two
     * flags (TaskRunner passes false, false) change nothing here.
     */
    public final void recordEngagement(boolean first, boolean second, long elapsedMillis) {
        if (lastStamp != 0) {
            engagedMillis += elapsedMillis - lastStamp;
        }
        lastStamp = elapsedMillis;
    }

    /** The tracker's host: its thread check and its clock. */
    public static final class Host {
        public final EngagementClock clock = new EngagementClock();

        /** The real one checks its thread; this tracker has no thread of its own. */
        public final void checkThread() {
        }

        public final EngagementClock clock() {
            return clock;
        }
    }
}
