package com.fenleto.expertplus.business_package;

import android.view.View;

import network.AssignCourseErrorListener;
import network.AssignCourseRequest;
import network.AssignCourseRetryPolicy;

import u1.o_2;

import v1.k_2;

import app.expert.ui.AppColors;

// On click listener for a course item in the popup, assigns the course to the user

 public final class AssignCourseClickListener implements View.OnClickListener {
    public final int position;
    public final User_Detail_Activity.PopupAdapter holder;
    public AssignCourseClickListener(User_Detail_Activity.PopupAdapter holder,int position){
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Shown before the request is sent. ReloadCoursesResponseListener hides it.
        holder.activity.popupProgress.setVisibility(View.VISIBLE);
        User_Detail_Activity activity = holder.activity;
        // The course is looked up by the position captured when this listener was created.
        String courseId = holder.items.get(position).courseId;
        String url = AppColors.assignCourseUrl;
        // On success, the reload listener clears the user's courses, reloads page 0 and closes the
        // popup.
        o_2 request = new AssignCourseRequest(activity, url, new ReloadCoursesResponseListener(activity),
                new AssignCourseErrorListener(activity), courseId);
        k_2.a(activity).a(request);
        request.m = new AssignCourseRetryPolicy(activity);
    }
}
