/*
 * Client-side binder proxy for a remote map's UI settings. Each setter encodes its boolean as a
 * single int and sends it under its own transaction code, without reading a reply. The setters
 * differ only in code: 1 for zoom controls, 2 for compass, 6 for tilt gestures and 7 for rotate
 * gestures.
 */
package app.maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class UiSettingsProxy extends BaseProxy implements UiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ClassLoader classLoader = ParcelCodec.classLoader;
        // The flag goes over as an int: enabled=true writes 1 and enabled=false writes 0.
        data.writeInt(enabled ? 1 : 0);
        transact(2, data);
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ClassLoader classLoader = ParcelCodec.classLoader;
        data.writeInt(enabled ? 1 : 0);
        transact(7, data);
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ClassLoader classLoader = ParcelCodec.classLoader;
        data.writeInt(enabled ? 1 : 0);
        transact(6, data);
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        ClassLoader classLoader = ParcelCodec.classLoader;
        data.writeInt(enabled ? 1 : 0);
        transact(1, data);
    }
}
