/*
 * Runs on the ApiCall's main-looper handler after a successful response. It logs the body when
 * ApiCall.DEBUG is on, then passes it to onSuccess before turning loading off. A null callback
 * receives nothing.
 */
package api2;

import android.util.Log;

public final class ResponseRunnable implements Runnable {
    public final ResponseListener listener;
    public final String           response;

    public ResponseRunnable(
            ResponseListener listener,
            String response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        if (ApiCall.DEBUG) Log.d("API", listener.tag + "\t" + response);
        if (listener.callback != null) {
            listener.callback.onSuccess(response);
            listener.callback.setLoading(false);
        }
    }
}
