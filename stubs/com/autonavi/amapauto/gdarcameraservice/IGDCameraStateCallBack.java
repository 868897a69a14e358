/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.autonavi.amapauto.gdarcameraservice.model.ArCameraOpenResultParam;

/** The host's listener for the camera's state; frames go through the shared memory given in onOpened. */
public interface IGDCameraStateCallBack extends IInterface {
    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onOpened(ParcelFileDescriptor sharedMemory, ArCameraOpenResultParam param, String memoryName) throws RemoteException;

    void onClosed(int code, String message) throws RemoteException;
}
