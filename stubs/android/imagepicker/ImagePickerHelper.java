package imagepicker;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Stand-in for the camera part of the image picker library the app was built with (no registry
 * serves it). It holds what the ask-question screen sets up before a photo: the target file and
 * its URI, the camera permission helper and the listeners; PickerPermissionListener starts the
 * camera, PermissionRunnable hands the taken photo back.
 */
public class ImagePickerHelper {
    /** Request code of the camera capture activity. */
    public static final int CAMERA_REQUEST_CODE = 1001;

    public final Activity activity;
    public final Fragment fragment;
    public final PermissionHelper permissionHelper;
    public final Executors executors = new Executors();
    public ResultListener resultListener;
    public PermissionCallback permissionCallback;
    public File imageFile;
    public Uri imageUri;

    public ImagePickerHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Asked through the fragment when there is one, so the results come back to it.
        permissionHelper = new PermissionHelper(fragment == null ? activity : null, fragment,
                new String[]{Manifest.permission.CAMERA});
    }

    /** Receives the picked image, or the failure or cancellation. */
    public interface ResultListener {
        void onResult(PermissionResult result);

        void onError();

        void onCancel();
    }

    /** The worker thread that checks a result, and the main thread that reports it. */
    public static final class Executors {
        public final Executor worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        public final Handler main = new Handler(Looper.getMainLooper());
    }
}
