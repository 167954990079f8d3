/*
 * Checks where the home screen's drawer rows lead for a business member, a user without plans, and
 * a guest. home starts the stub server, stores the user id, builds HomeActivity and waits for its
 * first replies. next then steps the main looper in 100 ms slices until an activity start is
 * recorded, because the start follows a server reply and a delay. A guest's click is read at once,
 * with no waiting.
 */
package com.fenleto.expertplus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.HomeActivity;
import com.fenleto.expertplus.business_package.BusinessPackage;
import com.fenleto.expertplus.business_package.User_List_Activity;
import com.fenleto.expertplus.membership_package.Membership_Details_Activity;
import com.fenleto.expertplus.membership_package.Membership_Plan_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.expert.ui.PrefsManager;

/** B1: the drawer's business and membership rows open the screen the server's user flags decide. */
@RunWith(RobolectricTestRunner.class)
public class DrawerGateTest {

    static HomeActivity home(String userId) throws Exception {
        TestServer.start();
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", userId).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitForReplies();
        return activity;
    }

    /** The next screen the home screen starts, once the reply and the launcher's delay have passed. */
    static Intent next(HomeActivity activity) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found, since a lambda may only
        // change elements of an effectively final local.
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> {
            // Each poll advances the looper clock 100 ms, so a delayed start falls due after
            // enough polls. getNextStartedActivity consumes the intent, which is why it is kept in
            // the array.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return started[0];
    }

    @Test
    public void aBusinessWithAPlanAndAMemberOpenTheUsersAndTheDetails() throws Exception {
        // User 3 has both a business plan and a membership, so neither row opens a sales screen.
        HomeActivity activity = home("3");
        activity.drawer.businessPackageLayout.performClick();
        assertEquals(User_List_Activity.class.getName(), next(activity).getComponent().getClassName());
        activity.drawer.membershipPlansLayout.performClick();
        Intent details = next(activity);
        assertEquals(Membership_Details_Activity.class.getName(), details.getComponent().getClassName());
        // The details screen is told it was opened from the drawer; the checkout path in
        // MembershipTest passes false instead.
        assertTrue(details.getBooleanExtra("mem_details_drawer", false));
    }

    @Test
    public void aUserWithoutPlansOpensThePackagesAndThePlans() throws Exception {
        HomeActivity activity = home("1");
        activity.drawer.businessPackageLayout.performClick();
        assertEquals(BusinessPackage.class.getName(), next(activity).getComponent().getClassName());
        activity.drawer.membershipPlansLayout.performClick();
        assertEquals(Membership_Plan_Activity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aGuestOpensThePackagesWithoutAskingTheServer() throws Exception {
        HomeActivity activity = home("");
        activity.drawer.businessPackageLayout.performClick();
        // The start is read with no waiting and no looper time, so it must happen within the click
        // itself.
        assertEquals(BusinessPackage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
