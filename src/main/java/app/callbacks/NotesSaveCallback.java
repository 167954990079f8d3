/*
 * Handles the reply to a notes save. A "true" status hides the notes loading bar and shows a saved
 * message over toolbarContainer, while a network error shows a retry message on rootLayout.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.LectureDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import com.android.volley.VolleyError;

public final class NotesSaveCallback implements ApiCallback {
    private final LectureDetailActivity activity;

    public NotesSaveCallback(LectureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        AppUtils.showSnackbar(this.activity.rootLayout, this.activity.getResources().getString(R.string.pls_try));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // A status other than "true", or a reply that fails to parse, does not hide the
            // loading bar and shows no message; onError does not hide the bar either.
            if (new JSONObject(response).getString("status").equalsIgnoreCase("true")) {
                this.activity.notesLoadingBar.setVisibility(View.GONE);
                AppUtils.showSnackbar(this.activity.toolbarContainer, this.activity.getResources().getString(R.string.saved_successfully));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
