package app.qa.listener;

import app.expert.ui.AppUtils;

import android.view.View;
import android.widget.Toast;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows retry feedback after a request fails.
 */
public final class TryAgainErrorListener implements Response.ErrorListener {

    public final AskQuestionFragment fragment;

    public TryAgainErrorListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Guarded so that a failure while restoring the form still lets the toast show.
        try {
            fragment.loadingProgress.setVisibility(View.GONE);
            AppUtils.setEnabledRecursive(fragment.rootScroll, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The retry toast follows every error, with no check of its type.
        Toast.makeText(fragment.requireActivity(), App.getApp().getResources().getString(R.string.pls_try), Toast.LENGTH_LONG).show();
    }
}
