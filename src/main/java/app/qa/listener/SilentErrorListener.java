package app.qa.listener;

import u1.q_2;
import u1.v_2;

/**
 * Ignores request errors.
 */
public final class SilentErrorListener implements q_2.a_2 {

    /**
     * The error is never read, so a failure leaves no trace here.
     */
    @Override
    public final void a(v_2 error) {
        // Intentionally ignored.
    }
}
