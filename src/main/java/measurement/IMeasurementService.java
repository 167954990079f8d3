package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import measurement.c8_2;
import measurement.l7_2;
import measurement.p;
import measurement.t7_2;

import java.util.List;

/**
 * Remote service interface. Every method can throw RemoteException, for example when the service
 * process dies, so callers must handle it.
 */
public interface IMeasurementService extends IInterface {
    void setConditionalUserProperty(c8_2 conditionalUserProperty, t7_2 metadata) throws RemoteException;

    void registerMetadata(t7_2 metadata) throws RemoteException;

    void sendEvent(p event, t7_2 metadata) throws RemoteException;

    String getInstanceId(t7_2 metadata) throws RemoteException;

    List<c8_2> getConditionalUserProperties(String packageName, String eventName, t7_2 metadata) throws RemoteException;

    void setDefaultParams(Bundle defaultParams, t7_2 metadata) throws RemoteException;

    /**
     * Returns the event bundled as bytes for the package. BundleEventTask hands null to its
     * callback when the service is absent or the call fails.
     */
    byte[] bundleEvent(p event, String packageName) throws RemoteException;

    void recordEventParameter(long timestamp, String packageName, String eventName, String parameterName) throws RemoteException;

    List<c8_2> getConditionalUserPropertiesForPackage(String packageName, String name, String value) throws RemoteException;

    List<l7_2> getUserAttributes(String packageName, String name, boolean includeInternal, t7_2 metadata) throws RemoteException;

    void applyMetadata(t7_2 metadata) throws RemoteException;

    void storeMetadata(t7_2 metadata) throws RemoteException;

    void updateMetadata(t7_2 metadata) throws RemoteException;

    void setUserAttribute(l7_2 userAttribute, t7_2 metadata) throws RemoteException;

    List<l7_2> getUserAttributesForPackage(String packageName, String eventName, String parameterName, boolean includeInternal) throws RemoteException;
}
