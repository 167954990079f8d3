/*
 * Volley error callback used by edit requests; failures are dropped without feedback.
 */
package app.qa;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class DiscardErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored
    }
}
