package com.fenleto.expertplus.ques_and_ans;

import network.RequestQueue;
import network.ApiError;

/**
 * Discards every request error, so callers get no signal when a request fails.
 */
public final class QuietErrorListener implements RequestQueue.ErrorListener {
    @Override
    public final void onErrorResponse(ApiError error) {
    }
}
