package measurement;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import c5.xb;

/**
 * Stand-in for the service client of play-services-measurement (not on Maven Central): the bound
 * IMeasurementService (g, null when unbound), its log (i()), the time of the last service call
 * (I()) and the hand-back of results to a callback (k()).
 */
public class p5_2 {
    public IMeasurementService g;
    public long lastCallMillis;
    public final Logs logs = new Logs();
    public final Results results = new Results();

    public final Logs i() {
        return logs;
    }

    /** Notes that a service call has just completed. */
    public final void I() {
        lastCallMillis = SystemClock.elapsedRealtime();
    }

    public final Results k() {
        return results;
    }

    public static final class Logs {
        public final Level i = new Level();
    }

    /** The error level of the log. */
    public static final class Level {
        public final void a(String message) {
            Log.e("Measurement", message);
        }

        public final void b(String message, Object detail) {
            Log.e("Measurement", message + ": " + detail);
        }
    }

    public static final class Results {
        /** Gives the bytes (null when there are none) to the callback, in a Bundle under "bundle". */
        public final void R(xb callback, byte[] result) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("bundle", result);
            callback.a(bundle);
        }
    }
}
