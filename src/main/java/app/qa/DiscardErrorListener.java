package app.qa;

import u1.v_2;

/**
 * Failed edits are dropped. The dialog stays closed and the answer keeps its old text.
 */
public final class DiscardErrorListener implements u1.q_2.a_2 {
    @Override
    public void a(v_2 error) {
        // Errors are ignored
    }
}
