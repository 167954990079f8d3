/*
 * Ignores every Volley error; loadQuestion uses it so prefetch failures go unreported.
 */
package com.fenleto.expertplus.ques_and_ans;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class QuietErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
