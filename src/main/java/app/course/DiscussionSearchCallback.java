/*
 * Handles the reply to a discussion search: parses the JSON, appends one DiscussionItem per result
 * to the fragment's static searchResults list, switches between the list and the no-results text,
 * and binds a fresh SearchResultsAdapter. Network errors show a retry toast, while malformed JSON
 * is only printed and leaves the views as they were. The callback reaches the fragment's views
 * directly, so they must exist when the reply arrives.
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
 * Fills the shared searchResults list from a discussion search reply, then shows either the list
 * or the no-results text.
 */
public final class DiscussionSearchCallback implements ApiCallback {
    public final EnrolledCourseDiscussionFragment fragment;

    public DiscussionSearchCallback(EnrolledCourseDiscussionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        // A network error only shows the pls_try string as a toast; neither the list nor the
        // no-results text changes, so whatever was shown before stays.
        AppUtils.showToast(App.getApp().getResources().getString(R.string.pls_try));
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A reply that is not a JSON object, or has no "status", throws JSONException and
            // lands in the catch below with nothing changed.
            JSONObject jsonObject = new JSONObject(response);
            // The views change only when the status equals "true", ignoring case. Any other status
            // leaves them as they were.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                // "result" is a JSON array encoded as a string, hence the second parse. A missing
                // key in any item stops the loop, and items added before it stay in the list.
                String result = jsonObject.getString("result");
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // The values are passed to DiscussionItem positionally, so any change to its
                    // constructor's parameter order must be matched in the call below.
                    String user_id = item.getString("user_id");
                    String user_name = item.getString("user_name");
                    String user_image = item.getString("user_image");
                    String discussion_id = item.getString("discussion_id");
                    String discussion_title = item.getString("discussion_title");
                    String discussion_cmt = item.getString("discussion_cmt");
                    String added_date = item.getString("added_date");
                    String reply_count = item.getString("reply_count");
                    String lecture_name = item.getString("lecture_name");
                    String lecture_order = item.getString("lecture_order");
                    // searchResults is only appended to here. Results from earlier replies stay
                    // unless the list is emptied before the request.
                    EnrolledCourseDiscussionFragment.searchResults.add(new DiscussionItem(
                            user_id,
                            user_name,
                            user_image,
                            discussion_id,
                            discussion_title,
                            discussion_cmt,
                            added_date,
                            reply_count,
                            lecture_order
                    ));
                }
                // Emptiness is judged by this reply alone, not by the size of searchResults.
                if (jsonArray.length() == 0) {
                    // Showing one view and hiding the other leaves exactly one of them visible
                    // after every successful reply.
                    fragment.noResultsText.setVisibility(View.VISIBLE);
                    fragment.discussionListView.setVisibility(View.GONE);
                } else {
                    fragment.discussionListView.setVisibility(View.VISIBLE);
                    fragment.noResultsText.setVisibility(View.GONE);
                }
                // A new adapter over the same shared list is built on every reply.
                EnrolledCourseDiscussionFragment.SearchResultsAdapter resultsAdapter = fragment.new SearchResultsAdapter(fragment.requireActivity(), EnrolledCourseDiscussionFragment.searchResults);
                fragment.discussionListView.setAdapter(resultsAdapter);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the user sees no message and the views keep their
            // previous state.
            e.printStackTrace();
        }
    }
}
