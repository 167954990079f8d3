/*
 * Click handler for saving a lecture note. It hides the keyboard, rejects an empty note on the
 * given view, shows notesLoadingBar and sends SAVE_NOTES with NotesSaveCallback as the reply
 * handler. The starting intent must carry extras, since section_id is read from them.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.LectureDetailActivity;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppUtils;

public final class SaveLectureNotesClickListener implements View.OnClickListener {
    private final LectureDetailActivity activity;
    private final EditText noteEdit;
    /**
     * Anchors only the empty-note snackbar. The request itself is given rootLayout.
     */
    private final View view;

    public SaveLectureNotesClickListener(LectureDetailActivity activity, EditText noteEdit, View view) {
        this.activity = activity;
        this.noteEdit = noteEdit;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // getSystemService returns Object, hence the cast.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // A failure to hide the keyboard is logged and does not stop the save.
            imm.hideSoftInputFromWindow(this.noteEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty note is rejected before the loading bar appears or any request is built.
        if (this.noteEdit.getText().toString().length() == 0) {
            AppUtils.showSnackbar(this.view, this.activity.getResources().getString(R.string.err_nothing));
            return;
        }
        // Nothing in this listener hides the bar again.
        this.activity.notesLoadingBar.setVisibility(View.VISIBLE);
        // The arguments are the course, user id ("" when none is stored), note text, lecture and
        // the intent's "section_id".
        BaseRequestTask request = new ApiRequest("SAVE_NOTES", this.activity.courseId,
                this.activity.prefs.getString("user_id", ""), this.noteEdit.getText().toString(),
                this.activity.lectureId, this.activity.getIntent().getExtras().getString("section_id"));
        // Set before sendRequest, with the same value the quiz note save uses.
        request.requestType = 1;
        request.view = this.activity.rootLayout;
        // getRequestQueue runs before every sendRequest in these listeners.
        App.getApp().getRequestQueue();
        // NotesSaveCallback receives the reply and is given the activity.
        request.sendRequest(this.activity, new NotesSaveCallback(this.activity));
    }
}
