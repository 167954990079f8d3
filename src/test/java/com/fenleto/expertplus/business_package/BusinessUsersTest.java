/*
 * Exercises the business users list, the add and edit form, and the user detail screen against a
 * StubServer. The tests seed its "users", "business_users" and "business_courses" tables and read
 * them back afterwards. signInAsNewBusiness adds an owner and one linked staff row per status,
 * then stores the owner's id as the signed-in user. User_List_Activity keeps its users, recycler
 * and empty text in static fields, so screens opened later change state that the test checks
 * without holding the list. Each test waits on server replies before asserting, and lays recyclers
 * out by hand so that rows exist.
 */
package com.fenleto.expertplus.business_package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.expert.ui.PrefsManager;
import stubserver.StubServer;

/** B3: a business's users, listed in pages, added, shown, given a course, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BusinessUsersTest {
    /**
     * Set fresh in setUp from TestServer.start() and used to seed rows and look them up after the
     * screens have acted.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** A new business owner, signed in, with one staff user per status given; returns the owner's id. */
    int signInAsNewBusiness(String... staffStatuses) throws Exception {
        // nextId gives the id for the next "users" row; the owner takes one, and each staff user
        // in the loop takes the next.
        int owner = server.nextId("users");
        // The owner row carries membership "0" and business_plan "1"; unlike the staff rows it has
        // no username or image.
        server.list("users").put(new JSONObject().put("id", owner).put("first_name", "Owner").put("last_name", "")
                .put("email", "owner" + owner + "@example.org").put("membership", "0").put("business_plan", "1"));
        for (String status : staffStatuses) {
            int id = server.nextId("users");
            server.list("users").put(new JSONObject().put("id", id).put("first_name", "staff" + id).put("last_name", "")
                    .put("username", "STAFF" + id).put("email", "s" + id + "@example.org").put("user_image", ""));
            // Each staff user is tied to the owner by a business_users row, and the status string
            // is stored exactly as given, so a test chooses which users have which status.
            server.list("business_users").put(new JSONObject().put("business_id", owner).put("user_id", id).put("status", status));
        }
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", String.valueOf(owner)).commit();
        return owner;
    }

    /**
     * Measures and lays out the list at 1080 by 20000 pixels, tall enough that every row of these
     * short lists is bound and reachable through getChildAt. BusinessPackageTest uses it too.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Builds the list screen, waits for the replies it asked for, and checks that the spinner is
     * hidden, so callers can read User_List_Activity's static fields at once.
     */
    User_List_Activity openList() throws Exception {
        User_List_Activity list = Robolectric.buildActivity(User_List_Activity.class).setup().get();
        TestServer.waitForReplies();
        assertEquals(View.GONE, list.loadingProgress.getVisibility());
        return list;
    }

    @Test
    public void listsTheSignedInBusinessesUsersWithTheirStatus() throws Exception {
        App.getPreferences();
        // User 3 is a business already in the server's data with two users; row 1 below is the
        // second of them.
        PrefsManager.sharedPreferences.edit().putString("user_id", "3").commit();
        User_List_Activity list = openList();
        assertEquals(2, User_List_Activity.users.size());
        layOut(User_List_Activity.usersRecycler);
        View row = User_List_Activity.usersRecycler.getChildAt(1);
        assertEquals("Eve staff", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(list.getString(R.string.in_active_txt), ((TextView) row.findViewById(R.id.active_status)).getText().toString());
        assertEquals(View.GONE, User_List_Activity.noUsersText.getVisibility());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAPageIsEmpty() throws Exception {
        // Twelve staff, eleven with status "1" and the last with "0". The first page holds ten, so
        // the scroll must fetch the last two, and index 11 is the one with status "0".
        signInAsNewBusiness("1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "0");
        User_List_Activity list = openList();
        assertEquals(10, User_List_Activity.users.size());
        layOut(User_List_Activity.usersRecycler);
        // The listener is called directly with dy 10 after layOut, so the last of the ten rows is
        // on screen when it runs, as a real downward scroll would find it.
        list.scrollListener.onScrolled(User_List_Activity.usersRecycler, 0, 10);
        TestServer.waitForReplies();
        assertEquals(12, User_List_Activity.users.size());
        assertEquals("0", User_List_Activity.users.get(11).status);
        // at the end again: the next page is asked for, and it is empty
        layOut(User_List_Activity.usersRecycler);
        list.scrollListener.onScrolled(User_List_Activity.usersRecycler, 0, 10);
        TestServer.waitForReplies();
        // The empty third page must clear the bottom spinner without adding rows or switching to
        // the empty text.
        assertEquals(View.GONE, list.bottomProgress.getVisibility());
        assertEquals(12, User_List_Activity.users.size());
        assertEquals(View.GONE, User_List_Activity.noUsersText.getVisibility());
    }

    @Test
    public void aBusinessWithoutUsersShowsTheEmptyText() throws Exception {
        // No staff rows: the first page comes back empty and the empty text is shown.
        signInAsNewBusiness();
        openList();
        assertEquals(View.VISIBLE, User_List_Activity.noUsersText.getVisibility());
    }

    @Test
    public void addsAUserFromTheListAndRefusesAnEmailInUse() throws Exception {
        int owner = signInAsNewBusiness();
        User_List_Activity list = openList();
        // Robolectric only records the start, so the test builds AddUsersActivity itself from the
        // captured intent, with from=add.
        list.addUserButton.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("add", intent.getStringExtra("from"));

        AddUsersActivity add = Robolectric.buildActivity(AddUsersActivity.class, intent).setup().get();
        add.nameEdit.setText("Nina");
        // The first e-mail already belongs to a user in the server's data, so the save is refused
        // with a toast and the form stays open.
        add.emailEdit.setText("student@example.org");
        add.saveButton.performClick();
        TestServer.waitFor(() -> add.loadingProgress.getVisibility() == View.GONE);
        assertEquals("This e-mail address is already in use", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.emailEdit.setText("nina@example.org");
        add.saveButton.performClick();
        // The accepted save finishes the form, puts the new user first in the static list, and
        // shows the recycler, which was hidden while the business had no users.
        TestServer.waitForReplies();
        assertTrue(add.isFinishing());
        assertEquals("nina@example.org", User_List_Activity.users.get(0).email);
        assertEquals(View.VISIBLE, User_List_Activity.usersRecycler.getVisibility());
        // The new user's link row must point at this owner and carry status "1".
        JSONObject link = server.find("business_users", "user_id", User_List_Activity.users.get(0).userId);
        assertEquals(owner, link.getInt("business_id"));
        assertEquals("1", link.getString("status"));
    }

    @Test
    public void detailShowsTheProfileAssignsACourseEditsTheStatusAndDeletes() throws Exception {
        signInAsNewBusiness("1");
        User_List_Activity list = openList();
        layOut(User_List_Activity.usersRecycler);
        // Clicking a row's main layout starts the detail screen; its business_userid extra is the
        // staff id used for the server lookups below.
        User_List_Activity.usersRecycler.getChildAt(0).findViewById(R.id.user_main_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        String staff = intent.getStringExtra("business_userid");

        User_Detail_Activity detail = Robolectric.buildActivity(User_Detail_Activity.class, intent).setup().get();
        // Both the status text and the hidden spinner are awaited, so the profile is shown and
        // loading has ended before the asserts.
        TestServer.waitFor(() -> detail.activeStatusText.getText().length() > 0 && detail.loadingProgress.getVisibility() == View.GONE);
        // The rows hold "staff" plus the id and "STAFF" plus the id, but the screen shows "Staff"
        // plus the id, so the screen changes the case of the name it receives.
        assertEquals("Staff" + staff, detail.userNameText.getText().toString());
        assertEquals(View.VISIBLE, detail.assignCourseButton.getVisibility());
        assertEquals(View.VISIBLE, detail.noCoursesText.getVisibility());

        // assign course 2 from the popup
        detail.assignCourseButton.performClick();
        // The popup lists three courses; after layOut, child 1 is clicked and becomes the user's
        // one course, "Design systems", with progress "0".
        TestServer.waitFor(() -> detail.popupItems.size() == 3);
        layOut(detail.popupRecycler);
        detail.popupRecycler.getChildAt(1).performClick();
        // The click closes the popup and adds the course to the detail list; an enrolments row for
        // the staff user is written too.
        TestServer.waitFor(() -> !detail.popupDialog.isShowing() && detail.courses.size() == 1);
        assertEquals("Design systems", detail.courses.get(0).courseName);
        assertEquals("0", detail.courses.get(0).progress);
        assertNotNull(server.find("enrolments", "user_id", staff));

        // edit: the status only
        detail.editButton.performClick();
        // The edit form is built from the detail screen's started intent; in this mode the name
        // field is hidden and the switch starts checked for an active user.
        AddUsersActivity edit = Robolectric.buildActivity(AddUsersActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, edit.nameEdit.getVisibility());
        assertTrue(edit.statusSwitch.isChecked());
        // Unchecking the switch saves status "0" both on the server and in the list's static copy
        // of the user.
        edit.statusSwitch.setChecked(false);
        edit.saveButton.performClick();
        TestServer.waitForReplies();
        assertTrue(edit.isFinishing());
        assertEquals("0", User_List_Activity.users.get(0).status);
        assertEquals("0", server.find("business_users", "user_id", staff).getString("status"));

        // Deleting removes the link row, empties the static list, shows the empty text and
        // finishes the detail screen.
        detail.deleteButton.performClick();
        TestServer.waitForReplies();
        assertTrue(detail.isFinishing());
        assertTrue(User_List_Activity.users.isEmpty());
        assertEquals(View.VISIBLE, User_List_Activity.noUsersText.getVisibility());
        assertNull(server.find("business_users", "user_id", staff));
    }

    @Test
    public void comingBackToAUserScrollsItsCoursesWhileTheyReload() throws Exception {
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", "3").commit();
        JSONObject second = new JSONObject().put("business_id", 3).put("user_id", 4).put("course_id", 2).put("assigned_date", "2026-06-02");
        // User 3's data already links user 4 to one course; this second course row gives the list
        // two entries.
        server.list("business_courses").put(second);
        try {
            Intent intent = new Intent().putExtra("business_id", "3").putExtra("business_userid", "4");
            ActivityController<User_Detail_Activity> controller = Robolectric.buildActivity(User_Detail_Activity.class, intent).setup();
            User_Detail_Activity detail = controller.get();
            TestServer.waitForReplies();
            assertEquals(2, detail.courses.size());
            RecyclerView list = detail.courseRecycler;
            // Only 100 pixels tall, so the list has somewhere to scroll.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100);
            // back from the edit screen: the courses reload, and the list is scrolled before they come
            controller.pause().resume();
            list.scrollBy(0, 400);
            TestServer.waitForReplies();
            assertEquals(2, detail.courses.size());
        } finally {
            // Removes the added course row in finally, so later tests see the server's data
            // unchanged; this relies on that row still being last.
            server.list("business_courses").remove(server.list("business_courses").length() - 1);
        }
    }

    @Test
    public void deletingAUserOfAnotherBusinessFailsAndTheScreenStays() throws Exception {
        signInAsNewBusiness("1");
        openList();
        // User 4 belongs to business 3, yet the intent names the new owner's business, so the
        // delete is refused. pass_position 0 is the list's one row.
        Intent intent = new Intent().putExtra("business_id", PrefsManager.sharedPreferences.getString("user_id", ""))
                .putExtra("business_userid", "4").putExtra("pass_position", 0);
        User_Detail_Activity detail = Robolectric.buildActivity(User_Detail_Activity.class, intent).setup().get();
        detail.deleteButton.performClick();
        TestServer.waitForReplies();
        // After the refusal the spinner is hidden, the screen stays open, the list keeps the
        // owner's own user, and user 4's link row remains.
        assertEquals(View.GONE, detail.loadingProgress.getVisibility());
        assertFalse(detail.isFinishing());
        assertEquals(1, User_List_Activity.users.size());
        assertNotNull(server.find("business_users", "user_id", "4"));
    }
}
