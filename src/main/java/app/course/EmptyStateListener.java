package app.course;

import android.view.View;

import api.LoadingListener;

public final class EmptyStateListener implements LoadingListener {
    public final CourseAnnouncementsFragment fragment;

    public EmptyStateListener(CourseAnnouncementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        this.fragment.toolbarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        this.fragment.toolbarProgress.setVisibility(View.GONE);
    }
}
