package app.qa.listener;

import app.network.ApiError;
import app.network.RequestQueue;

/**
 * Errors are ignored. Callers get no callback on failure.
 */
public final class ErrorListener implements RequestQueue.ErrorListener {
    public ErrorListener() {
    }

    @Override
    public final void onErrorResponse(ApiError apiError) {
    }
}
