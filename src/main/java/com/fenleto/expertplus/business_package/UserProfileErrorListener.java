package com.fenleto.expertplus.business_package;

import network.ApiError;
import network.Response;

/**
 * A failed profile request changes no view, so the screen keeps its previous values.
 */
public final class UserProfileErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(ApiError error) {
        // Profile load errors are ignored.
    }
}
