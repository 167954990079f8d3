package measurement;

import measurement.j3_2;
import measurement.k5_2;

public final class ReferrerUpdateTask implements Runnable {
    public final j3_2 owner;
    public final String referrer;
    public final String value;

    /**
     * Only category and action are kept. Label and value are accepted but not stored.
     */
    public ReferrerUpdateTask(j3_2 owner, String category, String action, String label, long value) {
        this.owner = owner;
        this.referrer = category;
        this.value = action;
    }

    @Override
    public final void run() {
        // With no category, the action goes straight to G on the store.
        if (this.referrer == null) {
            owner.a.l.x().G(this.value);
            return;
        }
        k5_2 store = owner.a.l.x();
        String newValue = this.value;
        // b() runs before locking. The field is then replaced under the store's own monitor, so
        // readers that lock the store see a whole update.
        store.b();
        synchronized(store) {
            String previous = store.p;
            if (previous != null) {
                previous.equals(newValue);
            }
            store.p = newValue;
        }
    }
}
