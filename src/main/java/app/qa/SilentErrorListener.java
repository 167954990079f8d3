/*
 * Volley error callback used by delete requests; any failure is dropped silently.
 */
package app.qa;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored
    }
}
