package app.update.ui;

import android.view.View;

import app.async.TaskUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.UpdateDevDownloadDialog;
import com.dalterex.base.widget.dialogs.UpdateDevInstallDialog;

import app.camera.capability.OemUtils;

import app.util2.CollectionUtils;

import java.util.Collections;
import java.util.List;

import dialog.WaitingDialog;
import dialog.ComcamUpdateVersionDialog;
import dialog.MessagePopup;
import dialog.UpdateVersionInfoDialog;

/**
 * Shows update prompts for the activity. Each dialog it opens is stored in activity.loadingDialog
 * and replaces the previous one.
 */
public class UpdateDialogHelper {
    public final BaseActivity activity;
    public final UpdateService updateService;

    public UpdateDialogHelper(BaseActivity activity, UpdateService updateService) {
        this.activity = activity;
        this.updateService = updateService;
    }


    public void showUpdateDialog(List<Version> versions, boolean force) {
        // Any open dialog is closed first, because the field is about to be overwritten.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        //comcam应用只提示arc版本, 非force时受"不再提醒"设置控制
        if (OemUtils.isAppMode(AppMode.comcam)) {

            // In comcam mode only the first version ending in "arc" is offered, and the rest of
            // the list is ignored.
            Version arcVersion = CollectionUtils.find(versions, it -> isArcVersion(it));
            if (arcVersion != null) {
                // A forced check ignores the "no reminders" preference. An unset preference reads
                // as false, so the dialog shows.
                if (force || !SharedPrefsUtil.get("IS_NO_REMINDERS_UPGRADE_DIALOG_tagboolean", false)) {

                    activity.loadingDialog = new ComcamUpdateVersionDialog(activity, Collections.singletonList(arcVersion));
                    activity.loadingDialog.showForActivity(activity);
                }
                // This returns even when the dialog was suppressed, so comcam never reaches the
                // generic dialog once an arc version exists.
                return;

            }
        }

        activity.loadingDialog = new UpdateVersionInfoDialog(activity, versions);
        ((UpdateVersionInfoDialog) (activity.loadingDialog)).setConfirmListener(view -> {
            activity.loadingDialog.dismiss();
            // When no check was started (no camera service, or a device is connected), go straight
            // to download with the given list.
            if (!checkNewVersionAsync()) {
                showDownloadDialog(versions);
            }

        });
        activity.loadingDialog.showForActivity(activity);
    }

    public static boolean isArcVersion(Version it) {
        String ver = it.getVersion();
        // Case-insensitive suffix test, so "1.2ARC" matches. A null version string throws.
        return ver.toLowerCase().endsWith("arc");
    }

    public final void showDownloadDialog(List<Version> lastVersions) {
        new UpdateDevDownloadDialog(activity, updateService, lastVersions, this::installMatchingVersion).showDialog();
    }

    /**
     * @return true 如果开始了检查
     */
    public final boolean checkNewVersionAsync() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // Checks run only when the camera service exists and no device is connected. Otherwise
        // this returns false so the caller handles it.
        if (cameraService != null && !cameraService.isCurDevConnected()) {
            String color = activity.getString(R.string.update_msg_check_new_version);
            WaitingDialog dialog = WaitingDialog.showWaiting(activity, color, true);
            dialog.applyTheme();
            dialog.showTimed(activity, 10);
            // Fetching runs off the UI thread. onCheckResult gets the list.
            TaskUtils.runAsync(() -> {
                return fetchNewVersions(cameraService);
            }, (List<Version> lastVersions) -> {
                onCheckResult(dialog, lastVersions);
            });
            return true;
        } else {
            return false;
        }
    }

    private List<Version> fetchNewVersions(CameraService cameraService) {
        // Version info is refreshed before it is compared with the stored devices.
        updateService.checkVersion(false);
        List<Device> allDevice = cameraService.devDao.getDevicesOrderByAccessDate();
        return updateService.getNewDevVersion(allDevice);
    }

    private void onCheckResult(WaitingDialog dialog, List<Version> lastVersions) {
        // The activity may be gone by the time the async result arrives. The waiting dialog is
        // then left as is.
        if (activity.isDestroyedOrFinishing()) {
            return;
        }
        dialog.dismiss();
        // A null or empty result means every device is current.
        if (!CollectionUtils.isEmpty(lastVersions)) {
            showDownloadDialog(lastVersions);
        } else {
            MessagePopup.showMessageRes(activity, R.string.update_msg_current_new_version);
        }
    }

    /**
     * Download dialog callback. A non-null res must be a Version or the cast throws. It always
     * returns null.
     */
    private Object installMatchingVersion(Object res) {
        if (res == null) {
            return null;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return null;
        }
        Version lastVersion = (Version) res;
        Device device = null;
        // SADE versions target the connected e-dog device. All others target the current connected
        // device.
        if (UpdateService.isSADEDeviceVersion(lastVersion)) {
            device = cameraService.getCurrentConnectedEDogDevice();
        } else {
            device = cameraService.curConnectedDevice;
        }
        if (device != null) {
            String umodel = UpdateService.makeUpdateDeviceUmodel(device);
            String edogModel = UpdateService.makeUpdateEdogUmodel(device);
            String radarModel = UpdateService.makeUpdateRadarUmodel(device);
            List<String> multipleModel = UpdateService.makeUpdateMultipleModel(device);
            // Install is offered only if the version model equals one of the device's update
            // models. Otherwise nothing happens.
            if (lastVersion.getModel().equals(umodel) || lastVersion.getModel().equals(edogModel) || lastVersion.getModel().equals(radarModel)
                    || (multipleModel != null && multipleModel.contains(lastVersion.getModel()))) {
                showInstallDialog(device, lastVersion);
            }
        }

        return null;
    }

    public final void showInstallDialog(Device device, Version lastVersion) {
        new UpdateDevInstallDialog(activity, updateService, device, lastVersion, UpdateDialogHelper::nullCallback).showDialog();
    }

    /**
     * No-op callback for the install dialog.
     */
    public static Object nullCallback(Object it) {
        return null;
    }

    /**
     * Same steps as the confirm listener in showUpdateDialog.
     */
    private void onUpdateDismissed(List<Version> versions, View v) {
        activity.loadingDialog.dismiss();
        if (!checkNewVersionAsync()) {
            showDownloadDialog(versions);
        }
    }
}
