/*
 * Drives the ask-question form hosted in HomeActivity through its category pickers, attachment
 * sources and checks, against the stub server. setUp signs in user 2 and opens the questions
 * screen. openForm moves the pager to My questions, clicks its add button and finds the form by
 * its "AddQuestion" tag. Each attachment is uploaded to the server's qa_files table as soon as it
 * is chosen. Its id is kept in the form's static selectedIdList, so the question sent later
 * carries only the ids still attached. Activity results and permission answers are fed to the host
 * by hand through Robolectric's shadow.
 */
package com.fenleto.expertplus.ques_and_ans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.HomeTestSupport;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.fenleto.expertplus.activity.CameraPreview;
import com.fenleto.expertplus.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import app.expert.ui.PrefsManager;
import app.qa.listener.CameraCaptureListener;
import app.qa.listener.MyQuestionsFragment;
import app.qa.listener.QuestionsPagerFragment;
import stubserver.StubServer;

/** A5: asking a question with its category, sub-category and attachments; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    /**
     * A fresh server handle per test, used to read back stored questions and files.
     */
    StubServer server;
    HomeActivity host;

    @Before
    public void setUp() throws Exception {
        // The server is started before signing in and opening the questions screen, so their
        // requests have something to answer them.
        server = TestServer.start();
        HomeTestSupport.signIn("2");
        host = HomeTestSupport.openQuestions();
    }

    /** The ask form, opened with My questions' add button. */
    AskQuestionFragment openForm() throws Exception {
        // My questions loaded with the Q&A home, as the pager's neighbouring page
        QuestionsPagerFragment.pager.setCurrentItem(1);
        // Index 1 is My questions both in the pager and in questionsTab.
        MyQuestionsFragment mine = HomeTestSupport.questionsTab(host, 1);
        mine.addButton.performClick();
        // Fragment transactions run later, not inside the click, so the test waits until the tag
        // can be found.
        TestServer.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("AddQuestion") != null);
        return (AskQuestionFragment) host.getSupportFragmentManager().findFragmentByTag("AddQuestion");
    }

    /** Picks row index of the category dialog that is open. */
    static void pickRow(int index) throws Exception {
        // The category dialog is the latest one shown; its list fills from a server reply, so the
        // test waits until the adapter has a row at the index.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listcategory);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > index);
        // getView builds the row outside any layout, and clicking its text view is how a pick is
        // made here.
        list.getAdapter().getView(index, null, list).findViewById(R.id.textview).performClick();
    }

    /** Chooses item which of the add-file dialog. */
    static void addFile(AskQuestionFragment form, int which) {
        // Opens the add-file chooser; the tests show item 0 leads to the camera, 1 to ACTION_PICK
        // and 2 to ACTION_CHOOSER.
        form.addFileLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    /**
     * Writes the bytes into the app's cache dir, so a file Uri to it can be handed back as a
     * picked result.
     */
    File file(String name, byte[] bytes) throws Exception {
        File f = new File(App.getApp().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * A fixed image payload kept as Base64 text and decoded into bytes for the upload tests.
     */
    static byte[] png() {
        return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGMQ7e2DIwbiOADmsxMBuac4HgAAAABJRU5ErkJggg==");
    }

    @Test
    public void aQuestionIsAskedWithCategoriesAndAttachmentsUploadedFirst() throws Exception {
        AskQuestionFragment form = openForm();
        form.selectCategoryView.performClick();
        // Row 0 of the categories is Programming and row 0 of its sub-categories is Java; their
        // ids, 1 and 3, are checked on the stored question.
        pickRow(0);
        assertEquals("Programming", form.selectCategoryView.getText().toString());
        form.selectSubCategoryView.performClick();
        pickRow(0);
        assertEquals("Java", form.selectSubCategoryView.getText().toString());

        ShadowActivity shadow = shadowOf(host);
        // With read storage granted, the gallery item starts ACTION_PICK instead of asking for a
        // permission.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addFile(form, 1);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult feeds the picked Uri to the host; the form's list grows only once the
        // upload reply is in, hence the wait.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.png", png()))));
        TestServer.waitFor(() -> form.attachedFiles.size() == 1);

        // Only text that begins with a PDF header; the Base64 round trip below checks that the
        // server kept it byte for byte.
        byte[] pdf = "%PDF-1.4 question notes".getBytes();
        addFile(form, 2);
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, choose.intent.getAction());
        shadow.receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("notes.pdf", pdf))));
        TestServer.waitFor(() -> form.attachedFiles.size() == 2);
        assertEquals("notes.pdf", form.attachedFiles.get(1).name);
        // The stored file row keeps the name and, in "data", the content as Base64.
        JSONObject storedPdf = server.find("qa_files", "id", form.attachedFiles.get(1).id);
        assertEquals("notes.pdf", storedPdf.getString("name"));
        assertEquals(new String(pdf), new String(Base64.getDecoder().decode(storedPdf.getString("data"))));

        // A6: the photo is removed again before sending.
        String photoId = form.attachedFiles.get(0).id;
        // The attachment list needs both rows as children before row 0's delete button can be
        // clicked.
        TestServer.waitFor(() -> form.uploadFilesList.getChildCount() == 2);
        form.uploadFilesList.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        TestServer.waitFor(() -> form.attachedFiles.size() == 1);
        // Deleting removes the server row and the photo's id from selectedIdList, leaving only the
        // PDF's id.
        assertNull(server.find("qa_files", "id", photoId));
        assertEquals(1, AskQuestionFragment.selectedIdList.size());

        form.questionInput.setText("Which Java book first?");
        form.descriptionInput.setText("I am new to programming and want a book.");
        form.askQuestionButton.performClick();
        TestServer.waitForReplies();
        // A successful send removes the form; the question row holds user 2, the category ids and
        // just the one remaining file id.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("AddQuestion"));
        JSONObject stored = server.find("questions", "title", "Which Java book first?");
        assertEquals("2", stored.getString("user_id"));
        assertEquals("1", stored.getString("category_id"));
        assertEquals("3", stored.getString("sub_cat_id"));
        assertEquals(storedPdf.getString("id"), stored.getJSONArray("file_ids").getString(0));
        assertEquals(1, stored.getJSONArray("file_ids").length());
        // The new question is put first in both static lists, My questions' and the full list's.
        assertEquals("Which Java book first?", MyQuestionsFragment.questions.get(0).title);
        assertEquals("Which Java book first?", QuestionsListFragment.questions.get(0).title);
    }

    @Test
    public void theFormsChecksKeepAShortOrIncompleteQuestionBack() throws Exception {
        AskQuestionFragment form = openForm();
        // The question count before the checks, to show later that nothing was sent.
        int before = server.list("questions").length();
        form.questionInput.setText("Why");
        form.descriptionInput.setText("Long enough text");
        // validateInput returns a code: 3 for "Why" (3 characters), 2 for the description "Too
        // short" (9 characters), and 1 once the 12-character question and the 16-character
        // description both pass.
        assertEquals(3, form.validateInput());
        form.questionInput.setText("Why is this?");
        form.descriptionInput.setText("Too short");
        assertEquals(2, form.validateInput());
        form.descriptionInput.setText("Long enough text");
        assertEquals(1, form.validateInput());
        // Held back before sending: sending would show the spinner at once.
        form.askQuestionButton.performClick();
        // Although the text passes, no category has been chosen, and the click leaves the spinner
        // hidden and the question count unchanged.
        assertEquals(View.GONE, form.loadingProgress.getVisibility());
        assertEquals(before, server.list("questions").length());
        // No sub-category before a category.
        form.selectSubCategoryView.performClick();
        // Either no dialog was ever shown or the latest one is closed; in both cases the
        // sub-category click opened nothing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCameraIsAskedForThenCameraPreviewsPhotoIsUploaded() throws Exception {
        AskQuestionFragment form = openForm();
        // Item 0 is the camera; with CAMERA not granted, a permission request is made first.
        addFile(form, 0);
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The answer grants both entries it passes; index 0 of the request is CAMERA, and granting
        // it starts CameraPreview.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = shadow.getNextStartedActivity();
        assertEquals(CameraPreview.class.getName(), started.getComponent().getClassName());

        // What CameraPreview does with the picture it took.
        AskQuestionFragment sink = ((CameraCaptureListener) CameraPreview.imageSink).fragment;
        // CameraPreview.imageSink holds a CameraCaptureListener pointing back at the form; setting
        // the Uri and calling uploadSelectedFile does what the preview does after a shot.
        sink.selectedFileUri = Uri.fromFile(file("shot.png", png()));
        sink.uploadSelectedFile();
        TestServer.waitFor(() -> form.attachedFiles.size() == 1);
        // The upload is stored under the signed-in user 2, and its id joins selectedIdList.
        assertEquals("2", server.find("qa_files", "id", form.attachedFiles.get(0).id).getString("user_id"));
        assertTrue(AskQuestionFragment.selectedIdList.contains(form.attachedFiles.get(0).id));
    }

    @Test
    public void aRefusedSubmitShowsTryAgainAndGivesTheFormBack() throws Exception {
        AskQuestionFragment form = openForm();
        form.selectCategoryView.performClick();
        pickRow(1);
        form.questionInput.setText("Refused question title");
        form.descriptionInput.setText("A description long enough.");
        // The session lost its token: the server refuses the question.
        PrefsManager.sharedPreferences.edit().putString("access_token", "").commit();
        // The refusal must undo the sending state: a toast, the spinner hidden, the button enabled
        // again, the form still shown, and no question stored.
        form.askQuestionButton.performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(App.getApp().getString(R.string.pls_try), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("questions", "title", "Refused question title"));
        assertEquals(View.GONE, form.loadingProgress.getVisibility());
        assertTrue(form.askQuestionButton.isEnabled());
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("AddQuestion") != null);
    }

    @Test
    public void withTheCameraAllowedThePhotoTakenIsUploaded() throws Exception {
        AskQuestionFragment form = openForm();
        // With CAMERA already granted, the camera item starts ACTION_IMAGE_CAPTURE directly, with
        // no request.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.CAMERA);
        addFile(form, 0);
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app writes the photo where it was asked to.
        Files.write(form.pickerHelper.imageFile.toPath(), png());
        // The result intent is empty: the photo is read from pickerHelper.imageFile, which the
        // test filled first.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        TestServer.waitFor(() -> form.attachedFiles.size() == 1);
        assertEquals("2", server.find("qa_files", "id", form.attachedFiles.get(0).id).getString("user_id"));
    }

    @Test
    public void aDeniedCameraOpensNoCameraScreen() throws Exception {
        AskQuestionFragment form = openForm();
        addFile(form, 0);
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Both entries are denied.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The last screen started is still the system's permission request, not CameraPreview.
        Intent started = shadow.getNextStartedActivity();
        // An intent with no component passes; only one naming CameraPreview fails the test.
        assertTrue(started.getComponent() == null || !CameraPreview.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void aFileThatCannotBeSentGivesTheFormBack() throws Exception {
        AskQuestionFragment form = openForm();
        // A photo that cannot be read.
        form.selectedFileUri = Uri.fromFile(new File(App.getApp().getCacheDir(), "missing.png"));
        // missing.png is never written, so reading it fails before anything is sent.
        form.uploadSelectedFile();
        // A failed upload must leave no spinner, no progress dialog and an enabled send button.
        assertEquals(View.GONE, form.loadingProgress.getVisibility());
        assertTrue(form.askQuestionButton.isEnabled());
        assertTrue(!form.progressDialog.isShowing());
        // Offline.
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device look offline; the readable image that follows must
        // then fail in the same way.
        shadowOf(cm).setActiveNetworkInfo(null);
        form.selectedFileUri = Uri.fromFile(file("offline.png", png()));
        form.uploadSelectedFile();
        assertEquals(View.GONE, form.loadingProgress.getVisibility());
        assertTrue(form.askQuestionButton.isEnabled());
        assertTrue(!form.progressDialog.isShowing());
    }
}
