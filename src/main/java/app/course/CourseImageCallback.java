/*
 * Picasso image-load callback whose success and error handlers both ignore the load result.
 */
package app.course;

import com.squareup.picasso.Callback;

public final class CourseImageCallback implements Callback {

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onError(Exception e) {

    }
}
