package stubserver;

import org.json.JSONObject;

/** The stub server's start and sign-in endpoints. */
final class AuthApi {
    static void register(StubServer s) {
        s.on("currency", req -> new JSONObject().put("status", "true")
                .put("currency_code", s.data.getJSONObject("settings").getString("currency_code"))
                .put("color_code", s.data.getJSONObject("settings").getString("color_code")));
    }
}
