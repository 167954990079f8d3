/*
 * Tests the course detail screen as the course lists open it. The tests cover its four tabs, the
 * intro player, wishlisting, and buying: free enrolment, a refused free purchase, a guest, and the
 * paid checkout. Each test signs in or out through HomeTestSupport and then builds
 * CourseDetailActivity from the intent made by detail. open waits until the screen's requests are
 * answered. Stub data changed for a test is restored, and wishlisted and fetch read the server's
 * state and pages directly. The checkout web view loads nothing, so pageFinished feeds it the URLs
 * a real page would reach.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import app.expert.ui.PrefsManager;
import model.CourseItem;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.course.AboutAuthorFragment;
import app.course.CourseReviewsFragment;
import app.course.CourseDetailFragment;
import app.course.CourseListFragment;
import app.course.CurriculumFragment;
import app.course.HomeFragment;

/** H6 course detail, H7 free enrolment and H8 paid checkout, opened with the extras the lists pass. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    /**
     * The course picture points at a file on the stub server, so Picasso loads it from there. A
     * price of "0" takes the free path, and pos 0 names the row of the list the screen was opened
     * from.
     */
    static Intent detail(String id, String price, String wishlisted) {
        Intent intent = new Intent(App.getApp(), CourseDetailActivity.class);
        intent.putExtra("course_id", id);
        intent.putExtra("course_name", "Course " + id);
        intent.putExtra("course_image", TestServer.server.files + "course" + id + ".png");
        intent.putExtra("course_author", "Ada Author");
        intent.putExtra("is_wishlisted", wishlisted);
        intent.putExtra("share_url", "https://demo.example/expertplus/course/" + id);
        intent.putExtra("price", price);
        intent.putExtra("pos", 0);
        intent.putExtra("page_course", "others");
        return intent;
    }

    /**
     * Idling first runs the work that setup posted; waitForReplies then fails unless the screen
     * queued at least one request.
     */
    private CourseDetailActivity open(Intent intent) throws Exception {
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitForReplies();
        return activity;
    }

    /**
     * optString turns a number into its text, so an id stored as 2 still matches "2". Both ids
     * must match on the same entry.
     */
    private static boolean wishlisted(String user, String course) {
        JSONArray list = TestServer.server.data.optJSONArray("wishlists");
        for (int i = 0; i < list.length(); i++) {
            JSONObject w = list.optJSONObject(i);
            if (w.optString("user_id").equals(user) && w.optString("course_id").equals(course)) return true;
        }
        return false;
    }

    /** The stub server's reply to a checkout URL, its host replaced by the server's. */
    private static String fetch(String url) throws Exception {
        // Only the path is kept, so a checkout URL whose path is /payment-form/2/2 is fetched as
        // server.base plus that path; any query is dropped.
        URL local = new URL(TestServer.server.base + new URL(url).getPath());
        try (InputStream in = local.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Calls the page-finished callback directly, so the activity reacts to the URL as if the
     * checkout had navigated there.
     */
    private static void pageFinished(BuyPaidCourses pay, String url) {
        shadowOf(pay.checkoutWebView).getWebViewClient().onPageFinished(pay.checkoutWebView, url);
    }

    @Test
    public void theTabsShowOverviewReviewsAndAuthor() throws Exception {
        // An empty user id means no one is signed in.
        HomeTestSupport.session("");
        CourseDetailActivity activity = open(detail("1", "0", "0"));
        // currentPlayer is the overview fragment held by the adapter.
        CourseDetailFragment overview = activity.pagerAdapter.currentPlayer;
        assertEquals("Java from scratch", overview.courseTitle.getText().toString());
        // A price of "0" is shown as the free label rather than as a number.
        assertEquals(App.getApp().getString(R.string.free_txt), overview.originalPrice.getText().toString());
        assertEquals("video", overview.sourceType);
        // Four tabs: overview, curriculum, reviews and author, at positions 0 to 3 as used below.
        assertEquals(4, activity.pagerAdapter.getCount());
        // the course picture comes from the stub server
        TestServer.waitFor(() -> overview.videoImage.getDrawable() != null);
        assertNotNull(overview.videoImage.getDrawable());

        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem hands back the fragment the pager already made for that position, not a
        // new one.
        CurriculumFragment curriculum = (CurriculumFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1);
        TestServer.waitFor(() -> curriculum.sectionList.getAdapter() != null);
        // two sections of course 1, with their lectures under each header
        assertEquals(2, curriculum.curriculumAdapter.sectionHeader.size());
        // Row 0 is the first section's header, so row 1 is its first lecture.
        assertEquals("Installing the JDK", curriculum.curriculumAdapter.rows.get(1).title);

        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        CourseReviewsFragment reviews = (CourseReviewsFragment) activity.pagerAdapter.instantiateItem(activity.pager, 2);
        TestServer.waitFor(() -> reviews.adapter != null);
        assertEquals("Clear and practical.", reviews.reviews.get(0).content);

        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        AboutAuthorFragment author = (AboutAuthorFragment) activity.pagerAdapter.instantiateItem(activity.pager, 3);
        TestServer.waitFor(() -> author.authorName.getText().length() > 0);
        assertEquals("Ada Author", author.authorName.getText().toString());

        // the intro video plays in ExoPlayer
        activity.pager.setCurrentItem(0);
        // With a "video" source, play shows the ExoPlayer view and sets it to play as soon as it
        // is ready.
        overview.playIcon.performClick();
        assertEquals(View.VISIBLE, overview.playerView.getVisibility());
        assertTrue(overview.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void aYoutubeIntroIsCuedAndTheRecommendedRowAndAPicturelessAuthorLoad() throws Exception {
        HomeTestSupport.session("2");
        // course 2 by Bea, who has no picture of her own
        JSONObject course = TestServer.server.find("courses", "id", "2");
        // Restored to 1 as soon as the author tab has loaded, before the assertions, so a failed
        // assertion cannot leave the change behind.
        course.put("author_id", 3);
        CourseDetailActivity activity = open(detail("2", "49", "0"));
        CourseDetailFragment overview = activity.pagerAdapter.currentPlayer;
        assertEquals("youtube", overview.sourceType);
        overview.playIcon.performClick();
        // With a "youtube" source, play hands the intro's video id to the YouTube fragment's
        // player.
        assertEquals("dQw4w9WgXcQ", ((YouTubePlayerSupportFragment.StandInPlayer) overview.youtubeFragment.getPlayer()).videoId);

        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        AboutAuthorFragment author = (AboutAuthorFragment) activity.pagerAdapter.instantiateItem(activity.pager, 3);
        TestServer.waitFor(() -> author.authorName.getText().length() > 0);
        course.put("author_id", 1);
        assertTrue(author.authorName.getText().toString().startsWith("Bea"));
        activity.pager.setCurrentItem(0);

        // Opening the recommended toggle loads the row from the server; the stub data has one
        // recommended course.
        activity.findViewById(R.id.tglRecommended).performClick();
        androidx.recyclerview.widget.RecyclerView row = activity.findViewById(R.id.recyclerRecommended);
        TestServer.waitFor(() -> row.getAdapter().getItemCount() > 0);
        assertEquals(1, row.getAdapter().getItemCount());
    }

    @Test
    public void aCourseWithoutARatingShowsNoStars() throws Exception {
        HomeTestSupport.session("");
        JSONObject course = TestServer.server.find("courses", "id", "2");
        // An empty rating must give zero stars and a count of "0"; the value is put back to "4.0"
        // in finally.
        course.put("rating", "");
        try {
            CourseDetailFragment overview = open(detail("2", "49", "0")).pagerAdapter.currentPlayer;
            assertEquals(0f, overview.courseRating.getRating(), 0f);
            assertEquals("0 " + App.getApp().getString(R.string.msg_ratings), overview.totalRatings.getText().toString());
        } finally {
            course.put("rating", "4.0");
        }
    }

    @Test
    public void leavingTheOverviewReleasesItsPlayer() throws Exception {
        HomeTestSupport.session("");
        // The controller is kept so the lifecycle can be driven through to destroy.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, detail("1", "0", "0")).setup();
        TestServer.waitForReplies();
        // ExoPlayer plays on its own looper thread; that thread ends only once the player is
        // released.
        Thread playback = controller.get().pagerAdapter.currentPlayer.exoPlayer.getPlaybackLooper().getThread();
        controller.pause().stop().destroy();
        TestServer.waitFor(() -> !playback.isAlive());
        assertFalse(playback.isAlive());
    }

    @Test
    public void wishlistIconsFollowWhatTheServerConfirms() throws Exception {
        HomeTestSupport.session("2");
        CourseDetailActivity activity = open(detail("2", "49", "0"));
        // Course 2 starts outside user 2's wishlist, matching the "0" extra.
        assertEquals(View.VISIBLE, CourseDetailActivity.addToWishlistIcon.getVisibility());
        CourseDetailActivity.addToWishlistIcon.performClick();
        // the icons' rotate animation repeats without end, which the test looper would run forever
        CourseDetailActivity.addedToWishlistIcon.clearAnimation();
        TestServer.waitForReplies();
        assertTrue(wishlisted("2", "2"));
        assertEquals(View.VISIBLE, CourseDetailActivity.addedToWishlistIcon.getVisibility());
        CourseDetailActivity.addedToWishlistIcon.performClick();
        CourseDetailActivity.addToWishlistIcon.clearAnimation();
        TestServer.waitForReplies();
        assertTrue(!wishlisted("2", "2"));
        assertEquals(View.VISIBLE, CourseDetailActivity.addToWishlistIcon.getVisibility());

        // a refused change puts the icons back
        PrefsManager.sharedPreferences.edit().putString("user_id", "99").commit();
        CourseDetailActivity.addToWishlistIcon.performClick();
        CourseDetailActivity.addedToWishlistIcon.clearAnimation();
        assertEquals(View.VISIBLE, CourseDetailActivity.addedToWishlistIcon.getVisibility());
        TestServer.waitForReplies();
        assertEquals(View.VISIBLE, CourseDetailActivity.addToWishlistIcon.getVisibility());
        assertEquals(View.GONE, CourseDetailActivity.addedToWishlistIcon.getVisibility());
    }

    @Test
    public void unwishlistingRemovesThisCourseOnlyFromTheSharedList() throws Exception {
        HomeTestSupport.session("2");
        // the last course list shown holds another course at the row this screen was opened from
        CourseListFragment.courses.clear();
        // The row at pos 0 holds course 3, so removing by position would drop the wrong course;
        // only removing by course id 2 leaves this entry.
        CourseListFragment.courses.add(new CourseItem("Course 3", "Ada Author", "0", "", "3", "0", "0", "1", "", ""));
        open(detail("2", "49", "0"));
        CourseDetailActivity.addToWishlistIcon.performClick();
        CourseDetailActivity.addedToWishlistIcon.clearAnimation();
        TestServer.waitForReplies();
        CourseDetailActivity.addedToWishlistIcon.performClick();
        CourseDetailActivity.addToWishlistIcon.clearAnimation();
        TestServer.waitForReplies();
        assertEquals(1, CourseListFragment.courses.size());
        assertEquals("3", CourseListFragment.courses.get(0).getId());
    }

    @Test
    public void aFreeCourseEnrolsAndOpensTheSuccessScreen() throws Exception {
        HomeTestSupport.session("1");
        // the home screen behind registers its reload with the detail screen
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.waitForReplies();
        // User 1 sees three latest courses in the stub data before and after enrolling.
        assertEquals(3, HomeFragment.latestCourses.size());
        CourseDetailActivity activity = open(detail("1", "0", "0"));
        activity.findViewById(R.id.buy).performClick();
        // The detail screen finishes once the enrolment is confirmed.
        TestServer.waitFor(() -> activity.isFinishing());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyFreeCourses.class.getName(), success.getComponent().getClassName());
        assertEquals("1", success.getStringExtra("course_id"));
        // the home lists reload and now show the course as enrolled
        TestServer.waitForReplies();
        assertEquals(3, HomeFragment.latestCourses.size());
        // Course 1 is the third of the latest courses, and after the reload it is marked as
        // subscribed.
        assertEquals("1", HomeFragment.latestCourses.get(2).courseId);
        assertEquals("1", HomeFragment.latestCourses.get(2).isSubscribed);
        JSONArray enrolments = TestServer.server.list("enrolments");
        // The new enrolment is the server's last entry; it is removed at the end of the test so
        // the seed data is back for later tests.
        JSONObject last = enrolments.getJSONObject(enrolments.length() - 1);
        assertEquals("1", last.getString("user_id"));

        BuyFreeCourses done = Robolectric.buildActivity(BuyFreeCourses.class, success).setup().get();
        // needsRefresh is a static flag set for the home screen.
        assertTrue(HomeActivity.needsRefresh);
        done.findViewById(R.id.go_to).performClick();
        Intent enrolled = shadowOf(done).getNextStartedActivity();
        assertEquals(EnrolledCourseDetailActivity.class.getName(), enrolled.getComponent().getClassName());
        assertEquals("Course 1", enrolled.getStringExtra("course_name"));
        enrolments.remove(enrolments.length() - 1);
    }

    @Test
    public void theServerRefusesAPaidCourseAsFree() throws Exception {
        HomeTestSupport.session("2");
        // Course 2 is paid, but the "0" price extra sends it down the free path, so the server's
        // refusal must show and no screen opens.
        CourseDetailActivity activity = open(detail("2", "0", "0"));
        activity.findViewById(R.id.buy).performClick();
        View root = activity.getWindow().getDecorView();
        TestServer.waitForReplies();
        assertNotNull(HomeTestSupport.waitForText(root, "This course is not free."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuestIsAskedToSignInBeforeBuying() throws Exception {
        HomeTestSupport.session("");
        // A guest is stopped with the sign-in message before any purchase screen starts.
        CourseDetailActivity activity = open(detail("3", "99", "0"));
        activity.findViewById(R.id.buy).performClick();
        assertNotNull(HomeTestSupport.waitForText(activity.getWindow().getDecorView(), App.getApp().getString(R.string.msg_pls_login)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidCourseGoesToTheCheckoutWhichAnswersUnpaid() throws Exception {
        HomeTestSupport.session("2");
        CourseDetailActivity activity = open(detail("2", "49", "0"));
        activity.findViewById(R.id.buy).performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyPaidCourses.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("course_id"));
        assertEquals("49", checkout.getStringExtra("price"));
        // The detail screen finishes once the checkout opens.
        assertTrue(activity.isFinishing());

        // A one-element array lets the anonymous listener set the flag.
        final boolean[] paid = {false};
        // The listener is static and must be set before the checkout activity is built.
        BuyPaidCourses.paymentListener = new api.ApiTask() {
            @Override
            public void onComplete() {
                paid[0] = true;
            }
        };
        BuyPaidCourses pay = Robolectric.buildActivity(BuyPaidCourses.class, checkout).setup().get();
        String url = shadowOf(pay.checkoutWebView).getLastLoadedUrl();
        // The payment form address carries course 2 and user 2 in its path.
        assertEquals("https://checkout.example/payment-form/2/2", url);
        // the stand-in checkout's page for that course and user only ever leads to the unpaid page
        String page = fetch(url);
        // The stub's page redirects via "url=..." in its head; the +4 skips the four characters of
        // "url=" and keeps the path up to the closing quote.
        String pending = page.substring(page.indexOf("url=") + 4, page.indexOf("\"></head>"));
        assertTrue(pending, pending.contains("paymentpending"));
        // Reaching the pending page finishes the checkout without calling the payment listener.
        pageFinished(pay, "https://checkout.example" + pending);
        assertTrue(pay.isFinishing());
        assertTrue(!paid[0]);
    }

    @Test
    public void onlyATestsOwnCallDrivesThePaidPath() throws Exception {
        HomeTestSupport.session("2");
        final boolean[] reloaded = {false};
        BuyPaidCourses.paymentListener = new api.ApiTask() {
            @Override
            public void onComplete() {
                reloaded[0] = true;
            }
        };
        // Only the course id is passed; no price is needed to reach the success page.
        Intent checkout = new Intent(App.getApp(), BuyPaidCourses.class).putExtra("course_id", "2");
        BuyPaidCourses pay = Robolectric.buildActivity(BuyPaidCourses.class, checkout).setup().get();
        // Cleared first so the assertion shows that the success page set the flag.
        HomeActivity.needsRefresh = false;
        // A success path makes the checkout call the listener and flag the home screen for a
        // refresh.
        pageFinished(pay, "https://checkout.example/successmob/2/2");
        assertTrue(reloaded[0]);
        assertTrue(HomeActivity.needsRefresh);
    }
}
