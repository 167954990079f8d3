package imagepicker;

import android.net.Uri;

/**
 * Stand-in for the image picker library's result: the URI of the picked image.
 */
public class PermissionResult {
    public final Uri uri;

    public PermissionResult(Uri uri) {
        this.uri = uri;
    }
}
