/*
 * Copies the lifecycle's started state into the tracker's isStarted flag: true after ON_START,
 * false after ON_STOP.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
    public final LifecycleTracker owner;

    public StartStopObserver(LifecycleTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Any other event, ON_RESUME and ON_DESTROY included, leaves the flag as it was.
        if (event == Lifecycle.Event.ON_START) {
            owner.isStarted = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.isStarted = false;
        }
    }
}
