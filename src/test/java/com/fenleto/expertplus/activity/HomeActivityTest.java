/*
 * Drives HomeActivity under Robolectric against the TestServer stub. Each test seeds a session
 * with HomeTestSupport.session, opens the activity with open(), and then clicks views. It then
 * inspects the fragment in container_body, the next started Intent, or static lists such as
 * HomeFragment.featuredCourses and CourseListFragment.courses. Those lists are filled by server
 * replies, so they are read only after TestServer.waitForReplies. Drawer and search clicks post
 * their fragment changes to the main looper, which is idled before top() is read.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.fragments.FragmentDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.course.CourseListFragment;
import app.course.HomeFragment;
import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

/** H1 home, H2 drawer and H3 search, started as the app starts HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Builds the activity through its full lifecycle, then blocks until the requests it sent on
     * start are answered, so the home lists are filled when the caller asserts.
     */
    private HomeActivity open() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitForReplies();
        return activity;
    }

    /**
     * Returns whatever fragment occupies container_body; callers cast it to the type the preceding
     * click should have put there, so a ClassCastException means a different screen was shown.
     */
    private Fragment top(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void guestSeesTheHomeListsAndOpensACourseDetail() throws Exception {
        // An empty user id means no one is signed in, which puts the home screen on its guest
        // path.
        HomeTestSupport.session("");
        HomeActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);
        // The grid starts on the latest list with three courses, while the featured list and the
        // banner each hold two.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, HomeFragment.featuredCourses.size());
        assertEquals(2, ((HomeFragment) top(activity)).bannerAdapter.getCount());

        // Switching to the featured tab rebinds the grid with two courses; switching back restores
        // the latest list, which the row click below relies on.
        activity.findViewById(R.id.featured_course_text).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        activity.findViewById(R.id.latest_course_text).performClick();
        // The grid needs a measure and layout pass before getView inflates a row whose item_layout
        // can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Row 0 of the latest list is course 3; its intent carries the list name, the position and
        // the price the detail screen needs.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_layout).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("course_id"));
        assertEquals("latest", next.getStringExtra("page_course"));
        assertEquals(0, next.getIntExtra("pos", -1));
        assertEquals("99", next.getStringExtra("price"));
    }

    @Test
    public void aReloadShowsTheLatestTabAsSelected() throws Exception {
        // User 1 is signed in here.
        HomeTestSupport.session("1");
        HomeActivity activity = open();
        TextView featured = activity.findViewById(R.id.featured_course_text);
        TextView latest = activity.findViewById(R.id.latest_course_text);
        // Featured is chosen first, so the assertions show that the reload switched back to latest
        // rather than keeping the tab in use.
        featured.performClick();
        // a free enrolment on the detail screen reloads the home lists
        CourseDetailActivity.pendingRequest.onComplete();
        TestServer.waitForReplies();
        GridView grid = activity.findViewById(R.id.grid_view);
        // pageName tells which list the adapter shows; after the reload it is latest, and the tab
        // colours follow: the primary colour on latest and black on featured.
        assertEquals("latest", ((HomeFragment.CourseAdapter) grid.getAdapter()).pageName);
        assertEquals(AppColors.primaryColor, latest.getCurrentTextColor());
        assertEquals(Color.BLACK, featured.getCurrentTextColor());
    }

    @Test
    public void anEnrolledCourseOpensTheEnrolledScreen() throws Exception {
        // User 2 holds an enrolment, so an owned course leads to the enrolled screen instead of
        // the purchase detail.
        HomeTestSupport.session("2");
        HomeActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);
        // latest first: 3, 2, 1; the student is enrolled in course 1
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnrolledCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("course_id"));
        assertEquals("Java from scratch", next.getStringExtra("course_name"));
    }

    @Test
    public void aDrawerCategoryOpensItsCourseList() throws Exception {
        HomeTestSupport.session("");
        HomeActivity activity = open();
        // The drawer's category adapter holds the three categories the stub returns.
        FragmentDrawer drawer = activity.drawer;
        assertEquals(3, drawer.categoryAdapter.getCount());
        drawer.categoryAdapter.getView(0, null, drawer.categoriesList).findViewById(R.id.item_layout).performClick();
        // Advancing the looper by 400 ms lets the click's posted work run before top() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        CourseListFragment list = (CourseListFragment) top(activity);
        // The chosen category id travels in the fragment arguments; the list then requests its
        // courses, which are present only after waitForReplies.
        assertEquals("1", list.getArguments().getString("selected_category_id"));
        TestServer.waitForReplies();
        // Programming and its sub-category Java
        assertEquals(2, CourseListFragment.courses.size());

        // a price filter of the drawer lists the courses in that band
        RecyclerView.Adapter prices = drawer.priceFilterList.getAdapter();
        // Creates and binds row 1 by hand instead of laying out the RecyclerView; binding is what
        // attaches the row's click handling.
        RecyclerView.ViewHolder row = prices.onCreateViewHolder(drawer.priceFilterList, 0);
        prices.onBindViewHolder(row, 1);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseListFragment filtered = (CourseListFragment) top(activity);
        // Row 1 is the 1-49 price band, in which only one course falls.
        assertEquals("1-49", filtered.getArguments().getString("selected_price"));
        TestServer.waitForReplies();
        assertEquals(1, CourseListFragment.courses.size());
        assertEquals("Design systems", CourseListFragment.courses.get(0).getTitle());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        HomeTestSupport.session("");
        HomeActivity activity = open();
        // A guest has no wish list, so its drawer entry is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.layoutMyWishList).getVisibility());
        activity.findViewById(R.id.course_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Each drawer entry replaces the body under its own tag, which is how these fragments are
        // found.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TrendingFrag"));
        activity.findViewById(R.id.question_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Ques"));

        activity.findViewById(R.id.btnLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in is told it was opened from the startup path, and sign-up opens for the mail
        // method.
        assertEquals("startup", login.getStringExtra("from_page"));
        activity.findViewById(R.id.btnSignUp).performClick();
        Intent signup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("mail", signup.getStringExtra("type"));
    }

    @Test
    @Config(shadows = {StartupActivityTest.LocalGraph.class, StartupActivityTest.PlainGraphConnection.class})
    public void logoutClearsTheSessionAndOpensStartup() throws Exception {
        HomeTestSupport.session("2");
        // Android creates the Facebook SDK's init provider at start; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // A stored token lets the test see logout clear it along with the user id.
        App.getPreferences().setAccessToken("token-2");
        HomeActivity activity = open();
        // Logout empties the user id and the token, then opens StartupActivity with page set to
        // logout.
        activity.findViewById(R.id.btnLogout).performClick();
        assertEquals("", App.getPreferences().getUserId());
        assertTrue(!App.getPreferences().hasToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("logout", next.getStringExtra("page"));
    }

    @Test
    public void searchListsTheMatchingCourses() throws Exception {
        HomeTestSupport.session("");
        HomeActivity activity = open();
        // searchView is static on HomeActivity; submitting the query (second argument true)
        // replaces the body with a CourseListFragment whose which_list argument is search.
        HomeActivity.searchView.setQuery("java", true);
        shadowOf(Looper.getMainLooper()).idle();
        CourseListFragment list = (CourseListFragment) top(activity);
        assertEquals("search", list.getArguments().getString("which_list"));
        TestServer.waitForReplies();
        assertEquals(2, CourseListFragment.courses.size());
        // The stub matches two courses for java, and Advanced Java comes second.
        assertEquals("Advanced Java", CourseListFragment.courses.get(1).getTitle());
        assertNotNull(PrefsManager.sharedPreferences);
    }
}
