/*
 * Volley error listener with an empty callback; failures are dropped with no logging and no UI
 * change.
 */
package app.qa.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class SilentErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
