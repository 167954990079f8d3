/*
 * Handles the reply to deleting a lecture note. A true status shows a confirmation inside the
 * notes dialog and redraws its list, and a network error shows a retry message on the activity's
 * root layout. Parse errors are only logged.
 */
package com.fenleto.expertplus.activity;

import com.fenleto.expertplus.R;

import api.ApiCallback;

import app.expert.ui.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class LectureNoteDeleteCallback implements ApiCallback {

    public final LectureDetailActivity activity;

    public LectureNoteDeleteCallback(LectureDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onError(VolleyError e) {

        AppUtils.showSnackbar(activity.rootLayout, activity.getResources().getString(R.string.pls_try));

    }

    @Override
    public void onSuccess(String body) {

        try {
            JSONObject response = new JSONObject(body);
            if (response.getString("status").equalsIgnoreCase("true")) {
                // mediaLayout and notesAdapter are assigned when LectureNotesCallback builds the
                // notes dialog, so that dialog must exist before this reply arrives.
                AppUtils.showSnackbar(activity.mediaLayout, activity.getResources().getString(R.string.deleted_successfully));
                // Redraws from the adapter's current data; nothing is removed from the list here.
                activity.notesAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
