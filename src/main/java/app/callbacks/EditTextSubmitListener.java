/*
 * Saves the EditText's current text through UserPrefs.saveNotes and only then dismisses the
 * dialog, so the note is stored before the dialog closes; an empty field saves an empty string.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fenleto.expertplus.activity.LectureDetailActivity;

import app.expert.ui.UserPrefs;

public final class EditTextSubmitListener implements View.OnClickListener {
    private final LectureDetailActivity activity;
    private final EditText text;
    private final Dialog dialog;

    public EditTextSubmitListener(LectureDetailActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        UserPrefs.saveNotes(this.text.getText().toString());
        this.dialog.dismiss();
    }
}
