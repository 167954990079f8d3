/*
 * Receives the recommended-courses response for a RecommendedView. On success it refills the
 * adapter's course list, and setLoading switches the progress and no-data views.
 */
package app.expert.ui;

import android.view.View;

import api2.ApiCallback;
import model.Course;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RecommendedCallback implements ApiCallback {

    public final RecommendedView owner;

    public RecommendedCallback(RecommendedView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String result) {
        try {

            JSONObject object = new JSONObject(result);
            // A missing or false status leaves the list as it was, and parse errors are printed.
            if (object.optBoolean("status", false)) {

                ArrayList<Course> courses = Course.fromJsonArray(object.getJSONArray("result"));

                if (owner.adapter.courses == null) {
                    owner.adapter.courses = new ArrayList<>();
                }
                // Cleared and refilled in place, so the same list object stays with the adapter.
                owner.adapter.courses.clear();
                owner.adapter.courses.addAll(courses);
                owner.adapter.notifyDataSetChanged();
            }

        } catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public final void setLoading(boolean isLoading) {

        if (owner.progressBar != null) {
            owner.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        // The no-data text checks owner.items, not the adapter's list.
        boolean showNoData = (!isLoading && owner.items.isEmpty());
        if (owner.noDataText != null) {
            owner.noDataText.setVisibility(showNoData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onNoConnection() {


    }
}
