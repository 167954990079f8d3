package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server's start and sign-in endpoints: currency, login, register, forgot password and
 * the social check, plus plain stand-ins of the Facebook Graph "me" call and of Twitter's OAuth 1
 * steps (request token, authorize page, access token, the user).
 */
final class AuthApi {
    static void register(StubServer s) {
        s.on("currency", req -> new JSONObject().put("status", "true")
                .put("currency_code", s.data.getJSONObject("settings").getString("currency_code"))
                .put("color_code", s.data.getJSONObject("settings").getString("color_code")));

        s.on("login", req -> {
            JSONObject user = s.find("users", "email", req.need("email"));
            if (user == null || !user.optString("password").equals(req.need("password"))) {
                throw new StubServer.Fail("These credentials do not match our records.");
            }
            return StubServer.ok(signedIn(s, user));
        });

        s.on("register", req -> {
            String email = req.need("email");
            String username = req.need("username");
            if (s.find("users", "email", email) != null) throw new StubServer.Fail("The email has already been taken.");
            if (s.find("users", "username", username) != null) throw new StubServer.Fail("The username has already been taken.");
            JSONObject user = newUser(s, req.need("first_name"), req.need("last_name"), username, email);
            user.put("password", req.need("password"));
            return StubServer.ok(publicUser(user));
        });

        s.on("forgotPassword", req -> {
            String email = req.need("email_id");
            if (s.find("users", "email", email) == null) throw new StubServer.Fail("We can't find a user with that e-mail address.");
            return new JSONObject().put("status", "true").put("message", "We have e-mailed your password reset link to " + email + ".");
        });

        // The user with this social id and type, else the one with this e-mail, else a new one.
        s.on("socialCheck", req -> {
            String id = req.need("id");
            String type = req.need("social_type").trim();
            String email = req.get("email");
            JSONObject user = null;
            JSONArray users = s.list("users");
            for (int i = 0; i < users.length() && user == null; i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("social_id").equals(id) && u.optString("social_type").equals(type)) user = u;
            }
            if (user == null && !email.isEmpty()) user = s.find("users", "email", email);
            if (user == null) {
                String username = req.get("username").isEmpty() ? type + id : req.get("username");
                user = newUser(s, req.get("first_name"), req.get("last_name"), username, email);
            }
            user.put("social_id", id).put("social_type", type);
            return StubServer.ok(signedIn(s, user));
        });

        // Graph API "me": the Facebook account of the access token, with the fields asked for.
        s.on("me", req -> {
            JSONObject account = s.find("facebook_users", "access_token", req.need("access_token"));
            if (account == null) throw new StubServer.Fail(401, "Invalid OAuth access token.");
            JSONObject me = new JSONObject();
            // An empty fields value copies no field and gives an empty object, while the Graph API
            // answers a /me call without fields with the id and the name.
            for (String field : req.get("fields").split(",")) {
                if (account.has(field.trim()) && !field.trim().equals("access_token")) me.put(field.trim(), account.get(field.trim()));
            }
            return me;
        });

        // Twitter OAuth 1: a request token, the authorize page, the access token and the user.
        s.on("request_token", req -> {
            // Every request gets a token and no signature or callback is checked, whereas Twitter
            // verifies the OAuth signature and the callback of this step.
            JSONObject pending = new JSONObject().put("oauth_token", "rt-" + UUID.randomUUID())
                    .put("oauth_token_secret", "rs-" + UUID.randomUUID());
            s.list("twitter_requests").put(pending);
            return "oauth_token=" + pending.getString("oauth_token") + "&oauth_token_secret="
                    + pending.getString("oauth_token_secret") + "&oauth_callback_confirmed=true";
        });
        s.on("authorize", req -> {
            JSONObject pending = s.find("twitter_requests", "oauth_token", req.need("oauth_token"));
            if (pending == null) throw new StubServer.Fail(401, "Invalid request token.");
            // The page signs in the first stored Twitter account and approves the app at once.
            pending.put("verifier", "v-" + UUID.randomUUID()).put("user_id", s.list("twitter_users").getJSONObject(0).getLong("id"));
            String back = s.base + "/oauth/callback?oauth_token=" + pending.getString("oauth_token")
                    + "&oauth_verifier=" + pending.getString("verifier");
            return "<html><body><a id=\"continue\" href=\"" + back + "\">" + back + "</a></body></html>";
        });
        s.on("access_token", req -> {
            // Only the request token and the verifier are compared, and the OAuth signature in the
            // header is never verified, unlike Twitter, which rejects a badly signed request.
            String header = req.headers.getOrDefault("authorization", "");
            JSONObject pending = s.find("twitter_requests", "oauth_token", oauthParam(header, "oauth_token"));
            String verifier = req.get("oauth_verifier").isEmpty() ? oauthParam(header, "oauth_verifier") : req.get("oauth_verifier");
            if (pending == null || !pending.optString("verifier").equals(verifier)) {
                throw new StubServer.Fail(401, "Invalid request token or verifier.");
            }
            JSONObject user = s.find("twitter_users", "id", pending.getString("user_id"));
            return "oauth_token=" + user.getLong("id") + "-at&oauth_token_secret=as-" + UUID.randomUUID()
                    + "&user_id=" + user.getLong("id") + "&screen_name=" + user.getString("screen_name");
        });
        s.on("show.json", req -> {
            // Only user_id is looked up, while Twitter's users/show also takes a screen_name in
            // its place.
            JSONObject user = s.find("twitter_users", "id", req.need("user_id"));
            if (user == null) throw new StubServer.Fail(404, "User not found.");
            return new JSONObject(user.toString()).put("id_str", String.valueOf(user.getLong("id")));
        });
    }

    /** A new stored user with the next id. */
    private static JSONObject newUser(StubServer s, String first, String last, String username, String email) throws Exception {
        JSONObject user = new JSONObject().put("id", s.nextId("users")).put("first_name", first).put("last_name", last)
                .put("username", username).put("email", email).put("password", "")
                .put("user_image", s.files + "default.png").put("social_id", "").put("social_type", "")
                .put("announcement", "0").put("spl_promotion", "0").put("membership", "0").put("business_plan", "0");
        s.list("users").put(user);
        return user;
    }

    /** The user as replies show it: without the password. */
    private static JSONObject publicUser(JSONObject user) throws Exception {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    /** The user with a new access token, which is stored for the user. */
    private static JSONObject signedIn(StubServer s, JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString();
        s.list("tokens").put(new JSONObject().put("token", token).put("user_id", user.getInt("id")));
        return publicUser(user).put("access_token", token);
    }

    /** One parameter of an OAuth Authorization header, or "". */
    private static String oauthParam(String header, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? java.net.URLDecoder.decode(m.group(1), java.nio.charset.StandardCharsets.UTF_8) : "";
    }
}
