package measurement;

import measurement.StoreOwner;
import measurement.StoredString;

public final class ReferrerUpdateTask implements Runnable {
    public final StoreOwner owner;
    public final String referrer;
    public final String value;

    /**
     * Only category and action are kept. Label and value are accepted but not stored.
     */
    public ReferrerUpdateTask(StoreOwner owner, String category, String action, String label, long value) {
        this.owner = owner;
        this.referrer = category;
        this.value = action;
    }

    @Override
    public final void run() {
        // With no category, the action goes straight to set on the store.
        if (this.referrer == null) {
            owner.host.services.store().set(this.value);
            return;
        }
        StoredString store = owner.host.services.store();
        String newValue = this.value;
        // checkThread() runs before locking. The field is then replaced under the store's own
        // monitor, so readers that lock the store see a whole update.
        store.checkThread();
        synchronized(store) {
            String previous = store.value;
            if (previous != null) {
                previous.equals(newValue);
            }
            store.value = newValue;
        }
    }
}
