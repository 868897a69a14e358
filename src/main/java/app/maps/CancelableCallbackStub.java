/*
 * Receives incoming binder calls for a cancelable camera callback and routes them to the
 * CancelableCallback methods that subclasses implement.
 */
package app.maps;

import android.os.Parcel;

import ipc.BaseStub;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;

public abstract class CancelableCallbackStub extends BaseStub implements CancelableCallback {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 runs onFinish and code 2 runs onCancel, and each then writes an empty
        // no-exception reply; any other code returns false without writing a reply.
        if (code == 1) {
            onFinish();
        } else if (code != 2) {
            return false;
        } else {
            onCancel();
        }
        reply.writeNoException();
        return true;
    }
}
