/*
 * Toggles only the launcher's progressBar. The screen is held rather than the bar, so its current
 * field is read on each call.
 */
package app.callbacks;

import android.view.View;

import com.fenleto.expertplus.activity.Launcher_Screen;

import api.LoadingListener;

/**
 * Shows the launcher's spinner while the CURRENCY request runs and hides it when the reply or the
 * error is in.
 */
public final class LauncherLoadingListener implements LoadingListener {
    private final Launcher_Screen screen;

    public LauncherLoadingListener(Launcher_Screen screen) {
        this.screen = screen;
    }

    @Override
    public void show() {
        screen.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE frees the bar's layout space.
        screen.progressBar.setVisibility(View.GONE);
    }
}
