/*
 * Builds a Volley POST request tied to the BaseRequestTask that created it. Its headers mark UTF-8
 * JSON and add a Bearer token read from the owner's preferences under "access_token". Its body is
 * the owner's JSON object serialized as UTF-8.
 */
package api;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public final class AuthorizedJsonRequest extends StringRequest {

    public AuthorizedJsonRequest(BaseRequestTask owner, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A POST request. owner supplies the preferences that the token is read
        // from.
        super(Method.POST, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // owner.prefs must be assigned before Volley asks for headers; sendRequest does this
        // before queuing.
        if (!TextUtils.isEmpty(this.owner.prefs.getString("access_token", ""))) {
            StringBuilder sb = new StringBuilder("Bearer ");
            sb.append(this.owner.prefs.getString("access_token", ""));
            headers.put("Authorization", sb.toString());
        }
        headers.toString();
        return headers;
    }

    @Override
    public final byte[] getBody() {
        JSONObject body = this.owner.getBody();
        // A null body from the owner, the default in BaseRequestTask, sends the POST with no body.
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    public final BaseRequestTask owner;
}
