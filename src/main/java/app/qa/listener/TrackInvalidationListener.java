package app.qa.listener;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import u1.q_2;
import u1.v_2;

/**
 * Ignores request errors and forwards track selection invalidation.
 */
public final class TrackInvalidationListener implements q_2.a_2, TrackSelector.InvalidationListener {

    /**
     * Both instances are stateless and behave the same. Request errors are dropped, and
     * invalidation calls DownloadHelper.b() with no arguments.
     */
    public static final TrackInvalidationListener instance = new TrackInvalidationListener();
    public static final TrackInvalidationListener altInstance = new TrackInvalidationListener();

    @Override
    public final void a(v_2 error) {
        // Intentionally ignored.
    }

    @Override
    public final void onTrackSelectionsInvalidated() {
        DownloadHelper.b();
    }
}
