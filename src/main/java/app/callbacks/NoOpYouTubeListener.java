/*
 * Implements all five PlaybackEventListener callbacks with empty bodies, so play, pause, stop,
 * buffering and seek events have no effect through it.
 */
package app.callbacks;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * A playback listener that ignores every event.
 */
public final class NoOpYouTubeListener implements YouTubePlayer.PlaybackEventListener {
    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
    }
}
