/*
 * Callback implementation whose onResolveAccount ignores the response entirely.
 */
package signin.callback;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacksDefault extends SignInCallbacksStub {
    @Override
    public void onResolveAccount(zak response) {
    }
}
