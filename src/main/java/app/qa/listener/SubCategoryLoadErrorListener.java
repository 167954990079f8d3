/*
 * A Volley error listener whose handler is empty: a failed subcategory request shows no message,
 * does not retry and changes no state.
 */
package app.qa.listener;


import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores request errors.
 */
public final class SubCategoryLoadErrorListener implements Response.ErrorListener {

    /**
     * Both instances are stateless and behave the same. Request errors are dropped.
     */
    public static final SubCategoryLoadErrorListener instance = new SubCategoryLoadErrorListener();
    public static final SubCategoryLoadErrorListener altInstance = new SubCategoryLoadErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Intentionally ignored.
    }
}
