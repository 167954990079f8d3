/*
 * Click handler that gives itself to a new RequestTokenTask and runs that task through the startup
 * activity's executor instead of doing the work inside onClick.
 */
package com.fenleto.expertplus.activity;

import android.view.View;

import app.callbacks.RequestTokenTask;

/**
 * Starts the Twitter sign-in from the login page: the request-token step is queued on the
 * activity's executor, behind any earlier Twitter task.
 */
public final class TwitterLoginClickListener implements View.OnClickListener {

    /**
     * Holds the path to the activity whose executor onClick uses.
     */
    public final StartupActivity.WelcomePagesAdapter adapter;

    public TwitterLoginClickListener(StartupActivity.WelcomePagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.executor.execute(new RequestTokenTask(this));
    }
}
