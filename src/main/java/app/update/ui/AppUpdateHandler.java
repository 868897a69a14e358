/*
 * Handles the user side of an app update once a newer Version is known. handleUpdate shows an info
 * dialog, and its confirm button picks one of three outcomes. When resp is 1, it opens the
 * download URL outside the app. When a local APK exists and its MD5 matches, it starts the package
 * installer through installApk. Otherwise it shows UpdateAppDialog, whose callback later calls
 * installApk with the Version it hands back.
 */
package app.update.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.util.FileLogger;
import app.util.HashUtils;
import app.share.StringUtils;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.UpdateAppDialog;

import dialog.UpdateVersionInfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUpdateHandler {
    /**
     * Hosts every dialog and intent started here; handleUpdate also stores its dialog in
     * activity.loadingDialog, replacing whatever dialog was there.
     */
    public BaseActivity activity;

    public AppUpdateHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public final void showUpdateDialog(final Version newVersion) {
        UpdateAppDialog updateDialog = new UpdateAppDialog(
                activity, newVersion,
                obj -> {
                    installApk((Version) obj);
                    return null;
                });
        updateDialog.showDialog();
    }

    public final void installApk(final Version newVersion) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer as a new task, so it runs outside this activity's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(newVersion.localPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = activity.getPackageName() + ".provider";
            Uri fileUri = FileProvider.getUriForFile(activity, authority, apkFile);
            // Without this grant, the installer cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(
                    Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    public void handleUpdate(final Version newVersion) {
        List<Version> versions = new ArrayList<>();
        versions.add(newVersion);
        activity.loadingDialog = new UpdateVersionInfoDialog(activity, versions);
        View.OnClickListener listener = v -> {
            activity.loadingDialog.dismiss();
            // When resp is 1, the update goes through an external download link and no local file
            // is checked; a blank downloadPath means the confirm button only closes the dialog.
            if (newVersion.resp == 1) {
                if (!StringUtils.isBlank(newVersion.downloadPath)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(newVersion.downloadPath));
                    activity.startActivity(intent);
                }
            } else {
                if (StringUtils.isBlank(newVersion.localPath)) {
                    showUpdateDialog(newVersion);
                } else {
                    File file = new File(newVersion.localPath);
                    boolean isExist = file.exists();
                    // The hash is compared with equalsIgnoreCase, so hex case does not matter. If
                    // the file is missing or hashing returns null, or the hashes differ, the
                    // download dialog is shown instead of installing a bad file.
                    String updateFileMd5 = HashUtils.fileMd5(file);
                    FileLogger.info("UpdateAppHandler", newVersion.localPath + " isExist:" + isExist + " " +
                            "[" + newVersion.md5 + "], [" + updateFileMd5 + "]");
                    if (isExist && updateFileMd5 != null &&
                            updateFileMd5.equalsIgnoreCase(newVersion.md5)) {
                        installApk(newVersion);
                    } else {
                        showUpdateDialog(newVersion);
                    }
                }
            }
        };
        ((UpdateVersionInfoDialog) activity.loadingDialog).setConfirmListener(listener);
        ((UpdateVersionInfoDialog) activity.loadingDialog).setCancelVisible(
                newVersion.suggest != 10);
        activity.loadingDialog.showForActivity(activity);
    }
}
