package imagepicker;

/**
 * Stand-in for the image picker library's result task: for the camera's request code it checks,
 * off the main thread, that the photo was written, then reports its URI (or an error) on the main
 * thread. Results of other request codes are not the picker's and are left alone.
 */
public class PermissionRunnable implements Runnable {
    public final ImagePickerHelper picker;
    public final int requestCode;

    public PermissionRunnable(ImagePickerHelper picker, int requestCode) {
        this.picker = picker;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (requestCode != ImagePickerHelper.CAMERA_REQUEST_CODE || picker.resultListener == null) {
            return;
        }
        final boolean taken = picker.imageFile != null && picker.imageFile.length() > 0;
        picker.executors.main.post(() -> {
            if (taken) {
                picker.resultListener.onResult(new PermissionResult(picker.imageUri));
            } else {
                picker.resultListener.onError();
            }
        });
    }
}
