/*
 * Runs Launcher_Screen under Robolectric with TestServer as its backend. On start, the launcher
 * asks for CURRENCY, stores the currency code and primary colour in AppColors, and starts
 * StartupActivity or HomeActivity depending on the stored session. Each test clears the
 * App.preferences and PrefsManager singletons, so a session left by another test cannot steer the
 * routing. launch() waits for a started activity rather than for replies, because routing follows
 * the CURRENCY answer or its failure.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

/** S1: the launcher asks CURRENCY, applies it and routes to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {

    @Before
    public void startServer() throws Exception {
        // Starts the stub server that answers the app's requests before any activity is built.
        TestServer.start();
        // The session singletons outlive a test; each test starts with its own preferences.
        App.preferences = null;
        PrefsManager.instance = null;
    }

    /** Launches the launcher and waits for the screen it starts. */
    private static Intent launch() throws Exception {
        Launcher_Screen screen = Robolectric.buildActivity(Launcher_Screen.class).setup().get();
        // Polls until the launcher has started another screen; peek leaves the intent queued, so
        // getNextStartedActivity below can still take it.
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // By the time it routes, the launcher has hidden its progress bar.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void appliesTheCurrencyAndRoutesByTheStoredSession() throws Exception {
        // The first launch finds no session, so startup opens with an empty page extra.
        Intent first = launch();
        assertEquals(StartupActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("", first.getStringExtra("page"));
        // The currency code and the primary colour here come from the stub's CURRENCY reply.
        assertEquals("EUR", AppColors.currencyCode);
        assertEquals(Color.parseColor("#3f51b5"), AppColors.primaryColor);

        // Preferences are reset only before each test, so this second launch sees what the first
        // left, and startup opens with page set to logout.
        Intent signedOut = launch();
        assertEquals(StartupActivity.class.getName(), signedOut.getComponent().getClassName());
        assertEquals("logout", signedOut.getStringExtra("page"));

        // Once a user id is stored, the launcher routes straight to HomeActivity.
        PrefsManager.sharedPreferences.edit().putString("user_id", "2").commit();
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerStillRoutesWithTheDefaultColours() throws Exception {
        // Points the app's requests at an address where the stub does not answer, so the CURRENCY
        // request fails.
        System.setProperty("expertplus.server", "http://127.0.0.1:1");
        // TestServer.start made the queue for the stub; the app makes its queue again on first use
        App.getApp().requestQueue.stop();
        App.getApp().requestQueue = null;
        try {
            Intent first = launch();
            assertEquals(StartupActivity.class.getName(), first.getComponent().getClassName());
            // With no reply, the launcher keeps the default currency and colour and still routes
            // to startup.
            assertEquals("USD", AppColors.currencyCode);
            assertEquals(Color.parseColor("#158d8e"), AppColors.primaryColor);
        } finally {
            // Restores the stub's address, so later tests reach the server again.
            System.setProperty("expertplus.server", TestServer.server.base);
        }
    }

    @Test
    public void offlineShowsAToastAndStays() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launcher treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Launcher_Screen screen = Robolectric.buildActivity(Launcher_Screen.class).setup().get();
        // Offline, the launcher shows err_no_internet, hides the progress bar and starts no
        // screen.
        assertEquals(App.getApp().getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
