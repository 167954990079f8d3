package measurement;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import c5.BundleReceiver;

/**
 * Stand-in for the service client of play-services-measurement (not on Maven Central): the bound
 * IMeasurementService (service, null when unbound), its log (log()), the time of the last service
 * call (onServiceCallDone()) and the hand-back of results to a callback (results()).
 */
public class MeasurementServiceClient {
    public IMeasurementService service;
    public long lastCallMillis;
    public final Logs logs = new Logs();
    public final Results results = new Results();

    public final Logs log() {
        return logs;
    }

    /** Notes that a service call has just completed. */
    public final void onServiceCallDone() {
        lastCallMillis = SystemClock.elapsedRealtime();
    }

    public final Results results() {
        return results;
    }

    public static final class Logs {
        public final Level error = new Level();
    }

    /** The error level of the log. */
    public static final class Level {
        public final void log(String message) {
            Log.e("Measurement", message);
        }

        public final void log(String message, Object detail) {
            Log.e("Measurement", message + ": " + detail);
        }
    }

    public static final class Results {
        /** Gives the bytes (null when there are none) to the callback, in a Bundle under "bundle". */
        public final void deliver(BundleReceiver callback, byte[] result) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("bundle", result);
            callback.onResult(bundle);
        }
    }
}
