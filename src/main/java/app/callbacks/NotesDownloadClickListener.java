/*
 * On click, hides the soft keyboard from the notes input and shows the notes loading bar. It then
 * sends a "DLD_NOTES" request for the activity's course, stored user and lecture, and the reply
 * goes to LectureNotesCallback with a new empty list.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.activity.LectureDetailActivity;
import com.fenleto.expertplus.activity.LectureNotesCallback;

import java.util.ArrayList;

import api.ApiRequest;
import api.BaseRequestTask;

public final class NotesDownloadClickListener implements View.OnClickListener {
    private final LectureDetailActivity activity;
    private final EditText input;

    public NotesDownloadClickListener(LectureDetailActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // The keyboard step has its own try, so a failure there is only logged and the request
            // is still sent.
            imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.notesLoadingBar.setVisibility(View.VISIBLE);
        BaseRequestTask request = new ApiRequest("DLD_NOTES", this.activity.courseId,
                this.activity.prefs.getString("user_id", ""), this.activity.lectureId);
        request.view = this.activity.rootLayout;
        App.getApp().getRequestQueue();
        request.sendRequest(this.activity, new LectureNotesCallback(this.activity, new ArrayList()));
    }
}
