/*
 * Toggles the enrolled-students loading view around a students request, through LoadingListener
 * show and hide.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows StudentsEnrolledFragment.loadingProgress on show and hides it on hide; the view must
 * already exist.
 */
public final class StudentsProgressListener implements LoadingListener {
    public final StudentsEnrolledFragment fragment;

    public StudentsProgressListener(StudentsEnrolledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
      // Both calls reach the view through the fragment at call time, so a view replaced after
      // construction is still the one that changes.
      this.fragment.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
     this.fragment.loadingProgress.setVisibility(View.GONE);
    }
}
