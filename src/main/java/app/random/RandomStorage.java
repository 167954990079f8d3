/*
 * ThreadLocal whose initialValue builds a new Random the first time a thread calls get().
 */
package app.random;

import java.util.Random;

/**
 * Per-thread holder of the Random that PerThreadRandom delegates to; each thread gets its own
 * on first use.
 */
public final class RandomStorage extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
