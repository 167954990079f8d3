package e;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import t9.h_2;
import t9.k_2;
import t9.n_2;

public final class b_2 extends a_2 {

    @Override
    public final Intent a(Context context, Object input) {
        String[] permissions = (String[]) input;
        y4.b_2.h(context, "context");
        y4.b_2.h(permissions, "input");
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        y4.b_2.g(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return intent;
    }

    @Override
    public final Object c(int resultCode, Intent intent) {
        // Result code -1 is Activity.RESULT_OK. Any other code, or missing data, falls back to
        // k_2.c.
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList<Boolean> granted = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Grant value 0 is PackageManager.PERMISSION_GRANTED, and every other value
                    // counts as denied.
                    granted.add(Boolean.valueOf(grantResult == 0));
                }
                ArrayList<String> names = new ArrayList<>();
                for (String permission : permissions) {
                    if (permission != null) {
                        names.add(permission);
                    }
                }
                // Pair each permission with its grant state
                return n_2.t(h_2.D(names, granted));
            }
        }
        return k_2.c;
    }

    @Override
    public final a_2.a_3 b(Context context, Object input) {
        String[] permissions = (String[]) input;
        y4.b_2.h(context, "context");
        y4.b_2.h(permissions, "input");
        // An empty permission array needs no launch, so k_2.c is returned at once.
        if (permissions.length == 0) {
            return new a_2.a_3<>(k_2.c);
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // A nonzero result from e0.a_2.a counts as not granted, and the first such permission
            // ends the scan.
            if (e0.a_2.a(context, permission) != 0) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Everything is already granted, so the result is available without a request
            int mapCapacity = c0.a_2.k(permissions.length);
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            // LinkedHashMap keeps permissions in request order, and duplicate names collapse into
            // a single entry.
            Map<String, Boolean> grantedMap = new LinkedHashMap<>(mapCapacity);
            for (String permission : permissions) {
                grantedMap.put(permission, Boolean.TRUE);
            }
            return new a_2.a_3<>(grantedMap);
        }
        // Null means at least one permission is missing, so the request intent has to be launched.
        return null;
    }
}
