package launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

/** Picks several pieces of content of a MIME type; the callback gets their Uris (empty when cancelled). */
public class GetMultipleContentLauncher extends ContractLauncher<String, List<Uri>> {
    public GetMultipleContentLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.GetMultipleContents());
    }

    public void launch(String mimeType, ActivityResultCallback<List<Uri>> callback) {
        start(mimeType, callback);
    }
}
