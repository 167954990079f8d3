package app.course;

import android.view.View;

import api.LoadingListener;

/**
 * optionalView may be null; the request then runs with no visible loading indicator and nothing
 * throws.
 */
public final class OptionalViewVisibilityListener implements LoadingListener {
    public final CurriculumFragment fragment;

    public OptionalViewVisibilityListener(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void show() {
        View loadingProgress = this.fragment.optionalView;
        if(loadingProgress != null){
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        View loadingProgress = this.fragment.optionalView;
        if(loadingProgress != null){
            loadingProgress.setVisibility(View.GONE);
        }
    }
}
