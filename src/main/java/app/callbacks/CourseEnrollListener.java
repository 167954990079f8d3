/*
 * ApiCallback for a free-course enrollment. For status "true", onSuccess runs the static
 * CourseDetailActivity.pendingRequest, passes the detail screen's course fields to BuyFreeCourses
 * and finishes the detail screen. Any other status shows serverMessage. onError tries the same
 * message from the error body and falls back to pls_try.
 */
package app.callbacks;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.BuyFreeCourses;
import com.fenleto.expertplus.activity.CourseDetailActivity;

import org.json.JSONObject;

import api.ApiCallback;
import app.expert.ui.AppUtils;

/**
 * Reply to BUYFREE: once enrolled, the lists that registered a reload are told, and the success
 * screen opens for the course in place of its detail screen. A refusal shows the server's message.
 */
public final class CourseEnrollListener implements ApiCallback {
    public final CourseDetailActivity activity;
    public final String courseId;

    public CourseEnrollListener(CourseDetailActivity activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // The comparison ignores case, so "TRUE" counts. A reply without "status" throws and
            // ends in the catch.
            if (reply.getString("status").equalsIgnoreCase("true")) {
                // The field is static and so shared by every detail screen. Null means there is
                // nothing to run, and otherwise it runs before the new screen starts.
                if (CourseDetailActivity.pendingRequest != null) {
                    CourseDetailActivity.pendingRequest.onComplete();
                }
                Intent intent = new Intent(activity, BuyFreeCourses.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("share_url", activity.shareUrl);
                intent.putExtra("course_name", activity.courseName);
                intent.putExtra("course_author", activity.courseAuthor);
                intent.putExtra("course_image", activity.courseImage);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                // Finishing removes the detail screen, so Back from the success screen does not
                // return to it.
                activity.finish();
            } else {
                AppUtils.showSnackbar(activity.toolbarContainer, serverMessage(response));
            }
        } catch (Exception e) {
            AppUtils.showSnackbar(activity.toolbarContainer, activity.getString(R.string.pls_try));
        }
    }

    @Override
    public void onError(VolleyError error) {
        String message = null;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            // The bytes are decoded with the platform default charset.
            message = serverMessage(new String(error.networkResponse.data));
        }
        AppUtils.showSnackbar(activity.toolbarContainer, message != null ? message : activity.getString(R.string.pls_try));
    }

    /** errors[0][0] of a refusal, or null when the body has none. */
    static String serverMessage(String body) {
        try {
            // A body of {"errors":[["Already enrolled"]]} yields "Already enrolled". A missing
            // level or a non-JSON body gives null.
            return new JSONObject(body).getJSONArray("errors").getJSONArray(0).getString(0);
        } catch (Exception e) {
            return null;
        }
    }
}
