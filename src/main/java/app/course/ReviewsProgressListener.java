/*
 * Shows the reviews screen's progressBar while a review request loads and hides it afterwards,
 * through LoadingListener.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

public final class ReviewsProgressListener implements LoadingListener {

    public final CourseReviewsFragment owner;

    public ReviewsProgressListener(CourseReviewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void show() {
        // The owner's progressBar must be set before any request using this listener starts.
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // Like show, this throws if progressBar is null.
        owner.progressBar.setVisibility(View.GONE);
    }

}
