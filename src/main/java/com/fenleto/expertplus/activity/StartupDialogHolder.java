package com.fenleto.expertplus.activity;

import auth.Callbacks;

/**
 * Overrides nothing from OAuthListener and only holds the given callback.
 */
public final class StartupDialogHolder implements Callbacks.OAuthListener {

    public final FacebookLoginCallback callback;

    public StartupDialogHolder(FacebookLoginCallback callback) {
        this.callback = callback;
    }
}
