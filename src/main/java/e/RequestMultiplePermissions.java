/*
 * Contract for asking for several runtime permissions at once. createIntent packs the names into
 * the framework's request-permissions action. getSynchronousResult answers without a launch when
 * the list is empty or already fully granted. parseResult maps the returned names to granted
 * flags. Input is taken as Object and cast to String[] because the class extends the raw
 * ActivityResultContract, and the output is a Map from permission name to Boolean, kept in request
 * order.
 */
package e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RequestMultiplePermissions extends ActivityResultContract {

    @Override
    public final Intent createIntent(Context context, Object input) {
        // Input must be a String[]; anything else fails here with ClassCastException, before the
        // null checks run.
        String[] permissions = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        // parseResult reads the same PERMISSIONS extra key back, so the key strings must stay
        // identical in both methods.
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // Any code but Activity.RESULT_OK, or missing data, falls back to an empty map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Both arrays are needed; if either extra is missing, control falls through to the
            // empty map below.
            if (grantResults != null && permissions != null) {
                // One Boolean per grant code, in the order the codes arrived, so index i matches
                // grantResults[i].
                ArrayList<Boolean> granted = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Every value but PackageManager.PERMISSION_GRANTED counts as denied.
                    granted.add(Boolean.valueOf(grantResult == PackageManager.PERMISSION_GRANTED));
                }
                // zip later pairs names and granted by index and stops at the shorter list; for
                // example, 3 names and 2 codes give a map with 2 entries.
                ArrayList<String> names = new ArrayList<>();
                for (String permission : permissions) {
                    // Null entries are skipped, so names can end up shorter than permissions.
                    if (permission != null) {
                        names.add(permission);
                    }
                }
                // Pair each permission with its grant state
                return MapsKt.toMap(CollectionsKt.zip(names, granted));
            }
        }
        // Reached on cancel, a missing intent or missing extras; to the caller these look the same
        // as an empty request.
        return MapsKt.emptyMap();
    }

    @Override
    public final ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        // The same String[] cast as in createIntent applies here.
        String[] permissions = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        // An empty permission array needs no launch, so an empty map is returned at once.
        if (permissions.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(MapsKt.emptyMap());
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // Any result from checkSelfPermission but PERMISSION_GRANTED counts as not granted,
            // and the first such permission ends the scan.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Everything is already granted, so the result is available without a request
            int mapCapacity = MapsKt.mapCapacity(permissions.length);
            // The capacity is raised to at least 16, so a short request such as 3 permissions gets
            // 16 rather than the smaller computed size.
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            // LinkedHashMap keeps permissions in request order, and duplicate names collapse into
            // a single entry.
            Map<String, Boolean> grantedMap = new LinkedHashMap<>(mapCapacity);
            // Every entry is TRUE because the scan above found no permission that was not granted.
            for (String permission : permissions) {
                grantedMap.put(permission, Boolean.TRUE);
            }
            return new ActivityResultContract.SynchronousResult<>(grantedMap);
        }
        // Null means at least one permission is missing, so the request intent has to be launched.
        return null;
    }
}
