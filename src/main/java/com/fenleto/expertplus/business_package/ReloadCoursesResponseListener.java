/*
 * Handles the reply to an assign-course request. On success it reloads the user's course list from
 * the first page and closes the course-picker popup.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import org.json.JSONObject;

import com.android.volley.Response;

/*********To handle the response from the assign course request************/
public final class ReloadCoursesResponseListener implements Response.Listener<String> {

    public final User_Detail_Activity activity;
     public ReloadCoursesResponseListener(User_Detail_Activity activity){
         this.activity = activity;
     }

    @Override
    public void onResponse(String response) {
        try {
            activity.popupProgress.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("true")) {
                // The list is cleared before loadPage(0), so the first page is not appended after
                // entries that are already there.
                activity.courses.clear();
                activity.loadPage(0);
                activity.courseAdapter.notifyDataSetChanged();
                // The popup is dismissed only on success; on failure it stays open with its
                // spinner hidden.
                activity.popupDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
