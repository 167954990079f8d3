package app.random;

import java.util.Random;

public abstract class RandomImpl extends RandomBase {
    // Takes the top bitCount bits of the delegate's next int; yields 0 when bitCount is 0
    @Override
    public final int nextBits(int bitCount) {
        int bits = delegate().nextInt() >>> (32 - bitCount);
        // (-bitCount >> 31) is all ones for bitCount 1 to 32 and zero for 0. Java masks a shift of
        // 32 to 0, so the mask is needed.
        return (-bitCount >> 31) & bits;
    }

    public abstract Random delegate();

    @Override
    public final int nextInt() {
        return delegate().nextInt();
    }

    @Override
    public final int nextInt(int until) {
        return delegate().nextInt(until);
    }
}
