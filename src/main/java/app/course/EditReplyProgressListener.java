/*
 * Drives the replies progress view for a reply edit request through LoadingListener.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows the fragment's repliesProgress while a request loads and hides it afterwards. The view
 * must already exist.
 */
public final class EditReplyProgressListener implements LoadingListener {
    public final EnrolledCourseDiscussionFragment fragment;

    public EditReplyProgressListener(EnrolledCourseDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void show() {
        fragment.repliesProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        // Because repliesProgress is one shared view, this hide also hides it for any other
        // request still using it.
        fragment.repliesProgress.setVisibility(View.GONE);
    }
}
