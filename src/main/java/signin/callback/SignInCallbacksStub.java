/*
 * Receives incoming ISignInCallbacks binder calls and turns them into Java calls.
 * dispatchTransaction reads each known transaction's arguments and checks that no data is left.
 * Only code 8 reaches a subclass, through onResolveAccount; the other known codes are read and
 * dropped. Known codes then write a no-exception reply and return true, while unknown codes return
 * false with no reply written.
 */
package signin.callback;

import android.os.Parcel;

import ipc.BaseStub;
import ipc.ParcelCodec;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out,
                                int flags) {
        switch (code) {
            case 3:
                // Unused arguments are still read in order, so enforceNoDataAvail can confirm the
                // parcel held nothing else.
                ParcelCodec.createParcelable(in, ConnectionResult.CREATOR);
                ParcelCodec.createParcelable(in, zaa.CREATOR);
                ParcelCodec.enforceNoDataAvail(in);
                break;
            case 4:
                ParcelCodec.createParcelable(in, Status.CREATOR);
                ParcelCodec.enforceNoDataAvail(in);
                break;
            case 6:
                ParcelCodec.createParcelable(in, Status.CREATOR);
                ParcelCodec.enforceNoDataAvail(in);
                break;
            case 7:
                ParcelCodec.createParcelable(in, Status.CREATOR);
                ParcelCodec.createParcelable(in, GoogleSignInAccount.CREATOR);
                ParcelCodec.enforceNoDataAvail(in);
                break;
            case 8:
                zak response = ParcelCodec.createParcelable(in, zak.CREATOR);
                // The leftover-data check runs before onResolveAccount, so the callback sees only
                // a fully read parcel.
                ParcelCodec.enforceNoDataAvail(in);
                onResolveAccount(response);
                break;
            case 9:
                ParcelCodec.createParcelable(in, zag.CREATOR);
                ParcelCodec.enforceNoDataAvail(in);
                break;
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }
}
