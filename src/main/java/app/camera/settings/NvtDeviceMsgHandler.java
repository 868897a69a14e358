/*
 * Turns a camera's asynchronous notifications and its XML query replies into fields on the shared
 * Device model and events on the default EventBus. prepare receives a notification enum in items
 * and, for some cases, a JSONObject in param. It updates dev.recordInfo, dev.params or dev.status
 * and posts a CameraEBusMsg so listeners can refresh. onResponse handles replies to queries: it
 * drops any with a nonzero faultNo or no XML document and writes parsed values into the Device
 * without posting events. Several cases read or write flags held by the CameraService module, so
 * mode-switch and recording state set elsewhere decides whether a notification takes effect.
 */
package app.camera.settings;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.album.remote.EmptyHolder;
import app.camera.capability.OemUtils;
import app.command.RemoteCommandExecutor;
import locator.ServiceLocator;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.nvt.NvtUtils;
import app.util.FileLogger;
import app.util.VersionUtils;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.RecordInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class NvtDeviceMsgHandler extends BaseCommandHandler {

    public EmptyHolder paramHandler = null;
    /**
     * Last GPS fix that MapUtils.acceptLiveGpsPoint accepted. It is passed into each new
     * GnrmcRecord, so the same handler instance must receive the whole GPS stream, and it stays
     * null until the first accepted fix.
     */
    public GnrmcRecord lastGps = null;

    public NvtDeviceMsgHandler() {
        paramHandler = new EmptyHolder();
    }

    /**
     * items must be an NvtMailMsg, since the cast throws ClassCastException otherwise. param is
     * read only by the GPS plugin, GNRMC, battery and satellite cases, which cast it to
     * JSONObject. Enum values not listed fall out of the switch with no effect.
     */
    @Override
    public void prepare(Device dev, Object items, Object param) {
        NvtMailMsg wifiMsg = (NvtMailMsg) items;
        switch (wifiMsg) {
            case WIFIAPP_RET_MOVIE_FULL:
                // 存储空间已满
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.NVT_SD_CARD_FULL, dev));
                break;
            case WIFIAPP_RET_MOVIE_WR_ERROR: {
                // SD 卡读 / 写错误
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.NVT_SD_CARD_ERR, dev));
                break;
            }
            case WIFIAPP_RET_MOVIE_SLOW: {
                // 储存速度慢
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.NVT_SD_CARD_SLOW, dev));
                break;
            }
            // While recordInfo.isOperating is set the notification is dropped: started() does not
            // run and no preview-restart event is posted. The same guard appears in every
            // recording start and stop case below.
            case REC_STARTED: {
                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case REC_STOPPED: {
                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.stoped();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case SENSOR_REC_STARTED: { //开始录制
                dev.recordInfo.isSensorRecOn = true;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, true));
                break;
            }
            case SENSOR_REC_STOPPED: { //停止录制
                dev.recordInfo.isSensorRecOn = false;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, false));
                break;
            }
            // Audio-record and microphone notifications set a 0/1 flag in dev.params and post the
            // new state as a boolean.
            case AUDIO_REC_STARTED: {
                dev.params.audioRecord = 1;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, true));
                break;
            }
            case AUDIO_REC_STOPPED: {
                dev.params.audioRecord = 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, false));
                break;
            }
            case WIFIAPP_RET_MIC_ON: {
                dev.params.voiceMicrophone = 1;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.MIC_STATUS_CHANGED, true));
            }
            break;
            case WIFIAPP_RET_MIC_OFF:
                dev.params.voiceMicrophone = 0;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.MIC_STATUS_CHANGED, false));
                break;
            case WIFIAPP_RET_BATTERY_LOW:
            /*低电量警告*/ {
                // The low-battery warning applies only to devices the capability config marks as
                // having a battery; other devices ignore it. Battery status is forced to 4 before
                // the exhausted event is posted.
                if (ServiceLocator.getInstance().config.capability.hasBattery(dev)) {
                    dev.status.setBatteryStatus(4);
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_EXHAUSTED, dev));
                }
                break;
            }
            case WIFIAPP_RET_POWER_OFF:
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_POWEROFF_MSG, dev));
                break;
            case WIFIAPP_RET_DISCONNET: {
                // A disconnect becomes an other-user-login event only in the listed app modes or
                // when OemUtils.isSpIn matches the device; otherwise it is ignored.
                if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe, AppMode.gocam, AppMode.feichang, AppMode.redtiger)
                        || OemUtils.isSpIn(dev, "summitech")) {
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_OTHER_USER_LOGIN, dev));
                }
            }
            break;
            case WIFIAPP_GPS_PLUGIN_STATUS: {
                // Status 1 maps gpsStatus to -999. Anything else, including a missing key read as
                // -1, maps it to -99, which the GNRMC case below treats as the value to replace on
                // the first fix.
                if (((JSONObject) param).optLong("status", -1) == 1) {
                    dev.status.gpsStatus = -999;
                } else {
                    dev.status.gpsStatus = -99;
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, dev.status.gpsStatus));
                break;
            }
            case WIFIAPP_GPS_GNRMC: { //收到位置信息
                // The sentence arrives as the "gnrmc" string in param, and the previously accepted
                // point is passed in with it.
                GnrmcRecord gnrmc = new GnrmcRecord(((JSONObject) param).optString("gnrmc"), this.lastGps);
                boolean isFixed = gnrmc.isValidFix(); //是否有效定位
                if (isFixed) {
                    // Example: gpsStatus is -99 and a fix reports 7 satellites. gpsStatus becomes
                    // 7 and a plugin-status event posts, then the next check sees 7 equal to 7 and
                    // posts no signal change. If gpsStatus were 5 instead, only GPS_SIGNAL_CHANGE
                    // would post.
                    if (dev.status.gpsStatus == -99) {
                        dev.status.gpsStatus = gnrmc.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, dev.status.gpsStatus));
                    }
                    if (dev.status.gpsStatus != gnrmc.satelliteCount) {
                        //收星改变
                        dev.status.gpsStatus = gnrmc.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, gnrmc));
                    }
                    // Only points accepted by MapUtils.acceptLiveGpsPoint update lastGps and reach
                    // listeners. Rejected fixes still update the satellite count above.
                    if (MapUtils.acceptLiveGpsPoint(gnrmc)) {
                        this.lastGps = gnrmc;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, gnrmc));
                    }
                }
                // Runs for every GNRMC message, fixed or not, so gpsDataStatus is 0 while valid
                // fixes arrive and becomes -98 as soon as one is invalid.
                dev.status.gpsDataStatus = isFixed ? 0 : -98;
                break;
            }
            case WIFIAPP_BATTERY_STATUS: { //电量
                // A null param, or a missing status read as -1, is ignored. The event posts only
                // when the value differs from the stored one, so repeated reports of the same
                // level are silent.
                if (param != null) {
                    int status = ((JSONObject) param).optInt("status", -1);
                    if (status != -1) {
                        if (dev.status.getBatteryStatus() != status) {
                            dev.status.setBatteryStatus(status);
                            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED, dev.status.getBatteryStatus()));
                        }
                    }
                }
            }
            break;
            case WIFIAPP_BATTERY_STATUS_PLUGIN:
                // Status 5 is set once. Later plug-in notifications while it is already 5 return
                // early without a duplicate event.
                if (dev.status.getBatteryStatus() == 5) {
                    return;
                }
                dev.status.setBatteryStatus(5);
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED, dev.status.getBatteryStatus()));
                break;
            case WIFIAPP_BATTERY_VALUE:
                if (param != null) {
                    // The value comes from the "status" key, and a missing key passes -1. The
                    // boolean from setBatteryCapactiy alone decides whether the event fires.
                    int value = ((JSONObject) param).optInt("status", -1);
                    if (dev.status.setBatteryCapactiy(value)) {//有改变
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED, dev.status.batteryCapactiy));
                    }
                }
                break;
            case MODE_TO_PHOTO: {
                // Notifications arriving while CameraService.isSwitchingMode is set are ignored.
                // Only a change from another work mode to 0 resets uiHistoryStatus, points
                // streamLiveUrl at port 8192 of the device address and asks for a preview restart.
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                if (cameraService.curWorkMode != 0) {
                    cameraService.curWorkMode = 0;
                    dev.recordInfo.uiHistoryStatus = -1;
                    dev.streamLiveUrl = "http://" + dev.ipAddrStr + ":8192";
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW, true));
                }
                break;
            }
            case MOVIE_TIMELAPSE_START: { //延时录像
                // Each mode-specific video start follows one pattern. It is skipped while
                // isSwitchingMode is set; otherwise it sets curWorkMode to 1 and passes a per-case
                // number to updateAppLiveModeFromSwitchRst (3 here, then 5, 6, 7 and 8 below).
                // Only after that does it check isOperating, so the mode update happens even when
                // the recording state is left alone.
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                cameraService.curWorkMode = 1;
                cameraService.updateAppLiveModeFromSwitchRst(dev, 3, false);

                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case MOVIE_CARMODE_START: {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                cameraService.curWorkMode = 1;
                cameraService.updateAppLiveModeFromSwitchRst(dev, 5, false);

                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case VSCREEN_START: {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                cameraService.curWorkMode = 1;
                cameraService.updateAppLiveModeFromSwitchRst(dev, 6, false);

                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case MOVIE_GOLF_START: {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                cameraService.curWorkMode = 1;
                cameraService.updateAppLiveModeFromSwitchRst(dev, 7, false);
                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case MOVIE_MOVIEPHOTO_START: {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                cameraService.curWorkMode = 1;
                cameraService.updateAppLiveModeFromSwitchRst(dev, 8, false);

                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.started();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            // Stops leave curWorkMode and the live mode untouched. They only mark recording
            // stopped, under the same isSwitchingMode and isOperating guards as the start cases.
            case MOVIE_TIMELAPSE_STOP:
            case MOVIE_CARMODE_STOP:
            case VSCREEN_STOP:
            case MOVIE_GOLF_STOP:
            case MOVIE_MOVIEPHOTO_STOP: {
                //若是录像模式切换造成的录像终止则忽略
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService.isSwitchingMode) {
                    break;
                }
                RecordInfo recInfo = dev.recordInfo;
                if (recInfo.isOperating) {
                    break;
                }
                recInfo.stoped();
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED, true));
                break;
            }
            case SENSOR_NUM_CHANGED_1_PLUGIN: {
                // In the listed app modes the camera count is refreshed by re-querying every
                // capability from the device; elsewhere the three options are set locally. Either
                // way listeners get a DEV_CAM_NUM_STATUS_CHANGED event with a null payload.
                if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe, AppMode.gocam)) {
                    RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
                } else {
                    dev.params.camNumOptions = new String[]{"0", "1", "2"};
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
                break;
            }
            case SENSOR_NUM_CHANGED_1_UNPLUGIN: {
                dev.params.camNumOptions = null;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
                break;
            }
            case TF_UNPLUGED: {
                // Unplugging sets state 2, the same value the status query in onResponse gives for
                // reply code 0.
                dev.status.sdcardState = 2;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, dev.status.sdcardState));
                break;
            }
            case TF_PLUGED: {
                dev.status.sdcardState = 0;
                // sdcardState is set to 0 before the presence query goes out. The query is skipped
                // when the module or its cmdSender is null, and the event posts either way.
                CameraService camDevService = DalterexSDK.getModule(CameraService.class);
                if (camDevService != null && camDevService.cmdSender != null) {
                    camDevService.cmdSender.sdcardPresentQuery(dev);
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, dev.status.sdcardState));
                break;
            }
            case FORMAT_ALERT: {
                // Only raises the format-alert flag; the event carries the unchanged sdcardState.
                dev.status.hasNeedFormatAlterMessage = true;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, dev.status.sdcardState));
                break;
            }
            case TF_CARD_FULL: { //内存卡满
                // Card-full sets state 14, the same value the status query gives for reply code
                // 3029.
                dev.status.sdcardState = 14;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, dev.status.sdcardState));
                break;
            }
            case RESTART_PREVIEW: {
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW, true));
                break;
            }
            case GPS_SATELLITE_SIGNAL: { //收到星数
                JSONObject params = (JSONObject) param;
                String value = params.optString("value");
                // The comma-separated "value" string is stored split into gpsSignalArray, while
                // the event carries the raw string.
                dev.status.gpsSignalArray = value.split(",");
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE, value));
                break;
            }
        }
    }

    @Override
    public String buildParams(AbsApi actCode, SendMsg sendMsg) {
        // Returns an empty string and leaves sendMsg untouched; this handler adds nothing to
        // outgoing requests.
        return "";
    }

    /**
     * Replies with a nonzero faultNo or a null document are dropped before the device is read, and
     * rspMsg.device must be a Device. Action codes not listed change nothing.
     */
    @Override
    public void onResponse(AbsApi actCode, BaseRspMsg rspMsg) {
        if (rspMsg instanceof XmlRspMsg) {
            if (rspMsg.faultNo != 0) {
                return;
            }
            XmlRspMsg xmlMsg = (XmlRspMsg) rspMsg;
            if (xmlMsg.document == null) {
                return;
            }
            Device dev = (Device) rspMsg.device;
            DeviceParamInfo params = dev.params;
            switch (actCode) {
                case DEV_GET_VERSION:
                    dev.version = NvtUtils.getString(xmlMsg);
                    break;
                case DEV_GET_OTA_VERSION:
                    dev.setInnerVersion(NvtUtils.getString(xmlMsg));
                    break;
                case DEV_GET_BATTERY_STATUS: {
                    if (ServiceLocator.getInstance().config.capability.hasBattery(dev)) {
                        // Battery values are stored only for devices with a battery and only when
                        // the reply status is 0. The long value is narrowed to int.
                        int statusCode = (int) NvtUtils.getStatus(xmlMsg);
                        if (statusCode == 0) {
                            dev.status.setBatteryStatus((int) NvtUtils.getValue(xmlMsg));
                        }
                    }
                    break;
                }
                case DEV_GET_BATTERY_VALUE: {
                    if (ServiceLocator.getInstance().config.capability.hasBattery(dev)) {
                        int statusCode = (int) NvtUtils.getStatus(xmlMsg);
                        if (statusCode == 0) {
                            //设置电池容量
                            dev.status.setBatteryCapactiy((int) NvtUtils.getValue(xmlMsg));
                        }
                    }
                    break;
                }
                case DEV_SDCARD_STATUS_QUERY: {
                    // sdcardState starts at 99 and stays there when no branch matches. Example:
                    // 3026 gives 9, 3029 gives 14 and 3025 stays 99. Codes from 3 to 3023 go
                    // through the nibble split: 18 (0x12) has low nibble 2 and gives 10, 16 has
                    // low nibble 0 and gives 2, and 3 has low nibble 3 and stays 99.
                    int code = (int) NvtUtils.getValue(xmlMsg);
                    dev.status.sdcardState = 99;
                    if (code == 0) {
                        dev.status.sdcardState = 2;
                    } else if (code == 1) {
                        dev.status.sdcardState = 0;
                    } else if (code == 2) {
                        dev.status.sdcardState = 10;
                    } else if (code >= 3024) {
                        if (code == 3026) {
                            dev.status.sdcardState = 9;
                        } else if (code == 3029) {
                            dev.status.sdcardState = 14;
                        }
                    }
                    else { //低4位为卡状态, 其余位为细分状态
                        // lowNibble is the low 4-bit field and highBits the remaining upper bits.
                        // For example, code 17 (0x11) gives low 1 and high 1, which maps to state
                        // 11; code 33 (0x21) gives low 1 and high 2, which maps to state 9.
                        int lowNibble = code & 0x0f;
                        int highBits = code >> 4;
                        if (lowNibble == 0) {
                            dev.status.sdcardState = 2;
                        } else if (lowNibble == 2) {
                            dev.status.sdcardState = 10;
                        } else if (lowNibble == 1) {
                            if (highBits == 1) {
                                dev.status.sdcardState = 11;
                            } else if (highBits == 2) {
                                dev.status.sdcardState = 9;
                            }
                        }
                    }
                    break;
                }
                case DEV_QUERY_UPDATE_SOURCE: {
                    dev.status.updateSourceUrl = NvtUtils.getString(xmlMsg);
                    break;
                }
                case DEV_QUERY_UPDATE_UPLOAD_URL: {
                    dev.updateUrlAction = NvtUtils.getString(xmlMsg);
                    break;
                }
                case DEV_QUERY_UPDATE_MULTIPLE_INFO: {
                    List<Map<String, String>> value = NvtUtils.parseOptionList(xmlMsg);
                    dev.multipleVersion = VersionUtils.parseMultipleVersion(value);
                    // The parsed version info is logged at warn level after it is stored.
                    FileLogger.warn("NvtDeviceMsgHandler", "multipleVersion = " + dev.multipleVersion);
                    break;
                }
                case DEV_QUERY_GPS_PLUGIN_STATUS: {
                    // Same mapping as the plugin-status notification (1 gives -999, any other
                    // value -99), but no event is posted here.
                    long status = NvtUtils.getValue(xmlMsg);
                    if (status == 1) {
                        dev.status.gpsStatus = -999;
                    } else {
                        dev.status.gpsStatus = -99;
                    }
                    break;
                }
                case Media_Video_GetStreamUrl: {
                    // Both live-view links are overwritten on every reply. streamTransport changes
                    // only when the "Over" element has non-blank text, and is stored in lower
                    // case.
                    dev.streamLiveUrl = NvtUtils.getElementText(xmlMsg, "MovieLiveViewLink");
                    dev.photoLiveUrl = NvtUtils.getElementText(xmlMsg, "PhotoLiveViewLink");
                    String trans = NvtUtils.getElementText(xmlMsg, "Over");
                    if (!StringUtils.isBlank(trans)) {
                        dev.streamTransport = trans.toLowerCase();
                    }
                    break;
                }
                case DEV_QUERY_BLE_info: {
                    // Each Bluetooth name is applied only when its element text is non-empty, so a
                    // reply lacking one keeps the stored value.
                    String btname = NvtUtils.getElementText(xmlMsg, "BTName");
                    if (!TextUtils.isEmpty(btname)) {
                        dev.setBleInfo(btname);
                    }
                    String tracker = NvtUtils.getElementText(xmlMsg, "Tracker");
                    if (!TextUtils.isEmpty(tracker)) {
                        dev.setTrackerBTName(tracker);
                    }
                    break;
                }
            }
        }
    }
}
