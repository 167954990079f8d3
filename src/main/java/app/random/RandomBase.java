/*
 * Defines an integer random contract whose range draw is built only on nextBits and nextInt, so
 * subclasses supply just those primitives. The shared SerializableRandom forwards every call to
 * the platform default generator, and its serialized form resolves back to the same static
 * instance.
 */
package app.random;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public abstract class RandomBase {

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract int nextInt(int until);

    // Returns a value in [from, until); a range that overflows int falls back to drawing until a value fits
    public int nextInt(int from, int until) {
        int value;
        int offset;
        int bits;
        // An empty or inverted range is rejected before any draw; for example, from 5 and until 5
        // throws with the message "Random range is empty: [5, 5).".
        if (until <= from) {
            Integer fromValue = Integer.valueOf(from);
            Integer untilValue = Integer.valueOf(until);
            Intrinsics.checkNotNullParameter(fromValue, "from");
            Intrinsics.checkNotNullParameter(untilValue, "until");
            throw new IllegalArgumentException(new StringBuilder().append("Random range is empty: [").append(fromValue).append(", ").append(untilValue).append(").")
                    .toString().toString());
        }
        int range = until - from;
        // range wraps negative when until - from exceeds Integer.MAX_VALUE; MIN_VALUE is excluded
        // because the power-of-two branch below handles it as 2^31.
        if (range <= 0 && range != Integer.MIN_VALUE) {
            do {
                value = nextInt();
            } while (!(from <= value && value < until));
            return value;
        }
        // x & -x keeps only the lowest set bit, which equals x just for powers of two; for
        // example, range 8 draws nextBits(3), giving [0, 8).
        if (((-range) & range) == range) {
            offset = nextBits(31 - Integer.numberOfLeadingZeros(range));
        } else {
            // Rejection sampling avoids modulo bias
            do {
                // The shift gives a non-negative 31-bit value; the loop test overflows negative
                // when bits lands in the last partial block of range, and such draws are retried.
                bits = nextInt() >>> 1;
                offset = bits % range;
            } while (!(bits - offset + (range - 1) >= 0));
        }
        return offset + from;
    }

    public static final SerializableRandom impl = new SerializableRandom();
    public static final RandomBase defaultRandom = platform.PlatformSupport.implementations.defaultRandom();

    public static final class SerializableRandom extends RandomBase implements Serializable {

        @Override
        public final int nextInt() {
            return defaultRandom.nextInt();
        }

        @Override
        public final int nextInt(int until) {
            return defaultRandom.nextInt(until);
        }

        @Override
        public final int nextInt(int from, int until) {
            return defaultRandom.nextInt(from, until);
        }

        private final Object writeReplace() {
            return RandomBase.SerializableRandom.SerializedForm.INSTANCE;
        }

        @Override
        public final int nextBits(int bitCount) {
            return RandomBase.defaultRandom.nextBits(bitCount);
        }

        public static final class SerializedForm implements Serializable {

            private static final long serialVersionUID = 0;
            public static final SerializedForm INSTANCE = new SerializedForm();

            /**
             * Deserialization returns RandomBase.impl rather than a new object.
             */
            private final Object readResolve() {
                return RandomBase.impl;
            }
        }
    }
}
