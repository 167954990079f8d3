/*
 * Turns a reviews API response into the list on the owning CourseReviewsFragment. A failure shows
 * a retry snackbar, and a success with status "true" parses the result array into Review objects.
 * It writes the owner's list, adapter, list view, progress bar and empty text directly, so those
 * fields must be set before a response arrives.
 */
package app.course;

import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import app.expert.ui.AppUtils;
import api.ApiCallback;
import model.Review;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deserializing the reviews.
 */
public final class ReviewsResponseHandler implements ApiCallback {

    public final CourseReviewsFragment owner;

    public ReviewsResponseHandler(CourseReviewsFragment owner) {
        this.owner = owner;
    }

    /**
     * Every network failure shows the same localized try-again text, and the error itself is not
     * inspected.
     */
    @Override
    public void onError(VolleyError error) {
        AppUtils.showSnackbar(
            owner.toolbarContainer,
            App.getApp().getResources().getString(R.string.pls_try)
        );
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonObject;
        String status;
        String result;
        // When the fragment is no longer added, the response is dropped and no view is touched.
        if(!owner.isAdded()) {
            return;
        }
        try {
            jsonObject = new JSONObject(response);
            status = jsonObject.getString("status");
            // Any other status, such as "false", leaves all of the owner's views and its list
            // unchanged.
            if (status.equalsIgnoreCase("true")) {
                owner.progressBar.setVisibility(View.GONE);
                // A fresh list replaces the previous one, so a repeated response does not append
                // to old reviews.
                owner.reviews = new ArrayList<>();
                result = jsonObject.getString("result");
                JSONArray reviewsJsonArray = new JSONArray(result);
                owner.reviews.clear();
                int count = reviewsJsonArray.length();
                if (count == 0) {
                    owner.emptyText.setVisibility(View.VISIBLE);
                    owner.emptyText.setText(R.string.msg_no_reviews);
                } else {
                    owner.emptyText.setVisibility(View.GONE);
                    owner.emptyText.setText("");
                }
                for(int i = 0; i < reviewsJsonArray.length(); i++) {
                    JSONObject item = reviewsJsonArray.getJSONObject(i);
                    String username = item.getString("user_name");
                    String profile = item.getString("user_image");
                    String message = item.getString("review_desc");
                    String rating = item.getString("rating");
                    String timestamp = item.getString("review_date");
                    owner.reviews.add(new Review(username, profile, message, rating, timestamp));
                    // The adapter is rebuilt and set after each review is added, so after the loop
                    // it covers every parsed review; with zero reviews no adapter is set.
                    owner.adapter = owner.new ReviewAdapter(owner.requireActivity(), owner.reviews);
                    owner.listView.setAdapter(owner.adapter);
                }
            }
        } catch (JSONException jsonException) {
            // A missing key or malformed JSON stops parsing, and reviews added before the failure
            // stay in the list.
            jsonException.printStackTrace();
        }
    }

}
