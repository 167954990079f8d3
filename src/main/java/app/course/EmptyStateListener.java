package app.course;

import android.view.View;

import api.LoadingListener;

public final class EmptyStateListener implements LoadingListener {
    public final CourseAnnouncementsFragment fragment;

    public EmptyStateListener(CourseAnnouncementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        this.fragment.toolbarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.fragment.toolbarProgress.setVisibility(View.GONE);
    }
}
