/*
 * A LoadingListener that shows the activity's notesLoadingBar on show and sets it to View.GONE on
 * hide, so the bar takes no layout space while hidden.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.LectureDetailActivity;

import api.LoadingListener;

public final class LectureProgressCallback implements LoadingListener {
    private final LectureDetailActivity activity;

    public LectureProgressCallback(LectureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void show() {
        this.activity.notesLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        this.activity.notesLoadingBar.setVisibility(View.GONE);
    }
}
