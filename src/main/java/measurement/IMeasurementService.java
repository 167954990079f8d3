/*
 * Binder interface of the measurement service. Each method is a remote call that can fail with
 * RemoteException. Most methods also take an AppMetadataParcel. The two ForPackage variants,
 * bundleEvent and recordEventParameter take a package name string instead.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import measurement.AppMetadataParcel;
import measurement.ConditionalUserPropertyParcel;
import measurement.EventParcel;
import measurement.UserAttributeParcel;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void setConditionalUserProperty(ConditionalUserPropertyParcel conditionalUserProperty, AppMetadataParcel metadata) throws RemoteException;

    void registerMetadata(AppMetadataParcel metadata) throws RemoteException;

    void sendEvent(EventParcel event, AppMetadataParcel metadata) throws RemoteException;

    String getInstanceId(AppMetadataParcel metadata) throws RemoteException;

    List<ConditionalUserPropertyParcel> getConditionalUserProperties(String packageName, String eventName, AppMetadataParcel metadata) throws RemoteException;

    void setDefaultParams(Bundle defaultParams, AppMetadataParcel metadata) throws RemoteException;

    /**
     * BundleEventTask calls this and passes the returned bytes to its receiver. When the call
     * throws, the receiver gets null instead.
     */
    byte[] bundleEvent(EventParcel event, String packageName) throws RemoteException;

    void recordEventParameter(long timestamp, String packageName, String eventName, String parameterName) throws RemoteException;

    List<ConditionalUserPropertyParcel> getConditionalUserPropertiesForPackage(String packageName, String name, String value) throws RemoteException;

    List<UserAttributeParcel> getUserAttributes(String packageName, String name, boolean includeInternal, AppMetadataParcel metadata) throws RemoteException;

    void applyMetadata(AppMetadataParcel metadata) throws RemoteException;

    void storeMetadata(AppMetadataParcel metadata) throws RemoteException;

    void updateMetadata(AppMetadataParcel metadata) throws RemoteException;

    void setUserAttribute(UserAttributeParcel userAttribute, AppMetadataParcel metadata) throws RemoteException;

    List<UserAttributeParcel> getUserAttributesForPackage(String packageName, String eventName, String parameterName, boolean includeInternal) throws RemoteException;
}
