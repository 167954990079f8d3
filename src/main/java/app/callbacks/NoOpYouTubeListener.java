package app.callbacks;

/**
 * Declares no members, so it compiles only while the interface requires no method bodies.
 */
public final class NoOpYouTubeListener implements com.google.android.youtube.player.a_2.b_2 {
}
