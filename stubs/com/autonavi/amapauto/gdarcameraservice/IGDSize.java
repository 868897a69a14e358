/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A picture size handed to the host. */
public interface IGDSize extends IInterface {
    int getWidth() throws RemoteException;

    int getHeight() throws RemoteException;

    abstract class Stub extends Binder implements IGDSize {
        public static final String DESCRIPTOR = "com.autonavi.amapauto.gdarcameraservice.IGDSize";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
