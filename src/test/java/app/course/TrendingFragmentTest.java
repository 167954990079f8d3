/*
 * Adds TrendingFragment to HomeActivity's container as the drawer does, and checks what it fills
 * from the stub server. That covers the trending, staff picks and digital rows, the recommended
 * block for a signed-in student, a tap that opens the enrolled screen, and the view-all links that
 * push CourseListFragment with its arguments. A guest gets no recommended block. open must follow
 * HomeTestSupport.session, which starts the server and sets the user.
 */
package app.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;
import com.fenleto.expertplus.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H5: the courses browse screen, added to the home screen as the drawer's Courses item does. */
@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    private HomeActivity activity;

    private TrendingFragment open() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TrendingFragment fragment = new TrendingFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container_body, fragment, "TrendingFrag").addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitForReplies();
        return fragment;
    }

    /**
     * The fragment now shown in the container; after a view-all tap, this is the list that was
     * pushed.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void rowsAndRecommendedFillFromTheServer() throws Exception {
        HomeTestSupport.session("2");
        TrendingFragment fragment = open();
        assertEquals(3, fragment.trendingLinear.getChildCount());
        assertEquals(2, fragment.staffLinear.getChildCount());
        assertEquals(1, fragment.digitalLinear.getChildCount());
        assertEquals(2, fragment.courseAdapter.getItemCount());
        // Guarded so that an empty list fails on the title comparison instead of throwing.
        assertEquals("Design systems", fragment.recommendedCourses.isEmpty() ? "" : ((model.Course) fragment.recommendedCourses.get(0)).getTitle());

        // trending is ordered by views: course 3, then 1 (the student's), then 2
        fragment.trendingLinear.getChildAt(1).findViewById(R.id.item_layout).performClick();
        // Course 1 is one the student is enrolled in, so the tap starts
        // EnrolledCourseDetailActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnrolledCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("course_id"));
    }

    @Test
    public void viewAllOpensTheTypedAndRecommendedLists() throws Exception {
        HomeTestSupport.session("2");
        TrendingFragment fragment = open();
        fragment.staffViewAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The staff picks link passes type "staff_picks"; the new list's request is then waited
        // for.
        assertEquals("staff_picks", top().getArguments().getString("type"));
        TestServer.waitForReplies();

        assertEquals(2, fragment.recommendedCourses.size());
        fragment.recommendedViewAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseListFragment list = (CourseListFragment) top();
        assertEquals("recommended", list.getArguments().getString("which_list"));
        // the handed-over courses are shown at once
        assertEquals(2, CourseListFragment.courses.size());
        assertTrue(CourseListFragment.courseAdapter.getCount() == 2);
    }

    @Test
    public void aGuestGetsNoRecommendedBlock() throws Exception {
        HomeTestSupport.session("");
        TrendingFragment fragment = open();
        // As a guest, the recommended block is gone and no recommended courses are kept.
        assertEquals(android.view.View.GONE, fragment.getView().findViewById(R.id.layoutRecommended).getVisibility());
        assertTrue(fragment.recommendedCourses.isEmpty());
    }
}
