/*
 * Backs a settings screen for the device held in selectedDevice. selectDevice picks that device
 * from the camera service's device list, and reloadSettings, bindEdog, applySetting, loadTrackList
 * and applyDeviceName each return at once while it is null. Work that talks to the device runs off
 * the main thread and publishes results with postValue on the LiveData fields. radarSettings and
 * deviceInfoItems hold SettingItem rows built from the loaded device; applySetting writes one
 * chosen value back and, on success, copies it into the device's edogRadarParam.
 */
package app.devicesettings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.SADBtDeviceRequest;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.ui.widget.config.ConfigTableView;

import app.viewmodel2.BaseViewModel;

import app.util2.CollectionUtils;
import app.share.StringUtils;

import app.toast.ToastUtil;
import app.boot.ErrCodeStrings;
import app.camera.device.SettingItem;
import app.camera.device.TrackUtils;
import app.async.TaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EdogSettingViewModel extends BaseViewModel {
    public final EdgoBzServices edogServices;
    public final CameraService cameraService;
    /**
     * Set with setValue by selectDevice on the calling thread and with postValue by loadSettings;
     * a null value makes every public action return early.
     */
    public final MutableLiveData<Device> selectedDevice;
    /**
     * Rows are keyed by key.hashCode(), so a row is found again with, for example,
     * "speaker_volume".hashCode().
     */
    public final MutableLiveData<Map<Integer, SettingItem>> radarSettings;
    public final MutableLiveData<Map<Integer, SettingItem>> deviceInfoItems;
    /**
     * Only bindEdogDevice posts here; applySetting and applyDeviceName report their outcome
     * through their own callbacks instead.
     */
    public final MutableLiveData<Boolean> saveResult;
    public final MutableLiveData<List<DevTrack>> trackList;
    public final MutableLiveData<List<Version>> firmwareVersions;

    public EdogSettingViewModel() {
        this.edogServices = EdgoBzServices.getInstance();
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.selectedDevice = new MutableLiveData<Device>();
        this.radarSettings = new MutableLiveData<Map<Integer, SettingItem>>();
        this.deviceInfoItems = new MutableLiveData<Map<Integer, SettingItem>>();
        this.saveResult = new MutableLiveData<Boolean>();
        this.trackList = new MutableLiveData<List<DevTrack>>();
        this.firmwareVersions = new MutableLiveData<List<Version>>();
    }

    public void reloadSettings() {
        Device current = this.selectedDevice.getValue();
        if (current == null) {
            return;
        }
        this.showLoading();
        // The device is read on the calling thread, and only the captured object is handed to the
        // worker thread.
        TaskUtils.runOnNewThread(() -> this.loadSettings(current));
    }

    /**
     * Asks the device for fresh settings only while it is connected. If that call returns null, or
     * the device is offline, the cached Device is used instead. A disconnected cached device still
     * yields name and version rows, but buildRadarSettings returns an empty map for it.
     */
    private void loadSettings(Device device) {
        Device loaded = null;
        if (device.isConnected()) {
            loaded = this.edogServices.loadDeviceSettingInfo();
        }
        if (loaded == null) {
            loaded = device;
        }
        this.radarSettings.postValue(this.buildRadarSettings(loaded));
        this.deviceInfoItems.postValue(this.buildDeviceInfo(loaded));
        // Replacing selectedDevice means later applySetting calls capture the edogRadarParam of
        // this loaded object.
        this.selectedDevice.postValue(loaded);
        this.hideLoading();
    }

    public void bindEdog() {
        Device currentDevice = this.selectedDevice.getValue();
        if (currentDevice == null) {
            return;
        }
        this.showLoading();
        TaskUtils.runOnNewThread(() -> this.bindEdogDevice(currentDevice));
    }

    /**
     * Sends an empty request with both boolean flags set. Only on success is the device renamed to
     * the title_hud_edgo string and stored with saveDevice(device, false); the Boolean outcome is
     * posted in both cases.
     */
    private void bindEdogDevice(Device device) {
        SADBtDeviceRequest request = new SADBtDeviceRequest();
        boolean result = this.edogServices.setDeviceSettingInfo(request, true, true);
        if (result) {
            device.deviceName = DalterexSDK.context.getString(R.string.title_hud_edgo);
            this.cameraService.saveDevice(device, false);
        }
        this.saveResult.postValue(result);
        this.hideLoading();
    }

    /**
     * selectedIndex indexes both setting.labels and setting.options. The radar parameter object is
     * taken from the device on the calling thread; the write runs in runAsync, and
     * onSettingApplied receives its Boolean result.
     */
    public void applySetting(View triggerView, SettingItem setting, int selectedIndex) {
        Device currentDevice = this.selectedDevice.getValue();
        if (currentDevice == null) {
            return;
        }
        EdogRadarParam radarParam = currentDevice.edogRadarParam;
        this.showLoading();
        TaskUtils.runAsync(() -> this.applySettingValue(setting, selectedIndex, radarParam), success -> this.onSettingApplied(setting, selectedIndex, triggerView, success));
    }

    /**
     * Parses labels[selectedIndex] as an integer and sends a request with only that one field set.
     * Example: for max_speed_limit with labels[selectedIndex] equal to "60", request.maxSpeedLimit
     * is 60, and radarParam.maxSpeedLimit becomes 60 only if the device accepts it. A key outside
     * the five cases leaves result false, which onSettingApplied reports as a save failure.
     */
    private Boolean applySettingValue(SettingItem setting, int selectedIndex, EdogRadarParam radarParam) {
        boolean result = false;
        String key = setting.key;
        switch (key) {
            case "max_speed_limit": {
                SADBtDeviceRequest request = new SADBtDeviceRequest();
                request.maxSpeedLimit = StringUtils.parseIntSafe(setting.labels[selectedIndex]);
                result = this.edogServices.setDeviceSettingInfo(request);
                if (result) {
                    radarParam.maxSpeedLimit = request.maxSpeedLimit;
                }
                break;
            }
            case "speed_compensation": {
                SADBtDeviceRequest request = new SADBtDeviceRequest();
                request.speedCompensation = StringUtils.parseIntSafe(setting.labels[selectedIndex]);
                result = this.edogServices.setDeviceSettingInfo(request);
                if (result) {
                    radarParam.speedCompensation = request.speedCompensation;
                }
                break;
            }
            case "speaker_volume": {
                SADBtDeviceRequest request = new SADBtDeviceRequest();
                request.volume = StringUtils.parseIntSafe(setting.labels[selectedIndex]);
                result = this.edogServices.setDeviceSettingInfo(request);
                if (result) {
                    radarParam.volume = request.volume;
                }
                break;
            }
            case "voice_mode": {
                SADBtDeviceRequest request = new SADBtDeviceRequest();
                request.voiceMode = StringUtils.parseIntSafe(setting.labels[selectedIndex]);
                result = this.edogServices.setDeviceSettingInfo(request);
                if (result) {
                    radarParam.voiceMode = request.voiceMode;
                }
                break;
            }
            case "screen_light": {
                SADBtDeviceRequest request = new SADBtDeviceRequest();
                request.light = StringUtils.parseIntSafe(setting.labels[selectedIndex]);
                result = this.edogServices.setDeviceSettingInfo(request);
                if (result) {
                    radarParam.light = request.light;
                }
                break;
            }
        }
        return result;
    }

    /**
     * On success it records the new index on the row, and for a view of type 0 it shows
     * options[selectedIndex] passed through translateText. The cast requires triggerView to be a
     * ConfigTableView on this path. hideLoading runs on both branches.
     */
    private void onSettingApplied(SettingItem setting, int selectedIndex, View triggerView, Boolean success) {
        if (success.booleanValue()) {
            setting.selectedIndex = selectedIndex;
            ConfigTableView triggerConfigView = (ConfigTableView) triggerView;
            if (triggerConfigView.type == 0) {
                String translatedText = ErrCodeStrings.translateText(setting.options[selectedIndex]);
                triggerConfigView.setText(translatedText);
            }
        } else {
            ToastUtil.showLong(R.string.comm_msg_save_failed);
        }
        this.hideLoading();
    }

    public void loadTrackList() {
        Device currentDevice = this.selectedDevice.getValue();
        if (currentDevice == null) {
            return;
        }
        this.showLoading();
        TaskUtils.runOnNewThread(() -> this.loadTracks(currentDevice));
    }

    /**
     * When the device is connected, it first requests a GPS data sync and shows a toast if that
     * call returns true. The list itself always comes from files in USER_TRACK_PATH. File.list
     * returns null when that path is not a readable directory, and that case yields an empty list
     * rather than an error.
     */
    private void loadTracks(Device device) {
        if (device.isConnected() && this.edogServices.sysGpsData(true)) {
            ToastUtil.showLong(R.string.tips_track_syn_phone);
        }
        File trackDir = new File(StorageMgr.USER_TRACK_PATH);
        String[] fileNames = trackDir.list((dir, name) -> EdogSettingViewModel.isEdogTrackFile(dir, name)
        );
        List<DevTrack> tracks = new ArrayList<>();
        if (fileNames != null) {
            int count = fileNames.length;
            for (int i = 0; i < count; ++i) {
                String name = fileNames[i];
                // Files that TrackUtils.loadTrack returns null for are skipped. The result follows
                // the order of File.list, which Java does not specify.
                DevTrack track = TrackUtils.loadTrack(trackDir + "/" + name);
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        this.trackList.postValue(tracks);
        this.hideLoading();
    }

    /**
     * Accepts names that start with the exact, case-sensitive prefix EDOG_: EDOG_0001 passes,
     * edog_0001 does not.
     */
    public static boolean isEdogTrackFile(File dir, String name) {
        return name.startsWith("EDOG_");
    }

    /**
     * Objects.equals makes the uuid comparison null-tolerant. A device matches only when its use
     * type is also 5.
     */
    public static boolean matchesUuid(String uuid, Device device) {
        return Objects.equals(uuid, device.devUuid) && device.getUseType() == 5;
    }

    /**
     * Uses setValue, so it must be called on the main thread. A null uuid clears the selection;
     * otherwise whatever CollectionUtils.find returns for matchesUuid is stored.
     */
    public void selectDevice(@Nullable String uuid) {
        if (uuid == null) {
            this.selectedDevice.setValue(null);
            return;
        }
        List<Device> devices = this.cameraService.getDeviceList();
        Device found = CollectionUtils.find(devices, device -> EdogSettingViewModel.matchesUuid(uuid, device)
        );
        this.selectedDevice.setValue(found);
    }

    /**
     * For a connected device it returns five rows in insertion order: volume, screen light, speed
     * compensation, broadcast mode and max speed limit. Each row's selectedIndex comes from
     * indexOrZero over its labels and the matching edogRadarParam field, which is the same field
     * applySettingValue updates for that key.
     */
    public final Map<Integer, SettingItem> buildRadarSettings(Device device) {
        Map<Integer, SettingItem> results = new LinkedHashMap<Integer, SettingItem>();
        if (!device.isConnected()) {
            return results;
        }
        EdogRadarParam param = device.edogRadarParam;
        SettingItem volume = new SettingItem("speaker_volume", 9002, 0, R.string.setting_table_name_speaker_volume, -1, new String[]{"1", "2", "3"}, new String[]{"low", "middle", "high"});
        volume.selectedIndex = DeviceParamInfo.indexOrZero(volume.labels, param.volume);
        results.put(volume.key.hashCode(), volume);
        SettingItem light = new SettingItem("screen_light", 9002, 0, R.string.setting_table_name_screen_light, -1, new String[]{"0", "1", "3"}, new String[]{"off", "low", "high"});
        light.selectedIndex = DeviceParamInfo.indexOrZero(light.labels, param.light);
        results.put(light.key.hashCode(), light);
        SettingItem compensation = new SettingItem("speed_compensation", 9002, 0, R.string.label_speed_adjust, -1, new String[]{"0", "2", "4", "5", "6", "8"}, new String[]{"0 km/h", "2 km/h", "4 km/h", "5 km/h", "6 km/h", "8 km/h"});
        compensation.selectedIndex = DeviceParamInfo.indexOrZero(compensation.labels, param.speedCompensation);
        results.put(compensation.key.hashCode(), compensation);
        SettingItem broadcastMode = new SettingItem("voice_mode", 9002, 0, R.string.setting_table_broadcast_mode, -1, new String[]{"1", "2"}, new String[]{"mute_mode", "standard_mode"});
        broadcastMode.selectedIndex = DeviceParamInfo.indexOrZero(broadcastMode.labels, param.voiceMode);
        results.put(broadcastMode.key.hashCode(), broadcastMode);
        List<String> speedLabels = new ArrayList<>();
        List<String> speedValues = new ArrayList<>();
        // Produces 17 choices from 40 to 200 in steps of 10, since (200 - 40) / 10 + 1 = 17.
        int speed = 40;
        while (speed <= 200) {
            speedLabels.add(String.valueOf(speed));
            speedValues.add(speed + " km/h");
            speed += 10;
        }
        SettingItem speedLimit = new SettingItem("max_speed_limit", 9002, 0, R.string.setting_table_max_speed_limit, -1, speedLabels.toArray(new String[0]), speedValues.toArray(new String[0]));
        speedLimit.selectedIndex = DeviceParamInfo.indexOrZero(speedLimit.labels, param.maxSpeedLimit);
        results.put(speedLimit.key.hashCode(), speedLimit);
        return results;
    }

    /**
     * The name, firmware version and data version rows are always present and show the device's
     * own fields as their value. A restore_factory row, whose two arrays each hold two empty
     * strings, is added only for a connected device. Every row here gets selectedIndex 1.
     */
    public final Map<Integer, SettingItem> buildDeviceInfo(Device device) {
        Map<Integer, SettingItem> results = new LinkedHashMap<Integer, SettingItem>();
        SettingItem deviceName = new SettingItem("device_name", 9002, 5, R.string.quality_device_name, -1);
        deviceName.selectedIndex = 1;
        deviceName.value = device.deviceName;
        results.put(deviceName.key.hashCode(), deviceName);
        SettingItem firmwareVersion = new SettingItem("fw_version", 9002, 9, R.string.lable_firmware_version, -1);
        firmwareVersion.selectedIndex = 1;
        firmwareVersion.value = device.version;
        results.put(firmwareVersion.key.hashCode(), firmwareVersion);
        SettingItem dataVersion = new SettingItem("data_version", 9002, 9, R.string.label_data_version, -1);
        dataVersion.selectedIndex = 1;
        dataVersion.value = device.edogVersion;
        results.put(dataVersion.key.hashCode(), dataVersion);
        if (device.isConnected()) {
            SettingItem restoreFactory = new SettingItem("restore_factory", 9002, 0, R.string.setting_table_name_restore_factory, -1, new String[]{"", ""}, new String[]{"", ""});
            restoreFactory.selectedIndex = 1;
            results.put(restoreFactory.key.hashCode(), restoreFactory);
        }
        return results;
    }

    /**
     * Unlike the other actions it shows no loading indicator. The captured Device is renamed and
     * persisted in runAsync, and onNameSaved then updates the row text.
     */
    public void applyDeviceName(View triggerView, SettingItem setting, String deviceName) {
        Device currentDevice = this.selectedDevice.getValue();
        if (currentDevice == null) {
            return;
        }
        TaskUtils.runAsync(() -> this.saveDeviceName(setting, currentDevice, deviceName), result -> EdogSettingViewModel.onNameSaved(triggerView, deviceName, result));
    }

    /**
     * Only a setting whose key is device_name renames the device and saves it through devDao; the
     * method returns true for every key.
     */
    private Boolean saveDeviceName(SettingItem setting, Device device, String deviceName) {
        if ("device_name".equals(setting.key)) {
            device.deviceName = deviceName;
            this.cameraService.devDao.save(device);
        }
        return true;
    }

    /**
     * triggerView must be a ConfigTableView; on success its text becomes the new name, otherwise
     * the save-failed toast is shown.
     */
    public static void onNameSaved(View triggerView, String deviceName, Boolean success) {
        if (success.booleanValue()) {
            ((ConfigTableView) triggerView).setText(deviceName);
        } else {
            ToastUtil.showLong(R.string.comm_msg_save_failed);
        }
    }
}
