package app.maps;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface that converts a screen point, passed wrapped as an IObjectWrapper, into a map
 * LatLng that is annotated non-null.
 */
public interface ScreenToLatLngDelegate extends IInterface {
    @NonNull
    LatLng fromScreenLocation(@NonNull IObjectWrapper point) throws RemoteException;
}
