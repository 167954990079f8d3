/*
 * Volley error handler for an ApiCall. It clears the call's in-progress flag at once, then posts
 * the logging and callback work to the call's main-looper handler.
 */
package api2;

import android.util.Log;
import android.view.View;

import com.fenleto.expertplus.R;

import app.expert.ui.AppUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    public final ApiCall     apiCall;
    public final String      tag;
    public final ApiCallback callback;

    public final View view = null;

    public ErrorListener(
            ApiCall apiCall,
            String tag,
            ApiCallback callback) {
        this.apiCall = apiCall;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // The flag is cleared before posting, so a new execute can start while this error is still
        // waiting to be reported.
        apiCall.inProgress = false;
        apiCall.handler.post(new Runnable() {
            @Override
            public void run() {
                String errorMessage = error.toString();
                try {
                    // Uses the server's response body when there is one. With no networkResponse
                    // this line throws and the exception is swallowed, leaving the error's
                    // toString text.
                    errorMessage = new String(error.networkResponse.data);
                } catch (Exception e) {
                }
                if (ApiCall.DEBUG)
                    Log.e("API", tag + "\t" + errorMessage);
                // A NoConnectionError or a missing callback skips onNoConnection. setLoading(false)
                // still runs whenever a callback exists.
                if (error instanceof NoConnectionError || callback == null) {
                    if (view != null) {
                        AppUtils.showSnackbar(view, view.getContext()
                                .getString(R.string.err_no_internet));
                    }
                } else {
                    callback.onNoConnection();
                }
                if (callback != null) {
                    callback.setLoading(false);
                }
            }
        });
    }
}
