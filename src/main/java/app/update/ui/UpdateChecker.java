/*
 * Decides between offering an app update and offering device firmware updates, then hands off to
 * AppUpdateHandler or UpdateDialogHelper. checkUpdateInternal has two paths. Without loading, it
 * uses the versions UpdateService already holds, runs at once, and stays silent when nothing is
 * found. With loading, it shows a waiting dialog, runs checkVersion on a background thread, and
 * decides on the UI thread afterwards, showing a "current version" message when nothing is new.
 * Both paths skip devices that isDeviceUpdateAllowed rejects. While a device is connected, both
 * also keep only the firmware that filterCompatibleVersions accepts.
 */
package app.update.ui;

import org.greenrobot.eventbus.EventBus;
import app.toast.ToastUtil;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.util.FileLogger;
import app.util2.CollectionUtils;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.async.AsyncTask2;
import dialog.MessagePopup;
import dialog.WaitingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateChecker {
    public static boolean isCancelByManual = false;
    public final BaseActivity activity;
    public final UpdateService updateService;
    public final CameraService cameraService;
    public final AppUpdateHandler appUpdateHandler;
    public final UpdateDialogHelper devUpdateHandler;

    public static boolean isForUpdateConnentDevWifi = false;

    public UpdateChecker(BaseActivity activity) {
        this.activity = activity;
        this.updateService = DalterexSDK.getModule(UpdateService.class);
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.appUpdateHandler = new AppUpdateHandler(activity);
        this.devUpdateHandler = new UpdateDialogHelper(activity, updateService);
    }

    /**
     * Devices with use type 5 are checked only when their own always-allow flag is set; every
     * other device is always allowed.
     */
    public static boolean isDeviceUpdateAllowed(Device dev) {
        if (dev.getUseType() == 5) {
            return dev.isAlwaysAllowUpdateEDogDataVersion();
        }
        return true;
    }

    public void checkUpdateInternal(final int checkType,
            boolean isShowLoading, boolean isForceShowDialog,
            Device desDevice) {
        if (!isShowLoading) {
            List<Device> devices;
            // Devices are chosen in this order: the explicit target, then the connected device,
            // then every stored device ordered by access date.
            if (desDevice != null) {
                devices = new ArrayList<>();
                devices.add(desDevice);
            } else if (cameraService.isCurDevConnected()) {
                devices = new ArrayList<>();
                devices.add(cameraService.curConnectedDevice);
            } else {
                devices = cameraService.devDao.getDevicesOrderByAccessDate();
            }
            devices = CollectionUtils.filter(devices, UpdateChecker::isDeviceUpdateAllowed);
            List<Version> devVersionList = updateService.getNewDevVersion(devices);
            final Version newVersion = updateService.getNewAppVersion();
            // The app update wins for type ALL or ONLY_APP. When a target device is given, it also
            // needs firmware versions for that device. For example, with a device given, an app
            // version present and an empty device list, type ALL falls through and returns at the
            // empty check without showing anything.
            if ((checkType == CHECK_TYPE_ALL || checkType == CHECK_TYPE_ONLY_APP)
                    && newVersion != null && (desDevice == null
                    || (devVersionList != null && !devVersionList.isEmpty()))) {
                appUpdateHandler.handleUpdate(newVersion);
            } else if (checkType == CHECK_TYPE_ONLY_APP) {
                return;
            } else {//根据checkType类型检查更新APP或设备固件升级
                if (devVersionList == null || devVersionList.isEmpty()) {
                    return;
                } else {
                    List<Version> compatibleVersions = filterCompatibleVersions(devVersionList);
                    if (!compatibleVersions.isEmpty()) {
                        devUpdateHandler.showUpdateDialog(
                                compatibleVersions, isForceShowDialog);
                    } else {
                        // Versions exist but none pass the local-file and model filter for the
                        // connected device, so the user is told to connect first instead of seeing
                        // a dialog.
                        ToastUtil.showShort(R.string.network_conn_first);
                    }
                }
            }
            return;
        }
        final String loadingMsg = activity.getString(R.string.update_msg_check_new_version);
        // The dialog is kept in activity.loadingDialog, which onPostExecute later checks to decide
        // whether to go on.
        activity.loadingDialog = WaitingDialog.showWaiting(activity, loadingMsg, true);
        ((WaitingDialog) activity.loadingDialog).applyTheme();
        activity.loadingDialog.showTimed(activity, 10);
        new AsyncTask2<Object, Object>() {
            @Override
            public Object doInBackground(Object o) {
                updateService.checkVersion(false);
                // Pauses the background thread before onPostExecute reads the refreshed results.
                TimeUtils.sleep(1100);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                // Stops when the activity is gone or its loadingDialog has been cleared in the
                // meantime, so no dialog is shown on a dead activity.
                if (activity.isDestroyed() || activity.loadingDialog == null) {
                    return;
                }
                activity.loadingDialog.dismiss();
                // Tells listeners that the service version data may have changed, whatever the
                // outcome below.
                EventBus.getDefault().post(
                        new CameraEBusMsg<>(CameraEBusMsg.CHECK_SERVICE_VERSION_REFRESH, null));
                Version newVersion = updateService.getNewAppVersion();
                // Unlike the path without loading, the app update here doesn't depend on the
                // target device having firmware versions.
                if ((checkType == CHECK_TYPE_ALL || checkType == CHECK_TYPE_ONLY_APP)
                        && newVersion != null) {
                    appUpdateHandler.handleUpdate(newVersion);
                } else if (checkType == CHECK_TYPE_ONLY_APP) {
                    MessagePopup.showMessageRes(activity, R.string.update_msg_current_new_version);
                } else {
                    List<Device> deviceList;
                    if (desDevice != null) {
                        deviceList = new ArrayList<>();
                        deviceList.add(desDevice);
                    } else {
                        // Unlike the path without loading, there is no connected-device branch
                        // here, so all stored devices are checked when no target is given.
                        deviceList = cameraService.devDao.getDevicesOrderByAccessDate();
                    }
                    deviceList = CollectionUtils.filter(deviceList, UpdateChecker::isDeviceUpdateAllowed);
                    List<Version> devVersionList = updateService.getNewDevVersion(deviceList);
                    if (devVersionList != null && !devVersionList.isEmpty()) {
                        List<Version> compatibleVersions = filterCompatibleVersions(devVersionList);
                        if (!compatibleVersions.isEmpty()) {
                            FileLogger.verbose("UpdateHandler", "2 devVersionList is not empty,show dialog.");
                            devUpdateHandler.showUpdateDialog(compatibleVersions, isForceShowDialog);
                        } else {
                            ToastUtil.showShort(R.string.network_conn_first);
                        }
                    } else {
                        MessagePopup.showMessageRes(activity, R.string.update_msg_current_new_version);
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns null when the service finds no versions, and a possibly empty filtered list
     * otherwise.
     */
    public List<Version> getDeviceVersions(Device device) {
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        List<Version> devVersionList = updateService.getNewDevVersion(devices);
        if (devVersionList != null && !devVersionList.isEmpty()) {
            return filterCompatibleVersions(devVersionList);
        } else {
            return null;
        }
    }

    /**
     * Always forces the dialog and checks every device.
     */
    public void checkUpdate(int checkType, boolean isShowLoading) {
        this.checkUpdateInternal(
                checkType, isShowLoading, true, null);
    }

    public void checkUpdateDefault(boolean isShowLoading, boolean isForceShowDialog) {
        this.checkUpdateInternal(
                CHECK_TYPE_ALL, isShowLoading, isForceShowDialog, null);
    }

    public void checkUpdateForDevice(boolean isShowLoading, boolean isForceShowDialog,
            Device device) {
        this.checkUpdateInternal(
                CHECK_TYPE_ALL, isShowLoading, isForceShowDialog, device);

    }

    /**
     * Both null and an empty filtered list count as no update.
     */
    public boolean isUpdateAvailable(Device device) {
        return !CollectionUtils.isEmpty(getDeviceVersions(device));
    }

    /**
     * 获取兼容当前连接的此设备的版本
     */
    public final List<Version> filterCompatibleVersions(List<Version> allVersions) {
        if (cameraService.isCurDevConnected()) {
            List<Version> compatibleVersions = new ArrayList<>();
            final String uModel = UpdateService.makeUpdateDeviceUmodel(cameraService.curConnectedDevice);
            final String uModelEdog = UpdateService.makeUpdateEdogUmodel(cameraService.curConnectedDevice);
            final String uModelRadar = UpdateService.makeUpdateRadarUmodel(cameraService.curConnectedDevice);
            final List<String> multipleModels = UpdateService
                    .makeUpdateMultipleModel(cameraService.curConnectedDevice);
            for (Version version : allVersions) {
                if (!StringUtils.isBlank(version.localPath)
                        && (version.getModel().equals(uModel)
                        || version.getModel().equals(uModelEdog)
                        || version.getModel().equals(uModelRadar)
                        || (multipleModels != null && multipleModels.contains(version.getModel())))) {
                    if (new File(version.localPath).exists()) {
                        compatibleVersions.add(version);
                    }
                }
            }
            return compatibleVersions;
        }
        return allVersions;
    }

    /**
     * ONLY_DEVICE never matches the app-update conditions, so it always takes the firmware branch,
     * which ALL also reaches when no app update applies.
     */
    public static final int CHECK_TYPE_ALL = 0;
    public static final int CHECK_TYPE_ONLY_APP = 1;
    public static final int CHECK_TYPE_ONLY_DEVICE = 2;
}
