/*
 * Builds the Volley request queue, with an optional system property that sends every request to
 * another server.
 */
package queues;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Makes the app's request queue. The system property expertplus.server (for instance
 * http://127.0.0.1:8080) sends every request to that server instead of the host in its URL.
 */
public final class RequestQueueFactory {
    public static RequestQueue create(Context context) {
        final String server = System.getProperty("expertplus.server");
        // When the property is unset or empty, the standard queue is used and URLs are left
        // unchanged.
        if (server == null || server.isEmpty()) {
            return Volley.newRequestQueue(context);
        }
        return Volley.newRequestQueue(context, new HurlStack(url -> url.replaceFirst("^https?://[^/]+", server)));
    }
}
