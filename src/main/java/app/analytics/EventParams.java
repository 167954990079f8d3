/*
 * Builds the Bundle for on-device app events and the JSON list of custom events it carries, and
 * also holds colour helpers for lightness and sRGB values. buildParameters picks the event name
 * and, for custom events, calls buildCustomEventsJson on the shared instance. That method passes
 * the events through EventDeactivationManager and keeps only those with a valid checksum, and
 * implicit ones only when app settings allow them. Both event methods return null when the crash
 * shield flags them or after a handled exception.
 */
package app.analytics;

import android.os.Bundle;

import androidx.core.graphics.ColorUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.eventdeactivation.EventDeactivationManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import c5.EventFlag;
import c5.EventFlagSupplier;

import measurement.FlagRegistry;
import measurement.ValueSupplier;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class EventParams implements ValueSupplier {

    public static final EventParams instance = new EventParams();
    public static final float[][] rgbToXyzMatrix = {
            {0.401288f,  0.650173f, -0.051461f},
            {-0.250268f, 1.204414f,  0.045854f},
            {-0.002079f, 0.048952f,  0.953127f}
    };

    public static final float[][] xyzToRgbMatrix = {
            {1.8620678f, -1.0112547f,  0.14918678f},
            {0.38752654f, 0.62144744f,-0.00897398f},
            {-0.0158415f,-0.03412294f, 1.0499644f}
    };

    /**
     * Used by labToArgb to scale the x, y and z values before conversion.
     */
    public static final float[] whitePoint = { 95.047f, 100.0f, 108.883f };
    public static final float[][] linearRgbMatrix = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.9503448f}
    };
    public static final EventParams supplierInstance = new EventParams();

    /**
     * Event type 1 gives an install event. Any other value is named CUSTOM_APP_EVENTS, but only
     * type 2 adds the custom_events field. For type 2, an empty filtered list returns null instead
     * of a Bundle.
     */
    public static Bundle buildParameters(int eventType, String applicationId, List customEvents) {

        if (CrashShieldHandler.isObjectCrashing(EventParams.class))
            return null;
        try {

            Intrinsics.checkNotNullParameter(eventType, "eventType");
            Bundle parameters = new Bundle();
            parameters.putString("event", eventType == 1 ? "MOBILE_APP_INSTALL" : "CUSTOM_APP_EVENTS");
            parameters.putString("app_id", applicationId);
            if (2 == eventType) {
                JSONArray customEventsJson = instance.buildCustomEventsJson(customEvents, applicationId);
                if (customEventsJson.length() == 0) // no event to send
                    return null;
                parameters.putString("custom_events", customEventsJson.toString());
            }
            return parameters;

        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, EventParams.class);
        }
        return null;
    }

    @Override
    public Object get() {
        // the field read loads FlagRegistry before the value is fetched
        List list = FlagRegistry.flags;
        // Returns whatever the current EventFlag from the shared supplier yields.
        return ((EventFlag) EventFlagSupplier.instance.get()).get();
    }

    public JSONArray buildCustomEventsJson(List appEvents, String applicationId) {

        if (CrashShieldHandler.isObjectCrashing(this))
            return null;
        try {

            JSONArray eventsArray = new JSONArray();
            // processEvents may change the list it is given, so it works on this copy and the
            // caller's list stays as passed.
            List filteredEvents = CollectionsKt.toMutableList(appEvents);

            EventDeactivationManager.processEvents(filteredEvents);
            boolean isOldAutoLoggedEnable = false;
            if (!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                   // The argument false asks for settings without forcing a fetch. When none come
                   // back, implicit events stay excluded.
                   FetchedAppSettings appSettings = FetchedAppSettingsManager.queryAppSettings(applicationId, false);
                   if (appSettings != null)
                       isOldAutoLoggedEnable = appSettings.supportsImplicitLogging();
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, this);
                }
            }

            for (AppEvent appEvent : (List<AppEvent>) filteredEvents) {
                // Events whose checksum is not valid are never added to the array.
                if (appEvent.isChecksumValid()) {

                    // Explicit events are always sent. Implicit events are sent only when the flag
                    // is on.
                    if (!appEvent.getIsImplicit() || (appEvent.getIsImplicit() && isOldAutoLoggedEnable)) {
                        eventsArray.put(appEvent.getJSONObject());
                    }

                } else {
                    appEvent.toString();
                    Set<LoggingBehavior> logging = FacebookSdk.getLoggingBehaviors();
                }
            }

            return eventsArray;

        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
        return null;
    }

    // converts a lightness value L* to an ARGB colour
    public static int labToArgb(float l) {

        // Inputs below 1 give opaque black, and inputs above 99 give opaque white.
        if (l < 1)
            return 0xFF000000;
        if (l > 99)
            return 0xFFFFFFFF;

        float x, y, z, fy, fx;

        // Example l = 50: fy = 66/116 ≈ 0.569 and y = fy cubed ≈ 0.184. x and z take that same
        // value, so X ≈ 17.5, Y ≈ 18.4 and Z ≈ 20.1 go to ColorUtils.XYZToColor.
        fy = (l + 16) / 116.0f;
        y = (l > 8) ? fy * fy * fy : l / 903.2963f;

        fx = fy * fy * fy;
        z = fx > 0.008856452f ? fx : (fy * 116.0f - 16.0f) / 903.2963f;
        x = fx > 0.008856452f ? fx : (fy * 116.0f - 16.0f) / 903.2963f;

        float X = x * whitePoint[0];
        float Y = y * whitePoint[1];
        float Z = z * whitePoint[2];

        return ColorUtils.XYZToColor(X, Y, Z);
    }

    /**
     * Maps an 8-bit channel to linear light on a 0 to 100 scale with the sRGB curve: 0 gives 0, 10
     * gives about 0.30 and 255 gives 100.
     */
    public static float srgbToLinear(int value) {

        float cs = value / 255f;
        cs = (cs <= 0.04045f) ? cs / 12.92f : (float) Math.pow((cs + 0.055f) / 1.055f, 2.4f);
        cs *= 100f;
        return cs;
    }

    public static float getDefaultL() {
        // Evaluates to about 18.42, the same Y that labToArgb computes for l = 50.
        return (float) Math.pow((50.0f + 16.0) / 116.0, 3.0) * 100.0f;
    }
}
