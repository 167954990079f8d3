/*
 * Holds the platform-dependent default random generator that RandomBase asks for.
 */
package platform;

import app.random.RandomBase;

/**
 * Platform-specific pieces: the random generator RandomBase uses by default.
 */
public final class PlatformSupport {
    /**
     * A single shared instance reached through this static field.
     */
    public static final PlatformSupport implementations = new PlatformSupport();

    /**
     * The calling thread's ThreadLocalRandom (da.PlatformThreadLocalRandom), which every supported Android version has.
     */
    public RandomBase defaultRandom() {
        // Each call returns a new instance.
        return new da.PlatformThreadLocalRandom();
    }
}
