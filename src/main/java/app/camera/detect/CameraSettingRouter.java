/*
 * Loads a dash camera's settings and turns its command menu into the option and label arrays that
 * settings screens read. loadingSettingItems reads current values through RemoteCommandExecutor,
 * retrying once. loadingSettingCapability runs the base capability load, copies each menu item
 * found in device.cmdMap into matching fields of device.params and device.edogRadarParam, calls
 * updateLabels, and finally queries all capabilities. An item's extraItems serve as display
 * labels, and its items serve as both options and labels when extraItems is null. Items missing
 * from the menu leave their fields unchanged.
 */
package app.camera.detect;

import android.content.Context;

import app.apiresult.AbstractApiHandler;
import app.command.RemoteCommandExecutor;
import app.camera.menu2.AiSettingMenu;
import app.camera.menu2.DeviceCommandConfig;
import app.cmd.LabeledItem;
import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.camera.device.SettingPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Overrides three hooks of AbsDeviceSettingRouter and adds applyRadarOptions, which
 * loadingSettingCapability calls.
 */
public class CameraSettingRouter extends AbsDeviceSettingRouter {


    public CameraSettingRouter(Context context) {
        super(context);
    }

    /**
     * Returns the response of the all-items query, not the power-supply or alarm response. The
     * power-supply result goes to the device's API helper and is not checked here.
     */
    @Override
    public BaseRspMsg loadingSettingItems(Device device) {
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Query_Power_Supply);
        AbstractApiHandler.getHelper(device).handleIgnoredSingle(device, rsp);
        rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_All_Items_Value);
        // retry once if the first read fails
        if (!rsp.isSuccess()) {
            rsp = RemoteCommandExecutor.executeSimple(device,
                    AbsApi.Config_All_Items_Value);
        }
        // Alarm values are read only after a successful settings read, and only for a device with
        // a non-blank edog model and one specific sp value. That response is not checked.
        if (rsp.isSuccess() && !StringUtils.isBlank(device.edogModel)
                && "ROADRAY".equals(device.sp)) {
            RemoteCommandExecutor.executeSimple(device,
                    AbsApi.Alarm_All_Items_Value);
        }
        // For one sp value, an AI menu refreshes its own setting values after the reads above; any
        // other menu type is left alone.
        if ("KAIYI".equals(device.sp)) {
            SettingPage map = device.cmdMap;
            if (map instanceof AiSettingMenu) {
                ((AiSettingMenu) map).refreshSettingValues();
            }
        }
        return rsp;
    }

    /**
     * Copies radar option lists from the device menu into device.edogRadarParam, looked up by
     * AbsApi constant names. Labels fall back to the same options array when extraItems is null.
     * For example, items {"0","1"} with extraItems {"Off","On"} give those two arrays, while with
     * no extraItems both fields become {"0","1"}.
     */
    public void applyRadarOptions(Device device) {
        EdogRadarParam param = device.edogRadarParam;
        Map<String, LabeledItem> cmds = device.cmdMap.getItems();
        LabeledItem item = cmds
                .get(AbsApi.Alarm_RadarMode.name());
        if (item != null) {
            param.radarModeOptions = item.items;
            param.radarModeLabels = (item.extraItems != null) ? item.extraItems : param.radarModeOptions;
        }
        /**
         * RADAR_MUTE_SPEED_ITEMS
         */
        item = cmds.get(AbsApi.Alarm_RadarMuteSpeed
                .name());
        if (item != null) {
            param.radarMuteSpeedOptions = item.items;
            param.radarMuteSpeedLabels = (item.extraItems != null) ? item.extraItems : param.radarMuteSpeedOptions;
        }
        /**
         * RADAR_OFF_SPEED_ITEMS
         */
        item = cmds.get(AbsApi.Alarm_RadarOffSpeed
                .name());
        if (item != null) {
            param.radarOffSpeedOptions = item.items;
            param.radarOffSpeedLabels = (item.extraItems != null) ? item.extraItems : param.radarOffSpeedOptions;
        }

        // Area options follow the same copy pattern, though no header comment marks them.
        item = cmds.get(AbsApi.Alarm_AREA.name());
        if (item != null) {
            param.areaOptions = item.items;
            param.areaLabels = (item.extraItems != null) ? item.extraItems : param.areaOptions;
        }
        /**
         * OVER_SPEED_OFFSET_ITEMS
         */
        item = cmds.get(AbsApi.Alarm_OverspeedOffset
                .name());
        if (item != null) {
            param.overspeedOffsetOptions = item.items;
            param.overspeedOffsetLabels = (item.extraItems != null) ? item.extraItems : param.overspeedOffsetOptions;
        }
    }

    /**
     * Order matters: the base load runs first, then applyOuliCode runs on a DeviceCommandConfig
     * menu, so every copy below reads the items as both steps left them.
     */
    @Override
    public void loadingSettingCapability(Device device) {
        //load features
        super.loadingSettingCapability(device);

        SettingPage map = device.cmdMap;
        if (map instanceof DeviceCommandConfig) {
            ((DeviceCommandConfig) map).applyOuliCode();
        }

        // Writes go straight into device.params; both it and device.cmdMap must already be set
        // when this runs.
        DeviceParamInfo paramInfo = device.params;

        Map<String, LabeledItem> cmds = device.cmdMap.getItems();
        LabeledItem item = cmds
                .get(AbsApi.Config_ANTI_FLICKER.name());
        if (item != null) {
            paramInfo.antiFlickerOptions = item.items;
            paramInfo.antiFlickerLabels = (item.extraItems != null) ? item.extraItems : paramInfo.antiFlickerOptions;
        }
        // Asks the device for its resolution capability first. The menu-based list below is built
        // only when that reply has no valid data or no resolution list exists yet.
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_Video_RecordResolution_Capability);
        if (!rsp.hasValidData() || paramInfo.videoGraphicQCOptions == null) {

            /**
             * VIDEO_GRAPHIC_QUALITY_ITEMS
             */
            item = cmds
                    .get(AbsApi.Config_Video_RecordResolution.name());
            if (item != null) {
                String[] videoGraphicQCOptions = item.items;
                List<RecordResolutionInfo> rlist = new ArrayList<RecordResolutionInfo>();
                RecordResolutionInfo info;
                // Each menu entry becomes a RecordResolutionInfo that keeps its position; for
                // example, items {"1080P","720P"} give name "1080P" with index 0 and name "720P"
                // with index 1.
                for (int i = 0; i < videoGraphicQCOptions.length; i++) {
                    info = new RecordResolutionInfo();
                    info.name = videoGraphicQCOptions[i];
                    info.index = i;
                    rlist.add(info);
                }
                paramInfo.videoGraphicQCOptions = rlist;
                // Labels fall back to item.items, the same array the names came from.
                paramInfo.videoGraphicQCLabels = (item.extraItems != null) ? item.extraItems : item.items;
            }
        }


        /**
         * PHOTO_GRAPHIC_QUALITY_ITEMS
         */
        item = cmds
                .get(AbsApi.Config_Snapshot_ImageSize.name());
        if (item != null) {
            paramInfo.captureResolutionOptions = item.items;
            paramInfo.captureResolutionLabels = (item.extraItems != null) ? item.extraItems : paramInfo.captureResolutionOptions;
        }
        /**
         * VIDEO_SCODE_TYPE_ITEMS
         */
        item = cmds.get(AbsApi.Config_Video_ENC
                .name());
        if (item != null) {
            paramInfo.videoEncodeOptions = item.items;
            paramInfo.videoEncodeLabels = (item.extraItems != null) ? item.extraItems : paramInfo.videoEncodeOptions;
        }
        // Field names do not always follow the AbsApi key: Config_Snapshot_SensorLevel fills the
        // gSensor fields.
        item = cmds.get(AbsApi.Config_Snapshot_SensorLevel
                .name());
        if (item != null) {
            paramInfo.gSensorOptions = item.items;
            paramInfo.gSensorLabels = (item.extraItems != null) ? item.extraItems : paramInfo.gSensorOptions;
        }

        item = cmds
                .get(AbsApi.Config_Snapshot_Gesture_level.name());
        if (item != null) {
            paramInfo.gestureSensorOptions = item.items;
            paramInfo.gestureSensorLabels = (item.extraItems != null) ? item.extraItems : paramInfo.gestureSensorOptions;
        }

        item = cmds
                .get(AbsApi.Config_Parking_Sensor.name());
        if (item != null) {
            paramInfo.parkingSensorOptions = item.items;
            paramInfo.parkingSensorLabels = (item.extraItems != null) ? item.extraItems : paramInfo.parkingSensorOptions;
        }


        // The parking duration limit and, further down, the parking frame rate fill the timelapse
        // duration and frame-rate fields.
        item = cmds.get(AbsApi.Config_Parking_DurationLimit.name());
        if (item != null) {
            paramInfo.timelapseRecDurationOption = item.items;
            paramInfo.timelapseRecDurationLabels = (item.extraItems != null) ? item.extraItems : paramInfo.timelapseRecDurationOption;
        }

        item = cmds.get(AbsApi.Config_Parking_Mode.name());
        if (item != null) {
            paramInfo.parkModeOptions = item.items;
            paramInfo.parkModeLabels = (item.extraItems != null) ? item.extraItems : paramInfo.parkModeOptions;
        }

        // The lookup uses the enum constant's name as the map key, so Config_Volgate_level_items
        // must match the menu's key exactly as spelled.
        item = cmds
                .get(AbsApi.Config_Volgate_level_items.name());
        if (item != null) {
            paramInfo.voltageOptions = item.items;
            paramInfo.voltageLabels = (item.extraItems != null) ? item.extraItems : paramInfo.voltageOptions;
        }

        item = cmds
                .get(AbsApi.Config_Parking_RecFrame.name());
        if (item != null) {
            paramInfo.timelapseRecFrameRateOptions = item.items;
            paramInfo.timelapseRecFrameRateLabels = (item.extraItems != null) ? item.extraItems : paramInfo.timelapseRecFrameRateOptions;
        }

        item = cmds.get(AbsApi.Config_Video_Exposure
                .name());
        if (item != null) {
            paramInfo.movieExposureOptions = item.items;
            paramInfo.movieExposureLabels = (item.extraItems != null) ? item.extraItems : paramInfo.movieExposureOptions;
        }

        item = cmds
                .get(AbsApi.Config_Video_FileDuration.name());
        if (item != null) {
            paramInfo.recordFileDurationOptions = item.items;
            paramInfo.recordFileDurationLabels = (item.extraItems != null) ? item.extraItems : paramInfo.recordFileDurationOptions;
        }

        item = cmds
                .get(AbsApi.Config_Device_ScreenLight.name());
        if (item != null) {
            paramInfo.screenLightOptions = item.items;
            paramInfo.screenLightLabels = (item.extraItems != null) ? item.extraItems : paramInfo.screenLightOptions;
        }

        item = cmds.get(AbsApi.Config_Video_DisplayMode
                .name());
        if (item != null) {
            paramInfo.displayModeOptions = item.items;
            paramInfo.displayModeLabels = (item.extraItems != null) ? item.extraItems : paramInfo.displayModeOptions;
        }

        item = cmds
                .get(AbsApi.Config_Voice_SpeakerLevel.name());
        if (item != null) {
            paramInfo.voiceSpeakerOptions = item.items;
            paramInfo.voiceSpeakerLabels = (item.extraItems != null) ? item.extraItems : paramInfo.voiceSpeakerOptions;
        }

        /**
         * VIDEO_OSD_ITEMS
         */
        item = cmds.get(AbsApi.Config_Video_Watermark_Items
                .name());
        // Watermark items fill the video OSD option and label fields.
        if (item != null) {
            paramInfo.videoOsdItemOptions = item.items;
            paramInfo.videoOsdItemLabels = (item.extraItems != null) ? item.extraItems : paramInfo.videoOsdItemOptions;
        }

        item = cmds.get(AbsApi.Config_UNIT_SPEED
                .name());
        if (item != null) {
            paramInfo.speedUnitOptions = item.items;
            paramInfo.speedUnitLabels = (item.extraItems != null) ? item.extraItems : paramInfo.speedUnitOptions;
        }

        item = cmds
                .get(AbsApi.Config_PowerOff_Delay.name());
        if (item != null) {
            paramInfo.autoPowerOffDurationOptions = item.items;
            paramInfo.autoPowerOffDurationLabels = (item.extraItems != null) ? item.extraItems : paramInfo.autoPowerOffDurationOptions;
        }

        item = cmds
                .get(AbsApi.Config_Driving_Fatigue.name());
        if (item != null) {
            paramInfo.drivingFatigueDurationOptions = item.items;
            paramInfo.drivingFatigueDurationLabels = (item.extraItems != null) ? item.extraItems : paramInfo.drivingFatigueDurationOptions;
        }

        item = cmds
                .get(AbsApi.Config_Motion_Detect.name());
        if (item != null) {
            paramInfo.motionDetectOptions = item.items;
            paramInfo.motionDetectLabels = (item.extraItems != null) ? item.extraItems : paramInfo.motionDetectOptions;
        }

        item = cmds.get(AbsApi.Config_Microphone_Record_Sentivity
                .name());
        if (item != null) {
            paramInfo.micSensitivityOptions = item.items;
            paramInfo.micSensitivityLabels = (item.extraItems != null) ? item.extraItems : paramInfo.micSensitivityOptions;
        }
        item = cmds.get(AbsApi.Config_Time_Zone
                .name());
        if (item != null) {
            paramInfo.timeZoneOptions = item.items;
            paramInfo.timeZoneLabels = (item.extraItems != null) ? item.extraItems : paramInfo.timeZoneOptions;
        }

        // Time format and language come from Basic_ keys rather than Config_ keys, but go through
        // the same copy.
        item = cmds.get(AbsApi.Basic_Device_SetTimeFormat
                .name());
        if (item != null) {
            paramInfo.timeFormatOptions = item.items;
            paramInfo.timeFormatLabels = (item.extraItems != null) ? item.extraItems : paramInfo.timeFormatOptions;
        }

        item = cmds
                .get(AbsApi.Basic_Device_SetLanguage.name());
        if (item != null) {
            paramInfo.languageOptions = item.items;
            paramInfo.languageLabels = (item.extraItems != null) ? item.extraItems : paramInfo.languageOptions;
        }

        item = cmds
                .get(AbsApi.Config_Device_ScreenSaverDuration.name());
        if (item != null) {
            paramInfo.autoScreenSaverDurationOptions = item.items;
            paramInfo.autoScreenSaverDurationLabels = (item.extraItems != null) ? item.extraItems : paramInfo.autoScreenSaverDurationOptions;
        }

        // A missing format-type item leaves formateTypeOptions and its labels as they were.
        item = cmds
                .get(AbsApi.Config_format_type.name());
        if (item != null) {
            paramInfo.formateTypeOptions = item.items;
            paramInfo.formateTypeLabels = (item.extraItems != null) ? item.extraItems : paramInfo.formateTypeOptions;
        }

        item = cmds
                .get(AbsApi.Config_Rear_Mirror.name());
        if (item != null) {
            paramInfo.rearMirrorOptions = item.items;
            paramInfo.rearMirrorLabels = (item.extraItems != null) ? item.extraItems : paramInfo.rearMirrorOptions;
        }

        item = cmds.get(AbsApi.Config_IR_Model
                .name());
        if (item != null) {
            paramInfo.irSwitchOptions = item.items;
            paramInfo.irSwitchLabels = (item.extraItems != null) ? item.extraItems : paramInfo.irSwitchOptions;
        }

        item = cmds.get(AbsApi.Config_ALARM_ADAS_ITEMS
                .name());
        if (item != null) {
            paramInfo.adasItemOptions = item.items;
            paramInfo.adasItemLabels = (item.extraItems != null) ? item.extraItems : paramInfo.adasItemOptions;
        }

        // Radar options are copied after the camera fields, and updateLabels runs next. For a
        // DeviceCommandConfig menu it rebuilds the resolution list from the menu, replacing any
        // list built from the capability reply.
        applyRadarOptions(device);

        updateLabels(device);
        // retry once if the first read fails
        rsp = RemoteCommandExecutor.executeSimple(device,
                AbsApi.Config_All_Capability);
        // The final capability response is used only to decide the single retry; it is not
        // returned.
        if (!rsp.isSuccess()) {
            rsp = RemoteCommandExecutor.executeSimple(device,
                    AbsApi.Config_All_Capability);
        }
    }

    /**
     * Acts only on DeviceCommandConfig menus. It applies the OULI code, then rebuilds the video
     * resolution options and labels from the menu item as loadingSettingCapability's fallback
     * does, without checking any capability reply. Other menu types leave everything unchanged.
     */
    @Override
    public void updateLabels(Device device) {
        // The item map is taken before applyOuliCode runs, and the resolution lookup below reads
        // from this same map object.
        Map<String, LabeledItem> cmds = device.cmdMap.getItems();

        SettingPage map = device.cmdMap;
        if (map instanceof DeviceCommandConfig) {
            ((DeviceCommandConfig) map).applyOuliCode();
            LabeledItem item = cmds
                    .get(AbsApi.Config_Video_RecordResolution.name());
            if (item != null) {
                String[] videoGraphicQCOptions = item.items;
                List<RecordResolutionInfo> rlist = new ArrayList<RecordResolutionInfo>();
                RecordResolutionInfo info;
                for (int i = 0; i < videoGraphicQCOptions.length; i++) {
                    info = new RecordResolutionInfo();
                    info.name = videoGraphicQCOptions[i];
                    info.index = i;
                    rlist.add(info);
                }
                DeviceParamInfo paramInfo = device.params;
                paramInfo.videoGraphicQCOptions = rlist;
                paramInfo.videoGraphicQCLabels = (item.extraItems != null) ? item.extraItems : item.items;
            }
        }
    }
}
