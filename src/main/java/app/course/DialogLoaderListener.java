/*
 * Forwards a request's loading show and hide calls to the owning TrendingFragment's loader dialog,
 * unless suppress is set, which this constructor always leaves false.
 */
package app.course;

import api.LoadingListener;

/**
 * Shows and dismisses the loader dialog.
 */
public final class DialogLoaderListener implements LoadingListener {
    public final TrendingFragment fragment;
    public final boolean suppress;

    public DialogLoaderListener(TrendingFragment fragment) {
        this.fragment = fragment;
        this.suppress = false;
    }

    @Override
    public void show() {
        if(!suppress) {
            fragment.loaderDialog.show();
        }
    }

    @Override
    public void hide() {
        if(!suppress) {
            fragment.loaderDialog.dismiss();
        }
    }
}
