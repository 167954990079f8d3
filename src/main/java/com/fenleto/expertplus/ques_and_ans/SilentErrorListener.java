package com.fenleto.expertplus.ques_and_ans;

import network.RequestQueue;
import network.ApiError;

/**
 * Discards every error, so a failed answers request is never reported.
 */
public final class SilentErrorListener implements RequestQueue.ErrorListener {

    @Override
    public final void onErrorResponse(ApiError error) {
    }
}
