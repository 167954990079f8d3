/*
 * Loading listener for CourseDetailFragment. show makes its loadingProgress visible and hide sets
 * it GONE, reading the view from the fragment on each call.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

public final class CourseOverviewProgressListener implements LoadingListener {

    public final CourseDetailFragment screen;

    public CourseOverviewProgressListener(CourseDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    public void show() {
        screen.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        screen.loadingProgress.setVisibility(View.GONE);
    }

}
