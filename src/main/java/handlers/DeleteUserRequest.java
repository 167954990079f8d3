/*
 * Volley POST whose form body comes from the activity's businessId and businessUserId, built in
 * getParams when Volley asks for the body rather than when the request is constructed.
 */
package handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fenleto.expertplus.business_package.User_Detail_Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes the shown user from the business: a POST of business_id and user_id.
 */
public final class DeleteUserRequest extends StringRequest {
    public final User_Detail_Activity activity;

    public DeleteUserRequest(User_Detail_Activity activity, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The values are read from the activity each time getParams runs, so a change made after
        // construction is what gets sent.
        params.put("business_id", activity.businessId);
        params.put("user_id", activity.businessUserId);
        return params;
    }
}
