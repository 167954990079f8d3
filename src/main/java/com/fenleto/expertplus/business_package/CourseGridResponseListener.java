/*
 * Fills the course-picker popup of User_Detail_Activity from a course grid reply. Each course
 * under result.result becomes a CourseItem appended to activity.popupItems. The popup adapter is
 * attached to the recycler only after the loop, so the popup list is shown once parsing has
 * finished.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import model.CourseItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/************To handle the response from course grid request******************/
public final class CourseGridResponseListener implements Response.Listener<String> {

    public final User_Detail_Activity activity;

    public  CourseGridResponseListener(User_Detail_Activity activity){
        this.activity= activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The spinner is hidden first, so a parse failure still removes it, but then leaves
            // the popup without an adapter.
            activity.popupProgress.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject(response);
            // The course array is nested as result.result, one object inside another under the
            // same key.
            JSONObject object = jsonObject.getJSONObject("result");
            JSONArray jsonArray = object.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                String courseId = jsonArray.getJSONObject(i).getString("course_id");
                String courseTitle = jsonArray.getJSONObject(i).getString("course_title");
                String imageUrl = jsonArray.getJSONObject(i).getString("course_image");
                // Entries are appended to the existing popupItems list.
                activity.popupItems.add(new CourseItem(courseId, courseTitle, imageUrl));
            }
            activity.popupRecycler.setAdapter(activity.popupAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
