/*
 * Handles the reply to deleting a quiz note. A true status shows a confirmation inside the quiz
 * notes dialog and redraws its list, and a network error shows a retry message on the quiz toolbar
 * container. Parse errors are only logged.
 */
package com.fenleto.expertplus.activity;

import com.fenleto.expertplus.R;

import api.ApiCallback;

import app.expert.ui.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class QuizNoteDeleteCallback implements ApiCallback {

    public final QuizActivity activity;

    public QuizNoteDeleteCallback(QuizActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onError(VolleyError e) {

        // Uses containerToolbar rather than the dialog's container, so the message still has a
        // view to attach to even if the notes dialog was never built.
        AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.pls_try));

    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // Only redraws from the adapter's current data. notesListContainer and notesAdapter are
            // assigned when the quiz notes dialog is built.
            if (response.getString("status").equalsIgnoreCase("true")) {

                AppUtils.showSnackbar(activity.notesListContainer, activity.getResources().getString(R.string.deleted_successfully));
                activity.notesAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Any other status, like a malformed body, gives the user no feedback.
            e.printStackTrace();
        }

    }
}
