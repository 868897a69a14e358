/*
 * Client side of the ISignInService binder: signIn writes the request and then the callbacks
 * binder into one parcel and sends it as transaction 12, so the receiver must read them in that
 * order.
 */
package signin.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceProxy extends BaseProxy {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(zai signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, signInRequest);
        ParcelCodec.writeStrongBinder(data, callbacks);
        transact(12, data);
    }
}
