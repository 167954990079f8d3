package api2;

import android.util.Log;
import android.view.View;

import com.fenleto.expertplus.R;

import app.expert.ui.AppUtils;

import u1.m_2;
import u1.q_2;
import u1.v_2;

/**
 * Failure hook. It clears inProgress, then reports on the main thread through the call's handler.
 */
public final class ErrorListener implements q_2.a_2 {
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
    public final void a(final v_2 error) {
        apiCall.inProgress = false;
        apiCall.handler.post(new Runnable() {
            @Override
            public void run() {
                String errorMessage = error.toString();
                // Prefers the raw response body as text. If reading it fails, the toString form
                // stays.
                try {
                    errorMessage = new String(error.c.a);
                } catch (Exception e) {
                }
                if (ApiCall.DEBUG)
                    Log.e("API", tag + "\t" + errorMessage);
                // An m_2 error or a missing callback skips onNoConnection. setLoading(false) still
                // runs whenever a callback exists.
                if (error instanceof m_2 || callback == null) {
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
