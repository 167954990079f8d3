/*
 * Handles a profile update reply. A "true" status shows the updated message and stores the first
 * and last names given at construction, joined by one space, as "userName" in the activity's
 * prefs. A network error shows a retry message.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.ViewProfileActivity;

import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import com.android.volley.VolleyError;

public final class ProfileUpdateCallback implements ApiCallback {
    private final ViewProfileActivity activity;
    private final String firstName;
    private final String lastName;

    public ProfileUpdateCallback(ViewProfileActivity activity, String firstName, String lastName) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(this.activity.rootLayout, this.activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("status").equalsIgnoreCase("true")) {
                jObj.getString("result");
                AppUtils.showSnackbar(this.activity.rootLayout, this.activity.getResources().getString(R.string.msg_updated));
                // The old value is removed and committed before the new one is put and committed,
                // so two synchronous writes happen. For example, "Ann" and "Lee" store "Ann Lee",
                // and a null name is written as the text "null".
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.remove("userName");
                editor.commit();
                editor.putString("userName", this.firstName + " " + this.lastName);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
