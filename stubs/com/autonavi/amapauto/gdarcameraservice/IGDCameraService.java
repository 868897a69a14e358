/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

import com.autonavi.amapauto.gdarcameraservice.model.GDArCameraParam;

/** The camera service that the navigation host binds to; the app implements Stub. */
public interface IGDCameraService extends IInterface {
    boolean initCamera(String clientId, GDArCameraParam param, Surface surface) throws RemoteException;

    boolean unInitCamera(String clientId) throws RemoteException;

    boolean openCamera(String clientId) throws RemoteException;

    boolean closeCamera(String clientId) throws RemoteException;

    boolean isCameraConnected(String clientId) throws RemoteException;

    boolean isCameraOpened(String clientId) throws RemoteException;

    boolean isSupportArNavi(String clientId) throws RemoteException;

    IGDSize getRecommendSize(String clientId) throws RemoteException;

    boolean registerCameraStateCallback(String clientId, IGDCameraStateCallBack callback) throws RemoteException;

    boolean unregisterCameraStateCallback(String clientId, IGDCameraStateCallBack callback) throws RemoteException;

    /** Local side of the service: a Binder that is its own interface. */
    abstract class Stub extends Binder implements IGDCameraService {
        public static final String DESCRIPTOR = "com.autonavi.amapauto.gdarcameraservice.IGDCameraService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
