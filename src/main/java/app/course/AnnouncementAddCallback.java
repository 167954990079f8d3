/*
 * Handles the server reply to adding an announcement on a CourseAnnouncementsFragment, for the
 * course id given at construction. A network error shows a retry snackbar. A reply whose status is
 * "true", in any letter case, runs the reload and confirmation.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import com.android.volley.VolleyError;
import app.expert.ui.AppUtils;

/**
 * After a successful add, reloads the announcements of the stored course and shows a confirmation.
 */
public final class AnnouncementAddCallback implements ApiCallback {

    public final CourseAnnouncementsFragment fragment;
    public final String courseId;

    public AnnouncementAddCallback(CourseAnnouncementsFragment fragment, String courseId) {
        this.fragment = fragment;
        this.courseId = courseId;
    }

    @Override
    public void onError(VolleyError error) {
        AppUtils.showSnackbar(fragment.containerToolbar,App.getApp().getResources().getString(R.string.pls_try));
    }

    @Override
    public void onSuccess(String response) {
        // The empty-list text is hidden before parsing, so it stays hidden even when the reply is
        // malformed or its status is not true.
        fragment.emptyText.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when status is missing, and the catch below only prints the trace,
            // so no snackbar appears in that case.
            String status = jsonObject.getString("status");
            if(status.equalsIgnoreCase("true")){
                fragment.loadAnnouncements(courseId);
                AppUtils.showSnackbar(fragment.containerToolbar,App.getApp().getResources().getString(R.string.announcement_added));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
