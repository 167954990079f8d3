/*
 * Reports the result of saving notes on the quiz screen with snackbars, hiding the notes progress
 * indicator on success.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.QuizActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import com.android.volley.VolleyError;

/**
 * Handles the SAVE_NOTES reply. The server body arrives in onSuccess.
 */
public final class SaveNotesResponseHandler implements ApiCallback {
    public final QuizActivity activity;

    public SaveNotesResponseHandler(QuizActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request shows a retry message but leaves the notes progress indicator as it was.
     */
    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(activity.containerToolbar,
                activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            final JSONObject obj = new JSONObject(response);
            String status = obj.getString("status");
            // Case is ignored, so "TRUE" passes. Any other status, or a body that isn't valid
            // JSON, leaves the indicator showing and shows no message.
            if (status.equalsIgnoreCase("true")) {
                activity.notesProgress.setVisibility(View.GONE);
                AppUtils.showSnackbar(activity.notesContainer,
                        activity.getResources().getString(R.string.saved_successfully));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
