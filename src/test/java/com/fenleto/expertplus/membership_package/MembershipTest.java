/*
 * Covers the membership plans list, its checkout WebView, the membership details screen and
 * cancelling, all against the stub server. signIn adds a new user, with an active membership row
 * when a plan id is given, and stores that user's id. openPlans builds the plans screen, waits for
 * its two plans and lays the list out so that rows can be clicked. The checkout moves on only when
 * the test calls its WebView client's onPageFinished. The server's rows are read back afterwards
 * to check what cancelling wrote.
 */
package com.fenleto.expertplus.membership_package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.expert.ui.PrefsManager;
import stubserver.StubServer;

/** B4: the plans, the checkout that stays unpaid unless the test pays, the details and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /** Signs in a new user, a member of the given plan when planId is not null; returns the id. */
    static String signIn(String planId) throws Exception {
        StubServer server = TestServer.start();
        int id = server.nextId("users");
        // The user's membership flag is "1" only when a plan is given, matching the memberships
        // row added below.
        server.list("users").put(new JSONObject().put("id", id).put("membership", planId == null ? "0" : "1"));
        if (planId != null) {
            // The row is active and tied to the user by user_id; plan_id goes through
            // Integer.parseInt, so planId must be numeric.
            server.list("memberships").put(new JSONObject().put("id", server.nextId("memberships")).put("user_id", id)
                    .put("plan_id", Integer.parseInt(planId)).put("status", "active")
                    .put("purchase_date", "2026-07-01").put("renew_date", "2026-08-01"));
        }
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", String.valueOf(id)).commit();
        return String.valueOf(id);
    }

    static Membership_Plan_Activity openPlans() throws Exception {
        Membership_Plan_Activity plans = Robolectric.buildActivity(Membership_Plan_Activity.class).setup().get();
        // Exactly two plans must arrive before the list is laid out, so rows 0 and 1 both exist
        // for the tests.
        TestServer.waitFor(() -> plans.plans.size() == 2);
        RecyclerView list = plans.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return plans;
    }

    @Test
    public void aPlanGoesToTheCheckoutWhichStaysUnpaidUntilTheTestPaysThenToTheDetails() throws Exception {
        String user = signIn(null);
        Membership_Plan_Activity plans = openPlans();
        assertEquals(View.GONE, plans.loadingBar.getVisibility());
        assertEquals("Monthly", plans.plans.get(0).name);
        // Row 0 is the first plan, whose id "1" becomes the pkgID extra.
        plans.recyclerView.getChildAt(0).findViewById(R.id.Continue_btn).performClick();
        Intent intent = shadowOf(plans).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("pkgID"));

        BuyMembership checkout = Robolectric.buildActivity(BuyMembership.class, intent).setup().get();
        WebView web = checkout.webView;
        // The checkout loads a URL ending in /membershipmobile/<user id>/<plan id>.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/membershipmobile/" + user + "/1"));
        // Ten seconds of looper time with no finished page: the checkout neither starts a screen
        // nor finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertFalse(checkout.isFinishing());

        // Reporting this finished page counts as paid; unlike the business checkout, no looper
        // time is needed, so the details screen starts at once.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://demo.example/app/user/membership/courselist");
        Intent details = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Membership_Details_Activity.class.getName(), details.getComponent().getClassName());
        // The default is true, so a missing extra would fail this assert: the checkout must pass
        // false explicitly.
        assertFalse(details.getBooleanExtra("mem_details_drawer", true));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void theCurrentPlanAndASignedOutUserOpenNoCheckout() throws Exception {
        // The user is a member of plan 2, which is row 1 and is marked with status "1"; its button
        // starts nothing.
        signIn("2");
        Membership_Plan_Activity plans = openPlans();
        assertEquals("1", plans.plans.get(1).status);
        plans.recyclerView.getChildAt(1).findViewById(R.id.Continue_btn).performClick();
        assertNull(shadowOf(plans).getNextStartedActivity());

        // Clearing user_id on the already open screen is enough to refuse row 0, so the id is read
        // when the button is clicked.
        PrefsManager.sharedPreferences.edit().putString("user_id", "").commit();
        plans.recyclerView.getChildAt(0).findViewById(R.id.Continue_btn).performClick();
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @Test
    public void detailsShowTheMembershipAndCancelIt() throws Exception {
        String user = signIn("1");
        Intent intent = new Intent().putExtra("mem_details_drawer", true);
        Membership_Details_Activity details = Robolectric.buildActivity(Membership_Details_Activity.class, intent).setup().get();
        // membershipId being set marks the details reply as handled.
        TestServer.waitFor(() -> details.membershipId != null);
        assertEquals("Monthly", details.memberView.getText().toString());
        assertEquals("Active", details.statusView.getText().toString());
        assertEquals(View.GONE, details.loadingBar.getVisibility());

        details.cancelButton.performClick();
        // The cancel button asks first, and clicking the positive button of the latest dialog
        // confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "Cancelled".equals(details.statusView.getText().toString())
                && details.loadingBar.getVisibility() == View.GONE);
        assertEquals("Cancelled", details.statusView.getText().toString());
        assertEquals("Membership cancelled", ShadowToast.getTextOfLatestToast());
        // TestServer.start() is called here to get a StubServer handle for reading back the rows.
        StubServer server = TestServer.start();
        // Cancelling sets the user's membership flag to "0" and marks the membership row
        // "cancelled".
        assertEquals("0", server.find("users", "id", user).getString("membership"));
        assertEquals("cancelled", server.find("memberships", "user_id", user).getString("status"));

        details.findViewById(R.id.back_btn).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsWithoutAMembershipSayWhy() throws Exception {
        // A user with no membership row: loading ends with no membership id and a toast that gives
        // the reason.
        signIn(null);
        Intent intent = new Intent().putExtra("mem_details_drawer", true);
        Membership_Details_Activity details = Robolectric.buildActivity(Membership_Details_Activity.class, intent).setup().get();
        TestServer.waitFor(() -> details.loadingBar.getVisibility() == View.GONE);
        assertNull(details.membershipId);
        assertEquals("No active membership", ShadowToast.getTextOfLatestToast());
    }
}
