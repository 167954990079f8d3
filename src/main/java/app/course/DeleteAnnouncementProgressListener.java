/*
 * Toggles the announcements toolbar progress view while a delete request runs, through the
 * LoadingListener show and hide calls.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows CourseAnnouncementsFragment.toolbarProgress on show and hides it on hide; the view
 * must already exist.
 */
public final class DeleteAnnouncementProgressListener implements LoadingListener {
    public final CourseAnnouncementsFragment fragment;

    public DeleteAnnouncementProgressListener(CourseAnnouncementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        // A null toolbarProgress throws NullPointerException here, since nothing checks it.
        this.fragment.toolbarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view frees its layout space.
        this.fragment.toolbarProgress.setVisibility(View.GONE);
    }
}
