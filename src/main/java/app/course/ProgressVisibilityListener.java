package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Toggles EnrolledCourseFragment.progressBar, which onCreateView assigns before loadLectures
 * attaches this listener.
 */
public final class ProgressVisibilityListener implements LoadingListener {
    public final EnrolledCourseFragment fragment;

    public ProgressVisibilityListener(EnrolledCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
