/*
 * Asks the measurement service to bundle one event for a name and always hands the outcome to the
 * callback through owner.results().deliver, from the finally block. The byte array stays null when
 * no service is bound or when the remote call throws RemoteException, and both cases are logged as
 * errors. onServiceCallDone runs only after a call that returned normally.
 */
package measurement;

import android.os.RemoteException;

import c5.BundleReceiver;

import measurement.EventParcel;
import measurement.MeasurementServiceClient;

public final class BundleEventTask implements Runnable {
    public final MeasurementServiceClient owner;
    public final EventParcel event;
    public final String name;
    public final BundleReceiver callback;

    public BundleEventTask(MeasurementServiceClient owner, EventParcel event, String name, BundleReceiver callback) {
        this.owner = owner;
        this.event = event;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte[] result = null;
        try {
            IMeasurementService service = owner.service;
            if (service == null) {
                owner.log().error.log("Discarding data. Failed to send event to service to bundle");
            } else {
                result = service.bundleEvent(event, name);
                owner.onServiceCallDone();
            }
        } catch (RemoteException e) {
            owner.log().error.log("Failed to send event to the service to bundle", e);
        } finally {
            owner.results().deliver(callback, result);
        }
    }
}
