/*
 * Fills a camera Device's parameter info with the option and label lists the camera reports, then
 * reads back the current value of each setting. Every exchange with the camera goes through
 * RemoteCommandExecutor.executeSimple, one command at a time. Results land in shared state:
 * device.params, the device.cmdMap item map, and the items of the global DalterexSDK.settingTable,
 * which are changed in place. The value pass depends on the capability pass. loadingSettingItems
 * checks wdrSwitchOptions, and loadSettingTableValues reads item labels. Both are filled by
 * loadingSettingCapability, so values read without a prior capability run take the fallback paths.
 */
package app.device4;

import android.content.Context;

import com.dalterex.app.core.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.share.StringUtils;
import app.camera.device.SettingItem;
import app.cmd.LabeledItem;
import app.command.RemoteCommandExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Settings router for this device family. It overrides the capability, item and label hooks of
 * AbsDeviceSettingRouter.
 */
public class CapabilitySettingRouter extends AbsDeviceSettingRouter {

    /**
     * Separator for every capability list the camera returns. For example, "A,B,C" becomes three
     * entries. Later steps split on a literal "," and use the same separator.
     */
    public static final String ITEM_SPLIT = ",";

    public CapabilitySettingRouter(Context context) {
        super(context);
    }

    /**
     * Asks the camera for the allowed values of each generic setting table item and stores them on
     * the item. Items whose reply is invalid or blank keep their previous options and labels.
     */
    public void loadSettingTableCapability(Device device) {
        // Without a setting table there is nothing to query, so no request is sent.
        if (DalterexSDK.settingTable == null) {
            return;
        }
        for (SettingItem item : DalterexSDK.settingTable.getAllItems().values()) {
            // The shared static command's path is rewritten for every item and must be set just
            // before executeSimple. For key K the path is "getcommparamcapability.cgi?&-type=K".
            // After the loop the command keeps the last item's path.
            AbsApi.Config_Simple_Setting_Capability.cgiPath = String.format("getcommparamcapability.cgi?&-type=%s", item.key);
            BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Simple_Setting_Capability);
            if (rsp.hasValidData()) {
                String capability = rsp.extras.get("capability");
                if (!StringUtils.isBlank(capability)) {
                    // Options and labels become the same array object, so changing an element
                    // through one changes the other.
                    item.options = item.labels = capability.split(ITEM_SPLIT);
                }
            }
        }
    }


    /**
     * Reads each setting table item's current value and turns it into selectedIndex. An item with
     * no valid reply keeps its old index.
     */
    public void loadSettingTableValues(Device device) {
        if (DalterexSDK.settingTable == null) {
            return;
        }
        for (SettingItem item : DalterexSDK.settingTable.getAllItems().values()) {
            AbsApi.Config_Simple_Setting_Query.cgiPath = String.format("getcommparam.cgi?&-type=%s", item.key);
            BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Simple_Setting_Query);
            if (rsp.hasValidData()) {
                String value = rsp.extras.get("value");
                // Items that received a capability list map the value to its position in the
                // labels through HisiUtils.indexOf. Items without labels treat ON as 1 and OFF as
                // 0, case-insensitively.
                if (item.labels != null) {
                    item.selectedIndex = HisiUtils.indexOf(item.labels, value);
                } else if ("ON".equalsIgnoreCase(value)) {
                    item.selectedIndex = 1;
                } else if ("OFF".equalsIgnoreCase(value)) {
                    item.selectedIndex = 0;
                } else {
                    // Any other value is parsed as a number. A reply of "3" selects index 3.
                    item.selectedIndex = StringUtils.parseIntSafe(value);
                }
            }
        }
    }

    /**
     * Queries every capability command and stores the reported lists in device.params, adding
     * fallbacks where the camera gives none. It finishes with the setting table capabilities and
     * updateLabels. A list is replaced only when the reply is valid and the capability string is
     * non-blank. Otherwise the field keeps whatever it held before, including values from an
     * earlier run on the same Device.
     */
    @Override
    public void loadingSettingCapability(Device device) {
        // The base class runs first, so any field it sets is overwritten below whenever the camera
        // reports that capability.
        super.loadingSettingCapability(device);
        DeviceParamInfo params = device.params;
        Map<String, LabeledItem> cmdMap = device.cmdMap.getItems();
        BaseRspMsg rsp;
        //VIDEO
        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Video_RecordResolution_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                String[] items = value.split(ITEM_SPLIT);
                List<DeviceParamInfo.RecordResolutionInfo> optList = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
                // Each entry keeps its list position as its index. "A,B" gives A at index 0 and B
                // at index 1, and the raw array also serves as the labels.
                for (int i = 0; i < items.length; i++) {
                    DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                    info.name = items[i];
                    info.index = i;
                    optList.add(info);
                }

                params.videoGraphicQCOptions = optList;
                params.videoGraphicQCLabels = items;
            }
        }

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Snapshot_ImageSize_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.captureResolutionOptions = value.split(ITEM_SPLIT);
            }

        }

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Video_ENC_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                // The chained assignment makes labels and options one shared array. The next
                // blocks use the same pattern.
                params.videoEncodeLabels = params.videoEncodeOptions = value.split(ITEM_SPLIT);
            }
        }

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Video_FileDuration_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.recordFileDurationLabels = params.recordFileDurationOptions = value.split(ITEM_SPLIT);
            }
        }

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Snapshot_SensorLevel_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.gSensorLabels = params.gSensorOptions = value.split(ITEM_SPLIT);
            }
        }

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Parking_Sensor_Capability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.parkingSensorLabels = params.parkingSensorOptions = value.split(ITEM_SPLIT);
            }
        }

        //Speaker
        cmdMap.remove(AbsApi.Config_Voice_SpeakerLevelCapability.name());
        // The three speaker commands are taken out of the command map and put back below only as a
        // fallback. The map therefore holds them only when the camera reports no speaker
        // capability.
        cmdMap.remove(AbsApi.Config_QUERY_Voice_SpeakerLevel.name());
        cmdMap.remove(AbsApi.Config_Voice_SpeakerLevel.name());

        rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Voice_SpeakerLevelCapability);
        if (rsp.hasValidData()) {
            String value = rsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.voiceSpeakerOptions = value.split(",");
            }
        }
        // The null check reads the field, so options left from an earlier run also skip the
        // fallback.
        if (null == params.voiceSpeakerOptions) {
            // The fallback level list has 101 entries, "0" through "100". updateLabels later reads
            // it back from the command map entry stored next.
            String[] items = new String[101];
            for (int i = 0; i < items.length; i++) {
                items[i] = i + "";
            }
            cmdMap.put(AbsApi.Config_Voice_SpeakerLevelCapability.name(), new LabeledItem("", "VOLUME_PROGERESSBAR", items));
            cmdMap.put(AbsApi.Config_QUERY_Voice_SpeakerLevel.name(), new LabeledItem("getcommparam.cgi?&-type=VOLUME_PROGERESSBAR"));
            cmdMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("setcommparam.cgi?&-type=VOLUME_PROGERESSBAR&-value="));
        }
        // Labels mirror the options and may still be null here. updateLabels fills them from the
        // command map entry in that case.
        params.voiceSpeakerLabels = params.voiceSpeakerOptions;
        BaseRspMsg capabilityRsp;

        //Parking time lapse video duration
        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Parking_DurationLimit_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                // Only labels are set for the time lapse duration. updateLabels supplies labels
                // from app resources when the camera reports none.
                params.timelapseRecDurationLabels = value.split(",");
            }
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Parking_RecFrame_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.timelapseRecFrameRateOptions = value.split(",");
            }
        }
        // Frame rate labels reuse the options array and may be null.
        params.timelapseRecFrameRateLabels = params.timelapseRecFrameRateOptions;

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_ANTI_FLICKER_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                String[] items = value.split(",");
                // A single reported value is ignored, so the previous lists stay in place.
                if (items.length > 1) {
                    params.antiFlickerOptions = items;
                    params.antiFlickerLabels = new String[items.length];
                    for (int i = 0; i < items.length; i++) {
                        // Numeric entries get a unit suffix in the label only, while the options
                        // keep the raw values. For "50,60,AUTO" the labels are "50Hz", "60Hz" and
                        // "AUTO", provided StringUtils.isSignedNumber accepts the first two.
                        params.antiFlickerLabels[i] = StringUtils.isSignedNumber(items[i]) ? items[i] + "Hz" : items[i];
                    }
                }
            }
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_WideDynamic_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.wdrSwitchOptions = value.split(",");
            }
        }
        // The two-entry default keeps the wide dynamic range value query in loadingSettingItems
        // active, because that query runs only when exactly two options exist.
        if (params.wdrSwitchOptions == null) {
            params.wdrSwitchOptions = new String[]{"OFF", "ON"};
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Device_ScreenLight_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.screenLightOptions = value.split(",");
            }
        }
        // Screen light labels reuse the options array and may be null.
        params.screenLightLabels = params.screenLightOptions;

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_Mode_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                params.parkModeOptions = value.split(",");
            }
            // The labels are rebuilt only when the reply is valid. A blank capability still
            // relabels any park mode options left from before.
            if (null != params.parkModeOptions) {
                //Leading OFF option is shown as PowerOff
                params.parkModeLabels = Arrays.copyOf(params.parkModeOptions, params.parkModeOptions.length);
                if (null != params.parkModeLabels && params.parkModeLabels.length > 0) {
                    if ("OFF".equalsIgnoreCase(params.parkModeLabels[0])) {
                        params.parkModeLabels[0] = "PowerOff";
                    }
                }
            }
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_Watermark_Items_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                String[] items = value.split(",");
                // At least two entries are required, and options and labels then share one array.
                // The voltage and speed unit blocks below follow the same rule.
                if (items.length > 1) {
                    params.videoOsdItemOptions = items;
                    params.videoOsdItemLabels = items;
                }
            }
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Volgate_level_items_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                String[] items = value.split(",");
                if (items.length > 1) {
                    params.voltageOptions = items;
                    params.voltageLabels = items;
                }
            }
        }

        capabilityRsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_UNIT_SPEED_Capability);
        if (capabilityRsp.hasValidData()) {
            String value = capabilityRsp.extras.get("capability");
            if (!StringUtils.isBlank(value)) {
                String[] items = value.split(",");
                if (items.length > 1) {
                    params.speedUnitOptions = items;
                    params.speedUnitLabels = items;
                }
            }
        }

        // Table capabilities are loaded before updateLabels runs. updateLabels then finishes the
        // label fallbacks using the fields set above.
        loadSettingTableCapability(device);
        updateLabels(device);
    }


    /**
     * Sends each value query so the executor can record the current settings. The responses are
     * not read here. Some queries depend on earlier capability results or on device identity. The
     * method always returns a new, empty BaseRspMsg, whatever the individual queries returned.
     */
    @Override
    public BaseRspMsg loadingSettingItems(Device device) {
        RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_GetCameraNum);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Video_ENC);

        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_SpeakerLevel);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_Microphone);

        //Voice Control Switch
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_Ctrl_Switch);

        // This query is sent only when exactly two wide dynamic range options exist. That holds
        // for the "OFF","ON" default from loadingSettingCapability.
        if (null != device.params.wdrSwitchOptions && device.params.wdrSwitchOptions.length == 2) {
            RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_WideDynamic);
        }
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Power_Supply);
        //Time Lapse Rec
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_TimeLapseSwitch);
        //延时摄影持续时间
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_DurationLimit);
        //延时摄影抓帧间隔Parking_RecFrame
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_RecFrame);
        //视频左右镜像
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_Horizontal_MIRROR);
        //视频上下翻转
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_Vertical_FLIP);
        //视频OSD开关
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_Watermark);
        //视频OSD速度
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_OSD_Speed);
        //视频OSD GPS信息
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_OSD_GPS);
        // 频闪
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_ANTI_FLICKER);
        //震动g值
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Snapshot_SensorLevel);
        //停车监控灵敏度,停车录影传感器灵敏度
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_Sensor);

        //录影解析度
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Video_RecordResolution);
        //视频文件长度
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_FileDuration);
        // Beep switch
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_Tone);

        // The startup voice query is skipped for devices with this sp value.
        // DeviceInfoHelper.queryDeviceInfo assigns that value to certain hidvr SSIDs.
        if (!"LORVIVAN".equals(device.sp)) {
            //Startup Voice
            RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_StartUp);
        }

        // The screen light query is skipped when the model is blank or is one of the two listed
        // models.
        if (!StringUtils.isBlank(device.model) && !device.model.equals("X1") && !device.model.equals("2950")) {
            //Lcd screen light
            RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Device_ScreenLight);
        }

        //ADAS
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_ALARM_ADAS);
        //Park Mode
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Parking_Mode);

        //ToggleMirror
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Rear_Mirror);
        // OSD item
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Video_Watermark_Items);
        // Config_Query_Volgate_level_items
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Volgate_level_items);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_UNIT_SPEED);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Config_Query_Cycle_Rec_Switch);

        // Runs after the fixed queries. Table items without capability labels fall back to the
        // ON/OFF or numeric mapping.
        loadSettingTableValues(device);

        return new BaseRspMsg();
    }

    /**
     * Finishes label arrays that could not come from the camera, using app resources or the
     * command map fallback.
     */
    @Override
    public void updateLabels(Device device) {
        DeviceParamInfo params = device.params;
        Map<String, LabeledItem> cmdMap = device.cmdMap.getItems();

        /****                   video                       ****/
        if (null != params.captureResolutionOptions) {
            // Resource labels are used only when their count matches the options. With three
            // options and four resource strings, the raw options become the labels.
            params.captureResolutionLabels = mContext.getResources().getStringArray(R.array.hisi_capture_size_labels);
            if (params.captureResolutionLabels.length != params.captureResolutionOptions.length) {
                params.captureResolutionLabels = params.captureResolutionOptions;
            }
        }

        //Parking time lapse video duration
        if (null == params.timelapseRecDurationLabels || params.timelapseRecDurationLabels.length == 0) {
            // The flag records that these labels come from app resources rather than from the
            // camera.
            params.timelapseRecDurationLabels = mContext.getResources().getStringArray(R.array.hisi_quick_video_duration_labels);
            params.timelapseRecDurationLabelsFromAppXml = true;
        }

        // Restores speaker options from the fallback command map entry when none were set. The
        // labels take that entry's extraItems if present, otherwise the same items.
        if (params.voiceSpeakerOptions == null || params.voiceSpeakerOptions.length == 0) {
            LabeledItem item = cmdMap.get(AbsApi.Config_Voice_SpeakerLevelCapability.name());
            if (item != null) {
                String[] datas = params.voiceSpeakerOptions = item.items;
                params.voiceSpeakerLabels = item.extraItems == null ? datas : item.extraItems;
            }
        }
    }
}
