package api;

import android.text.TextUtils;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import u1.q_2;
import v1.i_2;

public final class AppJsonRequest extends i_2 {

    public AppJsonRequest(String url, q_2.b_2 listener, q_2.a_2 errorListener) {
        // Method 0 goes to the i_2 base.
        super(0, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> n() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // With no stored access token, the request carries Content-Type alone and no Authorization
        // header.
        if (!TextUtils.isEmpty(App.getPreferences().getAccessToken())) {
            StringBuilder sb = new StringBuilder("Bearer ");
            sb.append(App.getPreferences().getAccessToken());
            headers.put("Authorization", sb.toString());
        }
        headers.toString();
        return headers;
    }
}
