/*
 * Click handler for quiz notes. It follows the same steps as the lecture note save, but uses
 * notesContainer for the empty-note message, containerToolbar as the request view and
 * SaveNotesResponseHandler for the reply. The starting intent must carry extras, because
 * section_id is read from them.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.QuizActivity;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppUtils;

/**
 * Sends the note text to the server as a SAVE_NOTES request.
 */
public final class SaveQuizNotesClickListener implements android.view.View.OnClickListener {
    public final EditText input;
    public final QuizActivity activity;

    @Override
    public final void onClick(View v) {
        // The cast is needed because getSystemService returns Object.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A failure to hide the keyboard is only logged, so the save still goes ahead.
        try {
            inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a zero-length note is rejected. Whitespace-only text is sent.
        if(input.getText().toString().length() == 0) {
            AppUtils.showSnackbar(activity.notesContainer, activity.getResources().getString(R.string.err_nothing));
        } else {
            // Hidden again only by SaveNotesResponseHandler, and only when the reply status is
            // "true".
            activity.notesProgress.setVisibility(View.VISIBLE);
            // The arguments are the course id, the stored user id or "", the note text, the
            // lecture id and section_id.
            BaseRequestTask request = new ApiRequest("SAVE_NOTES", activity.courseId, activity.prefs.getString("user_id", ""), input.getText().toString(),
                    activity.lectureId, activity.getIntent().getExtras().getString("section_id"));
            request.requestType = 1;
            // The request gets containerToolbar as its view, unlike the empty-note message above.
            request.view = activity.containerToolbar;
            App.getApp().getRequestQueue();
            request.sendRequest(activity, new SaveNotesResponseHandler(activity));
        }
    }

    /**
     * Both references are fixed for the listener's lifetime, and the input's text is read again on
     * each click.
     */
    public SaveQuizNotesClickListener(QuizActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

}
