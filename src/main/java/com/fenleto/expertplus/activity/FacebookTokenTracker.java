/*
 * AccessTokenTracker is abstract and needs this subclass. Its change callback is empty, so token
 * changes are seen but start nothing.
 */
package com.fenleto.expertplus.activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

/**
 * Tracks the Facebook access token with no action on a change; the activity starts and stops the
 * tracking.
 */
public final class FacebookTokenTracker extends AccessTokenTracker {


    public FacebookTokenTracker() {
        super();
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
    }
}
