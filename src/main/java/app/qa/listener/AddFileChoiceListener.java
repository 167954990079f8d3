/*
 * Responds to a tap in the attachment dialog. For the camera choice it first checks CAMERA against
 * the fragment's activity. It then sets a fresh image file and its URI on the fragment's picker
 * helper and runs the helper's permission check inline. Missing permissions are requested through
 * the helper's activity or fragment; when all are granted, the PickerPermissionListener is told to
 * continue. The gallery and PDF choices go straight to the fragment.
 */
package app.qa.listener;

import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

import app.expert.ui.AppUtils;
import imagepicker.ImagePickerHelper;
import imagepicker.PermissionHelper;
import imagepicker.PickerPermissionListener;

import java.io.File;
import java.util.Objects;

/**
 * Handles the attachment choice dialog: item 0 takes a photo, item 1 opens the gallery, and any
 * other index opens the PDF picker.
 */
public final class AddFileChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the activity for the first CAMERA check, receives that request's result, and holds
     * the picker helper.
     */
    public final AskQuestionFragment fragment;

    public AddFileChoiceListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // In the camera branch the File object is built before the permission check but used only
        // once CAMERA is granted. Nothing is written to disk on the request path.
        if (which == 0) {
            // The target file is named from the current time in milliseconds, e.g. 12345.jpg, and
            // placed in the app's files directory.
            File cacheFile = new File(App.getApp().getFilesDir(), System.currentTimeMillis() + ".jpg");
            // If CAMERA is not PERMISSION_GRANTED, both permissions are asked through the fragment,
            // which gets the result, with request code 0 and nothing else happens on this click.
            if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                ImagePickerHelper picker = fragment.pickerHelper;
                // Throws NullPointerException if the fragment has no picker helper.
                Objects.requireNonNull(picker);
                picker.imageFile = cacheFile;
                // An existing file with the same name is removed before its URI is built.
                if (cacheFile.exists()) {
                    picker.imageFile.delete();
                }
                // Built after the delete, so the URI names a file that does not exist at this
                // point.
                picker.imageUri = AppUtils.getFileUri(picker.imageFile);
                // Bound to the picker and stored on the helper. It is invoked below only on the
                // all-granted path.
                PickerPermissionListener grantedListener = new PickerPermissionListener(picker);
                PermissionHelper permissionHelper = picker.permissionHelper;
                // The listener is set before the check so the granted path below can call it.
                permissionHelper.listener = grantedListener;
                boolean allGranted = true;
                // Stops at the first permission that is not granted. An empty list counts as all
                // granted.
                for (String permission : permissionHelper.permissions) {
                    // Read on every pass of the loop. A helper with neither an activity nor a
                    // fragment throws NullPointerException here.
                    Context context = permissionHelper.activity;
                    // With no activity held, the fragment supplies the context.
                    if (context == null) {
                        context = permissionHelper.fragment.getContext();
                    }
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    // Stored on the helper before the request is sent.
                    permissionHelper.pendingPermissions = permissionHelper.getPendingPermissions(permissionHelper.permissions);
                    Activity activity = permissionHelper.activity;
                    if (activity != null) {
                        // Returns right after the request, so the granted listener is not called
                        // on this path.
                        ActivityCompat.requestPermissions(activity, permissionHelper.getUngrantedPermissions(permissionHelper.permissions), PermissionHelper.REQUEST_CODE);
                        return;
                    }
                    // No activity: request through the hosting fragment, which gets the result. A
                    // fragment that is not attached throws instead of requesting.
                    Fragment hostFragment = permissionHelper.fragment;
                    // Both request routes send only the permissions not yet granted, under
                    // PermissionHelper.REQUEST_CODE. The first CAMERA request above uses request
                    // code 0 instead.
                    String[] toRequest = permissionHelper.getUngrantedPermissions(permissionHelper.permissions);
                    int requestCode = PermissionHelper.REQUEST_CODE;
                    hostFragment.requestPermissions(toRequest, requestCode);
                    return;
                }
                // Reached only when every listed permission was granted.
                Log.i("PermissionHelper", "PERMISSION: Permission Granted");
                // The listener was set to grantedListener above, so the cast to
                // PickerPermissionListener holds.
                PermissionHelper.Listener listener = permissionHelper.listener;
                if (listener != null) {
                    ((PickerPermissionListener) listener).onPermissionsGranted();
                }
            }
        } else if (which == 1) {
            // No permission check is made here before the gallery picker opens.
            fragment.openGalleryPicker();
        } else {
            fragment.openPdfPicker();
        }
    }
}
