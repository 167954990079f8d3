/*
 * Volley string request that asks its owning ApiCall for headers and parameters whenever Volley
 * calls these methods. Responses and errors go to the listeners passed in.
 */
package api2;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class ApiRequest extends StringRequest {
    public final ApiCall apiCall;

    public ApiRequest(
            ApiCall apiCall,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.apiCall = apiCall;
    }

    // request headers
    @Override
    public final Map<String, String> getHeaders() {
        return apiCall.getDefaultHeaders();
    }

    // body params, only sent for POST and PUT
    @Override
    public final Map<String, String> getParams() {
        // GET, DELETE and HEAD return an empty map here; for GET, getUrl has already put the
        // parameters in the URL.
        Map<String, String> params = new HashMap<>();
        if (apiCall.method == ApiCall.POST || apiCall.method == ApiCall.PUT) {
            params = apiCall.getParams();
        }
        return params;
    }
}
