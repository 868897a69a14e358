/*
 * Client-side binder proxy for a remote street view panorama fragment delegate. Each method writes
 * its arguments into a parcel from obtainData and sends it under a fixed transaction code through
 * the BaseProxy helpers. Calls that need a result use transactForReply and recycle the reply once
 * it has been read, while the others use transact. The descriptor given to the base constructor
 * and every code must match what the receiving stub expects, or a call lands on the wrong remote
 * method.
 */
package app.maps;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import ipc.BaseProxy;
import ipc.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class StreetViewFragmentProxy extends BaseProxy implements StreetViewFragmentDelegate {
    public StreetViewFragmentProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }

    @Override
    public final void initialize(IObjectWrapper wrapper, StreetViewPanoramaOptions streetViewPanoramaOptions, Bundle bundle) throws RemoteException {
        // The arguments are written in the order wrapper, options, bundle, and the receiver reads
        // them in that same order, so the order must not change.
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        ParcelCodec.writeParcelable(data, streetViewPanoramaOptions);
        ParcelCodec.writeParcelable(data, bundle);
        transact(2, data);
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        transact(3, data);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedState) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, inflater);
        ParcelCodec.writeStrongInterface(data, container);
        ParcelCodec.writeParcelable(data, savedState);
        Parcel reply = transactForReply(4, data);
        // The remote view comes back as a strong binder, which is wrapped again with
        // IObjectWrapper.Stub.asInterface before the reply is recycled.
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Calls that take no arguments still send a fresh data parcel from obtainData, each under
        // its own code; onDestroy, for example, uses 8.
        transact(8, obtainData());
    }

    @Override
    public final void onDetach() throws RemoteException {
        transact(7, obtainData());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transact(9, obtainData());
    }

    @Override
    public final void onPause() throws RemoteException {
        transact(6, obtainData());
    }

    @Override
    public final void onResume() throws RemoteException {
        transact(5, obtainData());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        Parcel reply = transactForReply(10, data);
        // A nonzero int in the reply signals that saved state follows, and only then is that state
        // read back into the caller's bundle. The bundle therefore serves as both input and
        // output.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        transact(13, obtainData());
    }

    @Override
    public final void onStop() throws RemoteException {
        transact(14, obtainData());
    }

    @Override
    public final void setOnPanoramaChangeListener(PanoramaCallback listener) throws RemoteException {
        Parcel data = obtainData();
        // The listener is sent as a strong binder so that the remote side can call back into this
        // process.
        ParcelCodec.writeStrongInterface(data, listener);
        transact(12, data);
    }
}
