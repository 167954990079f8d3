/*
 * ApiCallback that fills the results screen from reply.result and reveals parentLayout only after
 * every view is set. Errors show pls_try.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.QuizResultsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;

/**
 * Handles the QUIZ_RESULT reply: shows the server's count of correct and incorrect answers and
 * the score in percent. The server body arrives in onSuccess.
 */
public final class QuizScoreListener implements ApiCallback {
    public final QuizResultsActivity activity;

    public QuizScoreListener(QuizResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // Any other status leaves parentLayout as it was.
            if (obj.getString("status").equalsIgnoreCase("true")) {
                JSONObject result = obj.getJSONObject("result");
                // Read once and used for both the text and the bar. An average of 75 shows "75%"
                // and sets the progress to 75.
                int average = result.getInt("average");
                // Each line is the localized label, a colon and the count, for example the label
                // followed by ": 8".
                activity.correct.setText(activity.getString(R.string.qp_correct) + ": " + result.getInt("correct"));
                activity.incorrect.setText(activity.getString(R.string.qp_incorrect) + ": " + result.getInt("incorrect"));
                activity.average.setText(average + "%");
                activity.progressBar.setProgress(average);
                activity.parentLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A missing field stops the method here. Views set before it keep their new text, and
            // parentLayout is not revealed.
            e.printStackTrace();
        }
    }
}
