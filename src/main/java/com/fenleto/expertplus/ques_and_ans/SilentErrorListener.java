package com.fenleto.expertplus.ques_and_ans;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Discards every error, so a failed request is never reported.
 */
public final class SilentErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
