package imagepicker;

/**
 * Stand-in for the image picker library's denial callback.
 */
public interface PermissionCallback {
    void onDenied();

    void onPermanentlyDenied();
}
