/*
 * Shows the discussion search progress bar while a search request runs and hides it when the
 * request ends, through LoadingListener.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Toggles the discussion search progress bar. GONE is used so the hidden bar takes no layout
 * space.
 */
public final class DiscussionSearchProgressListener implements LoadingListener {
    public final EnrolledCourseDiscussionFragment fragment;

    public DiscussionSearchProgressListener(EnrolledCourseDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        // searchProgress must already be assigned by the fragment; a null view throws here.
        fragment.searchProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        fragment.searchProgress.setVisibility(View.GONE);
    }
}
