/*
 * Hides the soft keyboard whenever the attached view is touched; the quiz activity is used only to
 * reach the input method service.
 */
package app.callbacks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenleto.expertplus.activity.QuizActivity;

public final class HideKeyboardOnTouchListener implements android.view.View.OnTouchListener {
   public final QuizActivity activity;

   public HideKeyboardOnTouchListener(QuizActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      InputMethodManager inputManager = (InputMethodManager) activity
                                                              .getSystemService(
                                                                      Context.INPUT_METHOD_SERVICE);
      try {
         inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
      // after the keyboard is hidden.
      return false;
   }
}
