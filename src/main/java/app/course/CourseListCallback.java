/*
 * Fills the course list from a JSON reply. When the status is true, it replaces the static
 * CourseListFragment.courses list with a list item for each parsed course and puts a new adapter
 * on the fragment's list view. setLoading shows or hides the top spinner and always hides the
 * bottom one. It shows the empty text once loading ends with nothing listed.
 */
package app.course;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import api2.ApiCallback;
import model.Course;

public final class CourseListCallback implements ApiCallback {
    public final CourseListFragment fragment;

    public CourseListCallback(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // optBoolean returns false when "status" is missing, so that reply leaves the list as
            // it was.
            if (responseJson.optBoolean("status", false)) {
                ArrayList<Course> parsed = Course.parseList(responseJson.getJSONArray("result"));
                // The list is cleared only after parsing succeeds, so a bad "result" array keeps
                // the previous courses on screen.
                CourseListFragment.courses.clear();

                for (Course course : parsed) {
                    CourseListFragment.courses.add(course.toListItem());
                }
                parsed.clear();

                // Each successful reply sets up a new adapter over the shared list.
                CourseListFragment.courseAdapter = fragment.new CourseAdapter(fragment.requireActivity(), CourseListFragment.courses);
                fragment.coursesList.setAdapter(CourseListFragment.courseAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        fragment.loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        fragment.bottomProgress.setVisibility(View.GONE);
        // The empty text shows when loading ends with no courses in the list.
        fragment.emptyText.setVisibility(loading || !CourseListFragment.courses.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNoConnection() {
    }
}
