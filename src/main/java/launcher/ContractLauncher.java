package launcher;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Registers an activity-result contract once and hands each result to the callback given with
 * the launch that asked for it. Must be created before the caller is started.
 */
public class ContractLauncher<I, O> {
    private final ActivityResultLauncher<I> launcher;
    private ActivityResultCallback<O> pending;

    public ContractLauncher(ActivityResultCaller caller, ActivityResultContract<I, O> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            ActivityResultCallback<O> cb = pending;
            pending = null;
            if (cb != null) cb.onActivityResult(result);
        });
    }

    protected void start(I input, ActivityResultCallback<O> callback) {
        pending = callback;
        launcher.launch(input);
    }
}
