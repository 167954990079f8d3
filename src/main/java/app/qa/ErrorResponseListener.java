/*
 * Volley error callback that logs the failure, decodes the response body with the charset from its
 * headers, falling back to ISO-8859-1, and parses it as JSON to look up its error field.
 */
package app.qa;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public final class ErrorResponseListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {

        error.printStackTrace();
        NetworkResponse networkResponse = error.networkResponse;
        String json;
        try {
            // With no network response the field access throws, and the outer catch only logs it.
            json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "ISO-8859-1"));
            try {
                JSONObject jObj = new JSONObject(json);
                jObj.getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
