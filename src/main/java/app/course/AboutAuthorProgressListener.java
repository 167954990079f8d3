/*
 * Shows the about-author fragment's progress bar while its request runs, then sets it to GONE so
 * it takes up no space.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

public final class AboutAuthorProgressListener implements LoadingListener {
    public final AboutAuthorFragment fragment;

    public AboutAuthorProgressListener(AboutAuthorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
