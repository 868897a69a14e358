/*
 * Reacts to unsolicited device notifications and to a few command replies by updating the device's
 * status, params and record state, then announcing changes on the default EventBus. handleMailMsg
 * dispatches on the notification kind. Setting notifications that report success go on to
 * handleSettingMsg. prevGPS carries the last accepted GPS fix between notifications, so each new
 * record is built against it. handleResponse fills in the live-stream URL, SD-card state and work
 * mode from reply extras.
 */
package app.camera.handler;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.command.RemoteCommandExecutor;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.share.StringUtils;

import app.album.sync.SdCardParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.hilicon.HisiMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.SendMsg;


import java.util.Map;

import org.json.JSONObject;

/**
 * 通知类命令
 */
public class EventHandler2 extends BaseHandler {


    /**
     * Parser that copies SD-card fields from status-query extras into the device.
     */
    public SdCardParser sdcardHandler = new SdCardParser();
    /**
     * Last fix accepted by MapUtils; it is null until the first accepted fix and is passed into
     * each new GnrmcRecord.
     */
    public GnrmcRecord prevGPS = null;

    @Override
    public void handleMailMsg(Device device, Object msgId, Object msgArgs) {
        // msgId must be a HisiMailMsg; mail kinds without a case are ignored.
        HisiMailMsg mailMsg = (HisiMailMsg) msgId;
        switch (mailMsg) {
            case CAM_PLUGIN: {
                // The camera count is read before and after the camera-number query. For example,
                // with camera 2 selected, a drop from 3 to 2 cameras resets the selection to
                // camera 0 and flags a switch. A rise or unchanged count keeps the selection.
                int prevCamCount = device.params.getCamCount(device);
                RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_GetCameraNum);
                int afterCamCount = device.params.getCamCount(device);
                if (device.params.camNumIndex > 0 && prevCamCount > afterCamCount) {
                    //摄像头数减少，回到主摄像头
                    device.params.camNumIndex = 0;
                    device.params.camNeedSwitchByPlugin = true;
                }
                // Posted on every plug notification, whether or not the count changed.
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
                break;
            }
            case GPS_RTDATA: {
                String info = ((JSONObject) msgArgs).optString("info");
                GnrmcRecord fix = new GnrmcRecord(info, prevGPS);
                // An invalid fix posts no events and only sets gpsDataStatus to -98.
                boolean statusOK = fix.isValidFix();
                if (statusOK) {
                    // While gpsStatus still holds -99, the first valid fix stores its satellite
                    // count and posts the plugin event. Because gpsStatus then equals that count,
                    // the next check posts no signal-change event for the same fix.
                    if (device.status.gpsStatus == -99) {
                        device.status.gpsStatus = fix.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
                    }
                    if (device.status.gpsStatus != fix.satelliteCount) {
                        device.status.gpsStatus = fix.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.GPS_SIGNAL_CHANGE, fix));
                    }
                    // Only points that MapUtils accepts become prevGPS and are posted as position
                    // updates.
                    if (MapUtils.acceptLiveGpsPoint(fix)) {
                        prevGPS = fix;
                        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_GPS_CHANGED, fix));
                    }
                }
                device.status.gpsDataStatus = statusOK ? 0 : -98;
                break;
            }
            case GPS_SATELLITE: {
                String info = ((JSONObject) msgArgs).optString("info");
                // The comma-separated info is stored split, so "a,b" becomes two entries, while
                // the unsplit string is posted.
                device.status.gpsSignalArray = info.split(",");
                EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE, info));
                break;
            }
            case STORAGEMNG_SD_AVAILABLE:
            case STORAGEMNG_MOUNTED: {
                // Without a CameraService module nothing is queried or posted; the event carries
                // the sdcardState held at the moment of posting.
                CameraService cameraMgr = DalterexSDK.getModule(CameraService.class);
                if (cameraMgr != null) {
                    cameraMgr.cmdSender.sdcardPresentQuery(device);
                    cameraMgr.cmdSender.getMediaRecordStatus(device);
                    EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.SD_CARD_STATUS_CHANGED, device.status.sdcardState));
                }
                break;
            }
            case STORAGEMNG_DEV_UNPLUGED: {
                // The card is gone, so recording is also marked stopped.
                device.status.sdcardState = 2;
                device.recordInfo.stoped();
                EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.SD_CARD_STATUS_CHANGED, device.status.sdcardState));
                break;
            }
            case STATEMNG_START: {
                // Start and stop notifications are ignored while a start or stop is in progress,
                // so they do not override the pending operation.
                if (!device.recordInfo.isOperating) {//不在启停过程中
                    device.recordInfo.started();
                }
                break;
            }
            case STATEMNG_STOP: {
                if (!device.recordInfo.isOperating) {//不在启停过程中
                    device.recordInfo.stoped();
                }
                break;
            }

            case STATEMNG_EMR_BEGIN: {
                // An idle recorder that is not busy is marked started, and the sensor flag is set
                // in either case.
                if (!device.recordInfo.isStarted && !device.recordInfo.isOperating) {
                    device.recordInfo.started();
                }
                device.recordInfo.isSensorRecOn = true;
                EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, Boolean.TRUE));
                break;
            }
            case STATEMNG_EMR_END: {
                device.recordInfo.isSensorRecOn = false;
                EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, Boolean.FALSE));
                break;
            }

            case STATEMNG_SETTING: {
                JSONObject args = (JSONObject) msgArgs;
                // Only messages whose result equals "SUCCESS" ignoring case and whose arg1 is
                // non-empty are forwarded.
                String result = args.optString("result");
                if (result.equalsIgnoreCase("SUCCESS")) {
                    String what = args.optString("arg1");
                    if (!TextUtils.isEmpty(what)) {
                        handleSettingMsg(device, what, args);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void handleResponse(AbsApi cmd, BaseRspMsg rspMsg) {
        // Same guards as the other handlers: only fault-free JSON replies with extras are applied.
        if (!(rspMsg instanceof JsonRspBase)) return;
        if (rspMsg.faultNo != 0) return;
        Map<String, String> extras = ((JsonRspBase) rspMsg).extras;
        if (extras == null) return;
        Device device = (Device) rspMsg.device;
        switch (cmd) {
            case Media_Video_GetStreamUrl: {
                String camid = extras.get("camchnl");
                if (!StringUtils.isBlank(camid)) {
                    // The URL uses the device IP, port 554 and the channel id, so channel "1" ends
                    // in "/livestream/1"; a blank channel keeps the old URL.
                    device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":554/livestream/" + camid;
                }
                break;
            }
            case DEV_SDCARD_STATUS_QUERY: {
                sdcardHandler.applySdStatus(device, extras);
                break;
            }
            case DEV_GET_BATTERY_STATUS: {
                // Only the work mode is taken from battery replies here.
                device.status.workMode = extras.get("workmode");
                break;
            }

        }
    }

    @Override
    public String getDisplayValue(AbsApi cmd, SendMsg msg) {
        switch (cmd) {
            case Media_Video_GetStreamUrl: {
                // The display value is the paramObj itself, which must be a String.
                return (String) msg.paramObj;
            }
            default: {
                return "";
            }
        }
    }

    public void handleSettingMsg(Device device, String cmd, JSONObject jsonObject) {
        // arg1 is matched by name suffix, and unknown names return without effect.
        HisiMailMsg hisiMsg = HisiMailMsg.findByNameSuffix(cmd);
        if (hisiMsg == null) return;
        switch (hisiMsg) {
            case SETTING_MIC_STATUS:
                // -1 is the default for a missing payload, so a missing or -1 payload changes
                // nothing; payload 1 posts true and any other value posts false.
                int payload = jsonObject.optInt("payload", -1);
                if (payload != -1) {
                    device.params.voiceMicrophone = payload;
                    EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.MIC_STATUS_CHANGED, payload == 1));
                }
                break;

        }
    }

}
