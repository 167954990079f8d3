package imagepicker;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Stand-in for the image picker library's grant listener: once the camera may be used, it opens
 * the camera app to take a photo into the helper's image URI.
 */
public class PickerPermissionListener implements PermissionHelper.Listener {
    public final ImagePickerHelper owner;

    public PickerPermissionListener(ImagePickerHelper owner) {
        this.owner = owner;
    }

    public void onPermissionsGranted() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (owner.fragment != null) {
            owner.fragment.startActivityForResult(intent, ImagePickerHelper.CAMERA_REQUEST_CODE);
        } else {
            owner.activity.startActivityForResult(intent, ImagePickerHelper.CAMERA_REQUEST_CODE);
        }
    }
}
