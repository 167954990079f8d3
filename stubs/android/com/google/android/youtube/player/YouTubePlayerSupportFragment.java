package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the YouTube Android Player API (not served by Maven Central): a fragment that
 * initializes into a player. It is no key service: whatever developer key it is given, the
 * listener gets a player that keeps the cued video and its play state (nothing is rendered).
 * Pausing the fragment pauses the player.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private StandInPlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // wasRestored is true here only when initialize runs again on a fragment that already made
        // a player; the library sets it when the player comes back from saved state.
        boolean restored = player != null;
        if (player == null) {
            player = new StandInPlayer();
        }
        listener.onInitializationSuccess(this, player, restored);
    }

    /** The player handed out by initialize, or null before it succeeded. */
    public YouTubePlayer getPlayer() {
        return player;
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** Keeps the cued video and whether it plays. */
    public static final class StandInPlayer implements YouTubePlayer {
        public String videoId;
        boolean playing;
        boolean released;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = !released;
        }

        @Override
        public void play() {
            playing = videoId != null && !released;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            // Later calls on a released player only change fields here, where the library's player
            // throws IllegalStateException.
            released = true;
            playing = false;
        }
    }
}
