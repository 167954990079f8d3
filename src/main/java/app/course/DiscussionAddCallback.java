/*
 * Built with the fragment, the lecture order and the course id when a discussion is posted. The
 * local item takes its title and content from the fragment's edit fields when the reply arrives,
 * so those fields must still hold the posted text. The user id, name and image come from the
 * fragment's prefs and fall back to empty strings.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import model.DiscussionItem;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to adding a discussion. On a "true" status it appends the new item to the
 * shared list and reloads the list for the stored course.
 */
public final class DiscussionAddCallback implements ApiCallback {
    public final EnrolledCourseDiscussionFragment fragment;
    public final String lectureName;
    public final String courseId;
    public final String lectureOrder;

    public DiscussionAddCallback(EnrolledCourseDiscussionFragment fragment, String lectureName, String lectureOrder, String courseId) {
        this.fragment = fragment;
        this.lectureName = lectureName;
        this.lectureOrder = lectureOrder;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(String response) {
        // Hidden as soon as any reply arrives, before the status is checked.
        fragment.emptyText.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray result = jsonObject.getJSONArray("result");
                // Only the first element of the "result" array is read, and only for the new
                // discussion's id.
                JSONObject data = result.getJSONObject(0);
                String discussion_id = data.getString("discussion_id");
                // The local item is stamped "Just now" and carries the lecture order kept at
                // construction.
                EnrolledCourseDiscussionFragment.discussions.add(new DiscussionItem(
                        fragment.prefs.getString("user_id", ""),
                        fragment.prefs.getString("userName", ""),
                        fragment.prefs.getString("IMAGE_URL", ""),
                        discussion_id,
                        fragment.titleEdit.getText().toString(),
                        fragment.contentEdit.getText().toString(),
                        "Just now",
                        "0",
                        lectureOrder
                ));
                // Reloads the discussions for the stored course after the local add.
                fragment.loadDiscussions(courseId, false);
                AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.discussion_added));
            }
        } catch (JSONException e) {
            // A parse failure skips the add, the reload and the success snackbar, but the empty
            // text stays hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Any network error ends in the generic retry snackbar and leaves the local list
        // unchanged.
        AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.pls_try));
    }
}
