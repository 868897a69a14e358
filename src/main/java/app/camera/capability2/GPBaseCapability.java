/*
 * Reads the camera's XML settings menu into the device's DeviceParamInfo, then refreshes those
 * values from the camera. parseMenu gets the menu categories, calling
 * GoPlusCommands.loadMenuParameters first if there are none. It joins their settings into one list
 * and hands it to parseSettings. For each setting, parseSettings maps the camera's setting ID to a
 * local ID through buildIdMap, then stores the selected index, labels, options and the camera ID
 * (the GPID) in the matching params fields. applyParamIds depends on that parse having run: it
 * sends those stored GPIDs to GoPlusCommands.getCurSettingValue to overwrite the indices, then
 * calls the onSettingsApplied hook.
 */
package app.camera.capability2;

import app.util.FileLogger;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import tortenia.com.GPCamLib.GPXMLParse;

import app.share.StringUtils;

import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses inherit the whole parse-and-refresh cycle and may override the hooks. The camera IDs
 * for version, format and reset go into fields inherited from CameraParamIds. applyParamIds reads
 * Version_ID_DYN back through the class name, so that value is static and shared by every
 * instance.
 */
public class GPBaseCapability extends CameraParamIds{

    /**
     * Log tag passed to FileLogger for this class's messages.
     */
    public final String TAG="GPBaseCapability";
    /**
     * Set by the constructor; parseMenu, parseSettings and applyParamIds work on the Device passed
     * to them instead of reading this field.
     */
    public Device device;
    //value
    public final int valueZero = 0;
    public final int valueOne = 1;
    public final int valueThree = 3;
    public final int valueFour = 4;


    /**
     * Only keeps the device reference. Nothing is parsed here, so parseMenu has to run before
     * applyParamIds has any GPIDs to query.
     */
    public
    GPBaseCapability(Device device) {
        this.device = device;
    }


    /**
     * Translates camera setting IDs (hex-parsed from the XML) into the local IDs that
     * parseSettings switches on; parseSettings skips any ID missing from this map. A new map is
     * built on each call. Example: camera ID 512 maps to local 7, which parseSettings stores as
     * antiFlicker.
     */
    public Map<Integer,Integer> buildIdMap(){
        Map<Integer,Integer> mapId = new HashMap<Integer, Integer>();
        // Camera IDs 0 to 6 keep their numbers: 0 is video resolution, 1 movie exposure, 2 motion
        // check, and so on up to 6 for the video OSD.
        mapId.put(0,0);
        mapId.put(1,1);
        mapId.put(2,2);
        mapId.put(3,3);
        mapId.put(4,4);
        mapId.put(5,5);
        mapId.put(6,6);
        // From here camera and local numbering diverge, e.g. camera ID 7 maps to local 63
        // (gSensor) and 8 to 61 (voiceSpeaker).
        mapId.put(7,63);
        mapId.put(8,61);
        mapId.put(9,12);
        mapId.put(10,13);
        mapId.put(11,15);
        mapId.put(12,64);
        mapId.put(13,16);
        mapId.put(14,17);
        mapId.put(15,65);
        mapId.put(16,18);
        mapId.put(17,19);
        mapId.put(18,66);
        mapId.put(19,20);
        mapId.put(20,21);
        mapId.put(21,22);
        mapId.put(22,23);
        mapId.put(23,24);
        mapId.put(24,25);
        mapId.put(25,26);
        mapId.put(26,27);
        mapId.put(27,28);
        // Camera ID 28 maps to local 29, the case that stores the speed unit and syncs it into the
        // app config.
        mapId.put(28, 29);


        // The 256 to 264 block maps in order onto the capture cases 50 to 58 (resolution,
        // exposure, quality, sequence, sharpness, ISO, anti-shake, OSD item, white balance); 336
        // maps to 67, the capture delay.
        mapId.put(256,50);
        mapId.put(257,51);
        mapId.put(258,52);
        mapId.put(259,53);
        mapId.put(260,54);
        mapId.put(261,55);
        mapId.put(262,56);
        mapId.put(263,57);
        mapId.put(264,58);
        mapId.put(336,67);

        // 4609, 4610 and 4614 map to the voltage, speaker switch and vertical mirror cases (59,
        // 60, 62).
        mapId.put(4609,59);
        mapId.put(4610,60);
        mapId.put(4614,62);


        mapId.put(512,7);
        mapId.put(513,8);
        mapId.put(514,9);
        mapId.put(515,14);
        mapId.put(516,10);
        mapId.put(517,11);

        // 519, 520 and 521 map to themselves and select the branches that record the format, reset
        // and version IDs.
        mapId.put(519,519);
        mapId.put(520,520);
        mapId.put(521, 521);

        // 768 has its own empty case in parseSettings; applyParamIds reads setting 768's text as
        // the SSID.
        mapId.put(768,768);
        mapId.put(769,769);

        // These IDs map to themselves and have no case of their own, so they fall through to the
        // default branch, which looks them up in the SettingTable by key. 36874 has its own case,
        // for the camera count.
        mapId.put(36864,36864);
        mapId.put(36865,36865);
        mapId.put(36866,36866);

        mapId.put(36873,36873);
        mapId.put(36874,36874);

        return mapId;
    }

    /**
     * Builds the video resolution choices from the XML values. Each entry's index is the
     * hex-parsed value ID, and its name is the text before the first space. lst must not be null,
     * because its size is read right away.
     */
    public void fillVideoGraphicQc(DeviceParamInfo params, ArrayList<GPXMLParse.GPXMLValue> lst, int curValueIndex){
        List<DeviceParamInfo.RecordResolutionInfo> aryIndices = new ArrayList<>();
        List<String> aryNames = new ArrayList<>();
        DeviceParamInfo.RecordResolutionInfo selected = null;
        for (int i = 0; i < lst.size(); i++) {
            GPXMLParse.GPXMLValue val = lst.get(i);
            DeviceParamInfo.RecordResolutionInfo rri = new DeviceParamInfo.RecordResolutionInfo();
            rri.index = GoPlusUtils.parseHexValue(val.strXMLValueID);
            // Example: a value name "1080P 30FPS" becomes "1080P"; a name with no space is kept
            // whole.
            rri.name = val.strXMLValueName.split(" ")[0];
            aryNames.add(rri.name);
            // Compared against curValueIndex exactly as passed in. If several entries match, the
            // last one wins.
            if (rri.index == curValueIndex) {
                selected = rri;
            }
            aryIndices.add(rri);
        }
        // Left null when no entry's index equals curValueIndex.
        params.videoGraphicQC = selected;
        params.videoGraphicQCOptions = aryIndices;
        params.videoGraphicQCLabels = (String[]) aryNames.toArray(new String[aryNames.size()]);
    }

    /**
     * Gets the menu from the device passed in, not from the device field.
     */
    public void parseMenu(Device device) {
        ArrayList<GPXMLParse.GPXMLCategory> categories = device.params.xmlGategory;
        if (categories == null || categories.size() == 0) {
            GoPlusCommands.loadMenuParameters();
        }
        // Read again after the load call, so a category list filled by loadMenuParameters is
        // picked up.
        categories = device.params.xmlGategory;

        if (categories != null && categories.size() > 0) {
            DeviceParamInfo params = device.params;

            // Joins every category's settings in category order. parseSettings ignores categories,
            // so a setting is handled the same way whichever category it came from.
            ArrayList<GPXMLParse.GPXMLSetting> arrayList = new ArrayList<>();
            for(GPXMLParse.GPXMLCategory category:categories){
                arrayList.addAll(category.aryListGPXMLSettings);
            }

            this.parseSettings(arrayList,device,params);
            return;
        } else {
            // With no menu even after the load attempt, params are left untouched and only an
            // error is logged.
            FileLogger.error(TAG, "can't get menu.");
            return;
        }
    }

    /**
     * Queries the camera for the current value of each setting, using the GPIDs parseSettings
     * stored. Most fields get the raw value back; movieExposure and language are turned into
     * positions in their options arrays. Returns a new, empty BaseRspMsg, which this method never
     * fills.
     */
    public BaseRspMsg applyParamIds(Device baseDevice){
        BaseRspMsg baseRspMsg = new BaseRspMsg();
        DeviceParamInfo params = baseDevice.params;
        // The resolution selection changes only when an option's index equals the camera's current
        // value. With no match, the earlier selection is kept.
        if (params.videoGraphicQCOptions != null) {
            int curIndex = GoPlusCommands.getCurSettingValue(params.videoGraphicQCGPID);
            for (DeviceParamInfo.RecordResolutionInfo i : params.videoGraphicQCOptions) {
                if (i.index == curIndex) {
                    baseDevice.params.videoGraphicQC = i;
                    break;
                }
            }
        }

        // Converted through indexOfIntCompare into a position in movieExposureOptions, the list
        // parseSettings stored in reversed order.
        baseDevice.params.movieExposure = DeviceParamInfo.indexOfIntCompare(params.movieExposureOptions,
                GoPlusCommands.getCurSettingValue(params.movieExposureGPID));

        baseDevice.params.motionCheck = GoPlusCommands.getCurSettingValue(params.motionCheckGPID);


        baseDevice.params.recordFileDuration = GoPlusCommands.getCurSettingValue(params.recordFileDurationGPID);


        baseDevice.params.wdrSwitch = GoPlusCommands.getCurSettingValue(params.wdrSwitchGPID);


        baseDevice.params.voiceMicrophone = GoPlusCommands.getCurSettingValue(params.voiceMicrophoneGPID);


        baseDevice.params.videoOsd = GoPlusCommands.getCurSettingValue(params.videoOsdGPID);


        baseDevice.params.videoOsdItem = GoPlusCommands.getCurSettingValue(params.videoOsdItemGPID);


        baseDevice.params.antiFlicker = GoPlusCommands.getCurSettingValue(params.antiFlickerGPID);


        baseDevice.params.autoScreenSaverDuration = GoPlusCommands.getCurSettingValue(params.autoScreenSaverDurationGPID);


        baseDevice.params.autoPowerOffDuration = GoPlusCommands.getCurSettingValue(params.autoPowerOffDurationGPID);


        baseDevice.params.toneSwitch = GoPlusCommands.getCurSettingValue(params.toneSwitchGPID);


        baseDevice.params.timelapseRecMode = GoPlusCommands.getCurSettingValue(params.timelapseRecSwitchGPID);


        baseDevice.params.timelapseRecDuration = GoPlusCommands.getCurSettingValue(params.timelapseRecDurationGPID);


        baseDevice.params.timelapseRecFrameRate = GoPlusCommands.getCurSettingValue(params.timelapseRecFrameRateGPID);


        baseDevice.params.parkMode = GoPlusCommands.getCurSettingValue(params.parkModeGPID);


        baseDevice.params.parkProtect = GoPlusCommands.getCurSettingValue(params.parkProtectGPID);

        // Language goes through the same conversion, against languageOptions.
        baseDevice.params.language = DeviceParamInfo.indexOfIntCompare(
                params.languageOptions, GoPlusCommands.getCurSettingValue(params.languageGPID));

        baseDevice.params.timeFormat = GoPlusCommands.getCurSettingValue(params.timeFormatGPID);


        baseDevice.params.voiceCtrlSwitch = GoPlusCommands.getCurSettingValue(params.voiceCtrlSwitchGPID);


        baseDevice.params.screenSaverMode = GoPlusCommands.getCurSettingValue(params.screenSaverModeGPID);

        baseDevice.params.autoScreenSaverSecDuration = GoPlusCommands.getCurSettingValue(
                params.autoScreenSaverSecDurationGPID);


        baseDevice.params.hourClock = GoPlusCommands.getCurSettingValue(params.hourClockGPID);


        baseDevice.params.captureResolution = GoPlusCommands.getCurSettingValue(params.captureResolutionGPID);


        baseDevice.params.captureExposure = GoPlusCommands.getCurSettingValue(params.captureExposureGPID);


        baseDevice.params.captureQuality = GoPlusCommands.getCurSettingValue(params.captureQualityGPID);


        baseDevice.params.captureSequenceSwitch = GoPlusCommands.getCurSettingValue(
                params.captureSequenceSwitchGPID);


        baseDevice.params.captureSharpness = GoPlusCommands.getCurSettingValue(params.captureSharpnessGPID);


        baseDevice.params.captureISO = GoPlusCommands.getCurSettingValue(params.captureISOGPID);


        baseDevice.params.captureAntiShakingSwitch = GoPlusCommands.getCurSettingValue(params.captureAntiShakingSwitchGPID);


        baseDevice.params.captureOSDItem = GoPlusCommands.getCurSettingValue(params.captureOSDItemGPID);


        baseDevice.params.captureWhiteBalance = GoPlusCommands.getCurSettingValue(params.captureWhiteBalanceGPID);


        baseDevice.params.captureDelay = GoPlusCommands.getCurSettingValue(params.captureDelayGPID);


        baseDevice.params.voltageIndex = GoPlusCommands.getCurSettingValue(params.voltageGPID);


        baseDevice.params.voiceSpeakerSwitch = GoPlusCommands.getCurSettingValue(params.voiceSpeakerGPID);


        baseDevice.params.voiceSpeaker = GoPlusCommands.getCurSettingValue(params.voiceSpeakerItemGPID);


        baseDevice.params.verticalMirrorMode = GoPlusCommands.getCurSettingValue(params.verticalMirrorGPID);


        baseDevice.params.gSensor = GoPlusCommands.getCurSettingValue(params.gSensorGPID);


        baseDevice.params.parkingSensor = GoPlusCommands.getCurSettingValue(params.parkingSensorGPID);

        // For each SettingTable item, item.index is the camera ID that the default branch of
        // parseSettings assigned.
        if (DalterexSDK.settingTable != null) {
            for (SettingItem item : DalterexSDK.settingTable.items.values()) {
                item.selectedIndex = GoPlusCommands.getCurSettingValue(item.index);
            }
        }

        // The firmware version is read through the ID recorded under case 521. The device is saved
        // only when that version is non-blank and differs, ignoring case, from the stored one.
        String version = GoPlusCommands.getCurSettingText(CameraParamIds.Version_ID_DYN);
        if (!StringUtils.isBlank(version)) {
            if (!version.equalsIgnoreCase(baseDevice.version)) {
                baseDevice.version = version;
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                cameraService.devDao.save(baseDevice);
            }
        }
        // The SSID comes from setting 768 and only fills an empty device SSID; an existing SSID is
        // never overwritten, and nothing is saved here.
        String ssid = GoPlusCommands.getCurSettingText(768);
        if (!StringUtils.isBlank(ssid)) {
            if (StringUtils.isBlank(baseDevice.ssid)) {
                baseDevice.ssid = ssid;
            }
        }

        // Runs after every field above has been refreshed, so overrides see the current values.
        this.onSettingsApplied(baseDevice);

        return baseRspMsg;
    }

    /**
     * Empty hook for subclasses, called last in applyParamIds with the device that was refreshed.
     */
    public void
    onSettingsApplied(Device device){

    }

    /**
     * Empty hook that subclasses may override.
     */
    public void
    onMenuParsed(Device device){

    }


    /**
     * Walks every setting and stores its data in params by local ID. index is reset to -1 for each
     * setting. labels, options, aryNames and aryValues are rebuilt only for type 0 settings, so a
     * setting of any other type sees the lists left by the previous type 0 setting.
     */
    public void
    parseSettings(ArrayList<GPXMLParse.GPXMLSetting> lst, Device device, DeviceParamInfo params){
        int index = 0;
        String[] labels = null;
        String[] options = null;
        List<String> aryNames = new ArrayList<String>();
        List<String> aryValues = new ArrayList<String>();
        Map<Integer,Integer> mapId = this.buildIdMap();
        for (GPXMLParse.GPXMLSetting gpxmlSetting : lst) {
            // -1 stays the index unless the setting is type 0 and has at least one value.
            index = -1;
            // The type is hex-parsed, like the setting IDs; only type 0 gets its option list
            // collected.
            final int type = GoPlusUtils.parseHexValue(gpxmlSetting.strXMLSettingType);
            if (type == valueZero) {
                aryNames.clear();
                aryValues.clear();

                ArrayList<GPXMLParse.GPXMLValue> gpxmlValues = gpxmlSetting.aryListGPXMLValues;
                // A missing or empty value list gives null labels and options. The cleared
                // aryValues then skips the index lookup below.
                if (gpxmlValues != null && !gpxmlValues.isEmpty()) {
                    for (GPXMLParse.GPXMLValue gpxmlValue : gpxmlValues) {
                        aryNames.add(gpxmlValue.strXMLValueName);
                        aryValues.add(gpxmlValue.strXMLValueID);
                    }

                    labels = (String[]) aryNames.toArray(new String[aryNames.size()]);
                    options = (String[]) aryValues.toArray(new String[aryValues.size()]);
                } else {
                    labels = null;
                    options = null;
                }

                // index becomes the position of the default value's ID among the option IDs. If
                // that ID isn't found, or the default is blank, it falls back to 0. Example:
                // option IDs {"0","1","2"} with default "2" give 2, while default "7" gives 0.
                if (!aryValues.isEmpty()) {
                    String curSettingValue = gpxmlSetting.strXMLSettingDefaultValue;
                    if (!StringUtils.isBlank(curSettingValue)) {
                        index = DeviceParamInfo.indexOf(options, curSettingValue);

                        if (index == -1) {
                            index = 0;
                        }
                    } else {
                        index = 0;
                    }
                }
            }

            // id 与业务逻辑一致性处理
            int givenId = Integer.valueOf(GoPlusUtils.parseHexValue(gpxmlSetting.strXMLSettingID));
            // 获取本地设备参数id
            Integer localId = mapId.get(givenId);

            // A camera ID with no entry in buildIdMap is skipped entirely: nothing is stored, and
            // the SettingTable isn't searched.
            if (localId == null) {
                continue;
            }

            // Switches on the local ID from buildIdMap, not on the camera's own ID; givenId is
            // what gets stored as each GPID.
            switch (localId) {
                case 1:// 曝光
                    params.movieExposure = index;
                    // The reversal changes aryNames and aryValues in place, so only the two
                    // exposure arrays built below come out reversed. The shared labels and options
                    // arrays were copied earlier and keep the XML order.
                    Collections.reverse(aryNames);
                    Collections.reverse(aryValues);
                    params.movieExposureLabels = (String[]) aryNames
                            .toArray(new String[aryNames.size()]);
                    params.movieExposureOptions = (String[]) aryValues
                            .toArray(new String[aryValues.size()]);
                    params.movieExposureGPID = givenId;
                    break;
                case 0://视频分辨率
                    // Passes the raw XML values together with the position index computed above.
                    this.fillVideoGraphicQc(params, gpxmlSetting.aryListGPXMLValues, index);
                    params.videoGraphicQCGPID = givenId;
                    break;
                case 2://运动检测
                    params.motionCheck = index;
                    params.motionCheckGPID = givenId;
                    break;
                case 3://视频分段时间(录像时间)
                    params.recordFileDuration = index;
                    params.recordFileDurationLabels = labels;
                    params.recordFileDurationOptions = options;
                    params.recordFileDurationGPID = givenId;
                    break;
                case 4://宽动态
                    params.wdrSwitch = index;
                    params.wdrSwitchGPID = givenId;
                    break;
                case 5://麦克风
                    params.voiceMicrophone = index;
                    params.voiceMicrophoneGPID = givenId;
                    break;
                case 6://视频时间水印
                    params.videoOsd = index;
                    params.videoOsdGPID = givenId;
                    break;
                case 7://抗频闪
                    params.antiFlicker = index;
                    params.antiFlickerLabels = labels;
                    params.antiFlickerOptions = options;
                    params.antiFlickerGPID = givenId;
                    break;
                case 8://自动锁屏时间
                    params.autoScreenSaverDuration = index;
                    params.autoScreenSaverDurationLabels = labels;
                    params.autoScreenSaverDurationOptions = options;
                    params.autoScreenSaverDurationGPID = givenId;
                    break;
                case 9://自动关机时间
                    params.autoPowerOffDuration = index;
                    params.autoPowerOffDurationLabels = labels;
                    params.autoPowerOffDurationOptions = options;
                    params.autoPowerOffDurationGPID = givenId;
                    break;
                case 10://系统提示音
                    params.toneSwitch = index;
                    params.toneSwitchGPID = givenId;
                    break;
                case 11:// 时间格式
                    params.timeFormat = index;
                    params.timeFormatLabels = labels;
                    params.timeFormatOptions = options;
                    params.timeFormatGPID = givenId;
                    break;
                case 12:// 延时录像间隔
                    params.timelapseRecDuration = index;
                    params.timelapseRecDurationLabels = labels;
                    params.timelapseRecDurationOption = options;
                    params.timelapseRecDurationGPID = givenId;
                    break;
                case 13:// 延时录像帧率
                    params.timelapseRecFrameRate = index;
                    params.timelapseRecFrameRateLabels = labels;
                    params.timelapseRecFrameRateOptions = options;
                    params.timelapseRecFrameRateGPID = givenId;
                    break;
                case 14://语言
                    params.language = index;
                    params.languageLabels = labels;
                    params.languageOptions = options;
                    params.languageGPID = givenId;
                    break;
                case 15://停车录像
                    params.parkMode = index;
                    params.parkModeLabels = labels;
                    params.parkModeOptions = options;
                    params.parkModeGPID = givenId;
                    break;
                case 16://停车碰撞检测
                    params.parkProtect = index;
                    params.parkProtectGPID = givenId;
                    break;

                case 17://视频OSD item
                    params.videoOsdItem = index;
                    params.videoOsdItemLabels = labels;
                    params.videoOsdItemOptions = options;
                    params.videoOsdItemGPID = givenId;
                    break;

                case 18://屏保模式
                    params.screenSaverMode = index;
                    params.screenSaverModeLabels = labels;
                    params.screenSaverModeOptions = options;
                    params.screenSaverModeGPID = givenId;
                    break;

                case 19:
                    params.hourClock = index;
                    params.hourClockLabels = labels;
                    params.hourClockOptions = options;
                    params.hourClockGPID = givenId;
                    break;

                case 20:
                    params.autoScreenSaverSecDuration = index;
                    params.autoScreenSaverSecDurationLabels = labels;
                    params.autoScreenSaverSecDurationOptions = options;
                    params.autoScreenSaverSecDurationGPID = givenId;
                    break;

                case 29:
                    // 设置客户端的速度单位。
                    params.speedUnit = index;
                    params.speedUnitLabels = labels;
                    params.speedUnitOptions = options;
                    params.speedUnitGPID = givenId;
                    // The bounds check covers the lookup below because parseMenu passes
                    // device.params as params, so this reads the labels and index just stored.
                    if ((labels != null && index >= 0  && index<labels.length)) {
                        String choicedSpeedUnit = null;
                        choicedSpeedUnit = device.params.speedUnitLabels[device.params.speedUnit];
                        if (!StringUtils.isBlank(choicedSpeedUnit)) {
                            // The app config is changed and saved only when the camera's unit
                            // differs from it, ignoring case.
                            if (!choicedSpeedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                                DalterexSDK.configMgr.config.setSpeedUnit(choicedSpeedUnit);
                                ConfigMgr configMgr = DalterexSDK.configMgr;
                                configMgr.configDao.save(configMgr.config);
                            }
                        }
                    }
                    break;
                case 36874:
                    // The camera count is the hex-parsed default value. Only a count of 2 sets
                    // camNumIndex to 0 and the options to {"0","1"}; any other count leaves params
                    // unchanged.
                    int cc = GoPlusUtils.parseHexValue(gpxmlSetting.strXMLSettingDefaultValue);
                    FileLogger.verbose(TAG, "cur default cam count:" + cc);

                    if (cc == 2) {
                        params.camNumIndex = 0;

                        String[] options0 = null;
                        options0 = new String[]{"0", "1"};
                        params.camNumOptions =options0;
                    }


                    break;
                // Matched here so setting 768 never reaches the default branch.
                case 768:
                    break;
                case 50://img分辨率
                    params.captureResolution = index;
                    params.captureResolutionLabels = labels;
                    params.captureResolutionOptions = options;
                    params.captureResolutionGPID = givenId;
                    break;
                case 53://拍照模式
                    params.captureSequenceSwitch = index;
                    params.captureSequenceSwitchGPID = givenId;
                    break;
                case 51://曝光
                    params.captureExposure = index;
                    params.captureExposureLabels = labels;
                    params.captureExposureOptions = options;
                    params.captureExposureGPID = givenId;
                    break;
                case 52://质量
                    params.captureQuality = index;
                    params.captureQualityLabels = labels;
                    params.captureQualityOptions = options;
                    params.captureQualityGPID = givenId;
                    break;
                case 54:
                    params.captureSharpness = index;
                    params.captureSharpnessLabels = labels;
                    params.captureSharpnessOptions = options;
                    params.captureSharpnessGPID = givenId;
                    break;
                case 55://ISO
                    params.captureISO = index;
                    params.captureISOLabels = labels;
                    params.captureISOOptions = options;
                    params.captureISOGPID = givenId;
                    break;
                case 56://防抖动
                    params.captureAntiShakingSwitch = index;
                    params.captureAntiShakingSwitchGPID = givenId;
                    break;
                case 57://日期印制
                    params.captureOSDItem = index;
                    params.captureOSDItemLabels = labels;
                    params.captureOSDItemOptions = options;
                    params.captureOSDItemGPID = givenId;
                    break;
                case 58://白平衡
                    params.captureWhiteBalance = index;
                    params.captureWhiteBalanceLabels = labels;
                    params.captureWhiteBalanceOptions = options;
                    params.captureWhiteBalanceGPID = givenId;
                    break;
                case 59://voltage
                    params.voltageIndex = index;
                    params.voltageLabels = labels;
                    params.voltageOptions = options;
                    params.voltageGPID = givenId;
                    break;
                case 60://sv
                    params.voiceSpeakerSwitch = index;
                    params.voiceSpeakerGPID = givenId;
                    break;
                case 61://vs
                    params.voiceSpeaker = index;
                    params.voiceSpeakerLabels = labels;
                    params.voiceSpeakerOptions = options;
                    params.voiceSpeakerItemGPID = givenId;
                    break;
                case 62://vm
                    params.verticalMirrorMode = index;
                    params.verticalMirrorGPID = givenId;
                    break;
                case 63://gs
                    params.gSensor = index;
                    params.gSensorLabels = labels;
                    params.gSensorOptions = options;
                    params.gSensorGPID = givenId;
                    break;
                case 64:
                    params.parkingSensor = index;
                    params.parkingSensorLabels = labels;
                    params.parkingSensorOptions = options;
                    params.parkingSensorGPID = givenId;
                    break;
                case 65://延时录像开关
                    params.timelapseRecMode = index;
                    params.timelapseRecSwitchGPID = givenId;
                    break;
                case 66://语音控制
                    params.voiceCtrlSwitch = index;
                    params.voiceCtrlSwitchGPID = givenId;
                    break;
                case 67://拍照时钟
                    params.captureDelay = index;
                    params.captureDelayLabels = labels;
                    params.captureDelayOptions = options;
                    params.captureDelayGPID = givenId;
                    break;

                // The version text comes from the setting's current value, not its default, and
                // the camera ID is kept for applyParamIds to re-query.
                case 521:
                    device.version = gpxmlSetting.strXMLSettingCurrent;
                    Version_ID_DYN = givenId;
                    break;
                // For format and reset only the camera ID is recorded; nothing is stored in
                // params.
                case 519:
                    Format_ID_DYN = givenId;
                    break;
                case 520:
                    Reset_ID_DYN = givenId;
                    break;
                // Any local ID without a case of its own is compared, as a decimal string, with
                // each SettingTable item's key. The first match is updated, and the break below
                // stops the search.
                default:
                    SettingTable settingTable = DalterexSDK.settingTable;
                    if (settingTable != null) {
                        for (SettingItem item : settingTable.items.values()) {
                            // 可能会出现多个 同时命中。
                            if (item.key.equalsIgnoreCase(String.valueOf(localId))) {

                                // Type 0 items get the selection, the two lists and the camera ID.
                                // Type 1 items get only the selection and the camera ID, and items
                                // of other types are left unchanged.
                                if (item.type == 0) {
                                    item.selectedIndex = index;
                                    item.labels = options;
                                    item.options = labels;
                                    item.index = givenId;
                                } else if (item.type == 1) {
                                    item.selectedIndex = index;
                                    item.index = givenId;
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

}
