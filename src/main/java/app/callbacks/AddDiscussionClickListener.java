/*
 * Handles the submit button of the add-discussion dialog on the quiz screen. It checks that both
 * the title and body fields hold text, then posts them as an ADD_DISCUSSION request with the
 * course, user and lecture ids, and closes the dialog. The reply goes to DiscussionPostCallback,
 * which receives the raw, unencoded title and body.
 */
package app.callbacks;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.DiscussionPostCallback;
import com.fenleto.expertplus.activity.QuizActivity;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppUtils;

public final class AddDiscussionClickListener implements android.view.View.OnClickListener {
    public final EditText titleInput;
    public final EditText bodyInput;
    public final Dialog dialog;
    public final QuizActivity activity;

    @Override
    public final void onClick(View v) {

        // Only zero length is rejected, so a title of two spaces has length 2 and is sent. On
        // rejection the dialog stays open so the text can be corrected.
        if (titleInput.getText().toString().length() == 0 || bodyInput.getText().toString()
                .length() == 0) {
            AppUtils.showSnackbar(activity.containerToolbar,
                    activity.getResources().getString(R.string.err_pls_enter_all));
        } else {
            String title = titleInput.getText().toString();
            String body = bodyInput.getText().toString();
            // Sent URL-encoded, so &, # and ? stay part of the text.
            BaseRequestTask request = new ApiRequest("ADD_DISCUSSION",
                    activity.getIntent().getExtras().getString("course_id"), activity.prefs
                    .getString("user_id", ""), Uri.encode(title), Uri.encode(body),
                    activity.lectureId);
            request.requestType = 1;
            request.view = activity.containerToolbar;
            App.getApp().getRequestQueue();
            request.sendRequest(activity, new DiscussionPostCallback(activity, title, body));
            // The dialog closes as soon as the request is handed off, before any reply arrives.
            dialog.dismiss();
        }
    }

    public AddDiscussionClickListener(QuizActivity activity, EditText titleInput,EditText bodyInput, Dialog dialog) {
        this.activity = activity;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.dialog = dialog;
    }
}
