/*
 * Saves single strings into PrefsManager.sharedPreferences with a blocking commit, after requiring
 * App.getPreferences() to be non-null. A null there throws NullPointerException.
 */
package app.expert.ui;

import com.fenleto.expertplus.App;

import java.util.Objects;

public final class UserPrefs {

    public static void saveNotes(String text) {
        Objects.requireNonNull(App.getPreferences());
        PrefsManager.sharedPreferences.edit().putString("notes", text).commit();
    }

    public static void saveMembershipPurchaseId(String text) {
        Objects.requireNonNull(App.getPreferences());
        PrefsManager.sharedPreferences.edit().putString("isMembershipPurchasedId", text).commit();
    }

}
