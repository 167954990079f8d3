/*
 * Handles the reply to the SOCIAL_CHECK request sent by SocialCheckRequest. When status is "true",
 * it reads the user fields from the nested result JSON. It stores them in the SharedPreferences
 * held in SocialCheckRequest.preferences and the access token through App.getPreferences(), then
 * opens HomeActivity and finishes the current activity. On a server error whose status is "false",
 * it toasts each error message. Parse failures are printed and otherwise swallowed, so the user
 * sees nothing for them.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.HomeActivity;

import api.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public final class SocialLoginCallback implements ApiCallback {
    public final SocialCheckRequest owner;

    public SocialLoginCallback(SocialCheckRequest request) {
        this.owner = request;
    }

    /**
     * Only a ServerError carrying a response is read; any other error is ignored.
     */
    @Override
    public final void onError(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        if ((volleyError instanceof ServerError) && networkResponse != null) {
            try {
                // Decodes the body with the charset named in the response's Content-Type header,
                // falling back to UTF-8.
                String body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                JSONObject reply = new JSONObject(body);
                // The match ignores case, and any other status value shows no toast.
                if (reply.getString("status").equalsIgnoreCase("false")) {
                    // errors is a JSON array of arrays. The first string of each inner array is
                    // toasted.
                    JSONArray errors = new JSONArray(reply.getString("errors"));
                    for (int i = 0; i < errors.length(); i++) {
                        // For errors [["Email taken"],["Name too short"]] this toasts "Email
                        // taken" and then "Name too short".
                        String message = errors.getJSONArray(i).getString(0);
                        Toast.makeText(this.owner.context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSuccess(String body) {
        try {
            // result is read as a string and reparsed as an object. getString throws JSONException
            // if any of the five keys is missing, and then nothing is saved and no activity
            // starts.
            JSONObject reply = new JSONObject(body);
            if (reply.getString("status").equalsIgnoreCase("true")) {
                String result = reply.getString("result");
                JSONObject resultObject = new JSONObject(result);
                String id = resultObject.getString("id");
                String email = resultObject.getString("email");
                String username = resultObject.getString("username");
                String userImage = resultObject.getString("user_image");
                String token = resultObject.getString("access_token");
                SharedPreferences.Editor editor = SocialCheckRequest.preferences.edit();
                editor.putString("user_id", id);
                editor.putString("email", email);
                editor.putString("userName", username);
                editor.putString("IMAGE_URL", userImage);
                // The token is stored through App.getPreferences() rather than this editor. commit
                // then writes the editor's four values synchronously.
                App.getPreferences().setAccessToken(token);
                editor.commit();
                Intent intent = new Intent(this.owner.context, HomeActivity.class);
                // HomeActivity starts on a cleared back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The cast on the next lines requires context to be an Activity, both for the
                // transition animation and for finish.
                this.owner.context.startActivity(intent);
                ((Activity) this.owner.context).overridePendingTransition(R.anim.open_next, R.anim.close_main);
                ((Activity) this.owner.context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
