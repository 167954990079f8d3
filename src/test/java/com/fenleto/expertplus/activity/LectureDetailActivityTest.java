/*
 * Opens LectureDetailActivity for course 1 as the enrolled user 2 and checks each lecture type and
 * the dialogs it offers against the StubServer data. open() seeds EnrolledCourseFragment.items
 * with a section header and one lecture row, because the activity writes the lecture's status into
 * that shared list. It then passes the same extras the curriculum sends. Tests click views, wait
 * for replies, and read the server's stored JSON through find() or data to see that saves, deletes
 * and completions reached it.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.course.EnrolledCourseFragment;
import app.expert.ui.PrefsManager;
import model.CourseItem;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LectureDetailActivityTest {
    /**
     * This is the handle returned by TestServer.start, used to read what the app wrote to the
     * stub.
     */
    StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        // Calling getPreferences first makes sure PrefsManager.sharedPreferences exists before the
        // user id is written into it.
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", "2").commit();
    }

    /** Opens a lecture of course 1 with the extras the curriculum puts. */
    static LectureDetailActivity open(String lectureId, String type, String url, String youtubeId) throws Exception {
        // Row 1 of items is the lecture, and the adap_pos extra of 1 points at it, so status
        // changes land on this row.
        EnrolledCourseFragment.items.clear();
        EnrolledCourseFragment.items.add(new CourseItem("SECTION 1 : Getting started"));
        EnrolledCourseFragment.items.add(new CourseItem(1, "Lecture " + lectureId, "Start", lectureId, url, type, "05:00",
                "Some <b>text</b>", new ArrayList<>(), new ArrayList<>(), "1", "1", new ArrayList<>(), youtubeId));
        // links, links_name and links_type are parallel lists with one entry per downloadable
        // resource, here a single pdf.
        Intent intent = new Intent(App.getApp(), LectureDetailActivity.class)
                .putExtra("type", type).putExtra("url", url).putExtra("adap_pos", 1).putExtra("content", "Some <b>text</b>")
                .putExtra("course_id", "1").putExtra("section_id", "1").putExtra("lecture_id", lectureId)
                .putExtra("status", "Start").putExtra("youtube_id", youtubeId).putExtra("lecture_link", "no-link-found")
                .putStringArrayListExtra("links", new ArrayList<>(Arrays.asList(TestServer.server.files + "jdk-guide.pdf")))
                .putStringArrayListExtra("links_name", new ArrayList<>(Arrays.asList("jdk-guide.pdf")))
                .putStringArrayListExtra("links_type", new ArrayList<>(Arrays.asList("0")));
        LectureDetailActivity activity = Robolectric.buildActivity(LectureDetailActivity.class, intent).setup().get();
        // opening a lecture marks it started
        TestServer.waitForReplies();
        return activity;
    }

    /**
     * Returns the enrolment of user 2; its completed_lectures array records the lectures marked
     * complete.
     */
    JSONObject enrolment() throws Exception {
        return server.find("enrolments", "user_id", "2");
    }

    @Test
    public void aVideoLectureIsPlayedFromItsUrl() throws Exception {
        LectureDetailActivity a = open("1", "video", TestServer.server.files + "lecture1.mp4", "");
        // The player's current media item must carry the exact URL given in the url extra.
        assertEquals(TestServer.server.files + "lecture1.mp4",
                a.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void aYoutubeLectureCuesItsVideoInTheYoutubePlayer() throws Exception {
        LectureDetailActivity a = open("2", "youtube", "", "aqz-KE-bpKQ");
        // A youtube lecture adds the player fragment and cues the id passed as youtube_id.
        assertTrue(a.youtubeFragment.isAdded());
        assertEquals("aqz-KE-bpKQ", ((YouTubePlayerSupportFragment.StandInPlayer) a.youtubePlayer).videoId);
    }

    @Test
    public void markingCompleteRaisesTheProgressTheCurriculumShows() throws Exception {
        LectureDetailActivity a = open("3", "pdf", TestServer.server.files + "card.pdf", "");
        // Opening the lecture has already moved the row from Start to Resume; marking it complete
        // moves it to Restart and adds lecture 3 to the enrolment.
        assertEquals("Resume", EnrolledCourseFragment.items.get(1).status);
        a.findViewById(R.id.mark_complete).performClick();
        TestServer.waitForReplies();
        assertEquals("Restart", EnrolledCourseFragment.items.get(1).status);
        assertTrue(enrolment().getJSONArray("completed_lectures").toString().contains("3"));
    }

    @Test
    public void notesAreSavedListedAndDeleted() throws Exception {
        LectureDetailActivity a = open("1", "text", "", "");
        a.findViewById(R.id.notes).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.note_text)).setText("A&B #1 ok?");
        // The note contains & and # so the test can show the text reaches the server unchanged,
        // not split as form or URL syntax.
        notes.findViewById(R.id.save_note).performClick();
        TestServer.waitForReplies();
        JSONArray saved = server.data.getJSONArray("notes");
        assertEquals("A&B #1 ok?", saved.getJSONObject(saved.length() - 1).getString("notes"));

        // my_notes lists the user's notes in notesDialog, one row per stored note, so the count
        // matches the server array.
        notes.findViewById(R.id.my_notes).performClick();
        TestServer.waitForReplies();
        ListView list = a.notesDialog.findViewById(R.id.listview);
        assertEquals(saved.length(), list.getAdapter().getCount());
        // With storage granted, the download button enqueues a request, and its id is kept under
        // downloadId in the shared preferences.
        shadowOf(App.getApp()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.notesDialog.findViewById(R.id.download).performClick();
        DownloadManager.Request request = shadowOf((DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE))
                .getRequest(PrefsManager.sharedPreferences.getLong("downloadId", -1));
        // The request URI is a notes file under the stub's files base.
        assertEquals(TestServer.server.files + "notes-1-2.txt", shadowOf(request).getUri().toString());

        // populateItems lays out the list, so getChildAt returns a real row whose delete icon can
        // be clicked.
        shadowOf(list).populateItems();
        int before = saved.length();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        TestServer.waitForReplies();
        assertEquals(before - 1, server.data.getJSONArray("notes").length());
    }

    @Test
    public void aDiscussionAboutTheLectureReachesTheServerWhole() throws Exception {
        LectureDetailActivity a = open("1", "text", "", "");
        a.findViewById(R.id.discuss).performClick();
        ((EditText) a.discussionDialog.findViewById(R.id.dis_title)).setText("Q&A #2?");
        ((EditText) a.discussionDialog.findViewById(R.id.dis_content)).setText("a b&c");
        a.discussionDialog.findViewById(R.id.post_btn).performClick();
        // Posting closes the dialog at once, before the server reply arrives.
        assertFalse(a.discussionDialog.isShowing());
        TestServer.waitForReplies();
        // The title and comment keep their & and spaces, and lecture_id is stored as a number.
        JSONObject d = server.find("discussions", "title", "Q&A #2?");
        assertNotNull(d);
        assertEquals("a b&c", d.getString("comment"));
        assertEquals(1, d.getInt("lecture_id"));
    }

    @Test
    public void aResourceOfTheLectureIsDownloaded() throws Exception {
        LectureDetailActivity a = open("1", "text", "", "");
        a.downloadButton.performClick();
        ListView list = a.downloadDialog.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // Clicking the first resource enqueues its link and closes the dialog, which is what the
        // wait below polls for.
        shadowOf(list).performItemClick(0);
        TestServer.waitFor(() -> !a.downloadDialog.isShowing());
        DownloadManager.Request request = shadowOf((DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE))
                .getRequest(PrefsManager.sharedPreferences.getLong("downloadId", -1));
        assertEquals(TestServer.server.files + "jdk-guide.pdf", shadowOf(request).getUri().toString());
        // The destination file takes the extension of the resource's name, here pdf.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Lecture.pdf"));

        // a Word file is saved under its own extension
        a.linkNames.set(0, "syllabus.docx");
        // Reopening the dialog rebuilds its list from linkNames, so the renamed entry is what gets
        // downloaded.
        a.downloadButton.performClick();
        ListView again = a.downloadDialog.findViewById(R.id.listview);
        shadowOf(again).populateItems();
        shadowOf(again).performItemClick(0);
        TestServer.waitFor(() -> !a.downloadDialog.isShowing());
        request = shadowOf((DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE))
                .getRequest(PrefsManager.sharedPreferences.getLong("downloadId", -1));
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Lecture.docx"));
    }
}
