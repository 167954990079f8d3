package com.fenleto.expertplus.activity;

import android.os.Bundle;

import app.share.z_2;

import o2.b0_2;
import o2.b_2;
import o2.p;

/**
 * Receives the Facebook login result. It requests the fields id, email and name only when b_2.a()
 * returns non-null.
 */
public final class FacebookLoginCallback implements p {

    public final StartupActivity.WelcomePagesAdapter adapter;
    public FacebookLoginCallback(StartupActivity.WelcomePagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void c(Object o) {
        z_2 result = (z_2) o;
        b_2 accessToken = b_2.a();
        if (accessToken != null) {
            b0_2 request = b0_2.n.i(result.a, new StartupDialogHolder(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,email,name");
            // The parameters are set before request.d() so that call uses them.
            request.d = parameters;
            request.d();
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
