/*
 * Maps each AbsApi name in the inherited items map to a property-style command string for a dash
 * camera, along with its option values and display labels. loadMenu picks the source: it empties
 * the map and tries downloadMenuXml, which parses each menu node with parseMenuItem and files it
 * with registerMenuItem. It falls back to the hard-coded defaults of initItems when that fails or
 * yields five entries or fewer. Both paths end in addBasicItems, which needs device and
 * firmwareVersionKey set first. Unmatched labelled menu ids become entries in
 * DalterexSDK.settingTable.extraItems, and forMode and forDevice pick a subclass.
 */
package app.cmd;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.camera.items.SpVariantCmdMap;
import app.camera.commands.BasicCommandProfile;
import app.camera.commands.CameraMenuSettings;
import app.camera.commands.DefaultCommandSet;
import app.camera.commands.DeviceMenuProfile;
import app.camera.commands.ExtendedCommandSet;
import app.camera.commands.H2980Settings;
import app.camera.items.HaloCmdMap;
import app.camera.commands.LoopingCommandSet;
import app.camera.commands.MinimalMenuProfile;
import app.camera.items.ModelCmdMap;
import app.camera.commands.ModelMenuProfile;
import app.camera.commands.SpecialOemCommandSet;
import app.camera.items.ParamCmdMap;
import app.camera.commands.ResolutionCommandSet;
import app.camera.commands.StandardMenuProfile;
import app.camera.items.VoiceCtrlCmdMap;
import app.camera.items.Mt28VariantCmdMap;
import app.camera.items.X9CmdMap;
import app.camera.detect.CameraDetector;
import app.camera.detect.DeviceHelper;
import app.camera.device.SettingItem;
import app.camera.device.SettingPage;
import app.camera.menu2.AiSettingMenu;
import app.camera.menu2.AlbumCameraMenu;
import app.camera.menu2.AlbumMidOutsideMenu;
import app.camera.menu2.BasicApiMenu;
import app.camera.menu2.CameraSettingMenu;
import app.camera.menu2.CdvCamMenu;
import app.camera.menu2.DefaultCameraMenu;
import app.camera.menu2.DefaultSettingMenu;
import app.camera.menu2.DeviceCommandConfig;
import app.camera.menu2.IndicatorSettingMenu;
import app.camera.menu2.LoopingMenuVariant;
import app.camera.menu2.Mt28CameraMenu;
import app.camera.menu2.ModelResolutionMenu;
import app.camera.menu2.XmlCamMenu;
import app.download.HttpDownloader;
import app.nvt.NvtUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.xml.XmlResponseHandler;

import com.dalterex.libs.transport.model.XmlRspMsg;


/**
 * Command map for cameras controlled with property get/set requests.
 * The items are built from the device's cammenu.xml when it is usable,
 * otherwise from the defaults defined by the app.
 */
public class CameraMenu extends SettingPage {

    /**
     * Parser for the downloaded menu.xml
     */
    public XmlResponseHandler menuParser;

    /**
     * Format specifier for the getting the key
     */
    public String getCommandFormat = "get&property=%s";
    /**
     * Format specifier for the setting the key
     */
    public String setCommandFormat = "set&property=%s&value=";

    /**
     * Menu id used to query the firmware version
     */
    public String firmwareVersionKey = "FWVersion";

    /**
     * Reference to the device being handled
     */
    public Device device;


    /**
     * Removes the display mode and motion detect items.
     */
    @Override
    public void onInit() {
        // Runs last in initItems, so these two entries, which initItems has just added, are
        // missing from the default map. The menu.xml path of loadMenu never calls onInit, so a
        // display mode or motion detect item taken from the xml stays there.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
    }

    /**
     * Initialize base items with model specific changes.
     */
    @Override
    public void initItems() {
        // Defaults used when menu.xml is skipped or gives too few entries. Where two arrays are
        // given they line up by index: the first holds the value string and the second the text
        // shown for it, so 1080P30 pairs with 1080P.
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=",
                		"Camera.Menu.VideoRes",
                        new String[]{"1080P30", "720P30"}, // 1080P, 720P
                        new String[]{"1080P", "720P"}));

        // Query entry: a get command with no value suffix, reading the capability property itself.
        items.put(AbsApi.Config_Video_RecordResolution_Capability.name(),
                new LabeledItem("get&property=Camera.Menu.VideoresCapability",
                		"Camera.Menu.VideoresCapability"));

        // Encode type has a single array, so H264 and H265 serve as both value and text.
        items.put(AbsApi.Config_Video_ENC.name(),
                new LabeledItem("set&property=Camera.Menu.EncodeType&value=",
                		"Camera.Menu.EncodeType",
                        new String[]{"H264", "H265"}));

        items.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=LoopingVideo&value=",
                		"Camera.Menu.LoopingVideo",
                        new String[]{"1MIN", "3MIN", "5MIN"}));

        items.put(AbsApi.Config_PowerOff_Delay.name(),
                new LabeledItem("set&property=PowerOffDelay&value=",
                		"Camera.Menu.PowerOffDelay",
                        new String[]{"OFF", "5SEC", "10SEC", "30SEC"}));

        // Added here even though onInit removes this key again before initItems returns.
        items.put(AbsApi.Config_Motion_Detect.name(),
                new LabeledItem("set&property=MTD&value=",
                		"Camera.Menu.MTD",
                        new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));

        items.put(AbsApi.Config_Parking_DurationLimit.name(),
        		new LabeledItem("set&property=TimelapsePowerOff&value=",
                		"Camera.Menu.TimelapsePowerOff",
                		new String[] { "OFF", "12HOUR", "24HOUR" }));

        items.put(AbsApi.Config_Parking_RecFrame.name(),
                new LabeledItem("set&property=Timelapse&value=",
                		"Camera.Menu.Timelapse",
                        new String[] { "OFF", "1fps/s", "2fps/s", "5fps/s" }));

        items.put(AbsApi.Config_Video_WideDynamic.name(),
                new LabeledItem("set&property=Hdr&value=", "Camera.Menu.HDR"));

        // Thirteen exposure steps run from EVN200 to EVP200, each paired by index with a signed
        // label. Index 0 is EVN200 shown as -2.0, and index 6 is EV0 shown as +0.0.
        items.put(AbsApi.Config_Video_Exposure.name(),
                new LabeledItem("set&property=Exposure&value=",
                		"Camera.Menu.EV",
                		new String[]{"EVN200", "EVN167", "EVN133", "EVN100", "EVN067", "EVN033","EV0","EVP033", "EVP067", "EVP100", "EVP133", "EVP167","EVP200"},
                		new String[]{"-2.0","-1.6","-1.3","-1.0","-0.6","-0.3","+0.0","+0.3","+0.6","+1.0", "+1.3", "+1.6", "+2.0"}));

        items.put(AbsApi.Config_Snapshot_ImageSize.name(),
        		new LabeledItem("set&property=Imageres&value=",
        				"Camera.Menu.ImageRes",
        				new String[]{"1.2MP","2MP"}));

        items.put(AbsApi.Config_Video_Emr_Rec_Lock.name(),
                new LabeledItem("set&property=EmerRec&value=","Camera.Menu.EmerRec"));

        items.put(AbsApi.Config_Voice_Ctrl_Switch.name(),
                new LabeledItem("set&property=VoiceControl&value=","Camera.Menu.VoiceControl"));

        // Kept in a local so the YF branch below can change its command after it is already in the
        // map. The map holds this same object, so the change is seen through the map too.
        LabeledItem micItem = new LabeledItem("set&property=SoundRecord&value=",
                "Camera.Menu.SoundRecord");
        items.put(AbsApi.Config_Voice_Microphone.name(),micItem);
        // Only for sp YF, matched case-insensitively, does the command use the full
        // Camera.Menu.SoundRecord property name instead of SoundRecord. A null device or a blank
        // sp keeps the default.
        if (device!=null
                && StringUtils.isNotBlank(device.sp)
                && "YF".equalsIgnoreCase(device.sp))
        {
            // 音频录制开关
            micItem.name="set&property=Camera.Menu.SoundRecord&value=";
        }

        // Query counterpart of the microphone switch. registerMenuItem rebuilds both entries
        // together when menu.xml has a soundrecord id.
        items.put(AbsApi.Config_QUERY_Voice_Microphone.name(),
                new LabeledItem("get&property=Camera.Menu.SoundRecord","Camera.Menu.SoundRecord"));

        items.put(AbsApi.Config_Voice_Tone.name(),
                new LabeledItem("set&property=Tone&value=","Camera.Menu.Tone"));

        items.put(AbsApi.Config_Voice_StartUp.name(),
                new LabeledItem("set&property=SoundIndicator&value=","Camera.Menu.SoundIndicator"));

        items.put(AbsApi.Config_Video_Vertical_FLIP.name(),
                new LabeledItem("set&property=UpsideDown&value=","Camera.Menu.UpsideDown"));
        // The rear mirror and horizontal mirror entries both drive the MirrorFlip property. The
        // rear one uses value 11 labelled OFF and 01 labelled ON, while the horizontal one uses
        // the literal words OFF and ON.
        items.put(AbsApi.Config_Rear_Mirror.name(),
                new LabeledItem("set&property=Camera.Menu.MirrorFlip&value=","Camera.Menu.MirrorFlip",
                        new String[]{"11", "01"}, new String[]{"OFF", "ON"}));
        items.put(AbsApi.Config_Video_Horizontal_MIRROR.name(),
                new LabeledItem("set&property=Camera.Menu.MirrorFlip&value=","Camera.Menu.MirrorFlip",
                		new String[]{"OFF", "ON"}));

        // Generic GSensor levels. The sp-specific block below replaces this whole entry for some
        // vendors, because a put on the same key overwrites it.
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                new LabeledItem("set&property=GSensor&value=","Camera.Menu.GSensor",
                        new String[]{"OFF", "LEVEL0", "LEVEL2", "LEVEL4"},
                        new String[]{"OFF", "Low", "Middle", "High"}));

       // Yeestek gets Low, Middle and High as values, and LELIAN or JIMU get LOW, MID and HIGH.
       // The labels are identical in every branch, so only the values vary with the vendor. Any
       // other sp keeps the LEVEL values set above.
       if (device!=null && StringUtils.isNotBlank(device.sp)){
            if ("Yeestek".equalsIgnoreCase(device.sp)){
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                            new LabeledItem("set&property=GSensor&value=","Camera.Menu.GSensor",
                                    new String[]{"OFF", "Low", "Middle","High"},
                                    new String[]{"OFF", "Low", "Middle", "High"}));

            }else if ("LELIAN".equalsIgnoreCase(device.sp)||"JIMU".equalsIgnoreCase(device.sp)){

                items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                        new LabeledItem("set&property=GSensor&value=","Camera.Menu.GSensor",
                                new String[]{"OFF", "LOW", "MID", "HIGH"},
                                new String[]{"OFF", "Low", "Middle", "High"}));
            }
        }

        // Listed from high to low: index 0 is LEVEL2 labelled High and index 3 is OFF labelled
        // Off.
        items.put(AbsApi.Config_Parking_Sensor.name(),
                new LabeledItem("set&property=ParkingMonitor&value=","Camera.Menu.ParkingMonitor",
                        new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"},
                        new String[]{"High", "Middle", "Low", "Off"}));


        items.put(AbsApi.Config_Format_Alert.name(),
                new LabeledItem("set&property=FormatCardOnTime&value=","Camera.Menu.FormatCardOnTime",
                        new String[]{"OFF", "ON"}));

        items.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                new LabeledItem("set&property=LCDPower&value=","Camera.Menu.LCDPower",
                        new String[]{"On", "7SEC", "1MIN", "3MIN"}));

        items.put(AbsApi.Config_ANTI_FLICKER.name(),
                new LabeledItem("set&property=Flicker&value=","Camera.Menu.Flicker",
                        new String[]{"50Hz", "60Hz"}));

        // Speed unit values are lower-case km/h and mph, with upper-case labels.
        items.put(AbsApi.Config_UNIT_SPEED.name(),
                new LabeledItem("set&property=SpeedUint&value=","Camera.Menu.SpeedUint",
                        new String[]{"km/h", "mph"}, new String[]{"KM/H", "MPH"}));

        // The voltage thresholds appear only in the labels. The values are LEVEL0 to LEVEL2, so
        // LEVEL1 is shown as MIDDLE(12.0V).
        items.put(AbsApi.Config_Volgate_level_items.name(),
                new LabeledItem("set&property=BatProtect&value=",
                		"Camera.Menu.BatProtect",
                        new String[]{"LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"}));

        // 视频标准
        items.put(AbsApi.Config_Video_DisplayMode.name(),
                new LabeledItem("set&property=TVSystem&value=","Camera.Menu.TVSystem",
                        new String[]{"PAL", "NTSC"}));

        // The gesture level entry and the ALARM and VOICE entries that follow all share the
        // DVRSetConfig prefix and an empty second argument. Gesture values are ordered 1, 2, 3, 0
        // for High, Middle, Low and Off.
        items.put(AbsApi.Config_Snapshot_Gesture_level.name(),
                new LabeledItem("set&property=DVRSetConfig&value=","",
                        new String[]{"1", "2", "3", "0"}, new String[]{"High", "Middle", "Low", "Off"}));

        items.put(AbsApi.Config_ALARM_LDWS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        items.put(AbsApi.Config_ALARM_FCWS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        //-VOICE_GPS, VOICE_GESTURE_SNAPSHOT, VOICE_MONITOR, VOICE_GSENSOR_SNAPSHOT, VOICE_PHONE_SNAPSHOT
        items.put(AbsApi.Config_VOICE_GPS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        items.put(AbsApi.Config_VOICE_GESTURE_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        items.put(AbsApi.Config_VOICE_GSENSOR_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        items.put(AbsApi.Config_VOICE_PHONE_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        items.put(AbsApi.Config_VOICE_MONITOR.name(),
                new LabeledItem("set&property=DVRSetConfig&value=",""));

        // 电子狗开关
        items.put(AbsApi.Config_EDOG_SWITCH.name(),
                new LabeledItem("set&property=Edog&value=","Camera.Menu.Edog"));

        // 设置wifi
        items.put(AbsApi.Manage_Wifi_Name_And_Password.name(),
                new LabeledItem("set&property=Net.WIFI_AP.SSID&value=%s&property=Net.WIFI_AP.CryptoKey&value=%s"));

        // 设置wifi名称
        items.put(AbsApi.Manage_Wifi_Name.name(),
                new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));

        // 设置wifi密码
        items.put(AbsApi.Manage_Wifi_Password.name(),
                new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=","Camera.Menu.PWD"));

        // 重启wifi
        items.put(AbsApi.Manage_Reboot_Wifi.name(),
                new LabeledItem("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));

        // 格式化SD卡
        items.put(AbsApi.Manage_Sdcard_Format.name(),
                new LabeledItem("set&property=SD0&value=format"));

        // 恢复出厂设置
        items.put(AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset"));

        // 设置喇叭音量
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                new LabeledItem("set&property=Volume&value=","Camera.Menu.Volume",
                        new String[]{"0", "1", "5", "9"},
                        new String[]{"Off", "Low", "Middle", "High"}));

        // 水印开关
        items.put(AbsApi.Config_Video_Watermark.name(),
                new LabeledItem("set&property=RecStamp&value=","Camera.Menu.RecStamp"));

        // 设置日期水印
        items.put(AbsApi.Config_Video_Watermark_Items.name(),
                new LabeledItem("set&property=RecStamp&value=","Camera.Menu.RecStamp"
                        , new String[]{"DATE","DATELOGO","OFF"}));

        // 停车守卫
        items.put(AbsApi.Config_Parking_Guard.name(),
                new LabeledItem("set&property=ParkingGuard&value=","Camera.Menu.ParkingGuard"));

        // region Radar Detector Api
        // 测速雷达
        items.put(AbsApi.Alarm_RadarMode.name(),
                new LabeledItem("set&property=Alarm.RadarMode&value=","Alarm.RadarMode"
                        ,new String[]{"1","3","4","5","6"}
                        ,new String[]{"Highway", "City1", "City2", "Auto", "Signature"}
                ));

        // The speed limit entries have no option list. The radar mode entry above pairs values 1,
        // 3, 4, 5 and 6 with mode names, so value 2 is not offered there.
        items.put(AbsApi.Alarm_HighwaySpeedLimit.name(),
                new LabeledItem("set&property=Alarm.HighwaySpeedLimit&value="
                        ,"Alarm.HighwaySpeedLimit"));

        items.put(AbsApi.Alarm_City1SpeedLimit.name(),
                new LabeledItem("set&property=Alarm.City1SpeedLimit&value="
                        ,"Alarm.City1SpeedLimit"));

        items.put(AbsApi.Alarm_City2SpeedLimit.name(),
                new LabeledItem("set&property=Alarm.City2SpeedLimit&value="
                        ,"Alarm.City2SpeedLimit"));

        items.put(AbsApi.Alarm_RadarSpeedLimit.name(),
                new LabeledItem("set&property=Alarm.RadarSpeedLimit&value="
                        ,"Alarm.RadarSpeedLimit"));

        // Mute speed and off speed both offer 0 to 70 in steps of 10, each used as both value and
        // text.
        items.put(AbsApi.Alarm_RadarMuteSpeed.name(),
                new LabeledItem("set&property=Alarm.RadarMuteSpeed&value="
                        ,"Alarm.RadarMuteSpeed"
                        ,new String[]{"0","10","20","30","40","50","60","70"}));

        items.put(AbsApi.Alarm_RadarOffSpeed.name(),
                new LabeledItem("set&property=Alarm.RadarOffSpeed&value="
                        ,"Alarm.RadarOffSpeed"
                        ,new String[]{"0","10","20","30","40","50","60","70"}));

        // Area value 0 is labelled Auto; every other value is shown as itself.
        items.put(AbsApi.Alarm_AREA.name(),
                new LabeledItem("set&property=Alarm.AREA&value="
                        ,"Alarm.AREA"
                        ,new String[]{"0","400","500","600","700","800","900","1000"}
                        ,new String[]{"Auto","400","500","600","700","800","900","1000"}));

        // The offset list starts with the word Off rather than a number, and the remaining steps
        // are not evenly spaced.
        items.put(AbsApi.Alarm_OverspeedOffset.name(),
                new LabeledItem("set&property=Alarm.OverspeedOffset&value="
                        ,"Alarm.OverspeedOffset"
                        ,new String[]{"Off","5","10","15","20","30","40"}));

        // Each remaining radar toggle pairs its Alarm_ API with the Alarm.<same name> property and
        // has no option arrays.
        items.put(AbsApi.Alarm_AutoMute.name(),
                new LabeledItem("set&property=Alarm.AutoMute&value="
                        ,"Alarm.AutoMute"));

        items.put(AbsApi.Alarm_HumanVoice.name(),
                new LabeledItem("set&property=Alarm.HumanVoice&value="
                        ,"Alarm.HumanVoice"));

        items.put(AbsApi.Alarm_ExtraMute.name(),
                new LabeledItem("set&property=Alarm.ExtraMute&value="
                        ,"Alarm.ExtraMute"));

        items.put(AbsApi.Alarm_DemoMode.name(),
                new LabeledItem("set&property=Alarm.DemoMode&value="
                        ,"Alarm.DemoMode"));
        items.put(AbsApi.Alarm_SpeedCam.name(),
                new LabeledItem("set&property=Alarm.SpeedCam&value="
                        ,"Alarm.SpeedCam"));
        items.put(AbsApi.Alarm_GPS.name(),
                new LabeledItem("set&property=Alarm.GPS&value="
                        ,"Alarm.GPS"));
        items.put(AbsApi.Alarm_XBand.name(),
                new LabeledItem("set&property=Alarm.XBand&value="
                        ,"Alarm.XBand"));
        items.put(AbsApi.Alarm_Kband.name(),
                new LabeledItem("set&property=Alarm.Kband&value="
                        ,"Alarm.Kband"));
        items.put(AbsApi.Alarm_Laser.name(),
                new LabeledItem("set&property=Alarm.Laser&value="
                        ,"Alarm.Laser"));
        items.put(AbsApi.Alarm_KRIS.name(),
                new LabeledItem("set&property=Alarm.KRIS&value="
                        ,"Alarm.KRIS"));
        items.put(AbsApi.Alarm_BINAR.name(),
                new LabeledItem("set&property=Alarm.BINAR&value="
                        ,"Alarm.BINAR"));
        items.put(AbsApi.Alarm_CORDON.name(),
                new LabeledItem("set&property=Alarm.CORDON&value="
                        ,"Alarm.CORDON"));
        items.put(AbsApi.Alarm_KRECHET.name(),
                new LabeledItem("set&property=Alarm.KRECHET&value="
                        ,"Alarm.KRECHET"));
        items.put(AbsApi.Alarm_ROBOT.name(),
                new LabeledItem("set&property=Alarm.ROBOT&value="
                        ,"Alarm.ROBOT"));
        items.put(AbsApi.Alarm_RADIS.name(),
                new LabeledItem("set&property=Alarm.RADIS&value="
                        ,"Alarm.RADIS"));
        items.put(AbsApi.Alarm_VIZIR.name(),
                new LabeledItem("set&property=Alarm.VIZIR&value="
                        ,"Alarm.VIZIR"));
        items.put(AbsApi.Alarm_ARENA.name(),
                new LabeledItem("set&property=Alarm.ARENA&value="
                        ,"Alarm.ARENA"));
        items.put(AbsApi.Alarm_SKAT.name(),
                new LabeledItem("set&property=Alarm.SKAT&value="
                        ,"Alarm.SKAT"));
        items.put(AbsApi.Alarm_OSKON.name(),
                new LabeledItem("set&property=Alarm.OSKON&value="
                        ,"Alarm.OSKON"));
        items.put(AbsApi.Alarm_CYCLOPE.name(),
                new LabeledItem("set&property=Alarm.CYCLOPE&value="
                        ,"Alarm.CYCLOPE"));
        items.put(AbsApi.Alarm_VOCORD.name(),
                new LabeledItem("set&property=Alarm.VOCORD&value="
                        ,"Alarm.VOCORD"));
        items.put(AbsApi.Alarm_CW.name(),
                new LabeledItem("set&property=Alarm.CW&value="
                        ,"Alarm.CW"));
        items.put(AbsApi.Alarm_SOKOL.name(),
                new LabeledItem("set&property=Alarm.SOKOL&value="
                        ,"Alarm.SOKOL"));
        items.put(AbsApi.Alarm_POLISCAN.name(),
                new LabeledItem("set&property=Alarm.POLISCAN&value="
                        ,"Alarm.POLISCAN"));
        items.put(AbsApi.Alarm_LISD.name(),
                new LabeledItem("set&property=Alarm.LISD&value="
                        ,"Alarm.LISD"));
        items.put(AbsApi.Alarm_AMATA.name(),
                new LabeledItem("set&property=Alarm.AMATA&value="
                        ,"Alarm.AMATA"));
        items.put(AbsApi.Alarm_Strelka.name(),
                new LabeledItem("set&property=Alarm.Strelka&value="
                        ,"Alarm.Strelka"));

        // endregion

        addBasicItems();

        // OnInit
        onInit();
    }

    /**
     * 生成缩略图的URL。
     */
    public String getThumbUrl(RemoteFile f, Device d){
        // A path containing /SD/ has every occurrence replaced with /thumb/, so /SD/Normal/a.mp4
        // becomes /thumb/Normal/a.mp4. Any other path gets /thumb prefixed, so /Normal/a.mp4 ends
        // up the same way. A null remoteUrl throws here.
        if( f.remoteUrl.contains("/SD/") ){
            return f.remoteUrl.replace("/SD/", "/thumb/");
        }
        return "/thumb"+f.remoteUrl;
    }

    /**
     * 重新构建命令映射：优先使用设备的menu.xml，否则使用应用定义的默认值。
     *
     * @param d 当前设备
     */
    public void loadMenu(Device d) {
        // Stored first because isMenuXmlUsable, initItems and addBasicItems all read this field
        // during the load.
        device = d;
        // 重置映射
        items = new HashMap<>();

        // 尝试通过menu.xml更新代码映射。
        boolean menuXmlHandled = false;
        // The xml is tried unless isMenuXmlUsable rules it out. With mstarXmlMenuStatus 2 it is
        // always tried.
        if (isMenuXmlUsable()||CameraDetector.mstarXmlMenuStatus==2) {
            FileLogger.verbose(tag,"try load from menu.xml");
            // True only when the file downloaded and parsed as a success response. Entries it
            // creates go straight into the freshly emptied items map.
            menuXmlHandled = downloadMenuXml(d);
        }

        // 如果只找到几个菜单项，就不能算数了
        if (!menuXmlHandled||(items.size()<=5&&CameraDetector.mstarXmlMenuStatus!=2)) {
            // 使用应用定义的缺省值。
            FileLogger.verbose(tag,"menu.xml is so few, use app defined.");
            // Fallback used when the xml attempt failed, or when it left five or fewer entries and
            // the status is not 2. Only entries placed in items count, not those sent to
            // settingTable. For example, an xml with four recognized menus gives size 4 and is
            // discarded, while under status 2 even those four are kept. initItems puts over what
            // is already in the map, and this path skips the settingTable refresh below.
            initItems();
            return;
        }
        // From here the xml result stands. addBasicItems runs after parsing, so a version menu has
        // already replaced firmwareVersionKey, and any API name that both set ends up with the
        // basic entry.
        FileLogger.verbose(tag,"use menu.xml and base map");

        // 找到后，添加基本项
        addBasicItems();

        // 缓存的设置项需要重置，如果已初始化的话。
        if (DalterexSDK.settingTable != null) {
            // Runs only when the shared table exists. The cache is cleared, the extra items that
            // registerMenuItem collected during parsing are merged into the table's items, and
            // then the table is told the menu changed. In that order the notification sees the
            // merged set.
            DalterexSDK.settingTable.clearCache();
            DalterexSDK.settingTable.items.putAll(DalterexSDK.settingTable.extraItems);
            DalterexSDK.settingTable.onMenuChanged(this);
        }
    }

    /**
     * 将基本接口添加到列表字典中
     */
    public void addBasicItems() {
        // These entries go in on both paths, called at the end of initItems and on the xml path of
        // loadMenu. Coming last, they win over any earlier put with the same key, so
        // Manage_Reboot_Wifi ends up as the shorter Net reset command below. device must already
        // be set, because the heartbeat entry reads device.sp.
        items.put(AbsApi.Basic_Device_GetCapability.name(),
                new LabeledItem("get&property=Camera.Menu.DeviceCapability","Camera.Menu.DeviceCapability"));

        items.put(AbsApi.DEV_GET_BATTERY_STATUS.name(),
                new LabeledItem("get&property=Camera.Battery.Level","Camera.Battery.Level"));

        items.put(AbsApi.DEV_GET_REALTIME_GPS_POS.name(),
                new LabeledItem("get&property=Camera.Menu.Pos","Camera.Menu.Pos"));

        items.put(AbsApi.DEV_SEND_UPDATE_CMD.name(),
                new LabeledItem("set&property=UIMode&value=SD_UPDATE"));

        items.put(AbsApi.Basic_Device_SetDate.name(),
                new LabeledItem("set&property=TimeSettings&value="));

        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new LabeledItem("get&property=Camera.Menu.SDInfo","Camera.Menu.SDInfo"));

        // The SD status has two queries: a single SDInfo property and a CardInfo wildcard that
        // reads every card field.
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY1.name(),
                new LabeledItem("get&property=Camera.Menu.CardInfo.*","Camera.Menu.CardInfo.*"));

        // A wildcard query that reads every Camera.Menu property in one request.
        items.put(AbsApi.Config_All_Items_Value.name(),
                new LabeledItem("get&property=Camera.Menu.*"));

        // The three mailbox entries turn the stream status on, read the MJPEG status wildcard and
        // send the heartbeat.
        items.put(AbsApi.Basic_Msg_MailBox.name(),
                new LabeledItem("set&property=StreamStatus&value=ON"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
        // OULI cameras get an empty command string here; every other sp gets the Heartbeat set
        // command.
        items.put(AbsApi.Basic_Msg_MailBox_3.name(),
                new LabeledItem("OULI".equalsIgnoreCase(device.sp)?"":"set&property=Heartbeat"));


        // Desc: 获取版本
        items.put(AbsApi.DEV_GET_VERSION.name(),
                new LabeledItem("get&property=Camera.Menu." + firmwareVersionKey));
        // Desc: 获取ota版本
        items.put(AbsApi.DEV_GET_OTA_VERSION.name(),
                new LabeledItem("get&property=Camera.Menu.otaversion"));

        // Base info and the version query above both read Camera.Menu plus firmwareVersionKey.
        // That is FWVersion by default, or the id of a menu titled version in menu.xml.
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(),
                new LabeledItem("get&property=Camera.Menu." + firmwareVersionKey));

        items.put(AbsApi.Media_Play_GetCameraNum.name(),
                new LabeledItem("get&property=Camera.Preview.*"));

        items.put(AbsApi.Media_Play_GetCameraPresentInfo.name(),
                new LabeledItem("get&property=Camera.Menu.RearStarus"));

        // Desc: 重起Wi-Fi
        items.put(AbsApi.Manage_Reboot_Wifi.name(),
                new LabeledItem("set&property=Net&value=reset"));

        // Desc: 删除文件
        items.put(AbsApi.Album_Event_DeleteFile.name(),
                new LabeledItem("del&property="));

        // Desc: 文件列表
        items.put(AbsApi.Album_Event_FileList.name(),
                new LabeledItem("dir&property=Event&format=all"));

        // The plain Album APIs use dir, the Rear ones reardir, the Mid ones middir and the Outside
        // ones outsidedir. The property names the folder: Event, Photo, Normal for video, or
        // Parking.
        items.put(AbsApi.Album_Photo_FileList.name(),
                new LabeledItem("dir&property=Photo&format=all"));

        items.put(AbsApi.Album_Video_FileList.name(),
                new LabeledItem("dir&property=Normal&format=all"));

        items.put(AbsApi.Album_Park_FileList.name(),
                new LabeledItem("dir&property=Parking&format=all"));

        items.put(AbsApi.Album_Event_Rear_FileList.name(),
                new LabeledItem("reardir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_Rear_FileList.name(),
                new LabeledItem("reardir&property=Photo&format=all"));

        items.put(AbsApi.Album_Video_Rear_FileList.name(),
                new LabeledItem("reardir&property=Normal&format=all"));


        items.put(AbsApi.Album_Park_Rear_FileList.name(),
                new LabeledItem("reardir&property=Parking&format=all"));

        items.put(AbsApi.Album_Event_Mid_FileList.name(),
                new LabeledItem("middir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_Mid_FileList.name(),
                new LabeledItem("middir&property=Photo&format=all"));

        items.put(AbsApi.Album_Video_Mid_FileList.name(),
                new LabeledItem("middir&property=Normal&format=all"));


        items.put(AbsApi.Album_Park_Mid_FileList.name(),
                new LabeledItem("middir&property=Parking&format=all"));

        items.put(AbsApi.Album_Event_Outside_FileList.name(),
                new LabeledItem("outsidedir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_Outside_FileList.name(),
                new LabeledItem("outsidedir&property=Photo&format=all"));

        items.put(AbsApi.Album_Video_Outside_FileList.name(),
                new LabeledItem("outsidedir&property=Normal&format=all"));

        items.put(AbsApi.Album_Park_Outside_FileList.name(),
                new LabeledItem("outsidedir&property=Parking&format=all"));


        // 切换录制状态
        items.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=",null,new String[]{"recordoff","recordon"}));

        // The status query reads the whole MJPEG status wildcard, but its second argument names
        // the record field, and Recording and Standby are its two states.
        items.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.*",
                			"Camera.Preview.MJPEG.status.record",
                			new String[]{"Recording", "Standby"}));

        // Desc: 抓拍
        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
                new LabeledItem("set&property=Video&value=capture"));

        // 切换摄像头
        items.put(AbsApi.Media_Play_SwitchCamera.name(),
                new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value="
                , null, new String[]{"front","rear"}));

        // 进入设置和播放预览页面
        items.put(AbsApi.UI_Into_Setting.name(),
                new LabeledItem("set&property=Setting&value="
                        , null, new String[]{"exit","enter"}));
        // Setting above and Playback here both take exit or enter after value=, in that order.
        items.put(AbsApi.UI_Into_Playback.name(),
                new LabeledItem("set&property=Playback&value="
                        , null, new String[]{"exit","enter"}));

        // 录音开关
        items.put(AbsApi.Media_Audio_SetRecordStatus.name(),
                new LabeledItem("set&property=AudioRecord&value=", "Camera.Menu.AudioRecord"
                    , new String[]{"OFF","ON"}));
    }

    /**
     * Whether the menu.xml of the device should be tried.
     */
    public boolean isMenuXmlUsable(){
        // The checks run in order. Status 2 returns true before the vendor check, so even OULI or
        // LING_DU devices try the xml then. Otherwise those two vendors and status 3 return false,
        // and every other case returns true, including a null device.
        if( CameraDetector.mstarXmlMenuStatus ==2){
            return true;
        }
        if (device != null
                && ("OULI".equalsIgnoreCase(device.sp)
                || "LING_DU".equalsIgnoreCase(device.sp))){
            return false;
        }
        if( CameraDetector.mstarXmlMenuStatus ==3) {
            return false;
        }
        return true;
    }

    /**
     * 发送GET请求，下载menu.xml并处理。
     *
     * @param d 请求菜单的设备
     * @return 下载并解析成功时返回true
     */
    public boolean downloadMenuXml(Device d) {
        // The device IP fills %s in the URL format. The local file sits in the temp cache folder
        // and is named after the URL's file part via FileUtils2.getFileName.
        String dUrl= String.format(getMenuUrlFormat(), d.ipAddrStr);
        // 如果已经存在，则删除。
        File file = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(dUrl));

        boolean rstbool= false;
        // Any earlier copy is deleted first because success below is judged by file.exists(). A
        // leftover file would otherwise be parsed when the new download produced nothing.
        if(file.exists()&&file.isFile()){
            file.delete();
        }

        HttpDownloader downloader = new HttpDownloader();
        try {
            // Any exception from the download, the parse or the menu handling is caught below,
            // leaving the result false. loadMenu then falls back to the defaults.
            downloader.downloadBuffered(dUrl,file,null,false);
            if (file.exists()) {
                FileLogger.verbose(tag,"handle menu file:"+file.getAbsolutePath());

                // The parser is created on first use and kept in the field for later loads.
                if( menuParser==null ){
                    menuParser = new XmlResponseHandler();
                }
                XmlRspMsg rsp = menuParser.parseFile(file);
                // A response that is not a success returns false without touching items.
                if (rsp.isSuccess()) {
                    // livePath becomes the stream URL only if it contains the device IP. A blank
                    // path or one for another host leaves streamLiveUrl as it was.
                    String rtspPath = NvtUtils.getElementText(rsp, "livePath");
                    if( !StringUtils.isBlank(rtspPath)){
                        if( rtspPath.contains(d.ipAddrStr)){
                            // use current path
                            d.streamLiveUrl=rtspPath;
                            FileLogger.verbose(tag,"use rtsp path:"+ d.streamLiveUrl);
                        }else{
                            FileLogger.verbose(tag,"rtsp path is error:"+d.streamLiveUrl);
                        }
                    }

                    // 去掉已有标题的项，由menu.xml重新提供
                    Iterator<Map.Entry<String, LabeledItem>> it = items.entrySet().iterator();
                    // Entries with a non-blank title are dropped so the xml can supply them, and
                    // untitled entries stay. Iterator.remove is used because removing through the
                    // map during iteration would throw ConcurrentModificationException.
                    while (it.hasNext()) {
                        if( !StringUtils.isBlank(it.next().getValue().title)){
                            it.remove();
                        }
                    }

                    // 解析menu节点
                    NodeList menus = rsp.document.getElementsByTagName("menu");
                    // Every element named menu anywhere in the document is a candidate. Only those
                    // with an id attribute are parsed and registered; the rest are skipped.
                    if( menus!=null&&menus.getLength()>0){
                        // iterator all menus
                        for (int i = 0; i < menus.getLength(); i++) {
                            if( menus.item(i).getAttributes().getNamedItem("id")!=null){
                                LabeledItem m = parseMenuItem(menus.item(i));
                                registerMenuItem(m);
                            }
                        }
                    }
                    // Set once the response parsed as a success, even if no menu node matched.
                    // loadMenu then judges the result by how many entries landed in items.
                    rstbool= true;
                }
            }
        }catch (Exception e){
            FileLogger.errorException(tag, e);
        }

        return rstbool;
    }

    /**
     * Parse the menu item into a labeled item
     *
     * @param item 要解析的menu节点
     */
    public LabeledItem parseMenuItem(Node item){
        // The id attribute builds the set command, the title key and the subtitle. For example, id
        // Videores gives set&property=Videores&value=, title Camera.Menu.Videores and subtitle
        // Videores, and registerMenuItem later switches on that subtitle.
        String id = item.getAttributes().getNamedItem("id").getNodeValue();
        LabeledItem rst = new LabeledItem(String.format(setCommandFormat, id));
        rst.title = "Camera.Menu." + id;
        rst.subtitle = id;

        FileLogger.verbose(tag, "the id is:" + id);
        // The id variable is reused for the title attribute, so every menu node needs a title, or
        // this throws and ends the parse. Five titles, matched case-insensitively, are handled
        // without option parsing and return the bare item, which downloadMenuXml still passes to
        // registerMenuItem.
        id = item.getAttributes().getNamedItem("title").getNodeValue();
        // if this is labeled item, handle it alone;
        if (id.equalsIgnoreCase("wifi ssid")) {
            // The wifi name and password entries are rebuilt from the menu id through
            // setCommandFormat, with a Camera.Menu title.
            items.put(AbsApi.Manage_Wifi_Name.name(),
                    new LabeledItem(String.format(setCommandFormat, rst.subtitle),"Camera.Menu." + rst.subtitle));
            return rst;
        } else if (id.equalsIgnoreCase("wifi passwd")) {
            items.put(AbsApi.Manage_Wifi_Password.name(),
                    new LabeledItem(String.format(setCommandFormat, rst.subtitle),"Camera.Menu." + rst.subtitle));
            return rst;
        } else if (id.equalsIgnoreCase("tfcard info")) {
            // Unlike the other entries, this query uses the bare id with no Camera.Menu prefix,
            // both as its property and as its second argument.
            items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                    new LabeledItem("get&property="+rst.subtitle,rst.subtitle));
            return rst;
        } else if (id.equalsIgnoreCase("factoryreset")) {
            // The id is sent as both property and value, so id FactoryReset gives
            // set&property=FactoryReset&value=FactoryReset.
            items.put(AbsApi.Manage_Reset_Config.name(),
                    new LabeledItem(String.format("set&property=%s&value=%s",rst.subtitle,rst.subtitle)));
            return rst;
        } else if( id.equalsIgnoreCase("version")){
            // Stored for addBasicItems, which loadMenu runs after parsing, so the version query
            // reads Camera.Menu followed by this id.
            firmwareVersionKey= rst.subtitle;
            return rst;
        }

        // For each item, find the sub items in the xml node
        NodeList subs = item.getChildNodes();
        if (subs != null && subs.getLength() > 0) {
            List<String> availableItems = new ArrayList<>();
            List<String> extraItems = new ArrayList<>();
            for (int i = 0; i < subs.getLength(); i++) {
                Node sub = subs.item(i);
                // getChildNodes also returns text and comment nodes, so only Element children are
                // inspected.
                if (sub instanceof Element) {
                    // A child with an id adds its id to the options and its text to the parallel
                    // list. Both lists therefore keep equal length and matching indexes.
                    Node subIdNode = sub.getAttributes().getNamedItem("id");
                    if (subIdNode != null) {
                        String subId = subIdNode.getNodeValue();
                        String subItemText = sub.getTextContent();
                        availableItems.add(subId);
                        extraItems.add(subItemText);
                    }
                    // A description child supplies the tag. A description that also has an id
                    // counts as an option too.
                    if( sub.getNodeName().equalsIgnoreCase("description")){
                        rst.tag= sub.getTextContent();
                    }
                }
            }

            // The label is set only on this path, so the items returned early above and menus with
            // no child nodes get no label here.
            if( item.getAttributes().getNamedItem("title")!=null){
                rst.label= item.getAttributes().getNamedItem("title").getNodeValue();
            }

            if (availableItems.size() > 0) {
                // Only exactly ON then OFF is flipped, and both lists flip together. Ids ON, OFF
                // with texts On, Off become OFF, ON with Off, On; any other order or length is
                // kept as is.
                if( availableItems.size()==2
                    && availableItems.get(0).equalsIgnoreCase("ON")
                    && availableItems.get(1).equalsIgnoreCase("OFF")){
                    // ON/OFF列表改为OFF在前
                    Collections.reverse(availableItems);
                    Collections.reverse(extraItems);
                }

                // Options are attached only when at least one child had an id. A menu without any
                // gets no option arrays here, which registerMenuItem later checks when it treats
                // the menu as a possible input item.
                rst.items = availableItems.toArray(new String[0]);
                rst.extraItems = extraItems.toArray(new String[0]);
                return rst;
            }
        }

        return rst;
    }

    /**
     * Register the LabeledItem read in to corresponding API.
     */
    public void registerMenuItem(LabeledItem another) {
        // 用菜单id来确定这是什么类型的api
        switch (another.subtitle.toLowerCase()) {
            // The lower-cased menu id picks the API key, so Videores and VIDEORES both map to
            // Config_Video_RecordResolution. Several ids share one key, such as loopingvideo and
            // videocliptime, and when both appear the later menu node wins. Each matched case
            // returns, so a recognized item never reaches settingTable.
            case "hdr":
                items.put(AbsApi.Config_Video_WideDynamic.name(), another);
                return;
            case "gsensor":
                items.put(AbsApi.Config_Snapshot_SensorLevel.name(), another);
                return;
            case "motiondetect":
                items.put(AbsApi.Config_Video_MotionCheck.name(), another);
                return;
            case "timelapse":
                items.put(AbsApi.Config_Parking_RecFrame.name(), another);
                return;
            case "mirrorflip":
                items.put(AbsApi.Config_Rear_Mirror.name(), another);
                return;
            case "upsidedown":
                items.put(AbsApi.Config_Video_Vertical_FLIP.name(), another);
                return;
            case "poweroffdelay":
            case "powersaving":
                items.put(AbsApi.Config_PowerOff_Delay.name(), another);
                return;
            case "loopingvideo":
            case "videocliptime":
                items.put(AbsApi.Config_Video_FileDuration.name(), another);
                return;
            case "videores":
                items.put(AbsApi.Config_Video_RecordResolution.name(), another);
                return;
            case "mtd":
                items.put(AbsApi.Config_Motion_Detect.name(), another);
                return;
            case "timelapsepoweroff":
            case "timelapsetime":
                items.put(AbsApi.Config_Parking_DurationLimit.name(), another);
                return;
            case "ev":
                items.put(AbsApi.Config_Video_Exposure.name(), another);
                return;
            case "imageres":
                items.put(AbsApi.Config_Snapshot_ImageSize.name(), another);
                return;
            case "emerrec":
                items.put(AbsApi.Config_Video_Emr_Rec_Lock.name(), another);
                return;
            case "voicecontrol":
                items.put(AbsApi.Config_Voice_Ctrl_Switch.name(), another);
                return;
            case "soundrecord":
                items.put(AbsApi.Config_Voice_Microphone.name(), another);
                // The switch entry is paired with a query built from its title. Title
                // Camera.Menu.SoundRecord gives get&property=Camera.Menu.SoundRecord, and the
                // title and subtitle are copied onto the query.
                LabeledItem querySoundRecord = new LabeledItem(String.format(getCommandFormat, another.title));
                querySoundRecord.title= another.title;
                querySoundRecord.subtitle= another.subtitle;
                items.put(AbsApi.Config_QUERY_Voice_Microphone.name(), querySoundRecord);
                return;
            case "volume":
            case "voiceswitch":
                items.put(AbsApi.Config_Voice_SpeakerLevel.name(), another);
                return;
            case "tone":
                items.put(AbsApi.Config_Voice_Tone.name(), another);
                return;
            case "soundindicator":
            case "powerontone":
                items.put(AbsApi.Config_Voice_StartUp.name(), another);
                return;
            case "encodetype":
                items.put(AbsApi.Config_Video_ENC.name(), another);
                return;
            case "flicker":
                items.put(AbsApi.Config_ANTI_FLICKER.name(), another);
                return;
            case "lcdpower":
                items.put(AbsApi.Config_Device_ScreenSaverDuration.name(), another);
                return;
            case "parkingmonitor":
            case "powerongsensor":
                items.put(AbsApi.Config_Parking_Sensor.name(), another);
                return;
            case "speeduint":
            case "speedunit":
                items.put(AbsApi.Config_UNIT_SPEED.name(), another);
                return;
            case "batprotect":
                items.put(AbsApi.Config_Volgate_level_items.name(), another);
                return;
            case "tvsystem":
                items.put(AbsApi.Config_Video_DisplayMode.name(), another);
                return;
            case "formatcardontime":
                items.put(AbsApi.Config_Format_Alert.name(), another);
                return;
            case "timezone":
                items.put(AbsApi.Config_Time_Zone.name(), another);
                return;
            case "edog":
                items.put(AbsApi.Config_EDOG_SWITCH.name(), another);
                return;
            case "videocly":
                items.put(AbsApi.Config_Cycle_Rec_Switch.name(), another);
                return;
            case "adasalert":
                items.put(AbsApi.Config_ALARM_ADAS_ITEMS.name(), another);
                return;
            case "leanlock":
                items.put(AbsApi.Config_Tilt_Snapshoot.name(), another);
                return;
            case "statuslights":
                items.put(AbsApi.Config_Status_Led_Switch.name(), another);
                return;
            case "irmode":
                items.put(AbsApi.Config_IR_Model.name(), another);
                return;
            case "parkingguard":
                items.put(AbsApi.Config_Parking_Guard.name(), another);
                return;
            case "monitormode":
                items.put(AbsApi.Config_Parking_Mode.name(), another);
                return;
            case "driveralert":
                items.put(AbsApi.Config_Driving_Fatigue.name(), another);
                return;
            case "recstamp":
            case "datelogostamp":
                // 两项且含ON时为开关，否则为选项列表
                if( another.items!=null
                        && another.items.length==2
                        && (another.items[0].equalsIgnoreCase("ON")
                                || another.items[1].equalsIgnoreCase("ON"))){
                    // recstamp and datelogostamp become the watermark switch when there are
                    // exactly two options and either one is ON, for example OFF, ON. Anything
                    // else, such as DATE, DATELOGO, OFF, becomes the option list. The other key is
                    // removed each time, so only one watermark form stays.
                    items.put(AbsApi.Config_Video_Watermark.name(), another);
                    items.remove(AbsApi.Config_Video_Watermark_Items.name());
                }else {
                    items.put(AbsApi.Config_Video_Watermark_Items.name(), another);
                    items.remove(AbsApi.Config_Video_Watermark.name());
                }
                return;
            case "timeformat":
                items.put(AbsApi.Basic_Device_SetTimeFormat.name(), another);
                return;
            case "speedstamp":
                items.put(AbsApi.Config_Video_OSD_Speed.name(), another);
                return;
            // Unmatched ids fall through to the settingTable handling below.
            default:
        }

        // Only unmatched items with a non-blank label reach the table, and only when
        // DalterexSDK.settingTable exists. Entries are keyed by title.hashCode(), so a later menu
        // with the same title replaces an earlier one.
        if( StringUtils.isNotBlank(another.label)
                && DalterexSDK.settingTable!=null){
            // 如果具有标签,且SettingTable可用
            Map<Integer,SettingItem> current = DalterexSDK.settingTable.extraItems;
            // Exactly two options that include both ON and OFF, in either order, make a switch
            // entry passing 1 after 9002. Two or more other options make a picker passing 0, and
            // the text inputs below pass 5.
            if (another.items != null
                    && another.items.length == 2
                    && (another.items[0].equalsIgnoreCase("ON") || another.items[1].equalsIgnoreCase("ON"))
                    && (another.items[0].equalsIgnoreCase("OFF") || another.items[1].equalsIgnoreCase("OFF"))) {
                // 两个选项分别是ON和OFF，作为开关项。
                current.put(another.title.hashCode(),
                        new SettingItem(another.title, 9002, 1, another.label, another.tag,
                                another.items, another.extraItems));
                FileLogger.verbose(tag,"settingTable add switch:"+another.title);
            }else if( another.items!=null&&another.items.length>=2){
                // 否则,如果有两个或更多的选项，将使用选择器。
                current.put(another.title.hashCode(),
                        new SettingItem(another.title, 9002, 0, another.label, another.tag,
                                another.items, another.extraItems));
                FileLogger.verbose(tag,"settingTable add item:"+another.title);
            }else{
                // 没有选项,因此用菜单id来确定是否为输入项。
                switch (another.subtitle.toLowerCase()){
                    // With fewer than two options, only the carplate and personalosd ids become
                    // input entries. They use the fixed keys 465 and 466 rather than the title
                    // hash, and any other id adds nothing to the table.
                    case "carplate":
                        // 车牌
                        FileLogger.verbose(tag,"settingTable add carplate input item:"+another.title);
                        current.put(465,
                                new SettingItem(another.title, 9002, 5
                                        , another.label, another.tag,null, null));
                        break;
                    case "personalosd":
                        // 个人OSD
                        FileLogger.verbose(tag,"settingTable add personalosd input item:"+another.title);
                        current.put(466,
                                new SettingItem(another.title, 9002, 5
                                        , another.label, another.tag,null, null));
                        break;
                }
            }
        }
    }

    /**
     * Returns this same instance, which lets forDevice construct and return in one expression. The
     * device field is assigned by loadMenu.
     */
    public CameraMenu withDevice(Device device) {
        return this;
    }

    public String getMenuUrlFormat() {
        // downloadMenuXml fills %s with the device IP. A subclass can override this method to
        // fetch another path.
        return "http://%s/cammenu.xml";
    }

    public static CameraMenu forMode(AppMode mode) {
        // Several modes can share one subclass. Any mode not listed gives null, so the caller
        // receives no menu object.
        return switch (mode) {
            case peztio, navycrest -> new StandardMenuProfile();
            case gosafe, papago, gocam -> new DeviceMenuProfile();
            case yilu, lenovo, xiaoshuai -> new H2980Settings();
            case ruicam -> new BasicCommandProfile();
            case xbhk, kaedear -> new CameraMenuSettings();
            case hpmizhi -> new DefaultCommandSet();
            case mufuvideo -> new ExtendedCommandSet();
            case km99 -> new X9CmdMap();
            case onreal, avylet, onreal2 -> new SpecialOemCommandSet();
            case finalcamx, kinta -> new VoiceCtrlCmdMap();
            case wolfbox, redtiger -> new MinimalMenuProfile();
            case pasens, carpotato -> new ModelMenuProfile();
            case kycam2 -> new Mt28VariantCmdMap();
            case gaadicam -> new SpVariantCmdMap();
            case motocam -> new LoopingCommandSet();
            case mobiletech -> new ResolutionCommandSet();
            case looking -> new HaloCmdMap();
            case kamatto, mgdvrpro, feichang -> new ModelCmdMap();
            case luzhitong -> new ParamCmdMap();
            default -> null;
        };
    }

    public static CameraMenu forDevice(Device d) {
        // Matching is on the exact sp string, case-sensitive, so yeestek matches no case. A blank
        // or unlisted sp returns null.
        if (!StringUtils.isBlank(d.sp))
            switch (d.sp) {
                case "LORVIVAN":
                    return new XmlCamMenu().withDevice(d);
                case "APICAL":
                    return new LoopingMenuVariant().withDevice(d);
                case "ROADRAY":
                    return new IndicatorSettingMenu().withDevice(d);
                case "Yeestek":
                    return new DefaultCameraMenu().withDevice(d);
                case "HALO":
                    return new HaloCmdMap().withDevice(d);
                case "WEIYIKE":
                    return new Mt28CameraMenu().withDevice(d);
                case "SZQDT":
                    // SZQDT also sets a field on DalterexSDK.appMode before its menu is built.
                    DalterexSDK.appMode.g = 1;
                    return new DefaultSettingMenu().withDevice(d);
                case "JIMU":
                    return new CdvCamMenu().withDevice(d);
                case "RISUN":
                    return new AlbumMidOutsideMenu().withDevice(d);
                case "KAIYI":
                    return new AiSettingMenu().withDevice(d);
                case "OULI":
                    return new DeviceCommandConfig().withDevice(d);
                case "FSZX":
                    return new ModelResolutionMenu().withDevice(d);
                case "YF":
                    return new AlbumCameraMenu().withDevice(d);
                case "LING_DU":
                    return new BasicApiMenu().withDevice(d);
                case "LELIAN":
                    return new CameraSettingMenu().withDevice(d);
            }
        return null;
    }
}
