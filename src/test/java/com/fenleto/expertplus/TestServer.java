/*
 * Lets every Robolectric test talk to one stub API server and wait for its replies. start must run
 * first in each test: it creates the server once, then sets the system properties the app and
 * twitter4j read, and clears the static caches of SnackbarManager and FileProvider. On the first
 * call for a new App, it also cancels the previous App's pending work and hooks a pair of counters
 * into the new request queue. waitForReplies compares those counters, and waitFor advances the
 * main looper's clock while real time passes.
 */
package com.fenleto.expertplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub API server once for the test JVM and points the app's request queue at it. */
public final class TestServer {
    /**
     * Stays null until the first start; tests read its addresses and seed data from here.
     */
    public static StubServer server;
    /** The App of the test that last called start, and the requests queued and finished on its queue. */
    private static App app;
    /**
     * Counted by the listener on the current App's queue; both are replaced with each new App.
     */
    private static AtomicInteger queued, finished;
    /**
     * The value of queued when waitForReplies last returned; reset to 0 for each App.
     */
    private static int awaited;

    public static StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer(0, "stubs/server/seed.json");
        }
        // Set on every call: each Robolectric sandbox (its own class loader) has its own server.
        System.setProperty("expertplus.server", server.base);
        // twitter4j reads its OAuth and REST addresses from these settings: the stub answers them.
        System.setProperty("twitter4j.oauth.requestTokenURL", server.base + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", server.base + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", server.base + "/oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", server.base + "/1.1/");
        // A snackbar left showing on an earlier test's closed screen would hold back every later one.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        // Setting the static singleton to null drops the manager together with any snackbar it
        // still tracks.
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // Each test runs a new App with its own data directory, while FileProvider keeps the first
        // one's roots in a static cache.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Comparing with the remembered App adds the listener only once per App. Calling start
        // twice in one test (from @Before and again from a helper) would otherwise register two
        // listeners and double every count.
        if (App.getApp() != app) {
            // The very first App has no predecessor whose work needs dropping.
            if (app != null) dropReplies();
            app = App.getApp();
            // The listener captures these locals, not the fields, so an older queue's listener
            // keeps counting into its own pair and cannot change the new App's counts.
            AtomicInteger queuedHere = queued = new AtomicInteger(), finishedHere = finished = new AtomicInteger();
            awaited = 0;
            app.getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queuedHere.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finishedHere.incrementAndGet();
            });
        }
        return server;
    }

    /**
     * Cancels what the last test asked for and has not had yet: its queue's requests (Volley skips a
     * cancelled request's reply) and the pictures still on their way (Picasso is shared by all tests).
     */
    private static void dropReplies() throws Exception {
        if (app.requestQueue != null) {
            // The filter accepts every request, so all of them are cancelled; stop then halts the
            // queue's dispatchers.
            app.requestQueue.cancelAll(request -> true);
            app.requestQueue.stop();
        }
        Picasso pictures = App.imageLoaderInstance;
        if (pictures == null) return;
        java.lang.reflect.Field actions = Picasso.class.getDeclaredField("targetToAction");
        actions.setAccessible(true);
        // The keys are copied first because cancelling a request changes the map being walked.
        for (Object target : new ArrayList<>(((Map<?, ?>) actions.get(pictures)).keySet())) {
            // A key is either an ImageView or a Target, and each kind has its own cancelRequest
            // overload.
            if (target instanceof ImageView) pictures.cancelRequest((ImageView) target);
            if (target instanceof Target) pictures.cancelRequest((Target) target);
        }
    }

    /**
     * Runs the main looper until this test has queued a request since the last call and every one it
     * queued has been answered: its reply (or error) has reached the listener that asked for it. The
     * requests that replies lead to within a few frames (a list laid out asks for its next page) are
     * waited for too.
     */
    public static void waitForReplies() throws InterruptedException {
        // At least one new request must have been queued since the last call. For example, with
        // awaited 2, queued 3 and finished 3, the wait is over; with finished 2, it is not. A call
        // made before anything is queued waits out the limit and then fails.
        BooleanSupplier answered = () -> queued.get() > awaited && finished.get() == queued.get();
        do {
            waitFor(answered);
            if (!answered.getAsBoolean()) {
                // The message reads, for example, "2 of 3 requests answered, 2 before".
                throw new AssertionError(finished.get() + " of " + queued.get() + " requests answered, " + awaited + " before");
            }
            awaited = queued.get();
            // 100 ms of looper time lets follow-up work triggered by the replies run. If that work
            // queues more requests, queued passes awaited and the loop waits again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        } while (queued.get() > awaited);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. The looper's clock
     * moves on with the wait, so that delayed messages (Picasso's batched deliveries) come due.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, which is ten seconds of looper time and of real sleep. The
        // real sleep gives Volley's network threads and the server time to answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs whatever is due even after the limit is reached; waitFor never fails
        // itself, so callers assert the condition afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
