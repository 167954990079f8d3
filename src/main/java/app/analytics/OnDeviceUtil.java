package app.analytics;

import android.content.Context;

import androidx.activity.k_2;

import c3.e0_2;

import h3.a_2;

import java.util.Set;

import o2.v_2;

/**
 * Decides whether on-device processing is used.
 */
public final class OnDeviceUtil {

    public static final OnDeviceUtil instance = new OnDeviceUtil();
    /**
     * These event names are grouped as purchase events.
     */
    public static final Set<String> purchaseEventNames = k_2.l(new String[]{
            "fb_mobile_purchase", "StartTrial", "Subscribe"
    });

    /**
     * Returns true only when v_2.g(v_2.b()) and e0_2.E() are both false and the e_2.b lookup found
     * something.
     */
    public static boolean isOnDeviceProcessingEnabled() {

        if (a_2.b(OnDeviceUtil.class))
            return false;
        try {

            boolean enabled = false;
            if (!v_2.g(v_2.b()) && !e0_2.E()) {

                boolean serviceAvailable;
                if (!a_2.b(e_2.class)) {
                    try {
                        // look the service up once and cache the result
                        if (e_2.a == null) {
                            Context context = v_2.b();
                            // The result is cached as a Boolean, so a false result is not looked
                            // up again.
                            e_2.a = e_2.b.a(context) != null;
                        }
                        Boolean available = e_2.a;
                        // An uncached (null) value counts as unavailable.
                        if (available != null) {
                            serviceAvailable = available;
                        } else {
                            serviceAvailable = false;
                        }
                    } catch (Throwable th) {
                        a_2.a(th, e_2.class);
                        // Any error during the lookup counts as unavailable.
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
            // Any other failure makes the method return false.
            a_2.a(th, OnDeviceUtil.class);
        }
        return false;
    }

}
