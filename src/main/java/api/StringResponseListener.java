/*
 * Handles a successful string response for a BaseRequestTask by passing it to the caller's
 * callback, if any, then hiding the owner's loading indicator, if set.
 */
package api;

import com.android.volley.Response;

public final class StringResponseListener implements Response.Listener<String> {

    public StringResponseListener(BaseRequestTask owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        ApiCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(response);
        }
        // The loader is read from owner at response time and hidden only after the callback has
        // run.
        LoadingListener loadingListener = this.owner.loadingListener;
        if (loadingListener != null) {
            loadingListener.hide();
        }
    }

    public final BaseRequestTask owner;
    public final ApiCallback callback;
}
