/*
 * Touch listener that asks the input method manager to hide the keyboard for the touched view's
 * window on every touch event, including each move and release.
 */
package app.qa.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenleto.expertplus.App;

/**
 * Dismisses the software keyboard when the view is touched.
 */
public final class AskFormHideKeyboardListener implements View.OnTouchListener {

    /**
     * The listener holds no state, so one shared instance serves every view.
     */
    public static final AskFormHideKeyboardListener instance = new AskFormHideKeyboardListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The service is fetched from the application object on every touch, not from the view's
        // context.
        InputMethodManager imm = (InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
