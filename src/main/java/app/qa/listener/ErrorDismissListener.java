/*
 * Handles a failed Volley request on the question form: it prints the error, hides
 * loadingProgress, re-enables the views under rootScroll and dismisses progressDialog.
 */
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
    public final AskQuestionFragment fragment;

    public ErrorDismissListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();

        fragment.loadingProgress.setVisibility(View.GONE);
        AppUtils.setEnabledRecursive(fragment.rootScroll, true);

        // The dismiss call is wrapped so that an exception from it, such as from a null
        // progressDialog, is printed rather than thrown out of the callback.
        try {
                fragment.progressDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
