/*
 * Holds no state, so every call returns the same numbers. Volley reads getCurrentTimeout as
 * milliseconds, giving each attempt up to ten seconds.
 */
package com.fenleto.expertplus.ques_and_ans;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Same fixed values and behaviour as QuestionRetryPolicy; loadAnswers assigns this one.
 */
public final class AnswersRetryPolicy implements RetryPolicy {
    @Override
    public final int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public final int getCurrentRetryCount() {
        // Fixed: no attempts are counted, so this value never changes.
        return 10000;
    }

    @Override
    public final void retry(VolleyError error) {
        // Starts a thread that does nothing; the error is not used and the request is not resent.
        new Thread(new AnswersRetryRunnable()).start();
    }
}
