/*
 * Sends a SOCIAL_CHECK API request built from a social sign-in's profile fields, and wires up the
 * two objects that handle it. The constructor does all the work: it cleans the inputs, builds the
 * request, attaches a SocialLoaderListener for the loading dialog and a SocialLoginCallback for
 * the reply, then sends it. Both of those objects read and write this object's public fields, so
 * dialog, connected, context and flipView are shared state. The static preferences must be set
 * before a reply arrives.
 */
package app.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenleto.expertplus.App;

import api.ApiRequest;
import api.BaseRequestTask;

import java.util.Objects;

import se.emilsjolander.flipview.FlipView;

import app.expert.ui.PrefsManager;

public final class SocialCheckRequest
{

    public static SharedPreferences preferences;
    public Dialog dialog;
    public FlipView flipView;
    public Boolean connected;
    public Context context;
    public String username;
    public String socialType;

    public SocialCheckRequest(Context context, String id, String email, String firstName, String lastName,
            String socialType, String username, FlipView flipview)
    {
        connected = Boolean.valueOf(false);
        // The cast throws ClassCastException unless context is an Activity.
        Activity activity = (Activity)context;
        this.context = context;
        this.username = username;
        this.socialType = socialType;
        flipView = flipview;
        // Only the null check matters here; the preferences used later come from PrefsManager's
        // static field.
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;
        // Null inputs become empty strings and every space is removed, so a first name "Mary Ann"
        // is sent as "MaryAnn".
        if (id != null)
        {
            id = id.replaceAll(" ", "");
        } else
        {
            id = "";
        }
        if (email != null)
        {
            email = email.replaceAll(" ", "");
        } else
        {
            email = "";
        }
        if (firstName != null)
        {
            firstName = firstName.replaceAll(" ", "");
        } else
        {
            firstName = "";
        }
        if (lastName != null)
        {
            lastName = lastName.replaceAll(" ", "");
        } else
        {
            lastName = "";
        }
        if (this.username != null)
        {
            this.username = this.username.replaceAll(" ", "");
        } else
        {
            this.username = "";
        }
        // Arguments are not in parameter order: the e-mail follows the last name.
        BaseRequestTask request = new ApiRequest("SOCIAL_CHECK", id, socialType, firstName, lastName, email, this.username, "");
        request.requestType = 1;
        request.loadingListener = new SocialLoaderListener(this);
        App.getApp().getRequestQueue();
        request.sendRequest(context, new SocialLoginCallback(this));
    }
}
