/*
 * Runnable that ApiCall.execute posts to the main looper when NetworkReceiver reports no
 * connection. It calls onNoConnection on a non-null callback but does not call setLoading(false),
 * so the loading state is left to the request's own listeners.
 */
package api2;

import android.view.View;

import com.fenleto.expertplus.R;

import com.android.volley.VolleyError;

import app.expert.ui.AppUtils;

public final class NoConnectionTask implements Runnable {
    public final ApiCallback callback;
    public final String      tag;

    public final View view = null;

    public NoConnectionTask(ApiCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (view != null) {
            AppUtils.showSnackbar(
                    view,
                    view.getContext()
                            .getString(R.string.err_no_internet)
            );
        }
        if (callback != null) {
            new VolleyError("NoConnection");
            callback.onNoConnection();
        }
    }
}
