package com.fenleto.expertplus.activity;

import android.view.View;

import app.callbacks.RequestTokenTask;

/**
 * Starts the Twitter sign-in from the login page: the request-token step is queued on the
 * activity's executor, behind any earlier Twitter task.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final StartupActivity.WelcomePagesAdapter host;

    public LoginClickListener(StartupActivity.WelcomePagesAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.executor.execute(new RequestTokenTask(this));
    }
}
