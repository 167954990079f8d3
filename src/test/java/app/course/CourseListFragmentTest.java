/*
 * Opens CourseListFragment inside HomeActivity with the argument bundles its callers build:
 * which_list plus keys such as type or selected_category_id. It then checks what each list loads
 * from the stub server: filtering, paging at the list's end, the wishlist, my courses with its
 * featured toggle and its all/completed spinner, the recommended list, and the retry message for a
 * refused request. HomeTestSupport.session must run before open, since it starts the server and
 * sets the user.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** H4: the course lists, each opened with the arguments its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {
    private HomeActivity activity;

    /**
     * keyValues alternate key then value. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key. The title argument is set to the list name as well.
     */
    private CourseListFragment open(String whichList, String... keyValues) throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("which_list", whichList);
        args.putString("title", whichList);
        for (int i = 0; i < keyValues.length; i += 2) args.putString(keyValues[i], keyValues[i + 1]);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        // These are static, so courses or adapters left by an earlier fragment would otherwise be
        // counted or reused by this one.
        CourseListFragment.courses.clear();
        CourseListFragment.courseAdapter = null;
        CourseListFragment.enrolledAdapter = null;
        // commitNow runs the transaction before returning, so the fragment's views exist when the
        // test reads them; its first request may still be in flight.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container_body, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theFilterDialogSendsPriceLevelAndSortTogether() throws Exception {
        HomeTestSupport.session("");
        // Guest session. Category 1 has 2 courses before filtering.
        CourseListFragment list = open("all_courses", "selected_category_id", "1");
        TestServer.waitForReplies();
        assertEquals(2, CourseListFragment.courses.size());
        list.filterButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.free)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.beginner)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.featured)).setChecked(true);
        // Applying sends the three choices in one request: free, beginner and featured together
        // leave only course 1.
        dialog.findViewById(R.id.apply).performClick();
        TestServer.waitForReplies();
        assertEquals(1, CourseListFragment.courses.size());
        assertEquals("1", CourseListFragment.courses.get(0).getId());
        // The free choice is kept as the price range "0-0".
        assertEquals("0-0", list.selectedPrice);
    }

    @Test
    public void aTypedListAsksTheNextPageAtTheEnd() throws Exception {
        HomeTestSupport.session("");
        CourseListFragment list = open("courses", "type", "trending");
        TestServer.waitForReplies();
        assertEquals(3, CourseListFragment.courses.size());
        assertEquals("Advanced Java", CourseListFragment.courses.get(0).getTitle());
        // Measuring and laying out at 800 by 3000 pixels shows every row. That reaches the end of
        // the list, so it asks for page 2 before any reply wait.
        list.coursesList.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.coursesList.layout(0, 0, 800, 3000);
        assertEquals(2, list.pageNumber);
        TestServer.waitForReplies();
        // loadingMore is cleared once page 2's reply has been handled.
        assertFalse(list.loadingMore);
        // page 2 is empty: the rows stay and the empty text stays hidden
        assertEquals(3, CourseListFragment.courses.size());
        assertEquals(View.GONE, list.emptyText.getVisibility());
    }

    @Test
    public void theWishlistListsTheUsersCourses() throws Exception {
        HomeTestSupport.session("2");
        open("wishlist");
        TestServer.waitForReplies();
        assertEquals(1, CourseListFragment.courses.size());
        assertEquals("3", CourseListFragment.courses.get(0).getId());
        assertEquals("1", CourseListFragment.courses.get(0).getWishlisted());
    }

    @Test
    public void myCoursesToggleTheFeaturedFlagAndFilterCompleted() throws Exception {
        HomeTestSupport.session("2");
        CourseListFragment list = open("my_courses");
        // the list loads on opening, again when its spinner's first selection is laid out, and asks
        // for its next page once its rows are shown: all before the tap
        TestServer.waitForReplies();
        assertEquals("1", CourseListFragment.courses.get(0).getId());
        String before = CourseListFragment.courses.get(0).featured;
        // A null convertView makes the adapter inflate a fresh row bound to course 0.
        View row = CourseListFragment.enrolledAdapter.getView(0, null, list.coursesList);
        row.findViewById(R.id.featured_txt).performClick();
        // The tap flips the flag: "1" becomes "0", and any other value becomes "1".
        String expected = before.equals("1") ? "0" : "1";
        TestServer.waitForReplies();
        assertEquals(expected, CourseListFragment.courses.get(0).featured);
        // The check relies on the stub's first enrolment being the one behind this row.
        JSONObject enrolment = TestServer.server.list("enrolments").getJSONObject(0);
        assertEquals(expected, enrolment.getString("is_featured"));
        String label = App.getApp().getString(expected.equals("1") ? R.string.unfeatured : R.string.featured_txt);
        row = CourseListFragment.enrolledAdapter.getView(0, null, list.coursesList);
        assertEquals(label, ((android.widget.TextView) row.findViewById(R.id.featured_txt)).getText().toString());

        ((Spinner) list.typeSpinner).setSelection(1);
        // Idling the main looper lets the spinner's selection be handled before the reply wait.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitForReplies();
        // Index 1 is the completed list. The stub holds no completed course for user 2, so the
        // list is empty and the empty text shows.
        assertEquals(0, CourseListFragment.courses.size());
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
    }

    @Test
    public void myCoursesPageTheAllListAgainAfterTheCompletedOne() throws Exception {
        HomeTestSupport.session("2");
        StubServer server = TestServer.server;
        // Adds a completed enrolment of user 2 in course 2. The all list then has 2 courses and
        // the completed list has 1.
        JSONObject done = new JSONObject("{course_id: 2, user_id: 2, completed_lectures: [5], started_lectures: []}");
        server.list("enrolments").put(done);
        StubServer.Endpoint myCourse = server.endpoints.get("myCourse");
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Wraps the stub's handler to record each request as "type page_no", for example "all 2",
        // then answers as before.
        server.on("myCourse", req -> {
            asked.add(req.get("type") + " " + req.get("page_no"));
            return myCourse.handle(req);
        });
        try {
            CourseListFragment list = open("my_courses");
            TestServer.waitForReplies();
            assertEquals(2, CourseListFragment.courses.size());
            list.typeSpinner.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            TestServer.waitForReplies();
            assertEquals(1, CourseListFragment.courses.size());
            list.typeSpinner.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            TestServer.waitForReplies();
            // the end of the all list asks for its own next page, not the completed list's
            assertEquals("all 2", asked.get(asked.size() - 1));
        } finally {
            // Restores the handler and drops the enrolment added above, because TestServer.server
            // is shared and other tests count its enrolments.
            server.on("myCourse", myCourse);
            server.list("enrolments").remove(server.list("enrolments").length() - 1);
        }
    }

    @Test
    public void theRecommendedListIsFetchedWhenNotHandedOver() throws Exception {
        HomeTestSupport.session("2");
        // No courses are handed in with the arguments, so the fragment must fetch the recommended
        // list itself.
        open("recommended", "type", "recommended");
        TestServer.waitForReplies();
        assertEquals(2, CourseListFragment.courses.size());
        // the courses the student is not enrolled in
        assertEquals("2", CourseListFragment.courses.get(0).getId());
        assertEquals("3", CourseListFragment.courses.get(1).getId());
    }

    @Test
    public void aRefusedListShowsTheRetryMessage() throws Exception {
        HomeTestSupport.session("");
        // As a guest, the my courses request is refused, and the list shows the pls_try text in
        // rootLayout.
        CourseListFragment list = open("my_courses");
        String retry = App.getApp().getString(R.string.pls_try);
        TestServer.waitForReplies();
        assertNotNull(HomeTestSupport.waitForText(list.rootLayout, retry));
    }
}
