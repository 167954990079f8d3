/*
 * Hides the soft keyboard whenever the question list is touched, using the window token of the
 * touched view.
 */
package app.qa.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenleto.expertplus.App;

public final class QuestionListHideKeyboardListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get their clicks.
        return false;
    }
}
