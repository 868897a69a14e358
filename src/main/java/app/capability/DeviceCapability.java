package app.capability;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

import app.client.CameraSettingsApi;
import app.icatch.ICatchManager;
import app.util.FileLogger;

/**
 * Setting ids and option loading of an iCatch camera; the family classes of this package override
 * the ids in setDefaults and the loading hooks. An id of 0 means the family has no such setting.
 * The ids given here are the ones the code of the tree sends for every family (file duration
 * 55077, power-off 55073, screen saver 55072, speed unit 55225); no other base id is known.
 */
public class DeviceCapability {
    public static final String TAG = "DeviceCapability";

    public Device device;
    public String devUuid;

    public int qualityId;
    public int micId;
    public int fileDurationId;
    public int camNumId;
    public int camNumListId;
    public int graphicQcId;
    public int rotationId;
    public int flipId;
    public int gyroId;
    public int altVideoSizeId;
    public int auxVideoSizeId;
    public int oldVideoSizeId;
    public int newVideoSizeId;
    public int powerOffDurationId;
    public int timelapseId;
    public int speedUnitId;
    public int screenSaverId;
    public int brightnessId;
    public int extraId;
    public int capabilityKey;
    public int cameraSwitchKey;
    public int deleteEventKey;
    public int timelapseDuration;
    public int timelapseFrameRate;
    public int motionCheck;
    public int startupVoice;
    public int wdrSwitch;
    public int reset;
    public int rebootWifi;

    public DeviceCapability(Device device) {
        this.device = device;
        this.devUuid = device != null ? device.devUuid : null;
        setDefaults();
    }

    public void setDefaults() {
        fileDurationId = 55077;
        powerOffDurationId = 55073;
        screenSaverId = 55072;
        speedUnitId = 55225;
    }

    /** Loads the option lists of the device (loadingSettingCapability). */
    public void applyDevice(Device device) {
        fillOptions(device);
    }

    /** Loads the current values of the device (loadingSettingItems). */
    public BaseRspMsg loadSettingItems(Device device) {
        return loadCapability(device);
    }

    public void fillOptions(Device device) {
        CameraSettingsApi api = ICatchManager.getInstance().propertyClient;
        if (api != null) {
            fillExtraOptions(api);
        }
    }

    /** Option lists shared by the families: file durations and camera counts. */
    public void fillExtraOptions(CameraSettingsApi api) {
        DeviceParamInfo params = device.params;
        if (hasSetting(api, fileDurationId, true)) {
            List<Integer> list = api.getIntList(fileDurationId);
            if (list != null && list.size() > 0) {
                params.recordFileDurationOptions = ICatchUtils.toStringArray(list);
            }
        }
        if (hasSetting(api, camNumId, false)) {
            List<Integer> list = api.getIntList(camNumId);
            if (list != null && list.size() > 0) {
                params.camNumOptions = ICatchUtils.toStringArray(list);
            }
        }
    }

    public BaseRspMsg loadCapability(Device device) {
        CameraSettingsApi api = ICatchManager.getInstance().propertyClient;
        if (api != null) {
            loadValues(api);
        }
        return new BaseRspMsg();
    }

    /** Reads the current values of the shared settings into the device's params. */
    public void loadValues(CameraSettingsApi api) {
        DeviceParamInfo params = device.params;
        if (hasSetting(api, fileDurationId, false)) {
            params.recordFileDuration = DeviceParamInfo.indexOf(params.recordFileDurationOptions, api.getIntValue(fileDurationId));
        }
        if (hasSetting(api, micId, false)) {
            params.voiceMicrophone = api.getIntValue(micId);
        }
        if (hasSetting(api, camNumId, false) && params.camNumOptions != null) {
            params.camNumIndex = DeviceParamInfo.indexOf(params.camNumOptions, api.getIntValue(camNumId));
        }
    }

    /** Whether the camera offers the setting; an absent one is logged when asked. */
    public boolean hasSetting(CameraSettingsApi api, int id, boolean logMissing) {
        boolean has = id != 0 && api != null && api.isSupported(id);
        if (!has && logMissing) {
            FileLogger.verbose(TAG, "setting not supported: " + id);
        }
        return has;
    }

    /** Names the video size options after the values of the new size property. */
    public void applyVideoSizeNames(Device device) {
        CameraSettingsApi api = ICatchManager.getInstance().propertyClient;
        List<DeviceParamInfo.RecordResolutionInfo> options = device.params.videoGraphicQCOptions;
        List<String> names = api != null ? api.getStringList(newVideoSizeId) : null;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            DeviceParamInfo.RecordResolutionInfo info = options.get(i);
            if (names != null && i < names.size()) {
                info.name = names.get(i);
            }
            labels.add(info.name);
        }
        device.params.videoGraphicQCLabels = labels.toArray(new String[0]);
    }

    public void updateLabels(Device device) {
        List<DeviceParamInfo.RecordResolutionInfo> options = device.params.videoGraphicQCOptions;
        if (options == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        for (DeviceParamInfo.RecordResolutionInfo info : options) {
            labels.add(info.name);
        }
        device.params.videoGraphicQCLabels = labels.toArray(new String[0]);
    }

    /** Keys whose values are sent as strings: the new video size property of the family. */
    public boolean isSpecialKey(String key) {
        return newVideoSizeId != 0 && key != null
                && key.equalsIgnoreCase(String.format("0x%04X", newVideoSizeId));
    }

    public void afterLoad(Device device) {
    }

    public void onReset(Device device) {
    }
}
