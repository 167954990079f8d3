/*
 * Wraps any progress bar it is given as a loading listener: visible while loading, then GONE
 * afterwards so the bar frees its layout space.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ProgressBarListener implements LoadingListener {
    public final MaterialProgressBar progressBar;

    public ProgressBarListener(MaterialProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        progressBar.setVisibility(View.GONE);
    }
}
