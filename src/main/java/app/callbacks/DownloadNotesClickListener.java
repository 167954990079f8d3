/*
 * Starts a notes download from the quiz screen. On click it hides the soft keyboard for the notes
 * field, shows the notes progress indicator and sends a DLD_NOTES request with the activity's
 * course, user and lecture ids. QuizNotesCallback receives the reply along with a new empty list.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.activity.QuizActivity;
import com.fenleto.expertplus.activity.QuizNotesCallback;

import api.ApiRequest;
import api.BaseRequestTask;

import java.util.ArrayList;

public final class DownloadNotesClickListener implements android.view.View.OnClickListener {
   public final QuizActivity activity;

   public final EditText input;

   public DownloadNotesClickListener(QuizActivity activity, EditText input) {
      this.activity = activity;
      this.input    = input;
   }

   @Override
   public final void onClick(View v) {
      InputMethodManager inputManager = (InputMethodManager) activity
                                                              .getSystemService(
                                                                      Context.INPUT_METHOD_SERVICE);
      // Keyboard failures are printed and ignored, so the download still goes ahead.
      try {
         inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
      } catch (Exception e) {
         e.printStackTrace();
      }
      activity.notesProgress.setVisibility(View.VISIBLE);
      BaseRequestTask request = new ApiRequest("DLD_NOTES", activity.courseId, activity.prefs
                                                                    .getString(
                                                                            "user_id", ""),
                              activity.lectureId);
      request.view = activity.containerToolbar;
      App.getApp().getRequestQueue();
      // Each click hands the callback its own new empty list.
      request.sendRequest(activity, new QuizNotesCallback(activity, new ArrayList<>()));
   }
}
