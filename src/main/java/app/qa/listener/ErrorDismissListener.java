package app.qa.listener;

import app.expert.ui.AppUtils;

import android.view.View;

import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;


import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Clears the question flow loading state after a request failure.
 */
public final class ErrorDismissListener implements Response.ErrorListener {
    /**
     * The AskQuestionFragment whose loading state is cleared.
     */
    public final Object target;

    public ErrorDismissListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AskQuestionFragment host = (AskQuestionFragment) target;
        error.printStackTrace();

        // Not guarded, unlike the dialog dismissal below, which may fail without stopping this
        // method.
        host.loadingProgress.setVisibility(View.GONE);
        AppUtils.setEnabledRecursive(host.rootScroll, true);

        try {
                host.progressDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
