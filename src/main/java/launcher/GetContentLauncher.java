package launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/** Picks one piece of content of a MIME type; the callback gets its Uri, or null when cancelled. */
public class GetContentLauncher extends ContractLauncher<String, Uri> {
    public GetContentLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.GetContent());
    }

    public void launch(String mimeType, ActivityResultCallback<Uri> callback) {
        start(mimeType, callback);
    }
}
