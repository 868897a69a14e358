/*
 * Binder interface to a remote map. Callers animate the camera, and add polylines, markers and
 * circles, each of which comes back as its own delegate. They can also obtain projection and
 * UI-settings delegates and register a location source and event listeners. Every listener setter,
 * and the location source setter, accepts null according to its annotation.
 */
package app.maps;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import javax.annotation.Nullable;

import ipc.CircleDelegate;
import ipc.MarkerDelegate;
import ipc.PolylineDelegate;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapDelegate extends IInterface {
    /**
     * The camera update arrives already wrapped as an IObjectWrapper, and the callback is
     * optional, so animations can run without completion notice.
     */
    void animateCamera(IObjectWrapper cameraUpdate, int duration, @Nullable CancelableCallback callback) throws RemoteException;

    PolylineDelegate addPolyline(PolylineOptions polylineOptions) throws RemoteException;

    MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException;

    CircleDelegate addCircle(CircleOptions circleOptions) throws RemoteException;

    /**
     * getProjection and getUiSettings are annotated as never returning null, so callers use the
     * results without checking them.
     */
    @NonNull
    ScreenToLatLngDelegate getProjection() throws RemoteException;

    @NonNull
    UiSettingsDelegate getUiSettings() throws RemoteException;

    void setLocationSource(@Nullable LocationSourceDelegate locationSource) throws RemoteException;

    void setOnCameraIdleListener(@Nullable CameraIdleListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(@Nullable InfoWindowClickListener listener) throws RemoteException;

    void setOnMapClickListener(@Nullable MapClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(@Nullable MapLongClickListener listener) throws RemoteException;

    void setOnMarkerClickListener(@Nullable MarkerClickListener listener) throws RemoteException;
}
