/*
 * ApiCallback for the password-reset request. A successful body's "message" becomes a snackbar on
 * rootLayout. Errors go through SigninResponseListener.showServerErrors, so both screens report
 * failures the same way.
 */
package app.callbacks;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.activity.Forgot_Password;

import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;

/**
 * Shows the server's answer to FORGOT_PWD on the reset screen: its message for a known e-mail,
 * its errors for an unknown one.
 */
public final class ForgotPasswordResponseListener implements ApiCallback {
    private final Forgot_Password activity;

    public ForgotPasswordResponseListener(Forgot_Password activity) {
        this.activity = activity;
    }

    /** Receives the body, whose message is shown. */
    @Override
    public void onSuccess(String body) {
        try {
            // A body without "message", or one that is not JSON, is only logged, and nothing is
            // shown.
            AppUtils.showSnackbar(activity.rootLayout, new JSONObject(body).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Receives the error: the server's messages are shown. */
    @Override
    public void onError(VolleyError error) {
        SigninResponseListener.showServerErrors(activity.rootLayout, error);
    }
}
