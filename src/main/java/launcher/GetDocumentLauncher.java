package launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/** Opens one document of any type in the system picker; the callback gets its Uri, or null. */
public class GetDocumentLauncher extends ContractLauncher<String[], Uri> {
    public GetDocumentLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.OpenDocument());
    }

    public void launch(ActivityResultCallback<Uri> callback) {
        start(new String[]{"*/*"}, callback);
    }
}
