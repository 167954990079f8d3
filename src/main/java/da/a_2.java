package da;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import y4.b_2;

/**
 * Hands out the calling thread's ThreadLocalRandom, so no Random instance is shared between
 * threads.
 */
public final class a_2 extends ca.a_2 {

    @Override
    public final Random e() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        b_2.g(current, "current()");
        return current;
    }

    @Override
    public final int d(int from, int until) {
        // The until bound is exclusive, and nextInt throws IllegalArgumentException unless from is
        // below until.
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
