/*
 * Drives the announcements tab of course 1's enrolled screen against the stub server. The author
 * (user 1) adds, edits and deletes through the fragment's controls, and each step is checked in
 * the server's stored announcements. A student (user 2) finds the controls hidden, and a direct
 * DEL_ANNOUNCEMENT request is refused with 403. The static open helper runs first in each UI test,
 * since it starts the server, stores the user id and waits for the first listing.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import androidx.viewpager.widget.ViewPager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiCallback;
import api.ApiRequest;
import app.expert.ui.PrefsManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseAnnouncementsFragmentTest {
    /** The enrolled screen of course 1 as userId, on its announcements tab once they are listed. */
    static CourseAnnouncementsFragment open(String userId) throws Exception {
        TestServer.start();
        // This is called before the edit because the edit goes through
        // PrefsManager.sharedPreferences.
        App.getPreferences();
        // The user id is committed before the activity is built, so the screen sees it when it
        // decides which controls to show.
        PrefsManager.sharedPreferences.edit().putString("user_id", userId).commit();
        Intent intent = new Intent(App.getApp(), EnrolledCourseDetailActivity.class).putExtra("course_id", "1")
                .putExtra("course_name", "Java from scratch");
        EnrolledCourseDetailActivity a = Robolectric.buildActivity(EnrolledCourseDetailActivity.class, intent).setup().get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        CourseAnnouncementsFragment f = null;
        // The last matching fragment is kept. If the pager made none, f stays null and
        // populateItems below throws.
        for (Fragment each : a.getSupportFragmentManager().getFragments()) {
            if (each instanceof CourseAnnouncementsFragment) f = (CourseAnnouncementsFragment) each;
        }
        CourseAnnouncementsFragment fragment = f;
        TestServer.waitForReplies();
        // Builds the list's child rows so that row() can reach each row's edit and delete buttons.
        shadowOf(fragment.sectionListView).populateItems();
        return fragment;
    }

    /**
     * Wraps the checked exception of find so that the lookup can sit inside an assertion
     * expression.
     */
    static boolean has(StubServer server, String field, String value) {
        try {
            return server.find("announcements", field, value) != null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only valid after populateItems; the children are the rows laid out, not every adapter item.
     */
    static View row(CourseAnnouncementsFragment f, int i) {
        return f.sectionListView.getChildAt(i);
    }

    @Test
    public void theAuthorAddsEditsAndDeletesAnnouncements() throws Exception {
        StubServer server = TestServer.start();
        CourseAnnouncementsFragment f = open("1");
        assertEquals(View.VISIBLE, f.addAnnouncementView.getVisibility());

        f.addAnnouncementView.performClick();
        // The ampersand, hash, question mark and spaces check that the description reaches the
        // server unchanged.
        f.titleInput.setText("Exam & quiz #1? soon");
        f.postButton.performClick();
        TestServer.waitForReplies();
        assertTrue(has(server, "description", "Exam & quiz #1? soon"));
        // The local count equals the server's count, so the fragment reloaded the whole list after
        // posting.
        assertEquals(server.data.optJSONArray("announcements").length(), f.announcements.size());
        assertEquals("Exam & quiz #1? soon", f.announcements.get(0).description);
        // The new announcement sits first. Its id is kept to prove that the edit changed this same
        // record and that the delete removed it.
        String id = f.announcements.get(0).announcementId;

        // The rows are rebuilt because the list's contents changed.
        shadowOf(f.sectionListView).populateItems();
        row(f, 0).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dis_title)).setText("Exam moved & #2");
        edit.findViewById(R.id.post_btn).performClick();
        TestServer.waitForReplies();
        // The edited text is found under the same id, so editing updated the record instead of
        // adding a new one.
        assertEquals(id, server.find("announcements", "description", "Exam moved & #2").optString("id"));

        row(f, 0).findViewById(R.id.delete).performClick();
        TestServer.waitForReplies();
        assertNull(server.find("announcements", "id", id));
    }

    @Test
    public void aStudentGetsNoAuthorControls() throws Exception {
        CourseAnnouncementsFragment f = open("2");
        assertEquals(View.GONE, f.addAnnouncementView.getVisibility());
        // INVISIBLE rather than GONE: the buttons keep their space in the row but cannot be seen
        // or pressed.
        assertEquals(View.INVISIBLE, row(f, 0).findViewById(R.id.edit).getVisibility());
        assertEquals(View.INVISIBLE, row(f, 0).findViewById(R.id.delete).getVisibility());
        assertNotNull(f.announcements.get(0).description);
    }

    @Test
    public void theServerRefusesAStudentsDelete() throws Exception {
        StubServer server = TestServer.start();
        final VolleyError[] error = new VolleyError[1];
        // Sent straight through ApiRequest, since a student has no delete control to press.
        new ApiRequest("DEL_ANNOUNCEMENT", "1", "2").sendRequest(App.getApp(), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError e) {
                error[0] = e;
            }
        });
        // Only an error ends this wait; onSuccess records nothing.
        TestServer.waitFor(() -> error[0] != null);
        assertEquals(403, error[0].networkResponse.statusCode);
        assertNotNull(server.find("announcements", "id", "1"));
    }
}
