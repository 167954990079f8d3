/*
 * A RandomImpl whose delegate() hands each calling thread its own Random, held in the thread-local
 * implStorage.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class PerThreadRandom extends RandomImpl {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random delegate() {
        Object obj = implStorage.get();
        // Checked before the cast, because casting null would pass through silently.
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
