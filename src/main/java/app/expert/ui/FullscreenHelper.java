/*
 * Both methods work on the window's decor view, so they act on whichever activity was passed in
 * and must run on its UI thread.
 */
package app.expert.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Switches an activity's window in and out of fullscreen (status and navigation bars hidden), for
 * a video played in landscape.
 */
public final class FullscreenHelper {
    public final Activity activity;

    public FullscreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableFullscreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly; they hide again without these flags
        // being cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void disableFullscreen() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
