/*
 * Client side of a Binder interface that fetches install referrer data. Proxy writes the request
 * Bundle into a Parcel, sends it as transaction 1 to the remote IBinder and reads back an optional
 * Bundle.
 */
package referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IInstallReferrerService {
        public static final int DEFAULT = 0;

        public static final class Proxy implements IInstallReferrerService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final Bundle getInstallReferrer(Bundle request) throws RemoteException {
                Parcel parcelRequest = Parcel.obtain();
                Parcel parcelResponse = Parcel.obtain();
                try {
                    parcelRequest.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    // Writes a 1 flag meaning a Bundle follows, so request must be non-null;
                    // writeToParcel on null would throw.
                    parcelRequest.writeInt(1);
                    request.writeToParcel(parcelRequest, 0);
                    this.remote.transact(1, parcelRequest, parcelResponse, 0);
                    // Rethrows any exception written by the remote side before the result is read.
                    parcelResponse.readException();
                    // A 0 flag means the service sent no Bundle, which gives null.
                    return parcelResponse.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcelResponse) : null;
                } finally {
                    parcelResponse.recycle();
                    parcelRequest.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
