package app.random;

import java.util.Random;

import runtime.NullChecks;

public final class ThreadLocalRandom2 extends RandomImpl {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random delegate() {
        Object obj = implStorage.get();
        // Checked before the cast, because casting null would pass through silently.
        NullChecks.requireValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
