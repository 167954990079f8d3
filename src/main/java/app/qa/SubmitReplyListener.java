/*
 * Click handler for the edit dialog's submit button. It closes the dialog and queues an
 * EditAnswerRequest to AppColors.editAnswerUrl, sending responses to EditAnswerResponseListener
 * and errors to DiscardErrorListener. The same EditText goes to both the request and the response
 * listener.
 */
package app.qa;

import com.fenleto.expertplus.App;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

import app.expert.ui.AppColors;

public final class SubmitReplyListener implements View.OnClickListener {
    public final AnswersAdapter adapter;
    public final EditText answerText;
    public final Dialog dialog;
    public final int position;
    public final int answerId;
    public final String questionId;

    public SubmitReplyListener(AnswersAdapter adapter, EditText answerText, Dialog dialog, int position, int answerId, String questionId) {
        this.adapter = adapter;
        this.answerText = answerText;
        this.dialog = dialog;
        this.position = position;
        this.answerId = answerId;
        this.questionId = questionId;
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException on click if no adapter was given, before the dialog is
        // closed or anything is sent.
        Objects.requireNonNull(adapter);
        dialog.dismiss();
        // A new request and response listener are built on each click, so each submit sends its
        // own edit.
        EditAnswerRequest request = new EditAnswerRequest(adapter, AppColors.editAnswerUrl, new EditAnswerResponseListener(adapter, position, answerText, dialog), new DiscardErrorListener(), answerId, questionId, answerText);
        App.getApp().addToRequestQueue(request);
    }
}
