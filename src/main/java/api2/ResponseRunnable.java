package api2;

import android.util.Log;

/**
 * Runs on the main-looper handler. It delivers the body to the callback and then clears the
 * loading state.
 */
public final class ResponseRunnable implements Runnable {
    public final ResponseListener listener;
    public final String           tag;

    public ResponseRunnable(
            ResponseListener listener,
            String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (ApiCall.DEBUG) Log.d("API", listener.tag + "\t" + tag);
        if (listener.callback != null) {
            listener.callback.onSuccess(tag);
            listener.callback.setLoading(false);
        }
    }
}
