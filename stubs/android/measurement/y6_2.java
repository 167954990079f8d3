package measurement;

import android.os.Looper;

/**
 * Stand-in for the engagement tracker of play-services-measurement (not on Maven Central): adds up
 * engagement time between the stamps a() is given.
 */
public final class y6_2 {
    public final Host d = new Host();
    public long lastStamp;
    public long engagedMillis;

    /** Adds the time since the previous stamp to the engaged time and keeps the new stamp. */
    public final void a(boolean skipped, boolean background, long elapsedMillis) {
        if (lastStamp != 0 && !skipped) {
            engagedMillis += elapsedMillis - lastStamp;
        }
        lastStamp = elapsedMillis;
    }

    /** The tracker's host: its worker-thread check and its clock. */
    public static final class Host {
        public final a_2 clock = new a_2();

        /** Fails when called on the main thread, where the measurement work must not run. */
        public final void b() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Called on the main thread");
            }
        }

        public final a_2 p() {
            return clock;
        }
    }
}
