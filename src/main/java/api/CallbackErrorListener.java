/*
 * Volley error listener for one request. It forwards the error to the caller's callback when there
 * is one, then hides the owner's loading indicator when one is set.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CallbackErrorListener implements Response.ErrorListener {

    public CallbackErrorListener(BaseRequestTask owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ApiCallback callback = this.callback;
        if (callback != null) {
            callback.onError(volleyError);
        }
        // Read from the owner when the error arrives, not at construction.
        LoadingListener loadingListener = this.owner.loadingListener;
        if (loadingListener != null) {
            loadingListener.hide();
        }
    }

    public final BaseRequestTask owner;
    public final ApiCallback callback;
}
