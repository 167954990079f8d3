/*
 * Handles the server reply to posting a new discussion from the quiz screen. On a true status it
 * builds a local DiscussionItem from the stored user profile and the posted title and description,
 * appends it to the shared discussion list, and refreshes the course discussion list view. Network
 * failures and unparsable replies both show a retry snackbar, while any other status is ignored
 * without a message.
 */
package com.fenleto.expertplus.activity;

import com.fenleto.expertplus.R;

import api.ApiCallback;

import app.course.EnrolledCourseDiscussionFragment;
import app.expert.ui.AppUtils;

import model.DiscussionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class DiscussionPostCallback implements ApiCallback {

    public final QuizActivity activity;
    public final String title;
    public final String description;

    public DiscussionPostCallback(QuizActivity activity, String title, String description) {

        this.activity = activity;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onError(VolleyError e) {

        AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.pls_try));

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // The status is compared as text with case ignored, so "TRUE" also counts as success.
            if (responseObj.getString("status").equalsIgnoreCase("true")) {
                JSONArray responseArray = responseObj.getJSONArray("result");
                // Only the first element of result is read; an empty array throws JSONException
                // and ends in the retry message below.
                JSONObject result = responseArray.getJSONObject(0);
                String discussionId = result.getString("discussion_id");
                // Appends to a static list on the discussion fragment; missing preference keys
                // become empty strings, and the new item starts with "Just now" and a count of
                // "0".
                EnrolledCourseDiscussionFragment.discussions.add(new DiscussionItem(activity.prefs.getString("user_id", ""),
                        activity.prefs.getString("userName", ""), activity.prefs.getString("IMAGE_URL", ""),
                        discussionId, title, description, "Just now", "0"));
                // Setting the adapter again makes the list view rebuild its rows, which shows the
                // item just added.
                EnrolledCourseDetailActivity.discussionList.setAdapter(EnrolledCourseDetailActivity.discussionAdapter);
                AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.added_successfully));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showSnackbar(activity.containerToolbar, activity.getResources().getString(R.string.pls_try));
        }

    }
}
