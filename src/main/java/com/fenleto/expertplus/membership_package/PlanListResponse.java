/*
 * Parses the membership plan list reply, appends each plan to Membership_Plan_Activity's shared
 * list and refreshes the static adapter. The spinner is hidden before parsing, so it clears even
 * when the body is malformed.
 */
package com.fenleto.expertplus.membership_package;

import android.view.View;

import model.MembershipPlan;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

public final class PlanListResponse implements Response.Listener<String> {
    public final Membership_Plan_Activity activity;
    public PlanListResponse(Membership_Plan_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            activity.loadingBar.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // A status other than "true" (any case) leaves the list unchanged and the adapter not
            // notified.
            if (status.equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                // Each entry needs membership_id and a nested "membership info" object, whose key
                // contains a space. A missing key throws, which leaves the earlier plans in the
                // list but does not notify the adapter.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String membershipType = jsonArray.getJSONObject(i).getString("membership_type");
                    String membershipId = jsonArray.getJSONObject(i).getString("membership_id");

                    JSONObject info = jsonArray.getJSONObject(i).getJSONObject("membership info");

                        String planName = info.getString("membership_name");
                        String planDescription = info.getString("membership_description");
                        String subId = info.getString("membership_sub_id");
                        String priceString = info.getString("membership_price");
                        String planStatus = info.getString("membership_status");

                        // The plan id is the outer membership_id, which later becomes the pkgID
                        // extra for checkout.
                        MembershipPlan plan = new MembershipPlan(membershipId, planName, planDescription, priceString, planStatus);
                        activity.plans.add(plan);
                }

                // Plans are appended rather than replaced, so a second reply on the same activity
                // would show the rows twice.
                Membership_Plan_Activity.adapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
