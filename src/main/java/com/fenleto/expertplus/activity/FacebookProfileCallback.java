/*
 * Keeps the FacebookLoginCallback that started the sign-in. When the Graph reply arrives, it reads
 * id, email and name with optString, so a missing field becomes an empty string rather than an
 * exception, then builds a SocialCheckRequest marked "facebook" on that callback's activity.
 */
package com.fenleto.expertplus.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.social.SocialCheckRequest;

/**
 * Receives the Graph "me" reply (id, email, name) of a Facebook sign-in and hands it to the
 * social check, which signs the user in.
 */
public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    /**
     * Supplies, through adapter.activity, the screen the social check runs on.
     */
    public final FacebookLoginCallback callback;

    public FacebookProfileCallback(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    /** A failed Graph call gives no object and leaves the user on the login page. */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object == null) {
            return;
        }
        // The first word of the name is the first name and the second the last, as for Google.
        String[] names = object.optString("name").split("\\s");
        new SocialCheckRequest(callback.adapter.activity, object.optString("id"), object.optString("email"),
                names[0], names.length > 1 ? names[1] : "", "facebook", "", StartupActivity.flipView);
    }
}
