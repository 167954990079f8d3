package app.qa;

import u1.v_2;

/**
 * Failed deletes are dropped, and the answer stays listed.
 */
public final class SilentErrorListener implements u1.q_2.a_2 {
    @Override
    public void a(v_2 error) {
        // Errors are ignored
    }
}
