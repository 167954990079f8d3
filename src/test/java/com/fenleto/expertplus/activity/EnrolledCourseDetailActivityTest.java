/*
 * Tests the screen an enrolled student sees for course 1: its curriculum list with headers,
 * lectures and a quiz, and the extras a tapped row passes to the lecture or quiz screen. It also
 * covers the students and author tabs, per-lecture downloads with their progress views, a download
 * removed while polling, and a user without an enrolment. @Before signs in user 2, who is enrolled
 * in course 1 in the stub data. open builds the screen and waits until its requests are answered.
 * Tests that count rows clear the static item list first.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.course.AboutAuthorFragment;
import app.course.EnrolledCourseFragment;
import app.course.StudentsEnrolledFragment;
import app.expert.ui.PrefsManager;
import model.CourseItem;

@RunWith(RobolectricTestRunner.class)
public class EnrolledCourseDetailActivityTest {
    @Before
    public void signIn() throws Exception {
        TestServer.start();
        App.getPreferences();
        // Each test after this starts as user 2 unless it writes another id.
        PrefsManager.sharedPreferences.edit().putString("user_id", "2").commit();
    }

    /** Opens the enrolled screen as the course list does, for course 1. */
    static EnrolledCourseDetailActivity open() throws Exception {
        Intent intent = new Intent(App.getApp(), EnrolledCourseDetailActivity.class)
                .putExtra("course_id", "1").putExtra("course_name", "Java from scratch")
                .putExtra("course_image", "").putExtra("course_author", "Ada Author")
                .putExtra("is_wishlisted", "0").putExtra("share_url", "").putExtra("progress_percentage", 25f);
        ActivityController<EnrolledCourseDetailActivity> c = Robolectric.buildActivity(EnrolledCourseDetailActivity.class, intent);
        EnrolledCourseDetailActivity activity = c.setup().get();
        // After this returns, the curriculum reply has been handled and the static items are
        // filled.
        TestServer.waitForReplies();
        return activity;
    }

    @Test
    public void curriculumShowsSectionsAndLecturesWithTheirProgress() throws Exception {
        EnrolledCourseFragment.items.clear();
        EnrolledCourseDetailActivity a = open();
        assertEquals(6, EnrolledCourseFragment.items.size());
        assertEquals("Java from scratch", ((TextView) a.findViewById(R.id.actionbar_text)).getText().toString());
        // itemType 1 marks a section header row.
        assertEquals(1, EnrolledCourseFragment.items.get(0).itemType);
        assertEquals("SECTION 1 : Getting started", EnrolledCourseFragment.items.get(0).text);
        CourseItem video = EnrolledCourseFragment.items.get(1);
        assertEquals("Installing the JDK", video.lectureName);
        assertEquals("video", video.type);
        assertEquals("Quiz", EnrolledCourseFragment.items.get(5).type);
        // INVISIBLE while some lectures are still open; CertificateActivityTest marks all four
        // completed to make it VISIBLE.
        assertEquals(View.INVISIBLE, EnrolledCourseDetailActivity.certificateButton.getVisibility());
    }

    @Test
    public void tappingALectureOpensItWithItsExtras() throws Exception {
        EnrolledCourseFragment.items.clear();
        EnrolledCourseDetailActivity a = open();
        assertEquals(6, EnrolledCourseFragment.items.size());
        ListView list = a.findViewById(android.R.id.list);
        // populateItems makes the shadow list create its row views, so getChildAt works without a
        // drawing pass.
        shadowOf(list).populateItems();
        // The row title joins the lecture name and its description with ": ".
        assertEquals("Installing the JDK: Install a JDK and check javac.",
                ((TextView) list.getChildAt(1).findViewById(R.id.chap_title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LectureDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lecture_id"));
        assertEquals(TestServer.server.files + "lecture1.mp4", next.getStringExtra("url"));
        // adap_pos is the tapped row's position, 1 here; -1 would mean the extra is missing.
        assertEquals(1, next.getIntExtra("adap_pos", -1));
        assertEquals("jdk-guide.pdf", next.getStringArrayListExtra("links_name").get(0));

        // Row 5 is the quiz row, so the tap opens QuizActivity with lecture 4 of course 1.
        list.getChildAt(5).findViewById(R.id.item_layout).performClick();
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("4", quiz.getStringExtra("lecture_id"));
        assertEquals("1", quiz.getStringExtra("course_id"));
    }

    @Test
    public void studentsAndAuthorTabsLoadWhenShown() throws Exception {
        EnrolledCourseDetailActivity a = open();
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        // The students fragment is searched by type and exists only after its tab is selected, so
        // the condition checks for null first.
        TestServer.waitFor(() -> students(a) != null && students(a).students != null);
        assertEquals("Sam Student", students(a).students.get(0).name);

        pager.setCurrentItem(4);
        // Index 4 relies on the fragments having been added in tab order.
        AboutAuthorFragment about = (AboutAuthorFragment) a.getSupportFragmentManager().getFragments().get(4);
        TestServer.waitFor(() -> about.authorName.getText().length() > 0);
        assertEquals("Ada Author", about.authorName.getText().toString());
    }

    static EnrolledCourseFragment curriculum(EnrolledCourseDetailActivity a) {
        // The curriculum is the first fragment added, and it holds the downloadId of the last
        // download started from a row.
        return (EnrolledCourseFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static StudentsEnrolledFragment students(EnrolledCourseDetailActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentsEnrolledFragment) return (StudentsEnrolledFragment) f;
        }
        return null;
    }

    @Test
    public void aLecturesDownloadButtonDownloadsThatLecturesFileWithProgress() throws Exception {
        EnrolledCourseFragment.items.clear();
        EnrolledCourseDetailActivity a = open();
        assertEquals(6, EnrolledCourseFragment.items.size());
        ListView list = a.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // Row 3 is a lecture with a file, which is card.pdf on the stub server.
        View row = list.getChildAt(3);
        row.findViewById(R.id.download).performClick();
        // The tapped row shows its progress bar in place of its button, and downloads its own file.
        assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.circularprogressBar).getVisibility());
        DownloadManager manager = (DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(curriculum(a).downloadId);
        assertEquals(TestServer.server.files + "card.pdf", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same id; the list then rebuilds its rows, so the
        // wait is for row 3 to become a different view object.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, curriculum(a).downloadId));
        TestServer.waitFor(() -> list.getChildAt(3) != row);
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.download).getVisibility());
    }

    @Test
    public void aDownloadCancelledFromItsNotificationEndsItsPolling() throws Exception {
        EnrolledCourseFragment.items.clear();
        EnrolledCourseDetailActivity a = open();
        ListView list = a.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // The default handler records any exception thrown on the polling thread; the previous
        // handler is put back in finally so later tests are unaffected.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            list.getChildAt(3).findViewById(R.id.download).performClick();
            DownloadManager manager = (DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE);
            manager.remove(curriculum(a).downloadId);
            // Half a second of real time lets the polling thread see that the download is gone;
            // any exception it throws lands in crash.
            Thread.sleep(500);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void someoneNotEnrolledGetsNoCurriculum() throws Exception {
        // User 1 has no enrolment in course 1, so the reply yields no rows and the pls_try message
        // is shown.
        PrefsManager.sharedPreferences.edit().putString("user_id", "1").commit();
        EnrolledCourseFragment.items.clear();
        EnrolledCourseDetailActivity a = open();
        assertEquals(a.getString(R.string.pls_try), snackbar(a.getWindow().getDecorView()));
        assertEquals(0, EnrolledCourseFragment.items.size());
    }

    /** The text of the snackbar shown in view's tree, or null. */
    static String snackbar(View view) {
        // findViewById searches the whole tree, so the snackbar is found wherever it is attached.
        View text = view.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
