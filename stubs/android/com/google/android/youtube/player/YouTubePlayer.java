package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (not served by Maven Central): the player a
 * provider hands to its OnInitializedListener. It keeps the cued video and whether it plays; no
 * video is rendered.
 */
public interface YouTubePlayer {
    /**
     * Unlike the library's YouTubePlayer, there is no setPlaybackEventListener, so no
     * PlaybackEventListener can be registered on a player.
     */
    void cueVideo(String videoId);

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** Something that can be initialized into a player: the support fragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether the player came up. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Told of playback events: playing, paused, stopped, buffering and seeks. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
