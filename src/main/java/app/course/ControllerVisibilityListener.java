/*
 * Receives player controller visibility changes and takes no action on them.
 */
package app.course;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class ControllerVisibilityListener implements PlayerControlView.VisibilityListener {
    @Override
    public void onVisibilityChange(int visibility) {
    }
}
