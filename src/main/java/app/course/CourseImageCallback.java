package app.course;

import f8.e_2;

/**
 * Both overrides have empty bodies; the passed exception is dropped.
 */
public final class CourseImageCallback implements e_2 {

    @Override
    public final void b() {

    }

    @Override
    public final void a(Exception e) {

    }
}
