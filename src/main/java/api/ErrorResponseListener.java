package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {

    public ErrorResponseListener(BaseRequestTask owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ApiCallback callback = this.callback;
        if (callback != null) {
            callback.onError(volleyError);
        }
        LoadingListener loadingListener = this.owner.loadingListener;
        if (loadingListener != null) {
            loadingListener.hide();
        }
    }

    public final BaseRequestTask owner;
    public final ApiCallback callback;
}
