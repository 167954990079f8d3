/*
 * Decides whether app events may be processed on the device. Usage limits and data-processing
 * restrictions are checked first, and only if both pass is RemoteServiceWrapper asked whether its
 * service is available. A crash-shield flag or a handled exception makes the answer false.
 */
package app.analytics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class OnDeviceUtil {

    public static final OnDeviceUtil instance = new OnDeviceUtil();
    public static final Set<String> purchaseEventNames = SetsKt.setOf(new String[]{
            "fb_mobile_purchase", "StartTrial", "Subscribe"
    });

    /**
     * Returns true only when event and data usage are not limited, data processing is not
     * restricted and the on-device service is available.
     */
    public static boolean isOnDeviceProcessingEnabled() {

        if (CrashShieldHandler.isObjectCrashing(OnDeviceUtil.class))
            return false;
        try {

            boolean enabled = false;
            // Short-circuit order means the service is not queried when either setting already
            // rules processing out.
            if (!FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) && !Utility.isDataProcessingRestricted()) {

                boolean serviceAvailable;
                // A flagged wrapper counts as no service, and it is not called.
                if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) {
                    try {
                        // RemoteServiceWrapper looks the service up once and caches the result
                        serviceAvailable = RemoteServiceWrapper.isServiceAvailable();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, RemoteServiceWrapper.class);
                        // After a throw, the service counts as unavailable.
                        serviceAvailable = false;
                    }
                } else {
                    serviceAvailable = false;
                }

                if (serviceAvailable) {
                    enabled = true;
                }
            }
            return enabled;

        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, OnDeviceUtil.class);
        }
        return false;
    }

}
