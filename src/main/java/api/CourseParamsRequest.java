/*
 * Defines the recommendation_courses call on ApiCall's base URL. It sends the stored user id and
 * the selected course id as parameters.
 */
package api;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import api2.ApiCall;

public final class CourseParamsRequest extends ApiCall {
    public String courseId;

    public CourseParamsRequest() {
        this.url = ApiCall.BASE_URL + "recommendation_courses";
    }

    @Override
    public final Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", App.getPreferences().getUserId());
        String courseId = this.courseId;
        // An unset courseId is sent as an empty value rather than left out.
        if (courseId == null) courseId = "";
        params.put("course_id", courseId);
        return params;
    }
}
