package app.qa;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiError;
import network.ResponseCallbacks;
import network.ServerResponse;
import request.CharsetUtil;

public final class ErrorResponseListener implements ResponseCallbacks.ErrorListener {
    @Override
    public final void onErrorResponse(ApiError error) {

        error.printStackTrace();
        // If networkResponse is null, the next line throws and the outer catch only logs it.
        ServerResponse networkResponse = error.networkResponse;
        String json;
        try {
            // ISO-8859-1 is passed as the fallback charset for decoding the body.
            json = new String(networkResponse.data, CharsetUtil.parseCharset(networkResponse.headers, "ISO-8859-1"));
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
