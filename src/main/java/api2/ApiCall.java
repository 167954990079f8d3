/*
 * Base for one REST call over Volley, where a subclass supplies the parameters. execute maps the
 * numeric method code to a Volley method, builds an ApiRequest that reads its headers and body
 * back from this object, and adds the request to the app's request queue. Callback work is posted
 * to a Handler on the main looper. StartLoadingTask marks the call in progress and turns loading
 * on, and ResponseListener or ErrorListener clear the flag and report the outcome. For GET the
 * parameters go into the query string built by getUrl; for POST and PUT they travel in the body.
 */
package api2;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.expert.ui.NetworkReceiver;

public abstract class ApiCall {
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;
    public static final int HEAD = 5;

    public static final String BASE_URL = "https://demo.example/expertplus/api-droid/user/";

    /**
     * When true, each call's description and each response body are logged.
     */
    public static boolean DEBUG = true;

    public int method = GET;

    public String url = ApiCall.BASE_URL;

    /**
     * Set true by StartLoadingTask on the main looper and set false by the listeners, so execute
     * refuses a second call only after the first call's start task has run.
     */
    public boolean inProgress = false;
    public Handler handler = new Handler(App.getApp().getMainLooper());

    public final Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        if (App.getPreferences().hasToken()) {
            // The header is added only when the preferences hold a token, so a call made while
            // none is stored goes out without Authorization.
            headers.put("Authorization", "Bearer ".concat(App.getPreferences().getToken()));
        }
        return headers;
    }

    public final void execute(final ApiCallback callback) {
        String TAG = getClass()
                .getSimpleName();
        if (inProgress) {
            Log.e(TAG, "apiCall already in progress");
            return;
        }

        ResponseListener responseListener = new ResponseListener(this, TAG, callback);
        ErrorListener errorListener = new ErrorListener(this, TAG, callback);
        // method codes expected by the request class
        int requestMethod;
        switch (this.method) {
            case ApiCall.GET:
                requestMethod = Request.Method.GET;
                break;
            case ApiCall.POST:
                requestMethod = Request.Method.POST;
                break;
            case ApiCall.PUT:
                requestMethod = Request.Method.PUT;
                break;
            case ApiCall.DELETE:
                requestMethod = Request.Method.DELETE;
                break;
            case ApiCall.HEAD:
                requestMethod = Request.Method.HEAD;
                break;
            default:
                // A code outside 1 to 5 gives -1, which is passed to the request unchanged.
                requestMethod = -1;
                break;
        }
        ApiRequest request = new ApiRequest(this, requestMethod, this.getUrl(), responseListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        // When offline, the no-connection task is posted but execution goes on. The request is
        // still queued, so the callback may later receive the request's own outcome as well.
        if (!NetworkReceiver.isConnected()) {
            Log.e(getClass().getSimpleName(), "device offline");
            handler.post(new NoConnectionTask(callback, TAG));
        }

        handler.post(new StartLoadingTask(this, TAG, callback));

        App app = App.getApp();
        TextUtils.isEmpty(TAG);
        // Replaces the retry policy set above, so the request is queued with 50000.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        app.getRequestQueue()
                .add(request);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ method: " + HttpMethodNames.methodName(method)
                .toUpperCase() + " url: " + getUrl() + " ");

        Map<String, String> headers = getDefaultHeaders();
        // keep the access token out of logs
        if (headers.containsKey("Authorization")) {
            headers.put("Authorization", "Bearer ***");
        }
        if (!headers.isEmpty())
            builder.append("\n  headers: " + headers + "\n");
        Map<String, String> params = getParams();
        if (!params.isEmpty() &&
                method != GET) {
            builder.append("\n  params : " + params + "\n");
        }
        builder.append("}");
        return builder.toString();
    }

    public abstract Map<String, String> buildParams();

    public final Map<String, String> getParams() {
        Map<String, String> params = buildParams();
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    public final String getUrl() {
        String url = this.url;
        // For GET with url ".../user/" and params {page=2}, the result is ".../user/?&page=2".
        // Keys and values are appended exactly as the map holds them.
        if (method == ApiCall.GET) {
            StringBuilder builder = new StringBuilder(url);
            builder.append("?");
            for (Map.Entry<String, String> entries : getParams().entrySet()) {
                try {
                    builder.append("&");
                    builder.append(entries.getKey());
                    builder.append("=");
                    builder.append(entries.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = builder.toString();
        }
        return url;
    }
}
