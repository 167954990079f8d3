/*
 * Visibility switch for the reset screen. show and hide swap the spinner and the reset button, so
 * the invisible button takes no taps while the request runs.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.Forgot_Password;

import api.LoadingListener;

/**
 * Shows the reset screen's spinner, and hides the reset button, while FORGOT_PWD runs.
 */
public final class ForgotPasswordLoadingListener implements LoadingListener {
    private final Forgot_Password activity;

    public ForgotPasswordLoadingListener(Forgot_Password activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        activity.progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's layout space, so nothing shifts while it is hidden.
        activity.resetButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hide() {
        activity.progressBar.setVisibility(View.GONE);
        activity.resetButton.setVisibility(View.VISIBLE);
    }
}
