/*
 * Opens the scan_qr_code route on host modzxingscan through the Router, with text input off and a
 * random request code, and passes the SCAN_RESULT string from the returned Intent to the callback.
 */
package app.qrscan;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;

import app.functional.ValueCallback2;

public class QrScanLauncher {

    static public void startScan(final Activity currentActivity, final ValueCallback2<String> callback) {
        Router.with(currentActivity)
                .host("modzxingscan")
                .path("scan_qr_code")
                .putBoolean("IS_SUPPORT_INPUT_TEXT", false)
                .requestCodeRandom()
                .forwardForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(@NonNull RouterResult result, @NonNull Intent data) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null) {
                            // This is null when the Intent carries no SCAN_RESULT extra.
                            String resultStr = data.getStringExtra("SCAN_RESULT");
                            callback.invoke(resultStr);
                        }
                    }
                });
    }

}
