package app.maps;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface for a remote street view panorama view. getView returns the view wrapped as an
 * IObjectWrapper, and the other methods mirror a host view's lifecycle, plus one listener setter.
 */
public interface StreetViewViewDelegate extends IInterface {
    @NonNull
    IObjectWrapper getView() throws RemoteException;

    /**
     * onCreate and onSaveInstanceState both require a non-null bundle.
     */
    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void setOnPanoramaChangeListener(ViewReadyCallback listener) throws RemoteException;
}
