/*
 * Satisfies LoadingListener with empty callbacks, so handing this in means no loading indicator is
 * ever shown or hidden.
 */
package com.fenleto.expertplus.activity;

import api.LoadingListener;

/**
 * Loading listener whose show and hide callbacks both do nothing.
 */
public final class NoOpLoadingListener implements LoadingListener {
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
