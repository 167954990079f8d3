package com.fenleto.expertplus.ques_and_ans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.qa.listener.AllQuestionsRefreshListener;
import app.qa.listener.MyQuestionsFragment;
import app.qa.listener.QuestionsPagerFragment;
import model.Question;
import stubserver.StubServer;

/** A1 and A2: the Q&A home's All and My questions lists. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    static ArrayList<String> titles(ArrayList<Question> list) {
        ArrayList<String> out = new ArrayList<>();
        for (Question q : list) out.add(q.title);
        return out;
    }

    @Test
    public void allQuestionsAreListedSearchedPagedAndRefreshed() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.list("questions").put(new JSONObject().put("id", server.nextId("questions")).put("user_id", "1")
                    .put("title", "Paging topic " + i).put("description", "Body of paging topic " + i)
                    .put("category_id", "1").put("sub_cat_id", "").put("created_date", "2026-02-01")
                    .put("view_count", 0).put("file_ids", new org.json.JSONArray()));
        }
        HomeTestSupport.session("");
        HomeActivity activity = HomeTestSupport.openQuestions();
        // Signed out: only the All tab.
        assertEquals(1, QuestionsPagerFragment.pager.getAdapter().getCount());
        assertTrue(titles(QuestionsListFragment.questions).contains("Paging topic 12"));

        QuestionsListFragment list = (QuestionsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Ques").getChildFragmentManager().getFragments().get(0);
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

        new AllQuestionsRefreshListener(list).onRefresh();
        TestServer.waitForReplies();
        assertEquals(10, QuestionsListFragment.questions.size());
        assertEquals(0, list.page);
        assertEquals(10, list.questionsList.getAdapter().getItemCount());

        list.searchView.setQuery("no such words anywhere", true);
        TestServer.waitForReplies();
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        assertEquals("No Questions found", list.emptyText.getText().toString());
        assertEquals(0, QuestionsListFragment.questions.size());
    }

    @Test
    public void aRowOpensTheDetailPageWithItsIdPositionAndList() throws Exception {
        HomeTestSupport.session("");
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = (QuestionsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Ques").getChildFragmentManager().getFragments().get(0);
        list.searchView.setQuery("colour palettes", true);
        TestServer.waitForReplies();
        assertEquals(1, QuestionsListFragment.questions.size());
        TestServer.waitFor(() -> list.questionsList.getChildCount() == 1);
        list.questionsList.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("question_id"));
        assertEquals(0, opened.getIntExtra("position", -1));
        assertEquals("all", opened.getStringExtra("from"));
    }

    @Test
    public void signedInTheMyQuestionsTabListsOnlyTheUsersQuestions() throws Exception {
        HomeTestSupport.signIn("2");
        HomeActivity activity = HomeTestSupport.openQuestions();
        ViewPager pager = QuestionsPagerFragment.pager;
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(titles(MyQuestionsFragment.questions).contains("How do I start with Java?"));
        assertTrue(!titles(MyQuestionsFragment.questions).contains("Colour palettes for beginners"));

        pager.setCurrentItem(1);
        MyQuestionsFragment mine = (MyQuestionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Ques").getChildFragmentManager().getFragments().get(1);
        TestServer.waitFor(() -> mine.recyclerView.getChildCount() > 0);
        mine.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("my", opened.getStringExtra("from"));
        assertEquals(0, opened.getIntExtra("position", -1));
    }
}
