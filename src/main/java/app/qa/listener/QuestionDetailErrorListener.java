/*
 * Ends the detail page's busy state after any failed request. The page stays open with whatever it
 * already showed, and the error itself is discarded.
 */
package app.qa.listener;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenleto.expertplus.ques_and_ans.QuestionDetailPage;

import app.expert.ui.AppUtils;

/**
 * A failed request of the detail page (its question, its answers or its delete): the page's
 * spinner is hidden and its content enabled again.
 */
public final class QuestionDetailErrorListener implements Response.ErrorListener {
    /**
     * The page must have its progressBar and rootScroll set before any request fails, or this
     * listener throws NullPointerException.
     */
    public final QuestionDetailPage page;

    public QuestionDetailErrorListener(QuestionDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        page.progressBar.setVisibility(View.GONE);
        AppUtils.setEnabledRecursive(page.rootScroll, true);
    }
}
