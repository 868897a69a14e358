/*
 * Binder interface that forwards a host fragment's lifecycle to a remote map. initialize supplies
 * a wrapped host object, options and a bundle, and onCreateView returns the remote view as a
 * wrapper. The remaining calls mirror the fragment's own lifecycle callbacks one for one.
 */
package app.maps;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapLifecycleDelegate extends IInterface {
    /**
     * The options may be null, but the wrapper and the bundle are annotated as required.
     */
    void initialize(@NonNull IObjectWrapper wrapper, @Nullable GoogleMapOptions googleMapOptions, @NonNull Bundle bundle) throws RemoteException;

    @NonNull
    IObjectWrapper onCreateView(@NonNull IObjectWrapper inflater, @NonNull IObjectWrapper container, @NonNull Bundle savedInstanceState) throws RemoteException;

    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDetach() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void setStreetViewListener(ViewReadyCallback listener) throws RemoteException;
}
