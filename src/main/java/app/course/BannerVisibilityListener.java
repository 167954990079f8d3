package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows StudentsEnrolledFragment.loadingProgress on onShow and hides it on onHide; the view must
 * already exist.
 */
public final class BannerVisibilityListener implements LoadingListener {
    public final StudentsEnrolledFragment fragment;

    public BannerVisibilityListener(StudentsEnrolledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
      this.fragment.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
     this.fragment.loadingProgress.setVisibility(View.GONE);
    }
}
