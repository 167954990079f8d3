/*
 * Base for single API calls: a subclass supplies the URL and optionally a JSON body. sendRequest
 * picks a GET or an authorized POST, routes success and failure to the caller's ApiCallback, and
 * queues the request on the app's Volley queue. Callers set view, loadingListener and requestType
 * before calling it.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import java.util.Objects;

import org.json.JSONObject;

import com.android.volley.Request;
import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;

public abstract class BaseRequestTask {
    static {
        String tag = AppColors.TAG;
    }

    public final void sendRequest(Context context, ApiCallback callback) {
        Request<String> request;
        int type = this.requestType;
        // -1, the unset default, becomes 0 and so sends a GET.
        if (type == -1) {
            type = 0;
        }
        // Throws if app preferences are missing; prefs is copied for AuthorizedJsonRequest to read
        // the token.
        Objects.requireNonNull(App.getPreferences());
        this.prefs = PrefsManager.preferences;
        // When offline nothing is queued and the callback is never called; only a snackbar on view
        // reports it.
        if (NetworkReceiver.isConnected()) {
            CallbackErrorListener errorListener = new CallbackErrorListener(this, callback);
            StringResponseListener responseListener = new StringResponseListener(this, callback);
            // Type 1 sends an authorized POST, anything else a GET
            if (type != 1) {
                request = new AppJsonRequest(getUrl(), responseListener, errorListener);
            } else {
                request = new AuthorizedJsonRequest(this, getUrl(), responseListener, errorListener);
            }
            // The loader is shown before queuing; StringResponseListener hides it after a success.
            LoadingListener loadingListener = this.loadingListener;
            if (loadingListener != null) {
                loadingListener.show();
            }
            // Volley's cache is bypassed, so each call reaches the server.
            request.setShouldCache(false);
            App.getApp().addToRequestQueue(request);
        } else {
            AppUtils.showSnackbar(this.view, context.getResources().getString(R.string.err_no_internet));
        }
    }

    public abstract String getUrl();

    /** What the request sends in its body, or null for none. */
    public JSONObject getBody() {
        return null;
    }

    public View view;
    public LoadingListener loadingListener;
    public SharedPreferences prefs;
    public int requestType = -1;
}
