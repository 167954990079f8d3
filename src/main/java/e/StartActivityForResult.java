/*
 * Contract for launching any intent. The null checks are the only work in createIntent, and
 * parseResult never returns null, even when the data intent is null or the activity was cancelled.
 */
package e;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the caller's intent through unchanged and wraps whatever result code and data come back,
 * without checking the code.
 */
public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public final Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        // intent may be null here; ActivityResult carries it as given, so callers check the code
        // and the data themselves.
        return new ActivityResult(resultCode, intent);
    }
}
