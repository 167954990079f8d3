/*
 * Shows a launch screen with a spinner and, if the device reports a network connection, sends a
 * CURRENCY request through ApiRequest. LauncherLoadingListener and LauncherCallback, both given
 * this activity, handle the request's loading state and its reply. Without a connection it shows a
 * long toast, hides the spinner and sends nothing.
 */
package com.fenleto.expertplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiRequest;
import api.BaseRequestTask;

import app.callbacks.LauncherCallback;
import app.callbacks.LauncherLoadingListener;
import app.expert.ui.NetworkReceiver;
import app.expert.ui.PrefsManager;

import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Launcher_Screen extends Activity {

    public Intent intent;
    public SharedPreferences prefs;
    public MaterialProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_screen);

        NetworkReceiver.isConnected();
        RelativeLayout container = findViewById(R.id.root_lay);

        progressBar = findViewById(R.id.loading_progress);
        // Tints the indeterminate spinner with a fixed colour parsed from the hex string.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#158d8e")));
        // App.getPreferences() must not return null, and PrefsManager.prefs is read only after
        // that call.
        Objects.requireNonNull(App.getPreferences());
        prefs = PrefsManager.prefs;

        // The spinner is left running here because the request's listener handles loading.
        if (!NetworkReceiver.isConnected()) {
            Toast.makeText(Launcher_Screen.this, getResources().getString(R.string.err_no_internet), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        } else {
            BaseRequestTask task = new ApiRequest("CURRENCY");
            task.loadingListener = new LauncherLoadingListener(Launcher_Screen.this);
            App.getApp().getRequestQueue();
            task.sendRequest(Launcher_Screen.this, new LauncherCallback(Launcher_Screen.this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
