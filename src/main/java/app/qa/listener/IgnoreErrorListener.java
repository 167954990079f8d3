/*
 * Volley error listener whose callback does nothing, so a failed request produces no output and no
 * UI change.
 */
package app.qa.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class IgnoreErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
