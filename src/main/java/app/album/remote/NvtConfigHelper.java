/*
 * Turns XML replies from a camera into option lists and current selections. The results land in
 * DeviceParamInfo, in the device's params and in the SDK's shared setting table. loadMenuOptions
 * reads the menu reply, builds parallel arrays of option indexes and labels for each command, and
 * refills settingCmdSet and parkGuardActive. applyQueryResponse then reads name/value pairs from a
 * status reply and, for most commands, turns each raw value into a position in those arrays. So
 * loadMenuOptions must run first for the positions, the settingCmdSet filter and the parking guard
 * handling to match the current menu. loadRecordResolutions and applyPlateInfo each fill single
 * settings from their own replies, and every command match goes through isCmdEnabled.
 */
package app.album.remote;

import android.util.Log;

import app.camera.capability.NeoMeFeatures;
import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingPage;
import app.camera.device.SettingTable;
import app.cmd.LabeledItem;
import app.nvt.DeviceSetup;
import app.nvt.NvtUtils;
import app.util.FileLogger;
import app.util2.CollectionUtils;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo.RecordResolutionInfo;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析配置相关信息
 */
public class NvtConfigHelper
{
    /**
     * Commands listed in the device menu, plus a few that are always accepted
     */
    public final Set<String> settingCmdSet = new HashSet<String>();

    /**
     * Reset to false at the start of each loadMenuOptions call that gets past the empty document
     * check. It is set to true only when the 3101 menu list is read as parking mode options rather
     * than as an on/off pair. applyQueryResponse reads it to decide whether a Config_Parking_Guard
     * value is a parkMode position or the raw parkProtect switch.
     */
    public boolean parkGuardActive = false;
    private static final String TAG = "NvtConfigHelper";

    /**
     * Expects the document's first child to hold one child per command. Each has a Cmd element
     * with the command id and a MenuList element whose Option children carry Index and Id. Results
     * go to paramInfo or to device.params depending on the command, and commands that match no
     * branch fall back to setting table items with the same key. A non-numeric Index text makes
     * Integer.parseInt throw, which ends the call part way and keeps whatever was already written.
     */
    public void loadMenuOptions(Device device, DeviceParamInfo paramInfo, Document doc)
    {
        NodeList deviceList = doc.getChildNodes();
        // An empty document returns before anything is cleared, so settingCmdSet, parkGuardActive
        // and all option arrays keep the values from the previous call.
        if (deviceList.getLength() <= 0)
        {
            return;
        }

        // Only the first child of the document is read; any further top-level nodes are ignored.
        NodeList childs = deviceList.item(0).getChildNodes();
        Map<String, Node> menuListMap = new HashMap<String, Node>();
        for (int index = 0; index < childs.getLength(); ++index)
        {
            // Reset for each command. A MenuList that comes before its Cmd sibling, or has no Cmd
            // at all, is therefore stored under the empty string.
            String cmdName = "";
            Node item = childs.item(index);
            NodeList itemChilds = item.getChildNodes();
            for (int j = 0; j < itemChilds.getLength(); ++j)
            {
                Node node = itemChilds.item(j);
                if ("Cmd".equals(node.getNodeName()))
                {
                    cmdName = node.getTextContent();
                }
                else if ("MenuList".equals(node.getNodeName()))
                {
                    // Keyed by command id, so if the same Cmd appears twice only the later
                    // MenuList is kept.
                    menuListMap.put(cmdName, node);
                }
            }
        }

        // The set is replaced, not merged, so commands from an earlier menu drop out once a new
        // menu is loaded.
        settingCmdSet.clear();
        settingCmdSet.addAll(menuListMap.keySet());
        // 多加力一个分辨率指令.
        settingCmdSet.add(AbsApi.Config_Video_RecordResolution.cmdId);
        // These ids pass the applyQueryResponse filter even when the menu has no MenuList for
        // them.
        settingCmdSet.add(AbsApi.Media_Play_GetCameraNum.cmdId);
        settingCmdSet.add(AbsApi.Media_Play_SwitchCamera.cmdId);
        settingCmdSet.add(AbsApi.Config_UNIT_SPEED.cmdId);

        parkGuardActive = false;

        // With no command map, isCmdEnabled matches purely on each API's default cmdId.
        Map<String, LabeledItem> cmdMap = device.cmdMap != null ? device.cmdMap.getItems() : null;

        // HashMap iteration order is not defined, so commands are handled in no fixed order. Where
        // two menu lists write the same field, such as parkModeOptions, the one handled last is
        // what stays.
        Iterator<?> mapIterator = menuListMap.entrySet().iterator();
        Log.v(TAG, "mapIterator***:" + menuListMap.size());
        while (mapIterator.hasNext())
        {
            Entry<?, ?> entry = (Entry<?, ?>) mapIterator.next();
            Node node = (Node) entry.getValue();
            // Children other than Option elements, such as whitespace text between tags, are
            // passed over by the name check below.
            NodeList options = node.getChildNodes();

            String key = (String) entry.getKey();
            // The two lists stay parallel: entry i of indexList is the device index of the label
            // at entry i of nameList.
            List<String> nameList = new ArrayList<String>();
            List<String> indexList = new ArrayList<String>();
            for (int i = 0; i < options.getLength(); ++i)
            {
                Node option = options.item(i);
                if ("Option".equals(option.getNodeName()))
                {
                    NodeList nodes = option.getChildNodes();
                    // Starts at 0 for each Option, so an Id element that comes before its Index
                    // element is recorded with index 0.
                    int index = 0;
                    for (int j = 0; j < nodes.getLength(); ++j)
                    {
                        Node item = nodes.item(j);
                        if ("Index".equals(item.getNodeName()))
                        {
                            index = Integer.parseInt(item.getTextContent());
                        }
                        else if (index >= 0 && "Id".equals(item.getNodeName()))
                        {
                            String name = item.getTextContent();
                            // Blank labels and OPTION_NOT_SUPPORT entries are dropped, so the
                            // indexes can have gaps. For example, Options 0 "1080P", 1
                            // "OPTION_NOT_SUPPORT" and 2 "720P" give indexes ["0","2"] and labels
                            // ["1080P","720P"].
                            if (!StringUtils.isBlank(name) && !name.equalsIgnoreCase("OPTION_NOT_SUPPORT"))
                            {
                                nameList.add(name);
                                indexList.add(String.valueOf(index));
                            }
                            Log.v(TAG, "mapIterator===" + entry.getKey() + "  index:" + index + "=" + item.getTextContent());
                        }
                    }
                }
            }

            // The arrays are copies taken here. Later removals from indexList and nameList in the
            // file duration branch do not change them, which is why that branch rebuilds its
            // arrays.
            String[] indexArray = indexList.toArray(new String[indexList.size()]);
            String[] nameArray = nameList.toArray(new String[nameList.size()]);

            // plain OFF/ON switches are skipped unless they belong to Config_Parking_RecFrame
            if (nameArray.length == 2 && nameArray[0].equalsIgnoreCase("OFF") && nameArray[1].equalsIgnoreCase("ON"))
            {
                // The check only matches labels in OFF then ON order (any case); an ON, OFF pair
                // falls through to the branches below. A skipped switch gets no option arrays from
                // this call.
                if (!this.isCmdEnabled(cmdMap, AbsApi.Config_Parking_RecFrame, key))
                {
                    continue;
                }
            }

            // The first matching branch wins and the rest are skipped. Because isCmdEnabled tests
            // substrings, a key can match more than one command, and the order of this chain then
            // decides which field the key lands in.
            if (this.isCmdEnabled(cmdMap, AbsApi.Config_Snapshot_ImageSize, key))
            {
                paramInfo.captureResolutionOptions = indexArray;
                paramInfo.captureResolutionLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Snapshot_ImageSize, key))
            {
                paramInfo.captureQualityOptions = indexArray;
                paramInfo.captureQualityLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_FileDuration, key))
            {
                paramInfo.recordFileDurationOptions = indexArray;
                paramInfo.recordFileDurationLabels = nameArray;
                // In this app mode, the first label equal to off (any case) is removed together
                // with its index, unless it is the only option. For example, labels [off, 1min,
                // 3min] with indexes [0,1,2] become [1min, 3min] and [1,2], and the trimmed arrays
                // replace the ones just stored.
                if (DalterexSDK.appMode == AppMode.fitcamx)
                {
                    // remove the off option
                    for (int i = 0; i < indexArray.length; i++)
                    {
                        String value = nameArray[i];
                        if (value.equalsIgnoreCase("off"))
                        {
                            if ((nameArray.length - 1) > 0)
                            {
                                indexList.remove(i);
                                nameList.remove(i);
                                paramInfo.recordFileDurationOptions = indexList.toArray(new String[indexList.size()]);
                                paramInfo.recordFileDurationLabels = nameList.toArray(new String[nameList.size()]);
                            }
                            // The loop stops at the first off label, so any later off entry stays
                            // in the list.
                            break;
                        }
                    }
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_Exposure, key))
            {
                paramInfo.movieExposureOptions = indexArray;
                paramInfo.movieExposureLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Snapshot_SensorLevel, key))
            {
                paramInfo.gSensorOptions = indexArray;
                // In this app mode, LOW, MED and HIGH are swapped in place, ignoring case, for
                // L_SENS, M_SENS and H_SENS before the labels are stored.
                if (OemUtils.isAppMode(AppMode.avylet))
                {
                    String[] srcs = {"LOW", "MED", "HIGH"};
                    String[] desc = {"L_SENS", "M_SENS", "H_SENS"};
                    StringUtils.replaceIgnoreCase(nameArray, srcs, desc);
                }
                paramInfo.gSensorLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Parking_Sensor, key))
            {
                paramInfo.parkingSensorOptions = indexArray;
                // Numeric labels are rewritten only when the second label is not already low (any
                // case). For example, ["0","1","2","3"] becomes ["off","low","middle","high"];
                // labels other than 0 to 3 stay as they are, and the same array is the one stored.
                if (nameArray.length > 1 && !"low".equalsIgnoreCase(nameArray[1]))
                {
                    for (int i = 0; i < nameArray.length; i++)
                    {
                        String value = nameArray[i];
                        if ("0".equals(value))
                        {
                            nameArray[i] = "off";
                        }
                        else if ("1".equals(value))
                        {
                            nameArray[i] = "low";
                        }
                        else if ("2".equals(value))
                        {
                            nameArray[i] = "middle";
                        }
                        else if ("3".equals(value))
                        {
                            nameArray[i] = "high";
                        }
                    }
                }
                paramInfo.parkingSensorLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_DisplayMode, key))
            {
                paramInfo.displayModeOptions = indexArray;
                paramInfo.displayModeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Parking_DurationLimit, key))
            {
                paramInfo.timelapseRecDurationOption = indexArray;
                paramInfo.timelapseRecDurationLabels = nameArray;
                // The labels are edited after being stored, but the stored field and nameArray are
                // the same array, so the stored labels change too. Every occurrence of Timelapse
                // is removed, not only a prefix: "Timelapse30s" becomes "30s". In one app mode, a
                // label equal to longtime becomes Max.Time.
                if (nameArray.length > 0)
                {
                    for (int i = 0; i < nameArray.length; i++)
                    {
                        String value = nameArray[i];
                        if (value.startsWith("Timelapse"))
                        {
                            nameArray[i] = nameArray[i].replace("Timelapse", "");
                        }

                        if (OemUtils.isAppMode(AppMode.gaadicam) && nameArray[i].equals("longtime"))
                        {
                            nameArray[i] = "Max.Time";
                        }
                    }
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Parking_RecFrame, key))
            {
                paramInfo.timelapseRecFrameRateOptions = indexArray;
                paramInfo.timelapseRecFrameRateLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Volgate_level, key))
            {
                // Only labels are kept for this command. applyQueryResponse scales its value by
                // one tenth instead of looking it up in an options array.
                paramInfo.voltageLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Volgate_level_items, key))
            {
                paramInfo.voltageOptions = indexArray;
                paramInfo.voltageLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_format_type, key))
            {
                paramInfo.formateTypeOptions = indexArray;
                paramInfo.formateTypeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_format_time_duration, key))
            {
                paramInfo.formateTimeDurationOptions = indexArray;
                paramInfo.formateTimeDurationLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Dev_WorkMode, key))
            {
                paramInfo.devWorkModeOptions = indexArray;
                paramInfo.devWorkModeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Media_Play_SwitchCamera, key))
            {
                // An empty list leaves any earlier camNumOptions in place. applyQueryResponse can
                // supply a default list when it finds none.
                if (indexArray != null && indexArray.length > 0)
                {
                    paramInfo.camNumOptions = indexArray;
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Microphone_Record_Sentivity, key))
            {
                paramInfo.micSensitivityOptions = indexArray;
                paramInfo.micSensitivityLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Parking_Mode, key))
            {
                paramInfo.parkModeOptions = indexArray;
                paramInfo.parkModeLabels = nameArray;
                if (nameArray.length > 0)
                {
                    for (int i = 0; i < nameArray.length; i++)
                    {
                        // Only an exact lowercase off label is renamed, and only in the app mode
                        // checked here. The change shows in parkModeLabels because that is the
                        // same array.
                        if (OemUtils.isAppMode(AppMode.gaadicam))
                        {
                            if (nameArray[i].equals("off"))
                            {
                                // is for gaadicam
                                nameArray[i] = "poweroff";
                            }
                        }
                    }
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_ENC, key))
            {
                // This and several later branches write to device.params instead of paramInfo.
                // applyQueryResponse reads every option array from device.params, so arrays
                // written to paramInfo are found there only when both refer to the same object.
                DeviceParamInfo params = device.params;
                params.videoEncodeOptions = indexArray;
                params.videoEncodeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_FILE_FORMAT, key))
            {
                DeviceParamInfo params = device.params;
                params.videoFileFormatOptions = indexArray;
                params.videoFileFormatLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Device_ScreenLight, key))
            {
                DeviceParamInfo params = device.params;
                params.screenLightOptions = indexArray;
                params.screenLightLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Device_ScreenSaverDuration, key))
            {
                device.params.autoScreenSaverDurationOptions = indexArray;
                if (OemUtils.isAppMode(AppMode.gaadicam) && nameArray.length == 2)
                {
                    // When this app mode reports exactly two options, the device labels are
                    // replaced by two fixed labels wrapped in percent signs. Any other count keeps
                    // the device labels.
                    device.params.autoScreenSaverDurationLabels = new String[]{"%Always ON%", "%Auto OFF after 1 Minute%"};
                }
                else
                {
                    device.params.autoScreenSaverDurationLabels = nameArray;
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Basic_Device_SetTheme, key))
            {
                DeviceParamInfo params = device.params;
                params.themeOptions = indexArray;
                params.themeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_ALARM_ADAS_ITEMS, key))
            {
                DeviceParamInfo params = device.params;
                params.adasItemOptions = indexArray;
                params.adasItemLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Voice_SpeakerLevel, key))
            {
                DeviceParamInfo params = device.params;
                params.voiceSpeakerOptions = indexArray;
                params.voiceSpeakerLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_PowerOff_Delay, key))
            {
                DeviceParamInfo params = device.params;
                params.autoPowerOffDurationOptions = indexArray;
                params.autoPowerOffDurationLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_UNIT_SPEED, key))
            {
                DeviceParamInfo params = device.params;
                params.speedUnitOptions = indexArray;
                params.speedUnitLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_Watermark_Items, key))
            {
                DeviceParamInfo params = device.params;
                params.videoOsdItemOptions = indexArray;
                params.videoOsdItemLabels = nameArray;
            }
            else if ("3101".equals(key))
            {
                // 3101 carries either the parking guard switch or the parking mode options
                if (nameArray.length == 2 && (nameArray[0].equalsIgnoreCase("ON") || nameArray[1].equalsIgnoreCase("ON")))
                {
                    FileLogger.verbose(TAG, "is Config_Parking_Guard");
                }
                else
                {
                    FileLogger.verbose(TAG, "is Config_Parking_Mode 3101");
                    paramInfo.parkModeOptions = indexArray;
                    paramInfo.parkModeLabels = nameArray;
                    this.parkGuardActive = true;
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_Play_SlowMotion, key))
            {
                paramInfo.slowMotionPlayOptions = indexArray;
                paramInfo.slowMotionPlayLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Motion_Detect, key))
            {
                paramInfo.motionDetectOptions = indexArray;
                paramInfo.motionDetectLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Driving_Fatigue, key))
            {
                paramInfo.drivingFatigueDurationOptions = indexArray;
                paramInfo.drivingFatigueDurationLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_bitRate, key))
            {
                paramInfo.bitRateOptions = indexArray;
                paramInfo.bitRateLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_color, key))
            {
                paramInfo.videoColorOptions = indexArray;
                paramInfo.videoColorLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Snapshot_ImageQuality, key))
            {
                paramInfo.captureQualityOptions = indexArray;
                paramInfo.captureQualityLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_ANTI_FLICKER, key))
            {
                paramInfo.antiFlickerOptions = indexArray;
                paramInfo.antiFlickerLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_BSD_Item, key))
            {
                paramInfo.bsdOptions = indexArray;
                paramInfo.bsdLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_BSD_Voice_Mode, key))
            {
                paramInfo.bsdVoiceModeOptions = indexArray;
                paramInfo.bsdVoiceModeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_HUD_Mode, key))
            {
                paramInfo.hudModeOptions = indexArray;
                paramInfo.hudModeLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Rear_Mirror, key))
            {
                DeviceParamInfo params = device.params;
                params.rearMirrorOptions = indexArray;
                params.rearMirrorLabels = nameArray;
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Basic_Device_SetLanguage, key))
            {
                DeviceParamInfo params = device.params;
                params.languageOptions = indexArray;
                params.languageLabels = nameArray;
                if (nameArray.length > 0)
                {
                    // The map is built anew for each language list. Lookups are exact and case
                    // sensitive, so a label that is not one of these uppercase codes keeps its raw
                    // text.
                    Map<String, String> languages = new HashMap<String, String>();
                    languages.put("EN", "English");
                    languages.put("FR", "Fran\u00e7ais");
                    languages.put("ES", "Espa\u00f1ol");
                    languages.put("PO", "Portugu\u00eas");
                    languages.put("DE", "Deutsch");
                    languages.put("IT", "Italiano");
                    languages.put("SC", "\u7b80\u4f53\u4e2d\u6587");
                    languages.put("TC", "\u7e41\u9ad4\u4e2d\u6587");
                    languages.put("RU", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
                    languages.put("RUS", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
                    languages.put("JP", "\u65e5\u672c\u8a9e");
                    languages.put("KR", "\ud55c\uad6d\uc5b4");
                    languages.put("POL", "Polski");
                    languages.put("CZ", "\u010cesky");
                    languages.put("SK", "Slovensk\u00fd");
                    languages.put("HU", "Hungarian");
                    languages.put("NL", "Nederlands");
                    languages.put("SVE", "Dansk");
                    languages.put("HE", "\u05ea\u05d9\u05e8\u05d1\u05e2 \u05d4\u05e4\u05e9");
                    languages.put("VN", "Vi\u1ec7tName");
                    languages.put("TR", "t\u00fcrk\u00e7e");
                    languages.put("TUR", "t\u00fcrk\u00e7e");
                    languages.put("UA", "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430");
                    languages.put("FI", "Suomi");
                    languages.put("PL", "Polski");
                    languages.put("CS", "\u010cesko");

                    for (int i = 0; i < nameArray.length; i++)
                    {
                        String langName = languages.get(nameArray[i]);
                        if (!StringUtils.isBlank(langName))
                        {
                            // device.params.languageLabels is the same array as nameArray here, so
                            // the display name replaces the code inside the stored labels.
                            device.params.languageLabels[i] = langName;
                        }
                    }
                }
            }
            else if (this.isCmdEnabled(cmdMap, AbsApi.Config_Video_RecordResolution, key))
            {
                // Pairs each label with its device index. The index strings came from parseInt, so
                // Integer.valueOf accepts them. These entries carry only name and index, while
                // loadRecordResolutions also fills size, frame rate and position.
                if (nameArray.length > 0)
                {
                    List<String> list = new ArrayList<String>();
                    List<RecordResolutionInfo> resolutionList = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
                    for (int i = 0; i < nameArray.length; i++)
                    {
                        RecordResolutionInfo resolutionInfo = new RecordResolutionInfo();
                        resolutionInfo.name = nameArray[i];
                        resolutionInfo.index = Integer.valueOf(indexArray[i]);
                        list.add(resolutionInfo.name);
                        resolutionList.add(resolutionInfo);
                    }

                    if (resolutionList.size() > 0)
                    {
                        DeviceParamInfo info = device.params;
                        info.videoGraphicQCOptions = resolutionList;
                        info.videoGraphicQCLabels = list.toArray(new String[list.size()]);
                    }
                }
            }
            else
            {
                // Unmatched commands update every setting table item whose key equals the command
                // id ignoring case, not just the first one. item.labels receives the index strings
                // and item.options the display names. applyQueryResponse relies on labels holding
                // the index strings when it turns a value into a position.
                SettingTable table = DalterexSDK.settingTable;
                if (table != null)
                {
                    for (SettingItem item : table.items.values())
                    {
                        if (item.key.equalsIgnoreCase(key))
                        {
                            item.labels = indexArray;
                            item.options = nameArray;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据查询的参数，更新 DeviceInfo
     */
    public void applyQueryResponse(Device device, DeviceParamInfo paramInfo, Document doc, XmlRspMsg msg)
    {
        NodeList localNodeList = doc.getChildNodes();
        if (localNodeList.getLength() <= 0)
        {
            // An empty document returns before any setting is reset or changed.
            return;
        }

        NodeList list = localNodeList.item(0).getChildNodes();
        int length = list.getLength();
        // Only element nodes are kept, so whitespace text between tags does not shift the name and
        // value pairing.
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < length; i++)
        {
            Node node = list.item(i);
            if (Node.ELEMENT_NODE == node.getNodeType())
            {
                elements.add((Element) list.item(i));
            }
        }
        // The command map may be null; isCmdEnabled then matches on each API's default id.
        SettingPage cmdMap = device.cmdMap;
        Map<String, LabeledItem> cmdSet = (cmdMap != null) ? cmdMap.getItems() : null;

        if (DalterexSDK.settingTable != null)
        {
            // For one sp value, every setting table item's selection is set to -1 first. Items
            // absent from this reply then end up unselected instead of keeping an older value.
            if (OemUtils.isSpIn(device, "summitech"))
            {
                CollectionUtils.forEach(DalterexSDK.settingTable.items.values(), (item) -> {
                    resetSettingIndex(item);
                });
            }
        }

        // Elements are paired as name at i and value at i+1. With an odd count the last element is
        // ignored, and with no elements the bound is -1, so the loop does not run.
        for (int i = 0; i < elements.size() - 1; i += 2)
        {
            String cmdName = elements.get(i).getTextContent();
            int cmdValue = StringUtils.parseIntSafe(elements.get(i + 1).getTextContent());

            // Checked before the settingCmdSet filter and not part of the chain. The power supply
            // mode is therefore stored even for a command the filter skips, and the same pair
            // still goes through the chain below.
            if (this.isCmdEnabled(cmdSet, AbsApi.Config_Query_Power_Supply, cmdName))
            {
                paramInfo.powerSupplyMode = cmdValue;
            }

            // When the check flag is on, commands missing from the last loaded menu are only
            // logged. settingCmdSet stays empty until loadMenuOptions has filled it, and in that
            // case every command is skipped.
            if (DeviceSetup.isCheckValidSettingItem && !this.settingCmdSet.contains(cmdName))
            {
                FileLogger.info(TAG, "the cmd is not in settingCmdSet:" + cmdName);
            }
            else
            {
                // A reported value of 1001 is handled as 255 by every branch below.
                if (cmdValue == 1001)
                {
                    cmdValue = 255;
                }

                // Most branches turn the raw value into its position in the option array that
                // loadMenuOptions stored. For example, with options ["0","2"] a value of 2 gives
                // selection 1. The other branches store the raw value directly.
                if (this.isCmdEnabled(cmdSet, AbsApi.Config_Snapshot_ImageSize, cmdName))
                {
                    paramInfo.captureResolution = DeviceParamInfo.indexOf(device.params.captureResolutionOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Snapshot_ImageQuality, cmdName))
                {
                    paramInfo.captureQuality = DeviceParamInfo.indexOf(device.params.captureQualityOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_FileDuration, cmdName))
                {
                    paramInfo.recordFileDuration = DeviceParamInfo.indexOf(device.params.recordFileDurationOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_WideDynamic, cmdName))
                {
                    paramInfo.wdrSwitch = cmdValue;
                    // With the flag checked here, the switch is inverted: 1 becomes 0, 0 becomes
                    // 1, and any other value becomes -1.
                    if (NeoMeFeatures.isNeoMe)
                    {
                        // NeoMe reports the switch inverted
                        int wdrSwitch = -1;
                        if (cmdValue == 1)
                        {
                            wdrSwitch = 0;
                        }
                        else if (cmdValue == 0)
                        {
                            wdrSwitch = 1;
                        }
                        paramInfo.wdrSwitch = wdrSwitch;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_MotionCheck, cmdName))
                {
                    paramInfo.motionCheck = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Watermark, cmdName)
                        || this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Watermark_Items, cmdName))
                {
                    // Both Watermark commands come here. Both fields are cleared to -1 and only
                    // one is then set: videoOsdItem when watermark item options were loaded into
                    // paramInfo, otherwise videoOsd.
                    paramInfo.videoOsd = -1;
                    paramInfo.videoOsdItem = -1;
                    if (paramInfo.videoOsdItemOptions != null && paramInfo.videoOsdItemOptions.length > 0)
                    {
                        paramInfo.videoOsdItem = cmdValue;
                    }
                    else
                    {
                        paramInfo.videoOsd = cmdValue;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_Microphone, cmdName))
                {
                    paramInfo.voiceMicrophone = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_Speaker_Switch, cmdName))
                {
                    paramInfo.voiceSpeakerSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_Ctrl_Switch, cmdName))
                {
                    paramInfo.voiceCtrlSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_ALARM_ADAS, cmdName))
                {
                    paramInfo.adasSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_ALARM_ADAS_ITEMS, cmdName))
                {
                    paramInfo.adasItem = DeviceParamInfo.indexOf(device.params.adasItemOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Snapshot_SensorLevel, cmdName))
                {
                    paramInfo.gSensor = DeviceParamInfo.indexOf(device.params.gSensorOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Parking_Sensor, cmdName))
                {
                    paramInfo.parkingSensor = DeviceParamInfo.indexOf(device.params.parkingSensorOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Media_Play_SwitchCamera, cmdName))
                {
                    // cmdId = Media_Play_SwitchCamera
                    paramInfo.camNumIndex = cmdValue;
                    // The raw value is stored as the selection. When it is above 0 and no options
                    // were loaded, a default list of three entries is supplied so the selection
                    // has options to point into.
                    if (cmdValue > 0 && (paramInfo.camNumOptions == null || paramInfo.camNumOptions.length == 0))
                    {
                        paramInfo.camNumOptions = new String[]{"0", "1", "2"};
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Exposure, cmdName))
                {
                    paramInfo.movieExposure = DeviceParamInfo.indexOf(device.params.movieExposureOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_RecordResolution, cmdName))
                {
                    // A new info object with only index set replaces the current one; name, size
                    // and the other fields keep their defaults.
                    RecordResolutionInfo resolutionInfo = new RecordResolutionInfo();
                    resolutionInfo.index = cmdValue;
                    device.params.videoGraphicQC = resolutionInfo;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Parking_RecFrame, cmdName))
                {
                    paramInfo.timelapseRecFrameRate = DeviceParamInfo.indexOf(device.params.timelapseRecFrameRateOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Parking_DurationLimit, cmdName))
                {
                    device.params.timelapseRecDuration = DeviceParamInfo.indexOf(device.params.timelapseRecDurationOption, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Volgate_level, cmdName))
                {
                    // Scaled to a float by one tenth: a value of 125 gives 12.5.
                    device.params.voltage = cmdValue * 1f / 10;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Volgate_level_items, cmdName))
                {
                    device.params.voltageIndex = DeviceParamInfo.indexOf(device.params.voltageOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_format_type, cmdName) || this.isCmdEnabled(cmdSet, AbsApi.Config_Format_Alert, cmdName))
                {
                    // Both Config_format_type and Config_Format_Alert land here. The value becomes
                    // a position in formateTypeOptions when those options exist or when it is 2 or
                    // more; otherwise it is stored raw as formatAlert. For example, with no
                    // options a value of 1 goes to formatAlert.
                    if ((device.params.formateTypeOptions != null && device.params.formateTypeOptions.length != 0) || cmdValue >= 2)
                    {
                        device.params.formateType = DeviceParamInfo.indexOf(device.params.formateTypeOptions, String.valueOf(cmdValue));
                    }
                    else
                    {
                        device.params.formatAlert = cmdValue;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_format_time_duration, cmdName))
                {
                    device.params.formateTimeDuration = DeviceParamInfo.indexOf(device.params.formateTimeDurationOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Horizontal_MIRROR, cmdName))
                {
                    device.params.horizontalMirrorMode = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_ALL_MIRROR, cmdName))
                {
                    device.params.allMirrorMode = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Vertical_FLIP, cmdName))
                {
                    device.params.verticalMirrorMode = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Rear_Mirror, cmdName))
                {
                    // With options loaded, the value becomes a position; without them, it is
                    // stored raw.
                    if (device.params.rearMirrorOptions != null)
                    {
                        device.params.rearMirror = DeviceParamInfo.indexOf(device.params.rearMirrorOptions, String.valueOf(cmdValue));
                    }
                    else
                    {
                        device.params.rearMirror = cmdValue;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Media_Video_GetRecordStatus, cmdName))
                {
                    // the record status is not stored here
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Tilt_Snapshoot, cmdName))
                {
                    device.params.tiltSnapshootSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_AntiProtect, cmdName))
                {
                    device.params.antiProtect = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Dev_WorkMode, cmdName))
                {
                    device.params.devWorkMode = cmdValue;
                    device.params.devWorkMode = DeviceParamInfo.indexOf(device.params.devWorkModeOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Power_save, cmdName))
                {
                    device.params.powerSaveSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Microphone_Record_Sentivity, cmdName))
                {
                    device.params.micSensitivity = DeviceParamInfo.indexOf(device.params.micSensitivityOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_ENC, cmdName))
                {
                    device.params.videoEncode = DeviceParamInfo.indexOf(device.params.videoEncodeOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_FILE_FORMAT, cmdName))
                {
                    device.params.videoFileFormat = DeviceParamInfo.indexOf(device.params.videoFileFormatOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_OSD_Speed, cmdName))
                {
                    device.params.osdSpeed = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Super_night, cmdName))
                {
                    device.params.videoSuperNight = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_LER, cmdName))
                {
                    device.params.videoLER = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Device_ScreenLight, cmdName))
                {
                    device.params.screenLight = DeviceParamInfo.indexOf(device.params.screenLightOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Device_ScreenSaverDuration, cmdName))
                {
                    device.params.autoScreenSaverDuration = DeviceParamInfo.indexOf(device.params.autoScreenSaverDurationOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_VOICE_EMOTION_TIP, cmdName))
                {
                    device.params.emotionTip = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_StartUp, cmdName))
                {
                    device.params.startupVoiceSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Basic_Device_SetTheme, cmdName))
                {
                    device.params.theme = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Manage_Sdcard_Select, cmdName))
                {
                    device.params.sdcard = DeviceParamInfo.indexOf(device.params.sdcardOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_SpeakerLevel, cmdName))
                {
                    device.params.voiceSpeaker = DeviceParamInfo.indexOf(device.params.voiceSpeakerOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_PowerOff_Delay, cmdName))
                {
                    device.params.autoPowerOffDuration = DeviceParamInfo.indexOf(device.params.autoPowerOffDurationOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Basic_Device_SetLanguage, cmdName))
                {
                    device.params.language = DeviceParamInfo.indexOf(device.params.languageOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_UNIT_SPEED, cmdName))
                {
                    String speedUnit = null;
                    if (device.params.speedUnitOptions != null && device.params.speedUnitLabels != null)
                    {
                        device.params.speedUnit = DeviceParamInfo.indexOf(device.params.speedUnitOptions, String.valueOf(cmdValue));
                        if (device.params.speedUnit >= 0)
                        {
                            speedUnit = paramInfo.speedUnitLabels[paramInfo.speedUnit];
                        }
                    }
                    else
                    {
                        //  "KMH" or "MPH"
                        speedUnit = (cmdValue == 1) ? "MPH" : "KMH";
                    }

                    // A value not found in the options leaves speedUnit null. The app config is
                    // written and saved only when the unit text differs ignoring case, so a
                    // repeated reply with the same unit causes no save.
                    if (!StringUtils.isBlank(speedUnit))
                    {
                        if (!speedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit()))
                        {
                            DalterexSDK.configMgr.config.setSpeedUnit(speedUnit);
                            ConfigMgr configMgr = DalterexSDK.configMgr;
                            configMgr.configDao.save(configMgr.config);
                        }
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Voice_Tone, cmdName))
                {
                    // Under the same flag as the WDR switch, the tone value is inverted the same
                    // way: 1 becomes 0, 0 becomes 1, and anything else becomes -1.
                    if (NeoMeFeatures.isNeoMe)
                    {
                        int tone = -1;
                        if (cmdValue == 1)
                        {
                            tone = 0;
                        }
                        else if (cmdValue == 0)
                        {
                            tone = 1;
                        }
                        device.params.toneSwitch = tone;
                    }
                    else
                    {
                        device.params.toneSwitch = cmdValue;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Parking_Guard, cmdName))
                {
                    // parkGuardActive comes from the last loadMenuOptions call. If 3101 was read
                    // as parking mode options, the value is a position in parkModeOptions;
                    // otherwise it is stored raw as parkProtect.
                    if (this.parkGuardActive)
                    {
                        device.params.parkMode = DeviceParamInfo.indexOf(device.params.parkModeOptions, String.valueOf(cmdValue));
                        FileLogger.verbose(TAG, "handle Baseinfo not defined appConfig: " + cmdValue + ", cmd:" + cmdName);
                    }
                    else
                    {
                        device.params.parkProtect = cmdValue;
                    }
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Play_SlowMotion, cmdName))
                {
                    device.params.slowMotionPlay = DeviceParamInfo.indexOf(device.params.slowMotionPlayOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Parking_Mode, cmdName))
                {
                    device.params.parkMode = DeviceParamInfo.indexOf(device.params.parkModeOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Motion_Detect, cmdName))
                {
                    device.params.motionDetect = DeviceParamInfo.indexOf(device.params.motionDetectOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Driving_Fatigue, cmdName))
                {
                    device.params.drivingFatigueDuration = DeviceParamInfo.indexOf(device.params.drivingFatigueDurationOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_bitRate, cmdName))
                {
                    device.params.bitRate = DeviceParamInfo.indexOf(device.params.bitRateOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_color, cmdName))
                {
                    device.params.videoColor = DeviceParamInfo.indexOf(device.params.videoColorOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Watermark_LOGO, cmdName))
                {
                    device.params.logoOSDSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Pre_Rec, cmdName))
                {
                    device.params.preRecSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Video_Delay_Rec, cmdName))
                {
                    device.params.delayRecSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_ANTI_FLICKER, cmdName))
                {
                    device.params.antiFlicker = DeviceParamInfo.indexOf(device.params.antiFlickerOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_BSD_Item, cmdName))
                {
                    device.params.bsd = DeviceParamInfo.indexOf(device.params.bsdOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_BSD_Voice_Switch, cmdName))
                {
                    device.params.bsdVoiceSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_BSD_Voice_Mode, cmdName))
                {
                    device.params.bsdVoiceMode = DeviceParamInfo.indexOf(device.params.bsdVoiceModeOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_HUD_Mode, cmdName))
                {
                    device.params.hudMode = DeviceParamInfo.indexOf(device.params.hudModeOptions, String.valueOf(cmdValue));
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_BackCar_Signal_Switch, cmdName))
                {
                    device.params.backCarSignalSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Config_Cycle_Rec_Switch, cmdName))
                {
                    device.params.cycleRecSwitch = cmdValue;
                }
                else if (this.isCmdEnabled(cmdSet, AbsApi.Media_Audio_SetRecordStatus, cmdName))
                {
                    device.params.audioRecord = cmdValue;
                }
                else if (DalterexSDK.settingTable != null)
                {
                    // find it from settingTable
                    for (SettingItem item : DalterexSDK.settingTable.items.values())
                    {
                        if (item.key.equalsIgnoreCase(cmdName))
                        {
                            if (item.labels != null)
                            {
                                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, String.valueOf(cmdValue));
                            }
                            else
                            {
                                item.selectedIndex = cmdValue;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the PLATE value of the response on the setting item of the given command
     */
    public void applyPlateInfo(Device device, AbsApi apiCmd, XmlRspMsg msg)
    {
        // Without the shared setting table there is nowhere to store the plate text, so the call
        // does nothing.
        SettingTable table = DalterexSDK.settingTable;
        if (table == null)
        {
            return;
        }

        for (SettingItem item : table.items.values())
        {
            // A null cmdMap falls back to the default command id. The first item
            // whose key matches the command receives the PLATE text, with selection 0.
            if (this.isCmdEnabled(device.cmdMap != null ? device.cmdMap.getItems() : null, apiCmd, item.key))
            {
                item.selectedIndex = 0;
                item.value = NvtUtils.getElementText(msg, "PLATE");
                break;
            }
        }
    }

    /**
     * 解析摄像的录像分辨率信息
     */
    public void loadRecordResolutions(Device device, DeviceParamInfo paramInfo, Document doc)
    {
        NodeList deviceList = doc.getChildNodes();
        if (deviceList.getLength() <= 0)
        {
            return;
        }

        // The two lists stay in step: the label at entry i of list belongs to the record at entry
        // i of resolutionList.
        List<RecordResolutionInfo> resolutionList = new ArrayList<RecordResolutionInfo>();
        List<String> list = new ArrayList<String>();

        NodeList childs = deviceList.item(0).getChildNodes();
        for (int index = 0; index < childs.getLength(); ++index)
        {
            Node item = childs.item(index);
            NodeList itemChilds = item.getChildNodes();

            // A record is made for every child node, including whitespace text nodes. Those have
            // no child elements, so their record keeps its default fields.
            RecordResolutionInfo record = new RecordResolutionInfo();
            for (int j = 0; j < itemChilds.getLength(); ++j)
            {
                Node node = itemChilds.item(j);
                if ("Name".equals(node.getNodeName()))
                {
                    record.name = node.getTextContent();
                }
                else if ("Size".equals(node.getNodeName()))
                {
                    record.size = node.getTextContent();
                }
                else if ("Index".equals(node.getNodeName()))
                {
                    record.index = Integer.valueOf(node.getTextContent());
                }
                else if ("FrameRate".equals(node.getNodeName()))
                {
                    record.frameRate = node.getTextContent();
                }
                else if ("Type".equals(node.getNodeName()))
                {
                    int type = Integer.valueOf(node.getTextContent());
                    record.position = type;
                }
            }

            // Only entries with a positive Type are kept; a Type of 0 is dropped. A child with no
            // Type element keeps the position value the record was built with.
            if (record.position > 0)
            {
                resolutionList.add(record);

                // In this app mode the label shown is the Size text; otherwise it is the Name
                // text.
                if (DalterexSDK.appMode == AppMode.fitcamx)
                {
                    list.add(record.size);
                }
                else
                {
                    // For one sp and model pair, one resolution name is renamed before it becomes
                    // the label. The record already added to resolutionList changes too, since it
                    // is the same object.
                    if ("CZS".equalsIgnoreCase(device.sp) && "2KP30+1080P30".equalsIgnoreCase(record.name)
                            && "YHEMI-Y3".equalsIgnoreCase(device.model))
                    {
                        record.name = "4KP30+1080P30";
                    }
                    list.add(record.name);
                }
            }
        }

        // An empty result keeps the previous options and labels instead of clearing them.
        if (resolutionList.size() > 0)
        {
            paramInfo.videoGraphicQCOptions = resolutionList;
            paramInfo.videoGraphicQCLabels = list.toArray(new String[0]);
        }
    }

    /**
     * Checks whether cmdName belongs to the command: the device's command map is used first,
     * then the default command id of the API.
     */
    public final boolean isCmdEnabled(Map<String, LabeledItem> appCmdSet, AbsApi cmdDefine, String cmdName)
    {
        if (appCmdSet != null)
        {
            // The command map is keyed by the enum name of the API, not by its command id.
            LabeledItem cmdInfo = appCmdSet.get(cmdDefine.name());
            if (cmdInfo != null)
            {
                // The match is a substring test on the mapped name. So a cmdName of "31" matches a
                // name "3101", and an empty cmdName matches any name.
                return cmdInfo.name.contains(cmdName);
            }
            else if (!StringUtils.isBlank(cmdDefine.cmdId))
            {
                return cmdDefine.cmdId.contains(cmdName);
            }
        }
        else if (!StringUtils.isBlank(cmdDefine.cmdId))
        {
            return cmdDefine.cmdId.contains(cmdName);
        }
        return false;
    }

    /**
     * Sets the selection to -1, the same value the speed unit branch checks for with its
     * non-negative test before using a position.
     */
    public static void resetSettingIndex(SettingItem item)
    {
        item.selectedIndex = -1;
    }
}
