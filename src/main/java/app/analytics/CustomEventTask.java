package app.analytics;

import androidx.activity.k_2;

import h3.a_2;

import java.util.List;

import p2.d_2;

/**
 * Sends the pending custom events built from appEvent for one application id.
 */
public final class CustomEventTask implements Runnable {

    public final String applicationId;
    public final d_2 appEvent;

    public CustomEventTask(String applicationId, d_2 appEvent) {
        this.applicationId = applicationId;
        this.appEvent = appEvent;
    }

    @Override
    public final void run() {

        // Does nothing when a_2.b reports true for this task.
        if (a_2.b(this)) return;

        try {

            String applicationId = this.applicationId;
            List pendingAppEvents = k_2.g(appEvent);

            // The send is skipped when a_2.b reports true for e_2.
            if (a_2.b(e_2.class)) return;
            try {

                y4.b_2.h(applicationId, "applicationId");
                // event type 2 carries custom events
                e_2.b.b(2, applicationId, pendingAppEvents);

            } catch (Throwable th) {
                // Failures in the send are reported against e_2. Failures outside it are reported
                // against this task.
                a_2.a(th, e_2.class);
            }

        } catch (Throwable th) {
            a_2.a(th, this);
        }
    }


}
