package measurement;

import android.os.SystemClock;

import measurement.a_2;
import measurement.b4_2;
import measurement.h_2;
import measurement.y6_2;

/**
 * Task bound to y6_2. It records the current elapsed time after running owner.a.
 */
public final class TaskRunner extends h_2 {
    public final y6_2 owner;

    public TaskRunner(y6_2 owner, b4_2 parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final void a() {
        y6_2 target = owner;
        target.d.b();
        owner.a(false, false, SystemClock.elapsedRealtime());
        a_2 tracker = owner.d.p();
        // elapsedRealtime is read again here, so it can be later than the value passed above.
        tracker.w(SystemClock.elapsedRealtime());
    }
}
