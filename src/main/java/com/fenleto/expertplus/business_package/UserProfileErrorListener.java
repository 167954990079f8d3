/*
 * Volley error callback for the user profile request in User_Detail_Activity; a failed load leaves
 * the screen as it was.
 */
package com.fenleto.expertplus.business_package;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UserProfileErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // Profile load errors are ignored.
    }
}
