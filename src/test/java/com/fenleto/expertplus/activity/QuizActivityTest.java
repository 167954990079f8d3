/*
 * Takes the seeded quiz of course 1, lecture 4 under Robolectric as a student created fresh in
 * signIn, so enrolment and notes checks read only that student's rows in the StubServer. run()
 * advances the main looper in 200 ms steps while TestServer.waitFor polls, because quiz pages, web
 * views and snackbars move on the app's clock as well as on replies. answer() picks and submits an
 * option on the shown page. btnNext then moves on, or on the last page starts QuizResultsActivity
 * with the answer and question codes. The shared EnrolledCourseFragment.items row at position 1
 * receives the status the quiz sets.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.course.EnrolledCourseDiscussionFragment;
import app.course.EnrolledCourseFragment;
import app.course.QuizFragment;
import app.expert.ui.PrefsManager;
import model.CourseItem;
import stubserver.StubServer;

/** Quiz jobs Q1-Q3: the seeded quiz (course 1, lecture 4) taken by an enrolled student. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * The stub returned by TestServer.start; its lists are edited directly to seed the student.
     */
    private StubServer server;
    /**
     * The student's id as a string, the form in which preferences and the server's fields are
     * compared.
     */
    private String userId;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        // A student of its own, enrolled in course 1, so that other tests' data stay apart.
        int id = server.nextId("users");
        userId = String.valueOf(id);
        // The username and email embed the id, so each run's student stays distinct.
        server.list("users").put(new JSONObject().put("id", id).put("first_name", "Quinn").put("last_name", "Quiz")
                .put("username", "quinn" + id).put("email", "quinn" + id + "@example.org").put("password", "secret3")
                .put("user_image", server.files + "quinn.png"));
        // The enrolment starts with no completed lectures, so a finished quiz can be seen adding
        // lecture 4.
        server.list("enrolments").put(new JSONObject().put("course_id", 1).put("user_id", id)
                .put("completed_lectures", new JSONArray()));
        // Clearing both singletons makes getPreferences rebuild them, so the activity reads this
        // student's id, name and token.
        App.preferences = null;
        PrefsManager.instance = null;
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", userId).putString("userName", "Quinn Quiz")
                .putString("access_token", "token" + id).commit();
        // The curriculum row the quiz was opened from, as EnrolledCourseFragment leaves it.
        EnrolledCourseFragment.items.clear();
        EnrolledCourseFragment.items.add(new CourseItem("SECTION 2 : Checking what you learnt"));
        // Row 1 is the quiz row; quizIntent passes adap_pos 1 to match it.
        EnrolledCourseFragment.items.add(new CourseItem("4", "Basics quiz"));
        // The static adapter is built over the same items list, as the curriculum screen leaves
        // it, so the field is set while the quiz runs.
        EnrolledCourseFragment.sectionAdapter = new EnrolledCourseFragment().new SectionedLectureAdapter(App.getApp(),
                EnrolledCourseFragment.items);
    }

    /** A condition that may read the server's data. */
    interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the app, its clock included (page layout, snackbar animations), until check holds. */
    static void run(Check check) throws Exception {
        // Each poll advances virtual time by 200 ms and then tests the condition; a checked
        // exception is wrapped because the lambda cannot throw it.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                return check.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Checks again after the wait, so the test fails here if waitFor returned without the
        // condition holding.
        assertTrue(check.holds());
    }

    /** Waits until a snackbar with text shows in the window of root, then lets it time out. */
    static void waitForSnackbar(View root, String text) throws Exception {
        // Searches from the window's root view, because the snackbar is not necessarily a child of
        // root itself.
        run(() -> snackbars(root.getRootView()).contains(text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static List<String> snackbars(View view) {
        List<String> texts = new ArrayList<>();
        // Walks the view tree depth first, collecting the text of every view with the material
        // snackbar_text id.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Lecture 4 in section 2 at adap_pos 1 matches the row seeded in signIn.
     */
    private static Intent quizIntent() {
        return new Intent(App.getApp(), QuizActivity.class).putExtra("course_id", "1").putExtra("adap_pos", 1)
                .putExtra("lecture_id", "4").putExtra("section_id", "2");
    }

    private static QuizActivity openQuiz(Intent intent) throws Exception {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // Waits until the pager adapter exists and the first page has built its options, then lets
        // the remaining replies land.
        run(() -> quiz.pagerAdapter != null && quiz.pagerAdapter.fragments.get(0).optionsGroup != null);
        TestServer.waitForReplies();
        return quiz;
    }

    /** Picks option index on the current page and submits it; returns the page's options. */
    private static RadioGroup answer(QuizActivity quiz, int index) throws Exception {
        // Uses the page the pager shows now, and waits until its options exist before clicking
        // one.
        QuizFragment page = quiz.pagerAdapter.fragments.get(quiz.pager.getCurrentItem());
        run(() -> page.optionsGroup != null);
        page.optionsGroup.getChildAt(index).performClick();
        // The submit button must be visible once an option is picked.
        assertEquals(View.VISIBLE, page.submitButton.getVisibility());
        page.submitButton.performClick();
        return page.optionsGroup;
    }

    /**
     * Finds this student's course 1 enrolment; getString returns numeric ids as text, so ids
     * stored as numbers or strings both match, and no match throws.
     */
    private JSONObject enrolment() throws Exception {
        JSONArray enrolments = server.list("enrolments");
        for (int i = 0; i < enrolments.length(); i++) {
            JSONObject e = enrolments.getJSONObject(i);
            if (e.getString("user_id").equals(userId) && e.getString("course_id").equals("1")) return e;
        }
        throw new AssertionError("not enrolled");
    }

    /**
     * Each element is compared as text, so a stored 4 matches whether it is a number or a string.
     */
    private static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) return true;
        }
        return false;
    }

    @Test
    public void takesTheQuizAndShowsTheServersScore() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        assertEquals(2, quiz.questions.size());
        // The counter reads the current page over the total, here 1 of 2 questions.
        assertEquals("1 / 2", quiz.pageNumber.getText().toString());
        // Each page's web view loads its question by id under the quizQuestionPage path.
        assertTrue(shadowOf(quiz.pagerAdapter.fragments.get(0).webView).getLastLoadedUrl().endsWith("/quizQuestionPage/1"));

        RadioGroup first = answer(quiz, 0);
        // After submitting, the chosen option gets a right-hand compound drawable, the other
        // options are disabled, and Next appears.
        assertNotNull(((TextView) first.getChildAt(0)).getCompoundDrawables()[2]);
        assertFalse(first.getChildAt(1).isEnabled());
        assertEquals(View.VISIBLE, quiz.btnNext.getVisibility());
        quiz.btnNext.performClick();
        run(() -> quiz.pager.getCurrentItem() == 1);
        // On the last page, the next button reads submit.
        assertEquals(quiz.getString(R.string.submit), quiz.btnNext.getText().toString());

        RadioGroup second = answer(quiz, 0);
        assertNotNull(((TextView) second.getChildAt(0)).getCompoundDrawables()[2]);
        quiz.btnNext.performClick();

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        // ans_code and ques_code list the chosen option ids and the question ids, each followed by
        // a comma: options 1 and 4 for questions 1 and 2.
        assertEquals("1,4,", results.getStringExtra("ans_code"));
        assertEquals("1,2,", results.getStringExtra("ques_code"));
        TestServer.waitForReplies();
        // Finishing adds lecture 4 to completed_lectures and sets the row to Restart.
        assertTrue(contains(enrolment().getJSONArray("completed_lectures"), "4"));
        assertEquals("Restart", EnrolledCourseFragment.items.get(1).status);

        QuizResultsActivity score = Robolectric.buildActivity(QuizResultsActivity.class, results).setup().get();
        run(() -> score.parentLayout.getVisibility() == View.VISIBLE);
        // One correct and one incorrect give 50 percent on both the label and the progress bar.
        assertTrue(score.correct.getText().toString().endsWith(": 1"));
        assertTrue(score.incorrect.getText().toString().endsWith(": 1"));
        assertEquals("50%", score.average.getText().toString());
        assertEquals(50, score.progressBar.getProgress());

        // A retake starts with no answers: only the new ones are sent.
        score.retakeButton.performClick();
        Intent retake = shadowOf(score).getNextStartedActivity();
        QuizActivity again = openQuiz(retake);
        answer(again, 0);
        again.btnNext.performClick();
        run(() -> again.pager.getCurrentItem() == 1);
        answer(again, 1);
        again.btnNext.performClick();
        Intent second2 = shadowOf(again).getNextStartedActivity();
        // Index 1 on the second page is option id 5, and skipped_count is 0 because both questions
        // were answered.
        assertEquals("1,5,", second2.getStringExtra("ans_code"));
        assertEquals(0, second2.getIntExtra("skipped_count", -1));
    }

    @Test
    public void leavingTheQuizMarksItResume() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        // Backing out sets the row to Resume and finishes the activity.
        quiz.findViewById(R.id.back_btn).performClick();
        assertEquals("Resume", EnrolledCourseFragment.items.get(1).status);
        assertTrue(quiz.isFinishing());
    }

    private Dialog openNotes(QuizActivity quiz) {
        // notes is an options menu item; the dialog it opens is the latest one shown.
        shadowOf(quiz).clickMenuItem(R.id.notes);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void notesAreSavedListedAndDeleted() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        Dialog notes = openNotes(quiz);
        // The note's text field uses the dis_title id.
        EditText text = notes.findViewById(R.id.dis_title);
        notes.findViewById(R.id.save_notes).performClick();
        // Saving with an empty field shows err_nothing in a snackbar.
        waitForSnackbar(text, quiz.getString(R.string.err_nothing));

        text.setText("Loops & classes");
        notes.findViewById(R.id.save_notes).performClick();
        // notesProgress is hidden again once the save reply arrives.
        run(() -> quiz.notesProgress.getVisibility() == View.GONE);
        assertEquals("Loops & classes", server.find("notes", "user_id", userId).getString("notes"));

        notes.findViewById(R.id.download_notes).performClick();
        run(() -> quiz.notesDialog != null && quiz.notesDialog.isShowing());
        ListView list = quiz.notesDialog.findViewById(R.id.listview);
        // Only the one note of this student is listed, since the student was created for this
        // test.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Loops & classes", ((TextView) row.findViewById(R.id.lecture_name)).getText().toString());

        // With storage allowed, the download goes to the DownloadManager.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup dialog = quiz.notesDialog.findViewById(R.id.container_toolbar);
        for (int i = 0; i < dialog.getChildCount(); i++) {
            // The dialog's own download button, not a row's trash icon of the same id.
            if (dialog.getChildAt(i).getId() == R.id.download) dialog.getChildAt(i).performClick();
        }
        // The enqueued request's id is kept under downloadId, and its URI is the quiz's notesUrl.
        DownloadManager.Request request = shadowOf(quiz.downloadManager)
                .getRequest(PrefsManager.sharedPreferences.getLong("downloadId", -1));
        assertEquals(quiz.notesUrl, shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // Within a row, the download id belongs to the delete icon; clicking it removes the note
        // on the server and from the list.
        row.findViewById(R.id.download).performClick();
        TestServer.waitForReplies();
        assertNull(server.find("notes", "user_id", userId));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aFailedNotesDownloadKeepsTheSession() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        // Enqueues a request by hand, marks it failed, and stores its id under downloadId, where
        // checkDownloadStatus reads it.
        long id = quiz.downloadManager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/notes.csv")));
        shadowOf(shadowOf(quiz.downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        quiz.prefsEditor.putLong("downloadId", id).commit();
        // A failed download removes downloadId but leaves user_id, so the student stays signed in.
        quiz.checkDownloadStatus();
        assertEquals(userId, PrefsManager.sharedPreferences.getString("user_id", ""));
        assertFalse(PrefsManager.sharedPreferences.contains("downloadId"));
    }

    @Test
    public void aFailedPictureLeavesTheQuestionPageShown() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        WebView page = quiz.pagerAdapter.fragments.get(0).webView;
        String shown = shadowOf(page).getLastLoadedUrl();
        // Builds a sub-resource URL on the page's own host, standing for a picture that failed to
        // load.
        Uri picture = Uri.parse(shown).buildUpon().path("/missing.png").build();
        // The error is fed straight to the page's WebViewClient; isForMainFrame false marks it as
        // a sub-resource failure.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return picture; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "Not Found"; }
        });
        // The page keeps its URL and no replacement HTML is loaded.
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(page).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aDiscussionFromTheQuizIsPostedAsTheSignedInUser() throws Exception {
        QuizActivity quiz = openQuiz(quizIntent());
        // Gives the static discussionList a list view before posting, as the course screen would
        // have.
        EnrolledCourseDetailActivity.discussionList = new ListView(quiz);
        shadowOf(quiz).clickMenuItem(R.id.comments);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dis_title)).setText("Stuck on question 2");
        ((EditText) dialog.findViewById(R.id.dis_content)).setText("Why is javac the compiler?");
        dialog.findViewById(R.id.post_btn).performClick();
        // The size is read after the click but before replies land, so the new item appears at
        // index before.
        int before = EnrolledCourseDiscussionFragment.discussions.size();
        TestServer.waitForReplies();
        assertEquals(before + 1, EnrolledCourseDiscussionFragment.discussions.size());
        model.DiscussionItem posted = EnrolledCourseDiscussionFragment.discussions.get(before);
        // The post carries the signed-in student's id and name from preferences, and the server
        // stores it against lecture 4.
        assertEquals(userId, posted.userId);
        assertEquals("Quinn Quiz", posted.userName);
        JSONObject stored = server.find("discussions", "title", "Stuck on question 2");
        assertEquals(userId, stored.getString("user_id"));
        assertEquals("4", stored.getString("lecture_id"));
    }
}
