/*
 * Client-side binder proxy for a remote street view panorama view. Every method packs its
 * arguments into a parcel from obtainData and sends it under a fixed transaction code.
 * transactForReply is used only where a result has to be read back. These codes differ from the
 * fragment proxy's codes; for example, onCreate is 2 here but 3 there.
 */
package app.maps;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class StreetViewViewProxy extends BaseProxy implements PanoramaViewDelegate {
    public StreetViewViewProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }

    @Override
    public final IObjectWrapper getView() throws RemoteException {
        // getView sends no arguments and reads back a single strong binder, which is rewrapped as
        // an IObjectWrapper before the reply is recycled.
        Parcel reply = transactForReply(8, obtainData());
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        transact(2, data);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transact(5, obtainData());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transact(6, obtainData());
    }

    @Override
    public final void onPause() throws RemoteException {
        transact(4, obtainData());
    }

    @Override
    public final void onResume() throws RemoteException {
        transact(3, obtainData());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        Parcel reply = transactForReply(7, data);
        // The reply's int says whether saved state follows; when it is 0, the caller's bundle is
        // left unchanged.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        transact(10, obtainData());
    }

    @Override
    public final void onStop() throws RemoteException {
        transact(11, obtainData());
    }

    @Override
    public final void setOnPanoramaChangeListener(PanoramaCallback listener) throws RemoteException {
        Parcel data = obtainData();
        // The listener travels as a strong binder so that the remote view can invoke it later from
        // its side.
        ParcelCodec.writeStrongInterface(data, listener);
        transact(9, data);
    }
}
