/*
 * ApiCallback for the sign-in reply. On success it writes the user's id, email, full name and
 * image URL to the activity's prefs and stores the access token through App.getPreferences(). It
 * then starts HomeActivity in a cleared task and finishes the sign-in screen. Every failure path
 * calls enableButton, and showServerErrors is shared with the reset screen.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.HomeActivity;
import com.fenleto.expertplus.activity.SigninActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;

/**
 * Handles the LOGIN reply: a signed-in user is stored where the rest of the app reads it and
 * HomeActivity opens; an error shows the server's messages and gives the sign-in button back.
 */
public final class SigninResponseListener implements ApiCallback {
    private final SigninActivity activity;
    private final String password;

    public SigninResponseListener(SigninActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    /** Receives the body: status "true" carries the user in result. */
    @Override
    public void onSuccess(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            // A refused sign-in only re-enables the button, and no message is shown.
            if (!reply.getString("status").equalsIgnoreCase("true")) {
                enableButton();
                return;
            }
            JSONObject user = reply.getJSONObject("result");
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("user_id", user.getString("id"));
            editor.putString("email", user.getString("email"));
            // A first_name of "A" and a last_name of "B" are stored as "A B".
            editor.putString("userName", user.getString("first_name") + " " + user.getString("last_name"));
            editor.putString("IMAGE_URL", user.getString("user_image"));
            // Every getString above runs before commit, so a missing user field leaves prefs
            // unchanged. commit writes synchronously, before HomeActivity starts.
            editor.commit();
            // Stored after commit, so a missing access_token leaves the user fields saved but no
            // token set.
            App.getPreferences().setAccessToken(user.getString("access_token"));
            Intent intent = new Intent(activity, HomeActivity.class);
            // Clearing the task removes the sign-in screen and everything beneath it, so Back
            // cannot return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            enableButton();
        }
    }

    /** Receives the error: the server's messages are shown on the sign-in screen. */
    @Override
    public void onError(VolleyError error) {
        enableButton();
        showServerErrors(activity.rootLayout, error);
    }

    /** Shows each errors[i][0] of a server error on view, or network_error for any other error. */
    public static void showServerErrors(View view, VolleyError error) {
        // Only a ServerError that has a response is parsed. Timeouts and all other errors show
        // network_error.
        if (error instanceof ServerError && error.networkResponse != null) {
            try {
                String body = new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers, "utf-8"));
                JSONArray errors = new JSONObject(body).getJSONArray("errors");
                for (int i = 0; i < errors.length(); i++) {
                    // {"errors":[["a"],["b"]]} shows "a" and then "b", one snackbar each.
                    AppUtils.showSnackbar(view, errors.getJSONArray(i).getString(0));
                }
            } catch (Exception e) {
                // Parsing stops at the first malformed part, and the snackbars already shown stay.
                e.printStackTrace();
            }
        } else {
            AppUtils.showSnackbar(view, view.getResources().getString(R.string.network_error));
        }
    }

    private void enableButton() {
        // Shared by every failure path.
        activity.signinButton.setProgress(0);
        activity.signinButton.setEnabled(true);
    }
}
