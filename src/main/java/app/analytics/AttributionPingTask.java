package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import h3.a_2;

import t9.j_2;

/**
 * Pings once per application id. The first ping time is kept in SharedPreferences.
 */
public final class AttributionPingTask implements Runnable {

    public final Context context;
    public final String prefsName;
    public final String applicationId;

    public AttributionPingTask(Context context, String applicationId) {
        this.context = context;
        this.prefsName = "com.facebook.sdk.attributionTracking";
        this.applicationId = applicationId;
    }

    @Override
    public final void run() {

        if (a_2.b(this)) return;
        try {

            // Mode 0 is MODE_PRIVATE.
            SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
            // The key is prefixed with the app id, so each id is tracked on its own.
            String pingKey = applicationId + "pingForOnDevice";
            long lastPingTime = preferences.getLong(pingKey, 0L);

            if (lastPingTime == 0L) { // if not pinged yet

                // Send failures are caught here, so the time below is stored anyway and a failed
                // ping is not retried.
                if (!a_2.b(e_2.class)) {
                    try {

                        y4.b_2.h(applicationId, "applicationId");
                        e_2.b.b(1, applicationId, j_2.c);

                    } catch (Throwable th) {
                        a_2.a(th, e_2.class);
                    }
                }

                // save pinged time
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(pingKey, System.currentTimeMillis());
                // apply writes asynchronously, so a second run before it lands may still read 0.
                editor.apply();

            }

        } catch (Throwable th) {
            a_2.a(th, this);
        }
    }

}
