/*
 * Drives the business-package list and its checkout under Robolectric, against the stub server
 * that TestServer starts. openPackages stores the signed-in user id before the screen is built. It
 * then waits for two package rows and a hidden spinner, and lays the list out so that rows exist
 * as children. The tests click a row's buy button, build the checkout from the captured intent,
 * and drive its WebView client by hand. They advance the main looper's clock to show that nothing
 * happens until a finished page is reported.
 */
package com.fenleto.expertplus.business_package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.expert.ui.PrefsManager;

/** B2: the business packages, and the checkout that stays unpaid unless the test itself pays. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPackageTest {

    /**
     * Order matters: the server and the stored user id are in place before buildActivity, so
     * whatever the screen loads during setup() is loaded for this user.
     */
    BusinessPackage openPackages(String userId) throws Exception {
        TestServer.start();
        // Called before the static PrefsManager.sharedPreferences is written to on the next line;
        // commit() makes the write synchronous, so it is in place before the screen is built.
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", userId).commit();
        BusinessPackage screen = Robolectric.buildActivity(BusinessPackage.class).setup().get();
        // Both conditions are awaited, so the asserts see the package reply fully handled and not
        // a half-loaded screen.
        TestServer.waitFor(() -> screen.items.size() == 2 && screen.loadingProgress.getVisibility() == View.GONE);
        // Robolectric runs no real layout pass, so without this the RecyclerView would have no
        // child rows for getChildAt.
        BusinessUsersTest.layOut(screen.recyclerView);
        return screen;
    }

    @Test
    public void listsThePackagesAndBuyOpensTheCheckoutWhichStaysUnpaid() throws Exception {
        BusinessPackage screen = openPackages("1");
        // Child 1 is the second package; its id "2" is what the buy button passes as the pkgID
        // extra.
        View row = screen.recyclerView.getChildAt(1);
        assertEquals("Company", ((TextView) row.findViewById(R.id.package_name)).getText().toString());
        row.findViewById(R.id.buy_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("pkgID"));

        BuyBusinessPackage checkout = Robolectric.buildActivity(BuyBusinessPackage.class, intent).setup().get();
        WebView web = checkout.webView;
        // The checkout URL ends in /business-payment/<user id>/<package id>, here user 1 and
        // package 2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/business-payment/1/2"));
        // Ten seconds of main-looper time pass with no page reported, which shows the checkout
        // starts nothing on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // Only the test's own call reports the paid page; five seconds later the user list opens.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://learning.example/expertplus/payment/stripemobile/done");
        // The five-second idle covers the delay before the next start, so getNextStartedActivity
        // finds the intent and the checkout is already finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(User_List_Activity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void buyingSignedOutAsksToSignIn() throws Exception {
        // An empty user_id counts as signed out, so clicking row 0's buy button starts no
        // activity.
        BusinessPackage screen = openPackages("");
        screen.recyclerView.getChildAt(0).findViewById(R.id.buy_btn).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
