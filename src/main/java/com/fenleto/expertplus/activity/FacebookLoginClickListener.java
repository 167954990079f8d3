/*
 * Forwards a tap on the page's Facebook row to the holder's Facebook LoginButton through
 * callOnClick, so the SDK's own login flow starts.
 */
package com.fenleto.expertplus.activity;

import android.view.View;

public final class FacebookLoginClickListener implements View.OnClickListener {

    public final StartupActivity.WelcomePagesAdapter.PageViewHolder holder;

    public FacebookLoginClickListener(StartupActivity.WelcomePagesAdapter.PageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.facebookLoginButton.callOnClick();
    }
}
