/*
 * Volley POST that assigns a course to a user, reading its parameters from the
 * User_Detail_Activity that sends it; an error goes to AssignCourseErrorListener.
 */
package network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fenleto.expertplus.business_package.User_Detail_Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Assigns a course to the shown user: a POST of business_id (the signed-in business, as the
 * popup's course list is asked for), user_id and course_id.
 */
public final class AssignCourseRequest extends StringRequest {
    public final User_Detail_Activity activity;
    public final String courseId;

    public AssignCourseRequest(User_Detail_Activity activity, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String courseId) {
        // Volley calls getParams only when it builds the body, so the activity's fields are read
        // at send time rather than when the request is created.
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The signed-in business id comes from the activity's preferences and falls back to an
        // empty string if it was never stored.
        params.put("business_id", activity.prefs.getString("user_id", ""));
        // businessUserId is the user whose detail screen is open.
        params.put("user_id", activity.businessUserId);
        params.put("course_id", courseId);
        return params;
    }
}
