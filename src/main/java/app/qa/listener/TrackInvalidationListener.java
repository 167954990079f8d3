package app.qa.listener;


import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class TrackInvalidationListener implements Response.ErrorListener {

    /**
     * Both instances are stateless and behave the same. Request errors are dropped.
     */
    public static final TrackInvalidationListener instance = new TrackInvalidationListener();
    public static final TrackInvalidationListener altInstance = new TrackInvalidationListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
