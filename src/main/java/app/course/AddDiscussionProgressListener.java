/*
 * Reads loadingProgress from the fragment on each call instead of caching it, so the view the
 * fragment currently holds is the one toggled. hide uses GONE, which frees the bar's space.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Toggles the fragment's loadingProgress around a request. The view must
 * already exist.
 */
public final class AddDiscussionProgressListener implements LoadingListener {
    public final EnrolledCourseDiscussionFragment fragment;

    public AddDiscussionProgressListener(EnrolledCourseDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void show() {
        fragment.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        fragment.loadingProgress.setVisibility(View.GONE);
    }
}
