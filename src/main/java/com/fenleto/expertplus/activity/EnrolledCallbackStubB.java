package com.fenleto.expertplus.activity;

import api.LoadingListener;

/**
 * Listener whose error and completion callbacks both do nothing.
 */
public final class EnrolledCallbackStubB implements LoadingListener {
    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {

    }
}
