package api2;

import java.util.HashMap;
import java.util.Map;

import u1.q_2;
import v1.i_2;

/**
 * Headers and body come from the owning ApiCall, read each time the request asks for them.
 */
public final class ApiRequest extends i_2 {
    public final ApiCall apiCall;

    public ApiRequest(
            ApiCall apiCall,
            int method,
            String url,
            q_2.b_2 listener,
            q_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.apiCall = apiCall;
    }

    // request headers
    @Override
    public final Map<String, String> n() {
        return apiCall.getDefaultHeaders();
    }

    // body params, only sent for POST and PUT
    @Override
    public final Map<String, String> o() {
        Map<String, String> params = new HashMap<>();
        // GET, DELETE and HEAD send an empty body map. GET params travel in the url instead.
        if (apiCall.method == ApiCall.POST || apiCall.method == ApiCall.PUT) {
            params = apiCall.getParams();
        }
        return params;
    }
}
