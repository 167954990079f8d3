/*
 * Handles one page of a user's assigned courses for User_Detail_Activity. Rows from a successful
 * reply are appended to activity.courses, and the course adapter is notified. Empty or failed
 * replies only change the screen when activity.currentPage is 0. On later pages they leave the
 * list already shown, which is how the end of paging is handled.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import com.fenleto.expertplus.R;

import models.AssignedCourse;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

import app.expert.ui.AppUtils;

/***********To handle the response from course list request ****************/
public final class CourseListResponseListener implements Response.Listener<String> {

    public final User_Detail_Activity activity;

    public CourseListResponseListener(User_Detail_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        // Both spinners are hidden because either may be showing, depending on whether the first
        // page or a later page was requested.
        activity.loadingProgress.setVisibility(View.GONE);
        activity.bottomProgress.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray.length() > 0) {
                    activity.courseRecycler.setVisibility(View.VISIBLE);
                    activity.noCoursesText.setVisibility(View.GONE);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String courseId = jsonArray.getJSONObject(i).getString("course_id");
                        String courseTitle = jsonArray.getJSONObject(i).getString("course_title");
                        String imageUrl = jsonArray.getJSONObject(i).getString("course_image");
                        // The course_percentage value is what is passed as the status of the
                        // AssignedCourse.
                        String status = jsonArray.getJSONObject(i).getString("course_percentage");
                        String assignedDate = jsonArray.getJSONObject(i).getString("assigned_date");
                        String subTitle = jsonArray.getJSONObject(i).getString("course_sub_title");
                        // Pages accumulate because each row is appended; nothing here clears
                        // courses.
                        activity.courses.add(new AssignedCourse(courseTitle, imageUrl, status, assignedDate,subTitle));
                    }
                    activity.courseAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-courses text. An empty later page changes
                    // nothing, so the courses already loaded stay visible.
                    if (activity.currentPage == 0) {
                        activity.courseRecycler.setVisibility(View.GONE);
                        activity.noCoursesText.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                activity.loadingProgress.setVisibility(View.GONE);
                activity.bottomProgress.setVisibility(View.GONE);
                // The try-again snackbar appears only for the first page, so a failed load of a
                // later page is silent.
                if (activity.currentPage == 0) {
                    AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
