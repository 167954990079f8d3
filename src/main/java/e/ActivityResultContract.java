/*
 * Base type for contracts that launch an intent and parse its reply. A subclass such as
 * RequestMultiplePermissions overrides getSynchronousResult so that a launch can be skipped when
 * the answer is already known.
 */
package e;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contract pairs createIntent, which builds the intent to launch, with parseResult, which turns the
 * result code and data into O.
 */
public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    // Returns null when the result cannot be produced without launching the intent.
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        // Rejects a null context even though this base version does not use it.
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Wraps the result, which may itself be null, so a present null result differs from the bare
     * null that means a launch is needed.
     */
    public static final class SynchronousResult<T> {

        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
