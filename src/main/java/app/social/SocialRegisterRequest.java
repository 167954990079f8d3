/*
 * Registers a user from social sign-in data with a SOCIAL_REGISTER API request. On success it
 * stores the returned profile and access token and opens HomeActivity. Each constructor copies its
 * arguments into fields and calls register at once, so building the object sends the request. The
 * first constructor fixes socialType to "twitter" and carries deviceTime, while the other takes
 * socialType and a userId. register picks the argument list by socialType and attaches an
 * anonymous LoadingListener that drives a ProgressDialog and an anonymous ApiCallback that handles
 * the reply; both read this object's fields.
 */
package app.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ScrollView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.HomeActivity;
import com.dd.processbutton.iml.ActionProcessButton;

import api.ApiCallback;
import api.ApiRequest;
import api.BaseRequestTask;
import api.LoadingListener;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;
import app.expert.ui.AppUtils;

public final class SocialRegisterRequest
{

    /**
     * Static, so each construction overwrites it, and the success handler reads whatever value is
     * current when the reply comes.
     */
    public static SharedPreferences preferences;
    public Activity activity;
    public Boolean connected;
    public Context context;
    /**
     * Sent only by the twitter branch of register.
     */
    public Long deviceTime;
    public String email;
    public String firstName;
    public String lastName;
    public ActionProcessButton loginButton;
    /**
     * Created anew by each show call of the loading listener and null before the first one.
     */
    public ProgressDialog progressDialog;
    public ScrollView scrollView;
    public String socialId;
    public String socialToken;
    public String socialType;
    /**
     * Sent only by the facebook and google + branch, in the slot where the twitter branch sends
     * the device time.
     */
    public String userId;

    public SocialRegisterRequest(Context context, String firstName, String lastName, String email, String socialId,
            String socialToken, ActionProcessButton loginButton, Long deviceTime, ScrollView scrollview)
    {
        // The cast throws unless context is an Activity. firstName, lastName and email must be
        // non-null because register calls replace on them.
        connected = Boolean.valueOf(false);
        activity = (Activity)context;
        this.context = context;
        this.socialId = socialId;
        this.deviceTime = deviceTime;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.socialToken = socialToken;
        this.loginButton = loginButton;
        // register matches this value case-insensitively to take its twitter branch.
        socialType = "twitter";
        scrollView = scrollview;
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;
        register();
    }

    // Коструктор для фейсбука и гугла
    public SocialRegisterRequest(Context context, String firstName, String lastName, String email, String socialId,
            String socialToken, ActionProcessButton loginButton, String userId, String socialType,
            ScrollView scrollview)
    {
        connected = Boolean.valueOf(false);
        activity = (Activity)context;
        this.context = context;
        this.socialId = socialId;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.socialToken = socialToken;
        this.loginButton = loginButton;
        // Must be non-null, and it only yields a request when it is "facebook", "google +" or
        // "twitter" in any letter case.
        this.socialType = socialType;
        scrollView = scrollview;
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;
        register();
    }

    public final void register()
    {
        BaseRequestTask request;
        String encodedFirstName;
        String encodedLastName;
        String encodedEmail;
        String encodedType;
        // Only spaces are percent-encoded, so "Mary Ann" becomes "Mary%20Ann" and other reserved
        // characters pass through unchanged.
        encodedFirstName = firstName.replace(" ", "%20");
        encodedLastName = lastName.replace(" ", "%20");
        // Because of the case-insensitive checks, "Facebook" and "Google +" take the lower branch
        // with userId, "twitter" takes the inner branch with the device time, and any other type
        // builds no request.
        if (!socialType.equalsIgnoreCase("facebook") && !socialType.equalsIgnoreCase("google +")) {
            if (socialType.equalsIgnoreCase("twitter")) {
                encodedEmail = email.replace(" ", "%20");
                // String concatenation turns deviceTime 12345L into "12345" and a null deviceTime
                // into "null".
                String deviceTimeText = "" + deviceTime;
                Objects.requireNonNull(App.getPreferences());
                // device_id falls back to an empty string when none has been stored.
                String deviceId = PrefsManager.sharedPreferences.getString("device_id", "");
                request = new ApiRequest("SOCIAL_REGISTER", socialId, encodedFirstName, encodedLastName,
                        encodedEmail, socialToken, deviceTimeText, socialType, deviceId);
            } else {
                request = null;
            }
        }
        else
        {
            encodedEmail = email.replace(" ", "%20");
            // socialType is encoded too, so "google +" is sent as "google%20+".
            encodedType = socialType.replace(" ", "%20");
            Objects.requireNonNull(App.getPreferences());
            String deviceId = PrefsManager.sharedPreferences.getString("device_id", "");
            request = new ApiRequest("SOCIAL_REGISTER", socialId, encodedFirstName, encodedLastName,
                    encodedEmail, socialToken, userId, encodedType, deviceId);
        }
        request.requestType = 1;
        request.loadingListener = new LoadingListener() {

            @Override
            public void hide()
            {
                // Depends on show having run first to create progressDialog.
                progressDialog.dismiss();
            }

            @Override
            public void show()
            {
                // show creates a new ProgressDialog on each call, and hide dismisses
                // the latest one.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Registering...");
                // When offline the dialog is created but not shown, and a snackbar on scrollView
                // reports the lost connection.
                connected = Boolean.valueOf(NetworkReceiver.isConnected());
                if (!connected.booleanValue())
                {
                    AppUtils.showSnackbar(scrollView, context.getResources().getString(R.string.err_no_internet));
                } else
                {
                    progressDialog.show();
                }
            }
        };
        App.getApp().getRequestQueue();
        request.sendRequest(context, new ApiCallback() {

            @Override
            public void onSuccess(String body)
            {
                try
                {
                    JSONObject reply = new JSONObject(body);
                    // Unlike onError, this checks the status. result is a string reparsed as an
                    // object, and a missing key throws before anything is stored.
                    if (reply.getString("status").equalsIgnoreCase("true"))
                    {
                        String resultString = reply.getString("result");
                        JSONObject result = new JSONObject(resultString);
                        String id = result.getString("id");
                        String userEmail = result.getString("email");
                        String username = result.getString("username");
                        String userImage = result.getString("user_image");
                        String accessToken = result.getString("access_token");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("user_id", id);
                        editor.putString("email", userEmail);
                        editor.putString("userName", username);
                        editor.putString("IMAGE_URL", userImage);
                        // apply writes these four values in the background, whereas
                        // SocialLoginCallback uses commit.
                        editor.apply();
                        App.getPreferences().setAccessToken(accessToken);
                        // The Activity casts below need context to be an Activity for the
                        // transition and for finish.
                        Intent intent = new Intent(context, HomeActivity.class);
                        // HomeActivity starts on a cleared back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        ((Activity)context).finish();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError)
            {
                NetworkResponse networkResponse = volleyError.networkResponse;
                // Only a ServerError carrying a response is read; any other error leaves
                // loginButton as it is.
                if ((volleyError instanceof ServerError) && networkResponse != null)
                {
                    try
                    {
                        String body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject reply = new JSONObject(body);
                        // The button is re-enabled as soon as the error body parses as JSON,
                        // before errors is read, and the status value is not checked.
                        loginButton.setEnabled(true);
                        JSONArray errors = new JSONArray(reply.getString("errors"));
                        for (int i = 0; i < errors.length(); i++)
                        {
                            String message = errors.getJSONArray(i).getString(0);
                            // Requests one snackbar on scrollView for each inner array, using that
                            // array's first string as the message.
                            AppUtils.showSnackbar(scrollView, message);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
