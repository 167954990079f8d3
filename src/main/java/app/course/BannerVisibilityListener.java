package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows StudentsEnrolledFragment.loadingProgress on show and hides it on hide; the view must
 * already exist.
 */
public final class BannerVisibilityListener implements LoadingListener {
    public final StudentsEnrolledFragment fragment;

    public BannerVisibilityListener(StudentsEnrolledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
      this.fragment.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
     this.fragment.loadingProgress.setVisibility(View.GONE);
    }
}
