/*
 * Ties a request's loading state to the quiz screen's notes progress indicator: show makes it
 * visible, and hide removes it from the layout.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.QuizActivity;

public final class QuizProgressListener implements api.LoadingListener {
   public final QuizActivity activity;

   public QuizProgressListener(QuizActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void show() {
      activity.notesProgress.setVisibility(View.VISIBLE);
   }

   @Override
   public final void hide() {
      activity.notesProgress.setVisibility(View.GONE);
   }
}
