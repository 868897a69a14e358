/*
 * Binder interface for a remote service that returns a device id string, plus the client-side
 * plumbing to call it. asInterface returns the in-process implementation when the binder has one
 * registered under the descriptor. Otherwise it wraps the binder in a proxy that marshals the call
 * into parcels and reads the reply.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * DeviceIdService 的 Binder 接口
 */
public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public static final String descriptor = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * The proxy sends code 1, which matches this constant.
         */
        public static final int transactionGetDeviceId = 1;
        public static final int transactionCodeTwo = 2;
        public static final int transactionCodeThree = 3;

        public static DeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            // The lookup yields an object only when the service lives in the same process, so the
            // call can skip parceling.
            IInterface localIInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if ((localIInterface != null) && ((localIInterface instanceof DeviceIdService)))
                return (DeviceIdService) localIInterface;
            return new DeviceIdService.DeviceIdServiceStub.DeviceIdServiceProxy(iBinder);
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {
            public IBinder remote;

            public DeviceIdServiceProxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                String str = null;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Flags 0 make this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(1, localParcel1, localParcel2, 0);
                    // This rethrows any exception the service wrote into the reply, before the
                    // string is read.
                    localParcel2.readException();
                    str = localParcel2.readString();
                    return str;
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
