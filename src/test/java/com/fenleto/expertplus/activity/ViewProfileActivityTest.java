/*
 * Tests ViewProfileActivity for a user created fresh for each test. It covers loading and saving
 * names and flags, changing the password and e-mail, picking, cropping and uploading a photo, and
 * deleting the account. signIn puts the user record straight into the server's users list and
 * stores its id and token in preferences, so the activity opens as that signed-in user. The test
 * keeps the same JSONObject the server holds, so the server's changes show up in user, and edits
 * to user reach the server. The server answers after the clicks return, so results are awaited
 * with QuizActivityTest.run and waitForSnackbar.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.expert.ui.PrefsManager;
import stubserver.StubServer;

/** Profile jobs P1-P5: ViewProfileActivity against the stub server, as a freshly made user. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileActivityTest {
    /**
     * Kept so tests can look up records after the server has changed them.
     */
    private StubServer server;
    /**
     * The same object sits in the server's users list, so the server's updates are read here
     * directly.
     */
    private JSONObject user;
    /**
     * Built in signIn, after the stored session is in place.
     */
    private ViewProfileActivity activity;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        int id = server.nextId("users");
        user = new JSONObject().put("id", id).put("first_name", "Pat").put("last_name", "Doe")
                .put("username", "pat" + id).put("email", "pat" + id + "@example.org").put("password", "secret9")
                .put("user_image", server.files + "pat.png").put("social_id", "").put("social_type", "")
                .put("announcement", "1").put("spl_promotion", "0");
        // Adds the record directly, with no sign-up step.
        server.list("users").put(user);
        // The provider the manifest declares, which a device starts with the app.
        FacebookSdk.setApplicationId("0");
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Cleared before getPreferences so that the preferences are made fresh for this test.
        App.preferences = null;
        PrefsManager.instance = null;
        // Called before PrefsManager.sharedPreferences is used on the next line.
        App.getPreferences();
        // commit writes synchronously, so the id and token are stored before the activity is
        // created.
        PrefsManager.sharedPreferences.edit().putString("user_id", String.valueOf(id))
                .putString("access_token", "token" + id).commit();
        activity = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        // Waits until the profile fetched from the server has filled the first-name field.
        QuizActivityTest.run(() -> activity.firstNameEdit.getText().toString().equals("Pat"));
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /**
     * On load, announcement "1" shows as checked, spl_promotion "0" as unchecked, and the account
     * section shows for a non-social user. After saving, the server record holds the new names and
     * promotion "1". The stored userName is the first and last names joined by a space, giving
     * "Robin Roe".
     */
    @Test
    public void loadsTheProfileAndSavesNamesAndFlags() throws Exception {
        assertEquals("Doe", activity.lastNameEdit.getText().toString());
        assertEquals(user.getString("email"), activity.emailText.getText().toString());
        assertTrue(activity.announcementCheck.isChecked());
        assertFalse(activity.promotionCheck.isChecked());
        assertEquals(View.VISIBLE, activity.accLayout.getVisibility());

        activity.firstNameEdit.setText("Robin");
        activity.lastNameEdit.setText("Roe");
        activity.promotionCheck.setChecked(true);
        activity.saveBtn.performClick();
        QuizActivityTest.waitForSnackbar(activity.rootLayout, string(R.string.msg_updated));
        assertEquals("Robin", user.getString("first_name"));
        assertEquals("Roe", user.getString("last_name"));
        assertEquals("1", user.getString("spl_promotion"));
        assertEquals("Robin Roe", PrefsManager.sharedPreferences.getString("userName", ""));
    }

    @Test
    public void aSocialAccountLoadsWithoutTheAccountSection() throws Exception {
        // Setting social_type on the shared record makes a second activity load the user as a
        // Google account. That activity hides both the account section and the change-password
        // button.
        user.put("social_type", "google");
        ViewProfileActivity social = Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        QuizActivityTest.run(() -> social.firstNameEdit.getText().toString().equals("Pat"));
        assertEquals(View.GONE, social.accLayout.getVisibility());
        assertEquals(View.GONE, social.changePasswordBtn.getVisibility());
    }

    /**
     * A blank last name is flagged on the field itself. No progress dialog is created, so no
     * request was sent.
     */
    @Test
    public void aBlankNameIsRefusedBeforeSending() throws Exception {
        activity.lastNameEdit.setText("");
        activity.saveBtn.performClick();
        assertEquals(string(R.string.err_msg_last_name), activity.lastNameEdit.getError().toString());
        assertNull(activity.progressDialog);
    }

    /**
     * Fills the three fields and clicks, without waiting for any result.
     */
    private void changePassword(String current, String next, String again) {
        activity.currentPasswordEdit.setText(current);
        activity.newPasswordEdit.setText(next);
        activity.confirmPasswordEdit.setText(again);
        activity.changePasswordBtn.performClick();
    }

    /**
     * Local checks run in order. Blank new fields and mismatched confirmation each show a
     * snackbar. The three-letter "abc" fails the length check, which is shown as a field error
     * instead. Only then does the server judge the current password: a wrong one leaves the stored
     * password as it was. A correct one stores newpass1 and clears the current-password field.
     */
    @Test
    public void passwordChecksRunBeforeTheServerChecksTheCurrentOne() throws Exception {
        changePassword("secret9", "", "");
        QuizActivityTest.waitForSnackbar(activity.rootLayout, string(R.string.err_no_blank));
        changePassword("secret9", "newpass1", "newpass2");
        QuizActivityTest.waitForSnackbar(activity.rootLayout, string(R.string.err_msg_confrom_password_mismatch));
        changePassword("secret9", "abc", "abc");
        assertEquals(string(R.string.err_pwd_length), activity.newPasswordEdit.getError().toString());

        changePassword("wrong1", "newpass1", "newpass1");
        QuizActivityTest.waitForSnackbar(activity.rootLayout, "The current password is incorrect.");
        assertEquals("secret9", user.getString("password"));

        changePassword("secret9", "newpass1", "newpass1");
        QuizActivityTest.waitForSnackbar(activity.rootLayout, string(R.string.msg_pwd_changed));
        assertEquals("newpass1", user.getString("password"));
        assertEquals("", activity.currentPasswordEdit.getText().toString());
    }

    @Test
    public void changesTheEmailUnlessTakenOrThePasswordIsWrong() throws Exception {
        // Clicking the e-mail text opens the dialog whose fields are used below.
        activity.emailText.performClick();
        EditText email = activity.emailDialog.findViewById(R.id.email_id);
        EditText password = activity.emailDialog.findViewById(R.id.password);
        email.setText("student@example.org");
        password.setText("secret9");
        activity.changeEmailBtn.performClick();
        // The server reports the taken e-mail even though the password is right.
        QuizActivityTest.waitForSnackbar(activity.rootLayout, "The email has already been taken.");

        email.setText("robin@example.org");
        password.setText("nope");
        activity.changeEmailBtn.performClick();
        QuizActivityTest.waitForSnackbar(activity.rootLayout, "The password is incorrect.");

        password.setText("secret9");
        activity.changeEmailBtn.performClick();
        // Only the third try succeeds. It updates the shown e-mail and the server record, and it
        // closes the dialog.
        QuizActivityTest.run(() -> activity.emailText.getText().toString().equals("robin@example.org"));
        assertEquals("robin@example.org", user.getString("email"));
        assertFalse(activity.emailDialog.isShowing());
    }

    /** Writes a small image to file, as a gallery or camera app would. */
    private static void writeImage(File file) throws Exception {
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 pixel PNG; PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks option which (0 camera, 1 gallery) in the photo picker; returns the intent started. */
    private Intent pickPhoto(int which) {
        // Opens the photo source dialog; performItemClick at position "which" picks that option.
        activity.updateImgBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Throws NullPointerException if the option started nothing for a result, for example when
        // the permission is missing and a prompt is shown instead.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Runs the cropper the activity started, hands its result back, and checks the upload. */
    private void cropAndUpload() throws Exception {
        // The activity starts the cropper itself once it receives the picked or captured image.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Setting up CropImageActivity is enough for it to set RESULT_OK here, without any click,
        // as the next line asserts.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Passes the cropper's result back with the crop intent as the request.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // Polls until an image URL is stored, which happens after the upload succeeds.
        QuizActivityTest.run(() -> !PrefsManager.sharedPreferences.getString("IMAGE_URL", "").isEmpty());
        String url = PrefsManager.sharedPreferences.getString("IMAGE_URL", "");
        // The stored URL must equal the server's user_image, and reading one byte shows the server
        // actually serves the file.
        assertEquals(url, user.getString("user_image"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // Loaded back from the server, round, into the profile picture.
        QuizActivityTest.waitForSnackbar(activity.rootLayout, string(R.string.msg_pic_updated));
    }

    @Test
    public void aGalleryPhotoIsCroppedUploadedAndServed() throws Exception {
        Application app = App.getApp();
        // The permission is granted in advance, so the gallery option starts the picker directly
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "picked.png");
        writeImage(picked);
        Intent pick = pickPhoto(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image comes back as a file URI in the result data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpload();
    }

    @Test
    public void aCameraPhotoGoesToTheCropper() throws Exception {
        // The camera permission is granted in advance, and option 0 is the camera.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = pickPhoto(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI uses the app's provider authority, so the camera app writes the photo
        // through that provider.
        assertEquals("content://com.fenleto.expertplus.provider/files/tmp_avatar.jpg", output.toString());
        // The data intent is null, as when a camera app has written to the output URI. The cropper
        // must then be given that same URI as its source.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE"));
    }

    @Test
    public void theCameraAskedForStartsOnlyWhenAllowedAndWritesThroughTheProvider() throws Exception {
        // No permission is granted in advance here, so choosing the camera asks for permissions
        // instead of starting it.
        activity.updateImgBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivityForResult(); // the permission prompt
        // Both requested permissions are denied, and no capture is started.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The same request code is answered again, this time with both permissions granted, and
        // only then does the capture start.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("content://com.fenleto.expertplus.provider/files/tmp_avatar.jpg",
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
    }

    @Test
    public void deletingTheAccountClearsTheSessionAndGoesToStartup() throws Exception {
        // The remove button in the confirmation dialog sends the delete.
        activity.deleteAccountBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_btn).performClick();
        // Waits until user_id is gone from the stored preferences, then expects StartupActivity
        // with the logout page, no token, and no record left on the server.
        QuizActivityTest.run(() -> !PrefsManager.sharedPreferences.contains("user_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("logout", next.getStringExtra("page"));
        assertFalse(App.getPreferences().hasToken());
        assertNull(server.find("users", "id", user.getString("id")));
    }
}
