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

/**
 * Both constructors store their fields and then call register(), so the request is sent as soon as
 * the object exists.
 */
public final class SocialRegisterRequest
{

    public static SharedPreferences preferences;
    public Activity activity;
    public Boolean connected;
    public Context context;
    public Long deviceTime;
    public String email;
    public String firstName;
    public String lastName;
    public ActionProcessButton loginButton;
    public ProgressDialog progressDialog;
    public ScrollView scrollView;
    public String socialId;
    public String socialToken;
    public String socialType;
    public String userId;

    public SocialRegisterRequest(Context context1, String s, String s1, String s2, String s3,
            String s4, ActionProcessButton actionprocessbutton, Long long1, ScrollView scrollview)
    {
        connected = Boolean.valueOf(false);
        activity = (Activity)context1;
        context = context1;
        socialId = s3;
        deviceTime = long1;
        firstName = s;
        lastName = s1;
        email = s2;
        socialToken = s4;
        loginButton = actionprocessbutton;
        // This constructor always registers as twitter and sends deviceTime; userId stays null.
        socialType = "twitter";
        scrollView = scrollview;
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;
        register();
    }

    // Коструктор для фейсбука и гугла
    public SocialRegisterRequest(Context context1, String s, String s1, String s2, String s3,
            String s4, ActionProcessButton actionprocessbutton, String s5, String s6,
            ScrollView scrollview)
    {
        connected = Boolean.valueOf(false);
        activity = (Activity)context1;
        context = context1;
        socialId = s3;
        userId = s5;
        firstName = s;
        lastName = s1;
        email = s2;
        socialToken = s4;
        loginButton = actionprocessbutton;
        // register() compares this value case-insensitively with "facebook" and "google +".
        socialType = s6;
        scrollView = scrollview;
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;
        register();
    }

    public final void register()
    {
        BaseRequestTask apirequest;
        String s;
        String s1;
        String s2;
        String s3;
        // Spaces are percent-encoded here, not stripped as in SocialCheckRequest. firstName and
        // lastName must be non-null.
        s = firstName.replace(" ", "%20");
        s1 = lastName.replace(" ", "%20");
        // The branches send different fields in different orders. Facebook and Google send userId
        // and the encoded type, while twitter sends deviceTime and the raw type.
        if (!socialType.equalsIgnoreCase("facebook") && !socialType.equalsIgnoreCase("google +")) {
            if (socialType.equalsIgnoreCase("twitter")) {
                s3 = email.replace(" ", "%20");
                s2 = socialId;
                String s4 = socialToken;
                // Concatenation turns the Long into its decimal text.
                String s5 = "" + deviceTime;
                Objects.requireNonNull(App.getPreferences());
                // A missing device_id is sent as an empty string.
                String deviceId = PrefsManager.sharedPreferences.getString("device_id", "");
                apirequest = new ApiRequest("SOCIAL_REGISTER", s2, s, s1, s3, s4, s5, socialType, deviceId);
            } else {
                apirequest = null;
            }
        }
        else
        {
            s2 = email.replace(" ", "%20");
            // Example: "google +" becomes "google%20+".
            s3 = socialType.replace(" ", "%20");
            String s6 = socialId;
            String s7 = socialToken;
            String s8 = userId;
            Objects.requireNonNull(App.getPreferences());
            String deviceId = PrefsManager.sharedPreferences.getString("device_id", "");
            apirequest = new ApiRequest("SOCIAL_REGISTER", s6, s, s1, s2, s7, s8, s3, deviceId);
        }
        apirequest.requestType = 1;
        apirequest.callback = new LoadingListener() {

            @Override
            public void hide()
            {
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
                connected = Boolean.valueOf(NetworkReceiver.isConnected());
                // When offline, a snackbar on scrollView is shown instead of the dialog.
                if (!connected.booleanValue())
                {
                    AppUtils.showSnackbar(scrollView, context.getResources().getString(R.string.err_no_internet));
                } else
                {
                    progressDialog.show();
                }
            }
        };
        Context requestContext = context;
        App.getApp().getRequestQueue();
        apirequest.sendRequest(requestContext, new ApiCallback() {

            @Override
            public void onSuccess(String s)
            {
                // Receives the response body. Only status "true" stores the user and opens
                // HomeActivity.
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    if (jsonobject.getString("status").equalsIgnoreCase("true"))
                    {
                        String s2 = jsonobject.getString("result");
                        JSONObject result = new JSONObject(s2);
                        String id = result.getString("id");
                        String s3 = result.getString("email");
                        String s4 = result.getString("username");
                        String s5 = result.getString("user_image");
                        String s1 = result.getString("access_token");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("user_id", id);
                        editor.putString("email", s3);
                        editor.putString("userName", s4);
                        editor.putString("IMAGE_URL", s5);
                        // apply writes asynchronously, unlike the commit in SocialLoginCallback.
                        // The token is stored separately through App's preferences helper.
                        editor.apply();
                        App.getPreferences().setAccessToken(s1);
                        Intent intent = new Intent(context, HomeActivity.class);
                        // HomeActivity starts on a cleared back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        ((Activity)context).finish();
                    }
                } catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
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
                        String s = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject jsonobject = new JSONObject(s);
                        // Re-enabled once the body parses as JSON, even if the errors field then
                        // fails to parse.
                        loginButton.setEnabled(true);
                        JSONArray jsonarray = new JSONArray(jsonobject.getString("errors"));
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            // The first string of each inner error array is shown in its own
                            // snackbar.
                            String s1 = jsonarray.getJSONArray(i).getString(0);
                            AppUtils.showSnackbar(scrollView, s1);
                        }
                    } catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }
}
