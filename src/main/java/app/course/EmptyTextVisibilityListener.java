package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Toggles the fragment's loadingProgress, not any empty text, around a request. The view must
 * already exist.
 */
public final class EmptyTextVisibilityListener implements LoadingListener {
    public final EnrolledCourseDiscussionFragment fragment;

    public EmptyTextVisibilityListener(EnrolledCourseDiscussionFragment fragment) {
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
