/*
 * ApiCallback whose success path is empty, so only onError acts, showing pls_try on rootLayout.
 */
package app.callbacks;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.QuizResultsActivity;

import api.ApiCallback;
import app.expert.ui.AppUtils;

/**
 * Handles the STATUS_UPDATE reply sent when leaving the results. Only a failure is shown.
 */
public final class QuizResultsListener implements ApiCallback {
    public final QuizResultsActivity activity;

    public QuizResultsListener(QuizResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        // The same message appears for every kind of error, and the error itself is not read.
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
    }
}
