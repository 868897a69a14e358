/*
 * Binder interface with one callback that receives a resolved-account response zak.
 */
package signin.callback;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    public void onResolveAccount(zak response);
}
