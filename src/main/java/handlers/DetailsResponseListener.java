/*
 * Handles the Volley reply to the membership details request. It writes the parsed fields straight
 * into the public views and the membershipId field of Membership_Details_Activity, so the activity
 * must have set those views up before the request is sent.
 */
package handlers;

import android.view.View;

import com.android.volley.Response;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;

import org.json.JSONObject;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;

/**
 * Shows the user's membership and keeps its id in membershipId for the cancel request. Without
 * a membership the server's message is shown.
 */
public final class DetailsResponseListener implements Response.Listener<String> {
    public final Membership_Details_Activity activity;

    public DetailsResponseListener(Membership_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The loader is hidden before parsing, so it also goes away when the status is not "true"
        // or when the JSON fails to parse.
        activity.loadingBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("true")) {
                JSONObject result = jsonObject.getJSONObject("result");
                // membershipId is stored before any view is filled, so a later getString failure
                // still leaves the id in place for the cancel request.
                activity.membershipId = result.getString("membership_id");
                activity.memberView.setText(result.getString("membership_name"));
                activity.memberIdView.setText(activity.membershipId);
                activity.statusView.setText(result.getString("membership_status"));
                // The currency code and the price are joined by one space, so a code of "USD" and
                // a price of "10" show as "USD 10".
                activity.priceView.setText(AppColors.currencyCode + " " + result.getString("membership_price"));
                activity.purchaseView.setText(result.getString("purchase_date"));
                activity.renewView.setText(result.getString("renew_date"));
            } else {
                AppUtils.showToast(jsonObject.optString("message"));
            }
        } catch (Exception e) {
            // A missing key or malformed JSON ends here with no message to the user, and any views
            // already filled keep their new text.
            e.printStackTrace();
        }
    }
}
