/*
 * Assigns the course at a fixed popup position to the user shown in User_Detail_Activity. It reads
 * the course id from the popup adapter, shows the popup spinner and queues an AssignCourseRequest.
 * The reply goes to ReloadCoursesResponseListener, which hides the spinner and reloads the course
 * list.
 */
package com.fenleto.expertplus.business_package;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.fenleto.expertplus.App;

import network.AssignCourseErrorListener;
import network.AssignCourseRequest;

import app.expert.ui.AppColors;

// On click listener for a course item in the popup, assigns the course to the user

 public final class AssignCourseClickListener implements View.OnClickListener {
    public final int position;
    public final User_Detail_Activity.PopupAdapter adapter;
    public AssignCourseClickListener(User_Detail_Activity.PopupAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The popup spinner stays visible until ReloadCoursesResponseListener hides it when the
        // reply arrives.
        adapter.activity.popupProgress.setVisibility(View.VISIBLE);
        User_Detail_Activity activity = adapter.activity;
        // The position is fixed when the listener is created and is used as an index into
        // adapter.items.
        String courseId = adapter.items.get(position).id;
        String url = AppColors.assignCourseUrl;
        Request<String> request = new AssignCourseRequest(activity, url, new ReloadCoursesResponseListener(activity),
                new AssignCourseErrorListener(activity), courseId);
        App.getApp().getRequestQueue().add(request);
        request.setRetryPolicy(new DefaultRetryPolicy());
    }
}
