package measurement;

import android.os.RemoteException;

import c5.xb;

import measurement.p;
import measurement.p5_2;

/**
 * Asks the measurement service to bundle an event and always reports the outcome to the callback.
 */
public final class BundleEventTask implements Runnable {
    public final p5_2 owner;
    public final p bundle;
    public final String name;
    public final xb callback;

    public BundleEventTask(p5_2 owner, p event, String name, xb callback) {
        this.owner = owner;
        this.bundle = event;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte[] result = null;
        try {
            IMeasurementService service = owner.g;
            // With no bound service, the event is dropped and only logged.
            if (service == null) {
                owner.i().i.a("Discarding data. Failed to send event to service to bundle");
            } else {
                result = service.bundleEvent(bundle, name);
                owner.I();
            }
        } catch (RemoteException e) {
            owner.i().i.b("Failed to send event to the service to bundle", e);
        } finally {
            // Runs on every path, so the callback gets null after a missing service or a
            // RemoteException.
            owner.k().R(callback, result);
        }
    }
}
