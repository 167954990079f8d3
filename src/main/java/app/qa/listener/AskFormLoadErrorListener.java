/*
 * Volley error listener that drops every failure without logging it or updating the UI. A failed
 * request therefore leaves the screen as it was and tells the caller nothing.
 */
package app.qa.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class AskFormLoadErrorListener implements Response.ErrorListener {

    /**
     * The three instances hold no state and behave alike.
     */
    public static final AskFormLoadErrorListener instance = new AskFormLoadErrorListener();
    public static final AskFormLoadErrorListener secondInstance = new AskFormLoadErrorListener();
    public static final AskFormLoadErrorListener thirdInstance = new AskFormLoadErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
