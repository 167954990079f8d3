/*
 * Handles the reply to a featured or unfeatured toggle for one course. When the status is true, it
 * flips the item's featured flag, working from the value captured when the request was made, and
 * redraws the enrolled list through the static enrolledAdapter. Network errors show a retry
 * snackbar on the fragment's root layout.
 */
package app.course;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;

import api.ApiCallback;
import app.expert.ui.AppUtils;
import model.CourseItem;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a successful featured-toggle reply to one course item and refreshes the enrolled list.
 */
public final class FeaturedToggleCallback implements ApiCallback {
    public final CourseListFragment fragment;
    public final String featuredBefore;
    public final CourseItem item;

    /**
     * featured is the item's flag at the time of the tap. The new value is computed from it, not
     * from item.featured, so any change to the item in between is overwritten.
     */
    public FeaturedToggleCallback(CourseListFragment fragment, String featured, CourseItem item) {
        this.fragment = fragment;
        featuredBefore = featured;
        this.item = item;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                // The result value is read only to require it. Without "result" the item is not
                // updated.
                jsonObject.getString("result");
                // featured becomes the opposite of its value before the tap: "1" gives "0", and any
                // other value gives "1".
                item.featured = featuredBefore.equalsIgnoreCase("1") ? "0" : "1";
                CourseListFragment.enrolledAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        AppUtils.showSnackbar(fragment.rootLayout, App.getApp().getResources().getString(R.string.pls_try));
    }
}
