/*
 * Hides the loader first, before any parsing, so it goes away even when the reply is malformed.
 * The status text and the toast are both inside the try block.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;

import org.json.JSONObject;

import app.expert.ui.AppUtils;

/**
 * Hides the loader after a cancel request, shows the new status on success and the server's
 * message either way.
 */
public final class CancelResponseListener implements Response.Listener<String> {
    public final Membership_Details_Activity activity;

    public CancelResponseListener(Membership_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("true")) {
                // Reads result.membership_status; if it is missing, the JSONException also skips
                // the toast below.
                activity.statusView.setText(jsonObject.getJSONObject("result").getString("membership_status"));
            }
            // optString falls back to the try-again text when the reply has no message key.
            AppUtils.showToast(jsonObject.optString("message", activity.getString(R.string.pls_try)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
