/*
 * Volley success handler for an ApiCall. It clears the call's in-progress flag right away, then
 * hands the body to a ResponseRunnable on the call's main-looper handler, where the callback is
 * told.
 */
package api2;

import com.android.volley.Response;

public final class ResponseListener implements Response.Listener<String> {
    public final ApiCall     apiCall;
    public final String      tag;
    public final ApiCallback callback;

    public ResponseListener(
            ApiCall apiCall,
            String tag,
            ApiCallback callback) {
        this.apiCall = apiCall;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        apiCall.inProgress = false;
        apiCall.handler.post(new ResponseRunnable(this, response));
    }
}
