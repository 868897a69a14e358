/*
 * Sends local files to the cloud drive upload screen, optionally letting a registered
 * FileSelectCallback service screen them first. uploadFiles hands a non-empty list to that
 * service, whose answer comes back through handleUploadResult; an empty list or a missing service
 * goes straight to openCloudDriveUpload. handleUploadResult either reports that everything is
 * already uploaded or forwards only the files the service did not return.
 */
package app.clouddrive;

import app.toast.ToastUtil;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import filepicker.FileSelectCallback;

import java.util.ArrayList;
import java.util.List;

import app.update.ui.NetworkChecker;

public class CloudUploadHelper {
    public static void handleUploadResult(ArrayList<VBaseFile> files, BaseActivity activity, List selectedFiles) {
        // Only the counts are compared: when the returned list is as long as the input, nothing is
        // left to upload.
        if (selectedFiles.size() == files.size()) {
            ToastUtil.showLong(R.string.table_file_uploaded);
        } else {
            // Mutates the caller's list in place using VBaseFile equality; for example 5 files
            // with 2 returned leaves 3 to forward.
            files.removeAll(selectedFiles);
            openCloudDriveUpload(activity, files);
        }
    }

    public static void uploadFiles(BaseActivity activity, ArrayList<VBaseFile> files) {
        FileSelectCallback fileSelect = ServiceManager.get(FileSelectCallback.class);
        if (!files.isEmpty() && fileSelect != null) {
            fileSelect.handleFiles(activity, files, result -> handleUploadResult(files, activity, result));
        } else {
            openCloudDriveUpload(activity, files);
        }
    }

    public static void openCloudDriveUpload(BaseActivity activity, ArrayList<VBaseFile> files) {
        // Navigation happens only when the network check passes; otherwise the call does nothing
        // here.
        if (NetworkChecker.checkInternet(activity, false)) {
            // The receiving screen reads launch_type 2 and gets the remaining files serialized
            // under LOCAL_DATA_LIST.
            Router.with(activity).host("modbaidupan")
                    .path("upload_file_cloud_drive")
                    .putInt("launch_type", 2)
                    .putSerializable("LOCAL_DATA_LIST", files)
                    .forward();
        }
    }
}
