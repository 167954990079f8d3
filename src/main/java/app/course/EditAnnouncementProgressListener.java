/*
 * Shows CourseAnnouncementsFragment.toolbarProgress while an announcement edit loads and hides it
 * afterwards; DeleteAnnouncementProgressListener toggles the same view.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

public final class EditAnnouncementProgressListener implements LoadingListener {
    public final CourseAnnouncementsFragment fragment;

    public EditAnnouncementProgressListener(CourseAnnouncementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        // toolbarProgress must not be null when this runs.
        this.fragment.toolbarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.fragment.toolbarProgress.setVisibility(View.GONE);
    }
}
