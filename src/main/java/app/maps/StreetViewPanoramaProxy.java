package app.maps;

import android.os.IBinder;

import ipc.BaseProxy;

/**
 * Binder proxy bound to the remote street view panorama delegate descriptor, adding no calls
 * beyond those BaseProxy provides.
 */
public final class StreetViewPanoramaProxy extends BaseProxy implements StreetViewPanoramaDelegate {
    public StreetViewPanoramaProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
