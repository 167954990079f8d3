/*
 * ApiCall.execute posts this right before adding its request to the queue. When it runs on the
 * main looper, it marks the call in progress, logs the call's toString under DEBUG and turns
 * loading on for a non-null callback.
 */
package api2;

import android.util.Log;

public final class StartLoadingTask implements Runnable {

    public final ApiCall apiCall;
    public final String tag;
    public final ApiCallback callback;

    public StartLoadingTask(ApiCall apiCall, String tag, ApiCallback callback) {
        this.apiCall = apiCall;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        apiCall.inProgress = true;
        if (ApiCall.DEBUG)
            Log.d("API", tag + "\t" + apiCall.toString());
        if (callback != null) {
            callback.setLoading(true);
        }
    }

}
