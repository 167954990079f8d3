/*
 * A no-op ApiCallback for requests whose outcome the caller does not need.
 */
package measurement;

import com.android.volley.VolleyError;

import api.ApiCallback;

/** A request callback that ignores both the reply and the error. */
public final class EmptyResponseCallback implements ApiCallback {
    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
