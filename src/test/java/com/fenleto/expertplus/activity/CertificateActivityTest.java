/*
 * Tests the certificate flow. With all of course 1's lectures marked completed, the enrolled
 * screen shows a certificate button that opens CertificateActivity with the stub server's PDF, and
 * that screen's download button passes the same URL to DownloadManager. A second test checks that
 * the thread watching a download ends once DownloadManager no longer knows the download. The
 * server's seed data outlives a single test, so a change made to it is undone in finally.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import app.course.EnrolledCourseFragment;
import app.expert.ui.PrefsManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {
    @Test
    public void aCompletedCourseShowsItsCertificateWhichIsDownloaded() throws Exception {
        StubServer server = TestServer.start();
        // The preferences are obtained through App before the static PrefsManager field is
        // written; user 2 has an enrolment in the stub data.
        App.getPreferences();
        PrefsManager.sharedPreferences.edit().putString("user_id", "2").commit();
        // The enrolment object is changed in place and put back in finally, so later tests see the
        // seed data again.
        JSONObject enrolment = server.find("enrolments", "user_id", "2");
        JSONArray before = enrolment.getJSONArray("completed_lectures");
        // Course 1 has four lectures, so listing ids 1 to 4 marks every lecture as done, which is
        // what makes the certificate button visible.
        enrolment.put("completed_lectures", new JSONArray("[1,2,3,4]"));
        try {
            // items is static and only appended to, so rows from an earlier test would otherwise
            // add to the count.
            EnrolledCourseFragment.items.clear();
            EnrolledCourseDetailActivity course = EnrolledCourseDetailActivityTest.open();
            // 6 rows are 2 section headers plus 4 lectures.
            assertEquals(6, EnrolledCourseFragment.items.size());
            assertEquals(View.VISIBLE, EnrolledCourseDetailActivity.certificateButton.getVisibility());
            EnrolledCourseDetailActivity.certificateButton.performClick();
            Intent intent = shadowOf(course).getNextStartedActivity();
            String url = intent.getStringExtra("certi_url");
            assertEquals(server.files + "certificate-1-2.pdf", url);

            // Fetches the PDF over HTTP to check that the certificate names the student and the
            // course.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes()).contains("Sam Student, Java from scratch"));
            }

            CertificateActivity a = Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
            // The web view shows the PDF through a page that takes its address as the url
            // parameter.
            assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("url=" + url));
            assertTrue(shadowOf(App.getApp()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
            shadowOf(App.getApp()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            a.findViewById(R.id.download).performClick();
            // downloadId is set by the click and identifies the request the shadow DownloadManager
            // holds.
            DownloadManager.Request request = shadowOf((DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE)).getRequest(a.downloadId);
            assertEquals(url, shadowOf(request).getUri().toString());
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } finally {
            enrolment.put("completed_lectures", before);
        }
    }

    @Test
    public void theDownloadWatcherEndsWhenTheDownloadIsGone() throws Exception {
        StubServer server = TestServer.start();
        Intent intent = new Intent(App.getApp(), CertificateActivity.class)
                .putExtra("certi_url", server.files + "certificate-1-2.pdf");
        // Only the certi_url extra is needed; no user is signed in for this test.
        CertificateActivity a = Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
        shadowOf(App.getApp()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.download).performClick();
        // the watcher thread is started, not yet running, when the click returns
        TestServer.waitFor(() -> watching());
        assertTrue(watching());
        // The user cancels the download from its notification: the download manager forgets it.
        ((DownloadManager) a.getSystemService(App.DOWNLOAD_SERVICE)).remove(a.downloadId);
        // The watcher must notice that the id is gone and return; waitFor allows up to ten
        // seconds.
        TestServer.waitFor(() -> !watching());
        assertFalse(watching());
    }

    /**
     * True while any live thread has a frame from a class nested in CertificateActivity, such as
     * an anonymous Runnable named with a "$" suffix. The test's own lambdas belong to this test
     * class and never match.
     */
    private static boolean watching() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(CertificateActivity.class.getName() + "$")) return true;
            }
        }
        return false;
    }
}
