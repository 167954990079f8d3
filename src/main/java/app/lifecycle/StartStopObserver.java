package app.lifecycle;

import androidx.lifecycle.g_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.k_2;

public final class StartStopObserver implements i_2 {
    public final LifecycleTracker owner;

    public StartStopObserver(LifecycleTracker owner) {
        this.owner = owner;
    }

    /**
     * Only start and stop change isStarted; every other event leaves it at its last value.
     */
    @Override
    public final void a(k_2 source, g_2.b_2 event) {
        LifecycleTracker owner = this.owner;
        if (event == g_2.b_2.ON_START) {
            owner.isStarted = true;
        } else if (event == g_2.b_2.ON_STOP) {
            owner.isStarted = false;
        }
    }
}
