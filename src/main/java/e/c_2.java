package e;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Passes the caller's intent through unchanged and wraps whatever result code and data come back,
 * without checking the code.
 */
public final class c_2 extends a_2<Intent, ActivityResult> {

    @Override
    public final Intent a(Context context, Intent input) {
        Intent intent = input;
        y4.b_2.h(context, "context");
        y4.b_2.h(intent, "input");
        return intent;
    }

    @Override
    public final ActivityResult c(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
