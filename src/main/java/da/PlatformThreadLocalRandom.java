/*
 * Backs RandomImpl with ThreadLocalRandom.current(), looked up again on every call, so each thread
 * draws from its own generator and no lock is shared.
 */
package da;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomImpl;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hands out the calling thread's ThreadLocalRandom, so no Random instance is shared between
 * threads.
 */
public final class PlatformThreadLocalRandom extends RandomImpl {

    @Override
    public final Random delegate() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        // Kotlin null check on the platform value; it throws only if current() returned null.
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }

    /**
     * Skips delegate() and calls ThreadLocalRandom directly; for example, nextInt(3, 7) yields one
     * of 3, 4, 5 or 6.
     */
    @Override
    public final int nextInt(int from, int until) {
        // The until bound is exclusive, and nextInt throws IllegalArgumentException unless from is
        // below until.
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
