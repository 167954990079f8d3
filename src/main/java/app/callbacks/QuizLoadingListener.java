/*
 * Ties a quiz request's loading state to a progress bar and the activity's loader dialog.
 */
package app.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import com.fenleto.expertplus.activity.QuizActivity;

public final class QuizLoadingListener implements api.LoadingListener {
   public final ProgressBar progressBar;
   public final QuizActivity activity;

   public QuizLoadingListener(QuizActivity activity, ProgressBar progressBar) {
      this.activity    = activity;
      this.progressBar = progressBar;
   }

   @Override
   public final void show() {
      progressBar.setVisibility(View.VISIBLE);
      activity.loaderDialog.show();
   }

   @Override
   public final void hide() {
      // Only the dialog is dismissed; the progress bar made visible by show stays visible.
      activity.loaderDialog.dismiss();
   }
}
