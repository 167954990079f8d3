/*
 * DelayedTask scheduled through a MeasurementHost whose work calls back into the owning
 * EngagementTracker.
 */
package measurement;

import android.os.SystemClock;

import measurement.DelayedTask;
import measurement.EngagementClock;
import measurement.EngagementTracker;
import measurement.MeasurementHost;

/**
 * Task bound to an EngagementTracker. It records the current elapsed time after running
 * owner.recordEngagement.
 */
public final class TaskRunner extends DelayedTask {
    public final EngagementTracker owner;

    public TaskRunner(EngagementTracker owner, MeasurementHost parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final void runTask() {
        // The host's thread check runs before any engagement is recorded.
        owner.host.checkThread();
        // Both flags are passed as false. The time is read separately here and for the stamp
        // below, so the two readings can differ slightly.
        owner.recordEngagement(false, false, SystemClock.elapsedRealtime());
        EngagementClock clock = owner.host.clock();
        clock.stamp(SystemClock.elapsedRealtime());
    }
}
