/*
 * Handles the password-change reply for the profile screen. A "true" status shows the
 * changed-password message and empties the three password fields. onError reads the server's error
 * body and shows each message it lists.
 */
package app.callbacks;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.ViewProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public final class ProfileResponseCallback implements ApiCallback {
    private final ViewProfileActivity activity;

    public ProfileResponseCallback(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("status").equalsIgnoreCase("true")) {
                jObj.getString("result");
                AppUtils.showSnackbar(this.activity.rootLayout, this.activity.getResources().getString(R.string.msg_pwd_changed));
                // Each field is null-checked separately, so a missing input is skipped while the
                // others are still cleared.
                if (this.activity.currentPasswordEdit != null) {
                    this.activity.currentPasswordEdit.setText("");
                }
                if (this.activity.newPasswordEdit != null) {
                    this.activity.newPasswordEdit.setText("");
                }
                if (this.activity.confirmPasswordEdit != null) {
                    this.activity.confirmPasswordEdit.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Only a ServerError whose networkResponse is non-null is parsed. Any other argument shows
        // nothing.
        if ((error instanceof ServerError) && response != null) {
            try {
                // The body bytes are decoded with the charset named in the response headers, or
                // UTF-8 when the headers name none.
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                JSONObject jObj = new JSONObject(jsonString);
                if (jObj.getString("status").equalsIgnoreCase("false")) {
                    // errors is a JSON string holding an array of arrays, and only the first
                    // string of each inner array is shown, one snackbar per entry. For [["Wrong
                    // password"],["Too short","x"]], "Wrong password" and then "Too short" are
                    // shown.
                    JSONArray errors = new JSONArray(jObj.getString("errors"));
                    for (int i = 0; i < errors.length(); i++) {
                        String msg = errors.getJSONArray(i).getString(0);
                        AppUtils.showSnackbar(this.activity.rootLayout, msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
