/*
 * Robolectric tests drive QuestionDetailPage against a StubServer that TestServer.start gives
 * before each test, seeding questions, answers and files through its lists and reading them back
 * with find. Most tests open the page the way a list row does, through open, which first loads the
 * Q&A home so that the static All or My questions list holds the row whose position goes into the
 * intent. The page then loads the question, its files and its answers ten at a time as its scroll
 * view reaches the end. Tests wait on TestServer for replies before checking views, the static
 * lists and the stored rows, and some swap an endpoint's handler and put the saved one back
 * afterwards.
 */
package com.fenleto.expertplus.ques_and_ans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.qa.AnswersAdapter;
import app.qa.listener.MyQuestionsFragment;
import model.Question;
import stubserver.StubServer;

/** A3 and A4: the question page, its files and paged answers; reply, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
    /**
     * Set by setUp before every test; all seeding, lookups and endpoint swaps in the tests go
     * through it.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** Stores a question of userId with answers by user 1, and returns its id. */
    String addQuestion(String userId, String title, int answers) throws Exception {
        // The id comes from the server's counter for questions and is kept as a string, because
        // the intent extra, find and each answer's question_id all use the string form, while the
        // stored row holds it as an int.
        String id = String.valueOf(server.nextId("questions"));
        // Every question gets file_ids ["1"], the file the page shows as screen.png, which is why
        // open expects exactly one attachment; category "2" is the one the edit form later shows
        // as Design.
        server.list("questions").put(new JSONObject().put("id", Integer.parseInt(id)).put("user_id", userId)
                .put("title", title).put("description", "About " + title).put("category_id", "2")
                .put("sub_cat_id", "").put("created_date", "2026-03-01").put("view_count", 0)
                .put("file_ids", new JSONArray().put("1")));
        // Answers are numbered from 1, so with answers = 12 the texts run from "Answer 1" to
        // "Answer 12", all by user 1: a signed-in user 1 owns them and user 2 does not.
        for (int i = 1; i <= answers; i++) {
            server.list("answers").put(new JSONObject().put("id", server.nextId("answers")).put("question_id", id)
                    .put("user_id", "1").put("text", "Answer " + i).put("created_date", "2026-03-02"));
        }
        return id;
    }

    /**
     * Compares as strings because Question.id goes through String.valueOf; returns -1 when the id
     * is absent, which callers use to assert that a row is present or gone.
     */
    static int indexOf(ArrayList<Question> list, String id) {
        for (int i = 0; i < list.size(); i++) if (String.valueOf(list.get(i).id).equals(id)) return i;
        return -1;
    }

    /** Opens the Q&A home, then the page as a row of the given list opens it. */
    QuestionDetailPage open(String id, String from) throws Exception {
        // Loading the home fills QuestionsListFragment.questions and
        // MyQuestionsFragment.questions, so it must run before the position lookup below.
        HomeTestSupport.openQuestions();
        // "my" picks the My questions list and any other value the All list; the index found is
        // the row the page updates when a reply, edit or delete changes it.
        int position = indexOf(from.equals("my") ? MyQuestionsFragment.questions : QuestionsListFragment.questions, id);
        Intent intent = new Intent(App.getApp(), QuestionDetailPage.class).putExtra("question_id", id)
                .putExtra("position", position).putExtra("from", from);
        // A question missing from the first page of the chosen list gives -1, and the test fails
        // here rather than opening a page with a bad position.
        assertTrue(position >= 0);
        QuestionDetailPage page = Robolectric.buildActivity(QuestionDetailPage.class, intent).setup().get();
        // setup runs the page through its start-up, which sends the loads; the progress bar and
        // attachments can only be checked once the replies are in.
        TestServer.waitForReplies();
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(1, page.attachments.size());
        return page;
    }

    @Test
    public void thePageShowsTheQuestionItsFilesAndItsAnswersPaged() throws Exception {
        // User 2 is signed in while the question and all its answers belong to user 1.
        HomeTestSupport.signIn("2");
        String id = addQuestion("1", "Paged answers question", 12);
        QuestionDetailPage page = open(id, "all");
        assertEquals("Paged answers question", page.questionTitleView.getText().toString());
        assertEquals("About Paged answers question", page.descriptionView.getText().toString());
        assertEquals("12 " + page.getString(R.string.ans_txt), page.answerCountView.getText().toString());
        assertEquals("screen.png", page.attachments.get(0).name);
        assertEquals(1, page.filesList.getAdapter().getItemCount());
        // The first answers page holds 10 of the 12 answers.
        TestServer.waitFor(() -> page.answers.size() == 10);
        assertEquals(10, page.answers.size());
        // Not the author: no edit or delete, but a signed-in user may answer.
        assertEquals(View.GONE, page.updateLayout.getVisibility());
        assertEquals(View.VISIBLE, page.addAnswerButton.getVisibility());

        // Scrolling far past the end reaches the bottom and asks for answers page 1, which holds
        // the last two, giving 12 rows and page = 1.
        page.rootScroll.scrollTo(0, 100000);
        TestServer.waitFor(() -> page.answers.size() == 12);
        assertEquals("Answer 12", page.answers.get(11).description);
        assertEquals(1, page.page);
        // The second load (type 2) counted a view.
        assertEquals(1, server.find("questions", "id", id).getInt("view_count"));
    }

    @Test
    public void aReplyIsAddedAndCountedOnTheListRowItCameFrom() throws Exception {
        HomeTestSupport.signIn("2");
        String id = addQuestion("1", "Reply question", 12);
        QuestionDetailPage page = open(id, "all");
        // position is the All-list index that open found; that row's answerCount is compared
        // before and after the reply.
        int position = page.position;
        int before = QuestionsListFragment.questions.get(position).answerCount;
        // Read the second page, then scroll back up.
        TestServer.waitFor(() -> page.answers.size() == 10);
        page.rootScroll.scrollTo(0, 100000);
        TestServer.waitFor(() -> page.answers.size() == 12);
        page.rootScroll.scrollTo(0, 0);
        // The add button opens the reply dialog; reply_ques sends the text typed into your_answer.
        page.addAnswerButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.your_answer)).setText("Take the free course first.");
        dialog.findViewById(R.id.reply_ques).performClick();
        // The reply reloads the first page; paging starts over at the end.
        TestServer.waitFor(() -> page.answers.size() == 10 && page.progressBar.getVisibility() == View.GONE);
        page.rootScroll.scrollTo(0, 100000);
        // With answers 1 to 10 shown again, the end asks for page 1, which now holds answers 11,
        // 12 and the reply: 13 rows, with the reply last.
        TestServer.waitFor(() -> page.answers.size() == 13);
        assertEquals("Take the free course first.", page.answers.get(page.answers.size() - 1).description);
        // The All-list row the page came from gains one answer, so 12 becomes 13.
        assertEquals(before + 1, QuestionsListFragment.questions.get(position).answerCount);
        assertEquals("13 " + page.getString(R.string.ans_txt), page.answerCountView.getText().toString());
        JSONObject stored = server.find("answers", "text", "Take the free course first.");
        assertEquals("2", stored.getString("user_id"));
        assertEquals(id, stored.getString("question_id"));

        // Deleting one's own answer is no new start: the end asks for the next page, not page 1 again.
        page.rootScroll.scrollTo(0, 0);
        // Adapter position 12 is the reply, the only answer by user 2; waiting until its holder is
        // bound makes its delete button usable.
        TestServer.waitFor(() -> page.answerList.findViewHolderForAdapterPosition(12) != null);
        ((AnswersAdapter.AnswerViewHolder) page.answerList.findViewHolderForAdapterPosition(12)).deleteButton.performClick();
        TestServer.waitFor(() -> page.answers.size() == 12);
        page.rootScroll.scrollTo(0, 0);
        // Up, then down, is a fresh arrival at the end. If page 1 were asked again it would bring
        // answers 11 and 12 back and give 14 rows; asking for page 2 brings nothing, since the 12
        // stored answers fill only pages 0 and 1, so the count stays 12.
        page.rootScroll.scrollTo(0, 100000);
        TestServer.waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(12, page.answers.size());
    }

    @Test
    public void theAuthorEditsAndDeletesTheirOwnAnswer() throws Exception {
        // User 1 now owns both answers, while the question belongs to user 2.
        HomeTestSupport.signIn("1");
        String id = addQuestion("2", "Edit answer question", 2);
        QuestionDetailPage page = open(id, "all");
        // Two children means both answers are bound, so position 0 has a view holder to read.
        TestServer.waitFor(() -> page.answerList.getChildCount() == 2);
        AnswersAdapter.AnswerViewHolder row = (AnswersAdapter.AnswerViewHolder) page.answerList.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.updateLayout.getVisibility());

        row.editButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.your_answer);
        // The edit uses the same dialog as a reply, filled with the answer's current text.
        assertEquals("Answer 1", text.getText().toString());
        text.setText("Answer 1, edited");
        dialog.findViewById(R.id.reply_ques).performClick();
        TestServer.waitFor(() -> page.answers.get(0).description.equals("Answer 1, edited"));
        // The answer's id is read from the page so that its stored row can be checked after the
        // edit and shown gone after the delete.
        int answerId = page.answers.get(0).id;
        assertEquals("Answer 1, edited", server.find("answers", "id", String.valueOf(answerId)).getString("text"));

        int position = page.position;
        int before = QuestionsListFragment.questions.get(position).answerCount;
        // Deleting the edited answer takes it off the page and the server, and takes one from both
        // counts, 2 down to 1 here.
        row.deleteButton.performClick();
        TestServer.waitFor(() -> page.answers.size() == 1);
        assertNull(server.find("answers", "id", String.valueOf(answerId)));
        assertEquals("1 " + page.getString(R.string.ans_txt), page.answerCountView.getText().toString());
        assertEquals(before - 1, QuestionsListFragment.questions.get(position).answerCount);
    }

    @Test
    public void someoneElsesAnswerCannotBeEditedOnTheServer() throws Exception {
        // User 2 owns the question but not its one answer, which is by user 1, so the row hides
        // its edit and delete controls.
        HomeTestSupport.signIn("2");
        String id = addQuestion("2", "Foreign answer question", 1);
        QuestionDetailPage page = open(id, "all");
        TestServer.waitFor(() -> page.answerList.getChildCount() == 1);
        AnswersAdapter.AnswerViewHolder row = (AnswersAdapter.AnswerViewHolder) page.answerList.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, row.updateLayout.getVisibility());
        // Sent anyway, the server refuses and the answer stays.
        StubServer.Endpoint delete = server.endpoints.get("deleteAnswer");
        String[] refusal = new String[1];
        server.on("deleteAnswer", req -> {
            try {
                return delete.handle(req);
            } catch (StubServer.Fail f) {
                refusal[0] = f.getMessage();
                throw f;
            }
        });
        // performClick calls the listener even though the controls are hidden, so the delete
        // request is still sent.
        row.deleteButton.performClick();
        TestServer.waitForReplies();
        server.on("deleteAnswer", delete);
        assertEquals("Not your answer", refusal[0]);
        assertEquals(1, page.answers.size());
        assertTrue(server.find("answers", "text", "Answer 1") != null);
    }

    @Test
    public void theAuthorDeletesTheQuestionFromTheListItCameFrom() throws Exception {
        HomeTestSupport.signIn("2");
        // A question by the signed-in user 2, with no answers, opened from My questions.
        String id = addQuestion("2", "Deleted question", 0);
        QuestionDetailPage page = open(id, "my");
        // The All-list index and size are taken before the delete so the test can show that list
        // is untouched.
        int allIndex = indexOf(QuestionsListFragment.questions, id);
        int allSize = QuestionsListFragment.questions.size();
        assertEquals(View.VISIBLE, page.updateLayout.getVisibility());
        page.deleteButton.performClick();
        TestServer.waitForReplies();
        // A successful delete closes the page.
        assertTrue(page.isFinishing());
        assertNull(server.find("questions", "id", id));
        assertEquals(-1, indexOf(MyQuestionsFragment.questions, id));
        // The index was one of My questions, so All questions is left as it was.
        assertEquals(allSize, QuestionsListFragment.questions.size());
        assertEquals(allIndex, indexOf(QuestionsListFragment.questions, id));
    }

    @Test
    public void theAuthorEditsTheQuestionInTheAskFormOverThePage() throws Exception {
        HomeTestSupport.signIn("2");
        String id = addQuestion("2", "Question before edit", 0);
        QuestionDetailPage page = open(id, "my");
        int position = page.position;
        page.editButton.performClick();
        // The edit button adds the ask form as the page's only fragment; the test waits until it
        // is attached.
        TestServer.waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 1);
        AskQuestionFragment form = (AskQuestionFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The form fills its fields from a load of its own, so a non-empty question input shows it
        // is ready.
        TestServer.waitFor(() -> form.questionInput.getText().length() > 0);
        assertEquals("edit", form.option);
        assertEquals("Question before edit", form.questionInput.getText().toString());
        assertEquals("Design", form.selectCategoryView.getText().toString());
        assertEquals(1, form.attachedFiles.size());
        // validateInput returns 0 for the filled form as it stands.
        assertEquals(0, form.validateInput());

        form.questionInput.setText("Question after edit");
        form.askQuestionButton.performClick();
        TestServer.waitForReplies();
        // Submitting removes the form and shows the new title on the page beneath it.
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("Question after edit", page.questionTitleView.getText().toString());
        JSONObject stored = server.find("questions", "id", id);
        assertEquals("Question after edit", stored.getString("title"));
        // file_ids is still ["1"], so the edit keeps the existing attachment.
        assertEquals("1", stored.getJSONArray("file_ids").getString(0));
        // position came from My questions, and that list's row carries the new title.
        assertEquals("Question after edit", MyQuestionsFragment.questions.get(position).title);
    }

    @Test
    public void aPdfAttachmentOpensInAViewerAndAnImageIsSaved() throws Exception {
        // An empty session leaves no user signed in.
        HomeTestSupport.session("");
        String id = addQuestion("1", "Attachment question", 0);
        // A second file, guide.pdf, is stored and added to the question's file_ids after "1", so
        // the files list shows screen.png at index 0 and guide.pdf at index 1.
        server.list("qa_files").put(new JSONObject().put("id", server.nextId("qa_files")).put("user_id", "1")
                .put("name", "guide.pdf").put("data", "JVBERi0xLjQ="));
        server.find("questions", "id", id).getJSONArray("file_ids").put(String.valueOf(server.nextId("qa_files") - 1));
        // The page is built straight from an intent, without the home; this test never checks a
        // list row.
        QuestionDetailPage page = Robolectric.buildActivity(QuestionDetailPage.class, new Intent(App.getApp(), QuestionDetailPage.class)
                .putExtra("question_id", id).putExtra("position", 0).putExtra("from", "all")).setup().get();
        TestServer.waitForReplies();
        TestServer.waitFor(() -> page.filesList.getChildCount() == 2);
        // Signed out: no answering.
        assertEquals(View.GONE, page.addAnswerButton.getVisibility());

        // Tapping the pdf starts a view intent whose data ends in the file's name instead of
        // saving the file.
        page.filesList.getChildAt(1).performClick();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString().endsWith("/guide.pdf"));

        // External storage is marked mounted before the image tap; the image is written to
        // QuestionsFile under the app's external files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.filesList.getChildAt(0).performClick();
        File saved = new File(App.getApp().getExternalFilesDir(null), "QuestionsFile/screen.png");
        // Waits for both the written bytes and the toast, since the save and its report finish
        // after the tap returns.
        TestServer.waitFor(() -> saved.length() > 0 && ShadowToast.getLatestToast() != null);
        assertTrue(saved.length() > 0);
        assertEquals(page.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadsGiveThePageBack() throws Exception {
        HomeTestSupport.signIn("2");
        String id = addQuestion("1", "Unreachable question", 1);
        // Both handlers are kept so that finally can restore them even if an assertion fails.
        StubServer.Endpoint question = server.endpoints.get("questionDetail"), answers = server.endpoints.get("answers");
        try {
            // Every question detail request now fails with 503.
            server.on("questionDetail", req -> {
                throw new StubServer.Fail(503, "Down for maintenance");
            });
            // Answers are routed to the handler that endpoints now holds under questionDetail.
            server.on("answers", server.endpoints.get("questionDetail"));
            QuestionDetailPage page = Robolectric.buildActivity(QuestionDetailPage.class, new Intent(App.getApp(), QuestionDetailPage.class)
                    .putExtra("question_id", id).putExtra("position", 0).putExtra("from", "all")).setup().get();
            TestServer.waitForReplies();
            // After the failed loads the progress bar is hidden and the scroll view is enabled
            // again, so the page stays usable.
            assertEquals(View.GONE, page.progressBar.getVisibility());
            assertTrue(page.rootScroll.isEnabled());
        } finally {
            server.on("questionDetail", question);
            server.on("answers", answers);
        }
    }

    @Test
    public void anImageWhoseDownloadFailsIsNotReportedSaved() throws Exception {
        HomeTestSupport.session("");
        String id = addQuestion("1", "Vanishing attachment question", 0);
        // The next file id goes to a second image, gone.png, whose data is copied from file 1 so
        // that it reads as the same image.
        String gone = String.valueOf(server.nextId("qa_files"));
        server.list("qa_files").put(new JSONObject().put("id", Integer.parseInt(gone)).put("user_id", "1")
                .put("name", "gone.png").put("data", server.find("qa_files", "id", "1").getString("data")));
        server.find("questions", "id", id).getJSONArray("file_ids").put(gone);
        QuestionDetailPage page = Robolectric.buildActivity(QuestionDetailPage.class, new Intent(App.getApp(), QuestionDetailPage.class)
                .putExtra("question_id", id).putExtra("position", 0).putExtra("from", "all")).setup().get();
        TestServer.waitForReplies();
        TestServer.waitFor(() -> page.filesList.getChildCount() == 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.filesList.getChildAt(0).performClick();
        // shownToastCount counts every toast shown, so 1 here and 2 below mean one report per tap.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(page.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // The second file is gone from the server before it is tapped.
        server.list("qa_files").remove(server.list("qa_files").length() - 1);
        page.filesList.getChildAt(1).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The failed download shows img_loading instead of saved_successfully.
        assertEquals(page.getString(R.string.img_loading), ShadowToast.getTextOfLatestToast());
        // File.length is 0 for a missing file, so this holds whether nothing or an empty file was
        // left behind.
        assertEquals(0, new File(App.getApp().getExternalFilesDir(null), "QuestionsFile/gone.png").length());
    }

    @Test
    public void anEditLoadsTheListAgainFromItsFirstPageAndAReplyAfterItIsCounted() throws Exception {
        HomeTestSupport.signIn("2");
        // The question by user 2 is stored first and ten newer ones after it, so with the newest
        // first it falls outside the list's first page of 10.
        String id = addQuestion("2", "Question on page two", 0);
        for (int i = 1; i <= 10; i++) addQuestion("1", "Newer question " + i, 0);
        HomeActivity activity = HomeTestSupport.openQuestions();
        QuestionsListFragment list = HomeTestSupport.questionsTab(activity, 0);
        // Scrolling to the tenth row asks for page 1, where the question sits at index 10 or
        // later.
        list.questionsList.scrollToPosition(9);
        TestServer.waitForReplies();
        int position = indexOf(QuestionsListFragment.questions, id);
        assertTrue(position >= 10);
        QuestionDetailPage page = Robolectric.buildActivity(QuestionDetailPage.class, new Intent(App.getApp(), QuestionDetailPage.class)
                .putExtra("question_id", id).putExtra("position", position).putExtra("from", "all")).setup().get();
        TestServer.waitForReplies();
        // The edit loads the first page of the list again.
        page.editButton.performClick();
        TestServer.waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 1);
        AskQuestionFragment form = (AskQuestionFragment) page.getSupportFragmentManager().getFragments().get(0);
        TestServer.waitFor(() -> form.questionInput.getText().length() > 0);
        form.questionInput.setText("Question on page two, edited");
        form.askQuestionButton.performClick();
        TestServer.waitForReplies();
        // The edit reloads the All list from page 0, leaving 10 rows, so position (10 or more) no
        // longer points into the list.
        assertEquals(10, QuestionsListFragment.questions.size());

        page.addAnswerButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.your_answer)).setText("An answer after the edit.");
        dialog.findViewById(R.id.reply_ques).performClick();
        TestServer.waitForReplies();
        // The reply is still counted on the page although its list row is not loaded.
        assertEquals("1 " + page.getString(R.string.ans_txt), page.answerCountView.getText().toString());
        assertEquals(1, page.answers.size());
        // The list's end asks for page 1 again, where the question is.
        list.questionsList.scrollToPosition(0);
        TestServer.waitFor(() -> list.questionsList.findViewHolderForAdapterPosition(9) == null);
        list.questionsList.scrollToPosition(9);
        TestServer.waitForReplies();
        // page is 1: the reload started paging over, so the end asked for page 1 again and the
        // question is back at its old index.
        assertEquals(1, list.page);
        assertEquals(position, indexOf(QuestionsListFragment.questions, id));
    }
}
