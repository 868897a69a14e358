/*
 * Binder interface whose single call wraps a CameraPosition in an IObjectWrapper handle, so camera
 * positions can be passed across the service boundary.
 */
package app.maps;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CameraPositionDelegate extends IInterface {
    @NonNull
    IObjectWrapper wrapCameraPosition(@NonNull CameraPosition cameraPosition) throws RemoteException;
}
