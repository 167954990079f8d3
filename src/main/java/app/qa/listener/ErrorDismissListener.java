package app.qa.listener;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import u1.q_2;
import u1.v_2;

/**
 * Clears the question flow loading state after a request failure.
 */
public final class ErrorDismissListener implements q_2.a_2, RequirementsWatcher.Listener,TrackSelectionUtil.AdaptiveTrackSelectionFactory {
    /**
     * Each interface casts target to a different type: AskQuestionFragment,
     * RandomTrackSelection.Factory or DownloadManager. Only the method matching the target's type
     * works.
     */
    public final Object target;

    public ErrorDismissListener(Object target) {
        this.target = target;
    }

    @Override
    public final void a(v_2 error) {
        AskQuestionFragment host = (AskQuestionFragment) target;
        error.printStackTrace();

        // Not guarded, unlike the dialog dismissal below, which may fail without stopping this
        // method.
        host.loadingProgress.setVisibility(View.GONE);

        try {
                host.progressDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public final TrackSelection createAdaptiveTrackSelection(TrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
    }

    @Override
    public final void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int state) {
        DownloadManager.a((DownloadManager) target, requirementsWatcher, state);
    }
}
