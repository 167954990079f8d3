package imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for the image picker library's permission helper: the permissions the camera needs,
 * which of them are still missing, and whether a rationale should be shown.
 */
public class PermissionHelper {
    /** Request code of the helper's permission request. */
    public static final int REQUEST_CODE = 1003;

    public Listener listener;
    public final String[] permissions;
    public final Activity activity;
    public final Fragment fragment;
    public String[] pendingPermissions;
    public boolean showedRationale;

    public PermissionHelper(Activity activity, Fragment fragment, String[] permissions) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
    }

    /** The permissions still waiting for a grant. */
    public String[] getPendingPermissions(String[] asked) {
        return getUngrantedPermissions(asked);
    }

    /** The given permissions that are not granted yet. */
    public String[] getUngrantedPermissions(String[] asked) {
        Context context = activity != null ? activity : fragment.getContext();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /** True when the system would show a rationale for any of the permissions. */
    public boolean shouldShowRationale(String[] asked) {
        for (String permission : asked) {
            boolean show = activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    : fragment.shouldShowRequestPermissionRationale(permission);
            if (show) {
                showedRationale = true;
                return true;
            }
        }
        return false;
    }

    /** Told when every permission is granted. */
    public interface Listener {
    }
}
