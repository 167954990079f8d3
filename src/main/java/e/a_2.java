package e;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contract pairs a, which builds the intent to launch, with c, which turns the result code and
 * data into O.
 */
public abstract class a_2<I, O> {

    public abstract Intent a(Context context, I input);

    public abstract O c(int resultCode, Intent intent);

    // Returns null when the result cannot be produced without launching the intent.
    public a_3<O> b(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public static final class a_3<T> {

        public final T a;

        public a_3(T a) {
            this.a = a;
        }
    }
}
