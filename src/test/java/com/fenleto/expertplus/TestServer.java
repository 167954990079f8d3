package com.fenleto.expertplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub API server once for the test JVM and points the app's request queue at it. */
public final class TestServer {
    public static StubServer server;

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
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. The looper's clock
     * moves on with the wait, so that delayed messages (Picasso's batched deliveries) come due.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
