/*
 * Builds a Volley GET request whose response arrives as a string through the given listeners. Its
 * headers mark the content as UTF-8 JSON and add a Bearer Authorization header when the app's
 * stored access token is set.
 */
package api;

import android.text.TextUtils;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class AppJsonRequest extends StringRequest {

    public AppJsonRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A GET request.
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // A null or empty token sends no Authorization header at all, so the call goes out
        // unauthenticated.
        if (!TextUtils.isEmpty(App.getPreferences().getAccessToken())) {
            StringBuilder sb = new StringBuilder("Bearer ");
            sb.append(App.getPreferences().getAccessToken());
            headers.put("Authorization", sb.toString());
        }
        headers.toString();
        return headers;
    }
}
