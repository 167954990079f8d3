/*
 * Receives either a request's raw response text or its Volley error.
 */
package api;

import com.android.volley.VolleyError;

public interface ApiCallback {
    void onSuccess(String response);

    void onError(VolleyError error);
}
