/*
 * Saves the text typed into a dialog's field as the user's notes through UserPrefs, then closes
 * the dialog; an empty field is saved as an empty string.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fenleto.expertplus.activity.QuizActivity;

import app.expert.ui.UserPrefs;

public final class DialogSubmitClickListener implements android.view.View.OnClickListener {
   public final Dialog dialog;
   public final EditText input;
   public final QuizActivity activity;

   public DialogSubmitClickListener(QuizActivity activity, EditText input, Dialog dialog) {
      this.input = input;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      UserPrefs.saveNotes(input.getText().toString());
      dialog.dismiss();
   }
}
