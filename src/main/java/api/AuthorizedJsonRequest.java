package api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import u1.q_2;
import v1.i_2;

public final class AuthorizedJsonRequest extends i_2 {

    public AuthorizedJsonRequest(BaseRequestTask owner, String url, q_2.b_2 listener, q_2.a_2 errorListener) {
        // Method 1 goes to the i_2 base. owner supplies the preferences that the token is read
        // from.
        super(1, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> n() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // Authorization is added only when the stored access_token is non-empty, and without it
        // only Content-Type is sent.
        if (!TextUtils.isEmpty(this.owner.prefs.getString("access_token", ""))) {
            StringBuilder sb = new StringBuilder("Bearer ");
            sb.append(this.owner.prefs.getString("access_token", ""));
            headers.put("Authorization", sb.toString());
        }
        headers.toString();
        return headers;
    }

    public final BaseRequestTask owner;
}
