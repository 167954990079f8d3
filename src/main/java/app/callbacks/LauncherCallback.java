/*
 * Applies the launcher's settings reply to the app-wide AppColors fields and then leaves the
 * launcher for the next screen. A "true" status takes the currency and colour from the reply. A
 * null reply, any other status or an error falls back to USD and the default colour. Both paths
 * then copy the values into their aliases, pick StartupActivity or HomeActivity from stored
 * preferences, record the launch and finish.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.HomeActivity;
import com.fenleto.expertplus.activity.Launcher_Screen;
import com.fenleto.expertplus.activity.StartupActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppColors;
import com.android.volley.VolleyError;

public final class LauncherCallback implements ApiCallback {
    private final Launcher_Screen screen;

    public LauncherCallback(Launcher_Screen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                // A reply that fails to parse, or lacks status, currency_code or color_code, is
                // only logged: AppColors keeps its prior values and navigation still happens
                // below.
                if (jObj.getString("status").equalsIgnoreCase("true")) {
                    String currencyCode = jObj.getString("currency_code");
                    String colorCode = jObj.getString("color_code");
                    // For color_code "#158d8e" the "#" is dropped and an alpha prefix added,
                    // giving "#99158d8e" at about 60% opacity and "#B3158d8e" at about 70%.
                    AppColors.primaryColorTranslucent = Color.parseColor("#99" + colorCode.replace("#", ""));
                    AppColors.primaryColor = Color.parseColor(colorCode);
                    AppColors.primaryColorSoft = Color.parseColor("#B3" + colorCode.replace("#", ""));
                    AppColors.primaryColorSoftAlt = Color.parseColor("#B3" + colorCode.replace("#", ""));
                    AppColors.currencyCode = currencyCode;
                } else {
                    AppColors.currencyCode = "USD";
                    AppColors.primaryColor = Color.parseColor("#158d8e");
                    AppColors.primaryColorTranslucent = Color.parseColor("#99158d8e");
                    AppColors.primaryColorSoft = Color.parseColor("#B3158d8e");
                    AppColors.primaryColorSoftAlt = Color.parseColor("#B3158d8e");
                }
                // accentColor is set only when the reply parses; the null path leaves its previous
                // value.
                AppColors.accentColor = Color.parseColor("#e6985a");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppColors.currencyCode = "USD";
            AppColors.primaryColor = Color.parseColor("#158d8e"); // Teal
            AppColors.primaryColorTranslucent = Color.parseColor("#99158d8e");
            AppColors.primaryColorSoft = Color.parseColor("#B3158d8e");
            AppColors.primaryColorSoftAlt = Color.parseColor("#B3158d8e");
        }
        // The theme colour and currency are read under these other names too.
        AppColors.themeColor = AppColors.primary = AppColors.PRIMARY_COLOR = AppColors.statusBarColor = AppColors.buttonColor
                = AppColors.progressColor = AppColors.profileImageTint = AppColors.avatarTint = AppColors.primaryColor;
        AppColors.accent = AppColors.ACCENT_COLOR = AppColors.accentColor;
        AppColors.currencySymbol = AppColors.currency = AppColors.currencyCode;


        // No "isFirstLaunch" value yet opens StartupActivity with an empty page. Otherwise the
        // screen's user_id decides: the "none" default, when no id is stored, opens
        // StartupActivity with page "logout", and any other value opens HomeActivity.
        if (App.getPreferences().prefs.getString("isFirstLaunch", null) == null) {
            this.screen.intent = new Intent(this.screen, StartupActivity.class);
            this.screen.intent.putExtra("page", "");
        } else if (App.getPreferences().prefs.getString("isFirstLaunch", null) != null) {
            if (this.screen.prefs.getString("user_id", "none").equals("none")) {
                this.screen.intent = new Intent(this.screen, StartupActivity.class);
                this.screen.intent.putExtra("page", "logout");
            } else {
                this.screen.intent = new Intent(this.screen, HomeActivity.class);
            }
        }
        // The flag is written after the choice on every launch, so only a run that finds it unset
        // takes the first branch.
        SharedPreferences.Editor editor = App.getPreferences().prefs.edit();
        editor.putString("isFirstLaunch", "true");
        editor.commit();
        this.screen.startActivity(this.screen.intent);
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        this.screen.overridePendingTransition(R.anim.open_next, R.anim.close_main);
        this.screen.finish();
    }

    /**
     * An error routes like a reply with no body: the default currency and colours, then the first
     * screen.
     */
    @Override
    public final void onError(VolleyError error) {
        onSuccess(null);
    }
}
