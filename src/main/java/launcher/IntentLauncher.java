package launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/** Starts an intent for a result; the callback gets the result code and the returned data. */
public class IntentLauncher extends ContractLauncher<Intent, ActivityResult> {
    public interface ResultCallback {
        void onResult(Integer resultCode, Intent data);
    }

    public IntentLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(Intent intent, ResultCallback callback) {
        start(intent, result -> callback.onResult(result.getResultCode(), result.getData()));
    }
}
