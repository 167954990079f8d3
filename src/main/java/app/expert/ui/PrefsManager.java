/*
 * Reads and writes the session's user id and access token in shared preferences. The static
 * sharedPreferences field must be assigned before any method runs, or each call throws
 * NullPointerException.
 */
package app.expert.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in session, kept in the "app_preferences" file that App.getPreferences() opens.
 */
public final class PrefsManager {
    public static PrefsManager instance;
    public static SharedPreferences sharedPreferences;
    /** The same file under the other names the callers use. */
    public static SharedPreferences prefs, preferences;

    public String getUserId() {
        // A missing value comes back as the empty string, never as null.
        return sharedPreferences.getString("user_id", "");
    }

    public String getAccessToken() {
        return sharedPreferences.getString("access_token", "");
    }

    public String getAuthToken() {
        return getAccessToken();
    }

    public String getToken() {
        return getAccessToken();
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /** A null token signs the session out. */
    public void setAccessToken(String token) {
        // commit writes synchronously, so the token is stored before this returns.
        sharedPreferences.edit().putString("access_token", token).commit();
    }

    public void setSession(String token) {
        setAccessToken(token);
    }

    public boolean isLoggedIn() {
        // Login is judged by user_id, not by the token, so hasToken and isLoggedIn can disagree.
        return !TextUtils.isEmpty(getUserId());
    }
}
