package measurement;

/**
 * Stand-in for the engagement tracker of play-services-measurement (not on Maven Central): adds up
 * engagement time between the stamps a() is given.
 */
public final class y6_2 {
    public final Host d = new Host();
    public long lastStamp;
    public long engagedMillis;

    /**
     * Adds the time since the previous stamp to the engaged time and keeps the new stamp; the two
     * flags (TaskRunner passes false, false) change nothing here.
     */
    public final void a(boolean first, boolean second, long elapsedMillis) {
        if (lastStamp != 0) {
            engagedMillis += elapsedMillis - lastStamp;
        }
        lastStamp = elapsedMillis;
    }

    /** The tracker's host: its thread check and its clock. */
    public static final class Host {
        public final a_2 clock = new a_2();

        /** The real one checks its thread; this tracker has no thread of its own. */
        public final void b() {
        }

        public final a_2 p() {
            return clock;
        }
    }
}
