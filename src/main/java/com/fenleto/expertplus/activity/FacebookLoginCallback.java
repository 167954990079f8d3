package com.fenleto.expertplus.activity;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

/**
 * Receives the Facebook login result. It requests the fields id, email and name only when a current access
 * token is set.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final StartupActivity.WelcomePagesAdapter adapter;
    public FacebookLoginCallback(StartupActivity.WelcomePagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(LoginResult result) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookProfileCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,email,name");
            // The parameters are set before executeAsync() so that call uses them.
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
