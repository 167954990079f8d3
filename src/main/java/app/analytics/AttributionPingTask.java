/*
 * Sends a one-time install event for an application id through RemoteServiceWrapper and records in
 * SharedPreferences that it happened, so later runs do nothing. The stored value is the time of
 * the first attempt.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import kotlin.jvm.internal.Intrinsics;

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

        if (CrashShieldHandler.isObjectCrashing(this)) return;
        try {

            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Each application id gets its own key, so a ping for one id does not block another.
            String pingKey = applicationId + "pingForOnDevice";
            long lastPingTime = preferences.getLong(pingKey, 0L);

            if (lastPingTime == 0L) { // if not pinged yet

                // When the wrapper is flagged, the send is skipped but the time below is still
                // stored.
                if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) {
                    try {

                        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
                        RemoteServiceWrapper.sendInstallEvent(applicationId);

                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, RemoteServiceWrapper.class);
                    }
                }

                // save pinged time
                SharedPreferences.Editor editor = preferences.edit();
                // Stored even when the send threw, so a failed ping is not tried again.
                editor.putLong(pingKey, System.currentTimeMillis());
                editor.apply();

            }

        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }

}
