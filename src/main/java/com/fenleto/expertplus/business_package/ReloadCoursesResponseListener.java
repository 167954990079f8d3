package com.fenleto.expertplus.business_package;

import android.view.View;

import org.json.JSONObject;

import u1.q_2;

/*********To handle the response from the assign course request************/
public final class ReloadCoursesResponseListener implements q_2.b_2 {

    public final User_Detail_Activity activity;
     public ReloadCoursesResponseListener(User_Detail_Activity activity){
         this.activity = activity;
     }

    @Override
    public void a(Object response) {
        try {
            activity.popupProgress.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject((String) response);
            String status = jsonObject.getString("status");
            if (status.equals("true")) {
                // Cleared before page 0 is requested, so the reloaded courses replace the old ones
                // rather than extend them.
                activity.courses.clear();
                activity.loadPage(0);
                activity.courseAdapter.c();
                // When status is not "true", the popup stays open.
                activity.popupDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
