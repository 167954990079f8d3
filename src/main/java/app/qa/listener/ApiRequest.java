package app.qa.listener;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest extends a2.b_2 {
    /**
     * contentType and body are only stored here; neither map below uses them.
     */
    public final String contentType;

    public final byte[] body;

    public ApiRequest(String url, u1.q_2.b_2 listener, u1.q_2.a_2 errorListener, String contentType, byte[] body) {
        super(url, listener, errorListener);
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public final Map<String, String> n() {
        Map<String, String> result = new HashMap<>();
        result.put("Authorization", App.getPreferences().getAccessToken());
        return result;
    }

    @Override
    public final Map<String, String> o() {
        final Map<String, String> params = new HashMap<>();
        params.put("user_id", App.getPreferences().getUserId());
        return params;
    }
}
