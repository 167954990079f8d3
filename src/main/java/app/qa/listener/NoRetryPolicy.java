/*
 * Volley retry policy whose retry method returns without doing anything and whose timeout and
 * retry count both read as zero.
 */
package app.qa.listener;

import com.android.volley.VolleyError;
import com.android.volley.RetryPolicy;

public final class NoRetryPolicy implements RetryPolicy {
    public NoRetryPolicy() {
    }

    @Override
    public final int getCurrentTimeout() {
        return 0;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public final void retry(VolleyError apiError) {
    }
}
