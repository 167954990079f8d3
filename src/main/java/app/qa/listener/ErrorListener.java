/*
 * Volley error listener whose onErrorResponse does nothing with the error it is given.
 */
package app.qa.listener;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public final class ErrorListener implements Response.ErrorListener {
    public ErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError apiError) {
    }
}
