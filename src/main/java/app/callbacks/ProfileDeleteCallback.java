/*
 * Completes account deletion on the profile screen once the server confirms it. Local sign-in data
 * is cleared in two commits, LoginManager logs out, and the app-wide access token is set to null.
 * The app then restarts at StartupActivity in a fresh task.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.StartupActivity;
import com.fenleto.expertplus.activity.ViewProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;

/**
 * Handles the result of the account-delete request. The server body arrives in onSuccess and is
 * acted on there, while onError only shows a retry message.
 */
public final class ProfileDeleteCallback implements ApiCallback {
    public final ViewProfileActivity activity;

    public ProfileDeleteCallback(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String status = obj.getString("status");
            // The status text is compared without regard to case, so "TRUE" also passes. Any other
            // value, or a missing status or result key, ends the method with no message and no
            // sign-out.
            if (status.equalsIgnoreCase("true")) {
                obj.getString("result");

                AppUtils.showSnackbar(activity.rootLayout,
                        activity.getResources().getString(R.string.account_deleted));
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.remove("notes");
                editor.remove("user_id");
                editor.remove("email");
                editor.remove("userName");
                editor.remove("IMAGE_URL");
                editor.commit();
                LoginManager.getInstance().logOut();

                // The token keys are overwritten with empty strings rather than removed, so they
                // still exist afterwards.
                editor.putString("ACCESS_TOKEN", "");
                editor.putString("ACCESS_TOKEN_SECRET", "");
                editor.commit();
                App.getPreferences().setAccessToken(null);
                Intent intent = new Intent(activity, StartupActivity.class);
                intent.putExtra("page", "logout");
                // Clearing the task drops the profile screen and everything beneath it, so Back
                // cannot return to the deleted account.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                activity.startActivity(intent);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }
}
