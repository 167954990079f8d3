package app.analytics;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;


import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the pending custom events built from appEvent for one application id.
 */
public final class CustomEventTask implements Runnable {

    public final String applicationId;
    public final AppEvent appEvent;

    public CustomEventTask(String applicationId, AppEvent appEvent) {
        this.applicationId = applicationId;
        this.appEvent = appEvent;
    }

    @Override
    public final void run() {

        // Does nothing when the crash shield flags this task.
        if (CrashShieldHandler.isObjectCrashing(this)) return;

        try {

            String applicationId = this.applicationId;
            List pendingAppEvents = CollectionsKt.listOf(appEvent);

            // The send is skipped when the crash shield flags RemoteServiceWrapper.
            if (CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) return;
            try {

                Intrinsics.checkNotNullParameter(applicationId, "applicationId");
                // event type 2 carries custom events
                RemoteServiceWrapper.sendCustomEvents(applicationId, pendingAppEvents);

            } catch (Throwable th) {
                // Failures in the send are reported against RemoteServiceWrapper. Failures
                // outside it are reported against this task.
                CrashShieldHandler.handleThrowable(th, RemoteServiceWrapper.class);
            }

        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }


}
