/*
 * Robolectric tests of the Q&A home's two lists, All questions in QuestionsListFragment and My
 * questions in MyQuestionsFragment, both held in static lists and paged ten rows at a time from
 * the StubServer. Tests seed questions, open the home through HomeTestSupport, search, scroll a
 * RecyclerView to its end to ask for the next page, refresh through the refresh listeners, and
 * then check the static lists, the page counters and the spinners. Network loss is faked through
 * the shadow ConnectivityManager and server failures by swapping endpoint handlers, which are put
 * back in finally blocks.
 */
package com.fenleto.expertplus.ques_and_ans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.qa.listener.AllQuestionsRefreshListener;
import app.qa.listener.MyQuestionsFragment;
import app.qa.listener.QuestionsPagerFragment;
import app.qa.listener.MyQuestionsRefreshListener;
import model.Question;
import stubserver.StubServer;

/** A1 and A2: the Q&A home's All and My questions lists. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListTest {
    /**
     * Set by setUp before every test; seeding and endpoint swaps go through it.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /**
     * Titles in list order, for contains checks on the static lists.
     */
    static ArrayList<String> titles(ArrayList<Question> list) {
        ArrayList<String> out = new ArrayList<>();
        for (Question q : list) out.add(q.title);
        return out;
    }

    @Test
    public void allQuestionsAreListedSearchedPagedAndRefreshed() throws Exception {
        // Twelve questions by user 1, more than one page of 10.
        addTopics("1", "Paging topic");
        HomeTestSupport.session("");
        HomeActivity activity = HomeTestSupport.openQuestions();
        // Signed out: only the All tab.
        assertEquals(1, QuestionsPagerFragment.pager.getAdapter().getCount());
        assertTrue(titles(QuestionsListFragment.questions).contains("Paging topic 12"));

        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        // The search narrows the list to the twelve seeded rows; the first page holds 10 of them,
        // newest first, so "Paging topic 12" leads.
        list.searchView.setQuery("paging topic", true);
        TestServer.waitForReplies();
        assertEquals(10, QuestionsListFragment.questions.size());
        assertEquals("Paging topic 12", QuestionsListFragment.questions.get(0).title);
        // Scrolling to the end asks for page 1, which holds the last two.
        list.questionsList.scrollToPosition(9);
        TestServer.waitForReplies();
        assertEquals(12, QuestionsListFragment.questions.size());
        assertEquals("Paging topic 1", QuestionsListFragment.questions.get(11).title);
        assertEquals(1, list.page);

        // A refresh drops the second page: back to 10 rows and page 0, with the adapter showing
        // the same 10.
        new AllQuestionsRefreshListener(list).onRefresh();
        TestServer.waitForReplies();
        assertEquals(10, QuestionsListFragment.questions.size());
        assertEquals(0, list.page);
        assertEquals(10, list.questionsList.getAdapter().getItemCount());

        // A query that matches nothing empties the list and shows the empty message.
        list.searchView.setQuery("no such words anywhere", true);
        TestServer.waitForReplies();
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        assertEquals("No Questions found", list.emptyText.getText().toString());
        assertEquals(0, QuestionsListFragment.questions.size());
    }

    /** Stores 12 questions of userId titled topic + " N". */
    void addTopics(String userId, String topic) throws Exception {
        // Ids come from the server's counter; each row has category "1", an empty file_ids and a
        // description with the topic in lower case.
        for (int i = 1; i <= 12; i++) {
            server.list("questions").put(new JSONObject().put("id", server.nextId("questions")).put("user_id", userId)
                    .put("title", topic + " " + i).put("description", "Body of " + topic.toLowerCase() + " " + i)
                    .put("category_id", "1").put("sub_cat_id", "").put("created_date", "2026-02-01")
                    .put("view_count", 0).put("file_ids", new org.json.JSONArray()));
        }
    }

    /** Scrolls the list to its first row, then to its last one. */
    static void scrollToEnd(RecyclerView list) {
        // Moving to the first row first makes the move to the last row a fresh scroll on every
        // call, so each call reaches the end anew; after each move the main looper runs for 50 ms
        // so that scroll callbacks and posted work happen.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // With 12 rows the last index is 11.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void eachListAsksForEachNextPageOnceAndNoneOfflineOrPastTheLast() throws Exception {
        addTopics("2", "Scroll topic");
        HomeTestSupport.signIn("2");
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        list.searchView.setQuery("scroll topic", true);
        TestServer.waitForReplies();
        // Offline, the end asks for nothing; once online it asks for page 1.
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list.questionsList);
        // Offline, reaching the end sends nothing and page stays 0.
        assertEquals(0, list.page);
        shadowOf(cm).setActiveNetworkInfo(network);
        scrollToEnd(list.questionsList);
        TestServer.waitForReplies();
        assertEquals(12, QuestionsListFragment.questions.size());
        assertEquals("Scroll topic 1", QuestionsListFragment.questions.get(11).title);
        // Page 2 is asked for once, even while it is pending, and it is empty: the end asks no more.
        scrollToEnd(list.questionsList);
        scrollToEnd(list.questionsList);
        TestServer.waitForReplies();
        // After page 2's empty reply, reaching the end again changes nothing: page stays 2 and the
        // rows stay 12.
        scrollToEnd(list.questionsList);
        assertEquals(2, list.page);
        assertEquals(12, QuestionsListFragment.questions.size());

        // The same in My questions.
        QuestionsPagerFragment.pager.setCurrentItem(1);
        MyQuestionsFragment mine = HomeTestSupport.questionsTab(activity, 1);
        mine.searchView.setQuery("scroll topic", true);
        TestServer.waitForReplies();
        // My questions holds the same twelve rows, all by user 2, so the same sequence holds
        // there.
        scrollToEnd(mine.recyclerView);
        TestServer.waitForReplies();
        assertEquals(12, MyQuestionsFragment.questions.size());
        scrollToEnd(mine.recyclerView);
        scrollToEnd(mine.recyclerView);
        TestServer.waitForReplies();
        scrollToEnd(mine.recyclerView);
        assertEquals(2, mine.page);
        assertEquals(12, MyQuestionsFragment.questions.size());
    }

    @Test
    public void aRefreshShowsNoStaleRowsAndAnOfflineOneStops() throws Exception {
        HomeTestSupport.signIn("2");
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        // Waits until the first page is bound, so a refresh that clears the rows can be seen.
        TestServer.waitFor(() -> list.questionsList.getChildCount() > 0);
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new AllQuestionsRefreshListener(list).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The offline refresh stops its spinner and leaves no rows behind.
        assertFalse(list.swipeRefresh.isRefreshing());
        assertEquals(0, list.questionsList.getChildCount());
        shadowOf(cm).setActiveNetworkInfo(network);

        // My questions' rows go while its first page is on its way.
        QuestionsPagerFragment.pager.setCurrentItem(1);
        MyQuestionsFragment mine = HomeTestSupport.questionsTab(activity, 1);
        TestServer.waitFor(() -> mine.recyclerView.getChildCount() > 0);
        // The saved questions handler is wrapped to block on the latch, holding back the refresh
        // reply.
        StubServer.Endpoint questions = server.endpoints.get("questions");
        CountDownLatch reply = new CountDownLatch(1);
        server.on("questions", req -> {
            reply.await();
            return questions.handle(req);
        });
        try {
            // While the reply is held, the My list shows no rows, so none from before the refresh
            // remain.
            new MyQuestionsRefreshListener(mine).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, mine.recyclerView.getChildCount());
        } finally {
            // Released in finally so that the blocked server call returns even when the assertion
            // fails; the handler is restored as well.
            reply.countDown();
            server.on("questions", questions);
        }
        TestServer.waitForReplies();
        // Once released, the reply brings the user's questions back.
        assertTrue(titles(MyQuestionsFragment.questions).contains("How do I start with Java?"));
    }

    @Test
    public void aFailedOrRefusedPageStopsEverySpinner() throws Exception {
        addTopics("1", "Failing topic");
        HomeTestSupport.signIn("2");
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        StubServer.Endpoint questions = server.endpoints.get("questions");
        try {
            // Page 1 refused: status false.
            server.on("questions", req -> new JSONObject().put("status", false));
            scrollToEnd(list.questionsList);
            TestServer.waitForReplies();
            assertEquals(1, list.page);
            assertEquals(View.GONE, list.bottomProgress.getVisibility());
            // A refresh the server fails.
            server.on("questions", req -> {
                throw new StubServer.Fail(503, "Down for maintenance");
            });
            new AllQuestionsRefreshListener(list).onRefresh();
            TestServer.waitForReplies();
            assertFalse(list.swipeRefresh.isRefreshing());
            assertEquals(View.GONE, list.loadingProgress.getVisibility());
            // The My tab uses the same failing endpoint, so its refresh has to stop its spinners
            // too.
            MyQuestionsFragment mine = HomeTestSupport.questionsTab(activity, 1);
            new MyQuestionsRefreshListener(mine).onRefresh();
            TestServer.waitForReplies();
            assertFalse(mine.refreshLayout.isRefreshing());
            assertEquals(View.GONE, mine.progressBar.getVisibility());
        } finally {
            server.on("questions", questions);
        }
    }

    @Test
    public void aRowOpensTheDetailPageWithItsIdPositionAndList() throws Exception {
        HomeTestSupport.session("");
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        // The query matches a single stored question, whose id is "2".
        list.searchView.setQuery("colour palettes", true);
        TestServer.waitForReplies();
        assertEquals(1, QuestionsListFragment.questions.size());
        TestServer.waitFor(() -> list.questionsList.getChildCount() == 1);
        list.questionsList.getChildAt(0).performClick();
        // The row click starts the detail page from the home activity, read from its shadow.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("question_id"));
        assertEquals(0, opened.getIntExtra("position", -1));
        assertEquals("all", opened.getStringExtra("from"));
    }

    @Test
    public void signedInTheMyQuestionsTabListsOnlyTheUsersQuestions() throws Exception {
        // With user 2 signed in, the pager shows both tabs.
        HomeTestSupport.signIn("2");
        HomeActivity activity = HomeTestSupport.openQuestions();
        ViewPager pager = QuestionsPagerFragment.pager;
        assertEquals(2, pager.getAdapter().getCount());
        // My questions holds user 2's question and not one written by another user.
        assertTrue(titles(MyQuestionsFragment.questions).contains("How do I start with Java?"));
        assertTrue(!titles(MyQuestionsFragment.questions).contains("Colour palettes for beginners"));

        pager.setCurrentItem(1);
        MyQuestionsFragment mine = HomeTestSupport.questionsTab(activity, 1);
        TestServer.waitFor(() -> mine.recyclerView.getChildCount() > 0);
        mine.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A My-list row sends "my" and its own index.
        assertEquals("my", opened.getStringExtra("from"));
        assertEquals(0, opened.getIntExtra("position", -1));
    }
}
