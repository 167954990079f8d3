package app.qa.listener;

import u1.q_2;
import u1.v_2;

/**
 * Ignores request errors.
 */
public final class IgnoreErrorListener implements q_2.a_2 {

    /**
     * Nothing is logged or shown; the error object is discarded.
     */
    @Override
    public final void a(v_2 error) {
        // Intentionally ignored.
    }
}
