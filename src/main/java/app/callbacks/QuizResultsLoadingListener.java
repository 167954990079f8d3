/*
 * Holds the results activity and switches its loadingProgress. hide uses GONE, so the bar takes no
 * layout space afterwards.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.QuizResultsActivity;

/**
 * Shows the results screen's spinner while the score is requested.
 */
public final class QuizResultsLoadingListener implements api.LoadingListener {
    public final QuizResultsActivity activity;

    public QuizResultsLoadingListener(QuizResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void show() {
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
