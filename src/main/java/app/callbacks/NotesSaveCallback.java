package app.callbacks;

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
            // Only a "true" status hides notesLoadingBar; any other status or parse failure leaves
            // it visible.
            if (new JSONObject(response).getString("status").equalsIgnoreCase("true")) {
                // 8 is View.GONE.
                this.activity.notesLoadingBar.setVisibility(8);
                AppUtils.showSnackbar(this.activity.toolbarContainer, this.activity.getResources().getString(R.string.saved_successfully));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
