/*
 * Handles clicks on one course row. It keeps the callback and course captured at bind time and
 * hands the course to the callback on a tap, doing nothing when the callback is null.
 */
package app.adapters;

import android.view.View;

import model.ItemClickCallback;
import model.Course;

// Click on a course row fires the supplied callback.
public final class CourseClickListener implements View.OnClickListener {
    public final ItemClickCallback<Course> callback;
    public final Course course;
    public final int position;

    public CourseClickListener(ItemClickCallback<Course> callback, Course course, int position) {
        this.callback = callback;
        this.course = course;
        this.position = position;
    }

    @Override
    public final void onClick(View clicked) {
        if (callback != null) {
            callback.onItemClick(course);
        }
    }
}
