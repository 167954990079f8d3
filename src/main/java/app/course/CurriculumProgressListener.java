/*
 * Drives the curriculum request's loading indicator through the LoadingListener show and hide
 * pair, reading the view from the fragment on every call instead of keeping its own copy.
 */
package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * Shows and hides CurriculumFragment.loadingProgress; when it is null the request runs with no
 * visible loading indicator and nothing throws.
 */
public final class CurriculumProgressListener implements LoadingListener {
    public final CurriculumFragment fragment;

    public CurriculumProgressListener(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        // Reading the field afresh each time means a view assigned or cleared after construction
        // is still honoured.
        View loadingProgress = this.fragment.loadingProgress;
        if(loadingProgress != null){
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        View loadingProgress = this.fragment.loadingProgress;
        if(loadingProgress != null){
            loadingProgress.setVisibility(View.GONE);
        }
    }
}
