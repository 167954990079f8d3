package app.qa.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class DrmKeysListener implements Response.ErrorListener {

    /**
     * The three instances hold no state and behave alike.
     */
    public static final DrmKeysListener instance = new DrmKeysListener();
    public static final DrmKeysListener secondInstance = new DrmKeysListener();
    public static final DrmKeysListener thirdInstance = new DrmKeysListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
