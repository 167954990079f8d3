/*
 * Exercises the discussions tab of course 1 for student user 2. It adds a discussion tied to a
 * lecture, searches for it, edits it and deletes it, then views, adds, edits and deletes replies,
 * checking each change in the stub server's records. Other tests check that the server refuses
 * deleting another user's reply, and that a failed, errored or offline pull-to-refresh keeps the
 * list and stops the spinner. open must run first, since it sets the server field that find reads.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.expert.ui.PrefsManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnrolledCourseDiscussionFragmentTest {
    /**
     * Set by open. Before that, find throws an IllegalStateException that wraps a
     * NullPointerException.
     */
    StubServer server;

    /** The student's enrolled screen of course 1, on its discussions tab once they are listed. */
    EnrolledCourseDiscussionFragment open() throws Exception {
        server = TestServer.start();
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", "2").commit();
        // Cleared so that the assertNotNull below proves this screen built a new adapter rather
        // than keeping an earlier test's.
        EnrolledCourseDiscussionFragment.discussionAdapter = null;
        Intent intent = new Intent(App.getApp(), EnrolledCourseDetailActivity.class).putExtra("course_id", "1");
        EnrolledCourseDetailActivity a = Robolectric.buildActivity(EnrolledCourseDetailActivity.class, intent).setup().get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        EnrolledCourseDiscussionFragment f = null;
        for (Fragment each : a.getSupportFragmentManager().getFragments()) {
            if (each instanceof EnrolledCourseDiscussionFragment) f = (EnrolledCourseDiscussionFragment) each;
        }
        TestServer.waitForReplies();
        assertNotNull(EnrolledCourseDiscussionFragment.discussionAdapter);
        return f;
    }

    JSONObject find(String key, String field, String value) {
        try {
            return server.find(key, field, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Child i is paired with discussions.get(i), so this relies on the rows following the order of
     * the static discussions list. A missing title fails with the title as the message.
     */
    View row(ListView list, String title) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (EnrolledCourseDiscussionFragment.discussions.get(i).title.equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    @Test
    public void discussionsAreAddedSearchedEditedAndDeleted() throws Exception {
        EnrolledCourseDiscussionFragment f = open();
        f.addDiscussionButton.performClick();
        // Spinner index 2 picks lecture 2. selectedLectureId is set by the selection handling, so
        // the test waits for it instead of reading it at once.
        f.lectureSpinner.setSelection(2);
        TestServer.waitFor(() -> "2".equals(f.selectedLectureId));
        f.titleEdit.setText("Loops & #tips?");
        f.contentEdit.setText("for or while?");
        f.postButton.performClick();
        TestServer.waitForReplies();
        // lecture_id is stored as a number, and the title survives its reserved characters.
        assertEquals(2, find("discussions", "title", "Loops & #tips?").getInt("lecture_id"));
        assertEquals("Loops & #tips?", EnrolledCourseDiscussionFragment.discussions.get(0).title);

        f.searchButton.performClick();
        ((SearchView) f.searchDialog.findViewById(R.id.search_txt)).setQuery("#tips", true);
        TestServer.waitForReplies();
        assertEquals(1, EnrolledCourseDiscussionFragment.searchResults.size());
        assertEquals("Loops & #tips?", EnrolledCourseDiscussionFragment.searchResults.get(0).title);
        // Dismissed so that the later clicks reach the list rather than the dialog.
        f.searchDialog.dismiss();

        row(f.getListView(), "Loops & #tips?").findViewById(R.id.edit).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.discussion_content)).setText("while & for");
        edit.findViewById(R.id.post_discussion).performClick();
        TestServer.waitForReplies();
        assertNotNull(find("discussions", "comment", "while & for"));

        // The id is read from the server so that the delete can be checked by id.
        String id = find("discussions", "comment", "while & for").optString("id");
        row(f.getListView(), "Loops & #tips?").findViewById(R.id.delete).performClick();
        TestServer.waitForReplies();
        assertNull(find("discussions", "id", id));
    }

    @Test
    public void repliesAreViewedAddedEditedAndDeleted() throws Exception {
        EnrolledCourseDiscussionFragment f = open();
        // The reply button of "javac not found" loads its replies. The first reply is another
        // user's, so its edit button is INVISIBLE for user 2.
        row(f.getListView(), "javac not found").findViewById(R.id.reply).performClick();
        TestServer.waitForReplies();
        assertEquals("Add the JDK's bin folder to PATH.", f.replies.get(0).replyText);
        assertEquals(View.INVISIBLE, row(f.repliesList, 0).findViewById(R.id.edit).getVisibility());

        // An empty reply is refused with a message.
        f.replyButton.performClick();
        // The message is searched from the root view of the whole window that holds
        // replyRootLayout.
        assertNotNull(HomeTestSupport.waitForText(f.replyRootLayout.getRootView(), "Please write a reply."));
        f.replyEdit.setText("Thanks & #done?");
        f.replyButton.performClick();
        TestServer.waitForReplies();
        assertNotNull(find("replies", "reply", "Thanks & #done?"));
        assertEquals(2, f.replies.size());
        // The new reply is second; its id is kept for the delete check.
        String id = f.replies.get(1).replyId;

        // Editing loads the reply into replyEdit and brings up editReplyButton to send the change.
        row(f.repliesList, 1).findViewById(R.id.edit).performClick();
        f.replyEdit.setText("Thanks, fixed & done");
        f.editReplyButton.performClick();
        TestServer.waitForReplies();
        assertNotNull(find("replies", "reply", "Thanks, fixed & done"));
        // the next text goes out as a new reply again
        assertEquals(View.VISIBLE, f.replyButton.getVisibility());
        assertEquals(View.INVISIBLE, f.editReplyButton.getVisibility());

        row(f.repliesList, 1).findViewById(R.id.delete).performClick();
        TestServer.waitForReplies();
        assertEquals(f.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(find("replies", "id", id));
        // Reply 1 belongs to another user and must stay.
        assertNotNull(find("replies", "id", "1"));
    }

    @Test
    public void aStudentCannotDeleteAnotherUsersReply() throws Exception {
        EnrolledCourseDiscussionFragment f = open();
        row(f.getListView(), "javac not found").findViewById(R.id.reply).performClick();
        TestServer.waitForReplies();
        // Called directly with reply 1, which belongs to another user. The server refuses, and the
        // fragment shows pls_try.
        f.deleteItem("1", "reply");
        TestServer.waitForReplies();
        assertEquals(f.getString(R.string.pls_try), ShadowToast.getTextOfLatestToast());
        assertNotNull(find("replies", "id", "1"));
    }

    @Test
    public void aFailedReloadKeepsTheListAndStopsTheRefresh() throws Exception {
        EnrolledCourseDiscussionFragment f = open();
        int shown = EnrolledCourseDiscussionFragment.discussions.size();
        // Kept so it can be restored in finally, because the server is shared between tests.
        StubServer.Endpoint discussions = server.endpoints.get("viewDiscussions");
        try {
            // A reply whose status is "false": the list keeps the rows it had.
            server.on("viewDiscussions", req -> new JSONObject().put("status", "false"));
            pullToRefresh(f);
            TestServer.waitForReplies();
            shadowOf(f.getListView()).populateItems();
            assertEquals(shown, f.getListView().getChildCount());

            // A Fail thrown by the handler makes the request fail; the refresh indicator must
            // still stop.
            server.on("viewDiscussions", req -> {
                throw new StubServer.Fail("Try again later.");
            });
            pullToRefresh(f);
            TestServer.waitForReplies();
            assertFalse(f.swipeRefresh.isRefreshing());

            // With no active network, the refresh stops without sending a request, so no reply
            // wait follows.
            shadowOf((ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            pullToRefresh(f);
            assertFalse(f.swipeRefresh.isRefreshing());
        } finally {
            server.on("viewDiscussions", discussions);
        }
    }

    /** Runs the list's pull-to-refresh listener. */
    static void pullToRefresh(EnrolledCourseDiscussionFragment f) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no public
        // getter, so reflection reads it. The call runs the same listener a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.swipeRefresh)).onRefresh();
        // Idles so that work posted by the listener runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(ListView list, int i) {
        // Builds the list's child rows so that child i exists.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }
}
