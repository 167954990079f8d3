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

/**
 * Constructing an instance sends the SOCIAL_CHECK request at once.
 */
public final class SocialCheckRequest
{

    public static SharedPreferences preferences;
    public Dialog dialog;
    public FlipView flipView;
    public Boolean loading;
    public Context context;
    public String socialId;
    public String socialType;

    public SocialCheckRequest(Context context1, String s, String s1, String s2, String s3, String s4, String s5,
            FlipView flipview)
    {
        loading = Boolean.valueOf(false);
        // Throws ClassCastException for a non-Activity context; SocialLoginCallback also casts
        // this context to Activity.
        Activity activity = (Activity)context1;
        context = context1;
        socialId = s5;
        socialType = s4;
        flipView = flipview;
        Objects.requireNonNull(App.getPreferences());
        // Static field, so every instance overwrites the reference that SocialLoginCallback reads.
        preferences = PrefsManager.sharedPreferences;
        // Null inputs become empty strings and all spaces are removed, so no argument is null.
        if (s != null)
        {
            s = s.replaceAll(" ", "");
        } else
        {
            s = "";
        }
        if (s1 != null)
        {
            s1 = s1.replaceAll(" ", "");
        } else
        {
            s1 = "";
        }
        if (s2 != null)
        {
            s2 = s2.replaceAll(" ", "");
        } else
        {
            s2 = "";
        }
        if (s3 != null)
        {
            s3 = s3.replaceAll(" ", "");
        } else
        {
            s3 = "";
        }
        if (socialId != null)
        {
            socialId = socialId.replaceAll(" ", "");
        } else
        {
            socialId = "";
        }
        // Arguments are not in parameter order: s1 follows s3, and s4 is sent as socialType.
        BaseRequestTask request = new ApiRequest("SOCIAL_CHECK", s, socialType, s2, s3, s1, socialId, "");
        request.requestType = 1;
        request.callback = new SocialLoaderListener(this);
        Context requestContext = context;
        App.getApp().getRequestQueue();
        request.sendRequest(requestContext, new SocialLoginCallback(this));
    }
}
