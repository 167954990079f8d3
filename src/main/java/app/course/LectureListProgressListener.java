/*
 * Toggles the enrolled course's lecture-list progress bar around a lecture request, through
 * LoadingListener show and hide.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Toggles EnrolledCourseFragment.progressBar, which onCreateView assigns before loadLectures
 * attaches this listener.
 */
public final class LectureListProgressListener implements LoadingListener {
    public final EnrolledCourseFragment fragment;

    public LectureListProgressListener(EnrolledCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden bar frees its layout space.
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
