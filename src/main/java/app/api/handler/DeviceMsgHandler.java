/*
 * Turns device traffic into state on the Device model and EventBus events, and builds outgoing
 * command strings. onResponse handles replies to API requests and passes their JSON to the shared
 * DeviceInfoHandler, except for sensor-record lock replies, which it stores directly. prepare
 * handles pushed messages keyed by ViiMailMsg: it unwraps the "info" payload, updates Device
 * fields, and posts CameraEBusMsg events. The GPS and ADAS cases keep their last fix and detection
 * buffers in instance fields across calls, so the handler holds state between messages.
 * buildParams writes its command into the SendMsg instead of returning it.
 */
package app.api.handler;

import org.greenrobot.eventbus.EventBus;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ar.oblenex.AdasParser;
import ar.oblenex.CarDetVideoParser;
import app.device.settings.DeviceInfoHandler;
import app.camera.capability.OemUtils;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;

public class DeviceMsgHandler extends BaseApiHandler {
    /**
     * Both onResponse and prepare hand JSON parsing to this one helper, for example the battery
     * case in each.
     */
    public final DeviceInfoHandler statusHelper = new DeviceInfoHandler();
    /**
     * Last accepted GPS fix. Each new GnrmcRecord gets it as the previous point, and it is
     * replaced only when MapUtils.acceptLiveGpsPoint accepts a new fix.
     */
    public GnrmcRecord lastGpsData = null;
    /**
     * These three fields are created on the first ADAS message and then cleared and refilled in
     * place on each later one.
     */
    public List<CarInfoData> carInfoList;
    public LaneLineData laneLine;
    public CarDetVideoParser.ArResult adasResult;

    @Override
    public void onResponse(AbsApi api, BaseRspMsg rsp) {
        // Only fault-free JSON replies are handled; any other reply is dropped without notice.
        if (rsp.faultNo == 0 && rsp instanceof NormalJsonRspMsg) {
            NormalJsonRspMsg rspMsg = (NormalJsonRspMsg) rsp;
            Object info = rspMsg.info;
            // A null or String info has nothing to parse; any other info is cast to JSONObject.
            if (null == info || (info instanceof String)) {
                // ignore String
            } else {
                JSONObject jsonObject = (JSONObject) info;
                Device device = (Device) rsp.device;
                switch (api) {
                    case DEV_SDCARD_STATUS_QUERY:
                        statusHelper.handleSdCardStatus(device, jsonObject);
                        break;
                    case Media_Video_GetStreamUrl:
                        statusHelper.handleStreamParams(device, jsonObject);
                        break;
                    case DEV_GET_BATTERY_STATUS:
                        statusHelper.handleBattery(device, jsonObject);
                        break;
                    case Media_Video_GetRecordStatus:
                        statusHelper.handleRecordState(device, jsonObject);
                        break;
                    case Media_Video_GetRecordDuration:
                        statusHelper.handleRecordDuration(device, jsonObject);
                        break;
                    case Media_Play_GetCameraPresentInfo:
                        statusHelper.handleIgnoredMessage(device, jsonObject);
                        break;
                    case Media_Video_Lock:
                        // Whether the lock took effect comes from hasValidData on the reply, not
                        // from a field in the JSON.
                        device.recordInfo.isSensorRecOn = rsp.hasValidData();
                        break;
                    case Media_Video_Query_LockStatus:
                        // Only status 1 means on; a missing status defaults to 0 and reads as off.
                        device.recordInfo.isSensorRecOn = (jsonObject.optInt("status", 0) == 1);
                        break;
                    case DEV_Factory_Test:
                        statusHelper.handleFactoryTestResult(device, jsonObject);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void prepare(Device device, Object msgId, Object obj) {
        // obj must be a JSONObject or null; null returns before msgId is looked at.
        JSONObject json = null == obj ? null : (JSONObject) obj;
        if (null == json) {
            return;
        }
        JSONObject jsonObj = null;
        JSONArray jsonArr = null;
        // Exactly one of jsonObj and jsonArr is set, depending on the payload type. ADAS_RT_DATA
        // reads the array, and every other case reads the object.
        Object info = json.opt("info");
        if (info instanceof JSONObject) {
            jsonObj = (JSONObject) info;
        } else if (info instanceof JSONArray) {
            jsonArr = (JSONArray) info;
        }
        switch ((ViiMailMsg) msgId) {
            case REC_STATUS:
                // A missing value defaults to 0 and is treated as stopped. Values other than 0 and
                // 1 leave the record state unchanged.
                int recStatus = jsonObj.optInt("value");
                if (recStatus == 1) {
                    device.recordInfo.started();
                } else if (recStatus == 0) {
                    device.recordInfo.stoped();
                }
                break;
            case MIC_STATUS:
                // -1 marks an absent value. The posted payload is true only for 1.
                int micStatus = jsonObj.optInt("value", -1);
                if (micStatus != -1) {
                    device.params.voiceMicrophone = micStatus;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.MIC_STATUS_CHANGED, (micStatus == 1)));
                }
                break;
            case BATTERY_STATUS:
                // 类型 红色优于绿色
                statusHelper.handleBattery(device, jsonObj);
                break;
            case SDCARD_STATUS:
                statusHelper.handleSdCardPresence(device, jsonObj);
                break;
            case GPS_RT_DATA:
                GnrmcRecord gpsInfo = new GnrmcRecord(jsonObj.optString("value"), lastGpsData);
                boolean isValidGps = gpsInfo.isValidFix();
                if (isValidGps) {
                    // -99: no GPS status known yet
                    if (device.status.gpsStatus == -99) {
                        device.status.gpsStatus = gpsInfo.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
                    }
                    // Also fires after GPS_PLUGIN_STATUS set -999. Because -999 never equals a
                    // satellite count, the first valid fix after that posts GPS_SIGNAL_CHANGE
                    // rather than the plugin event.
                    if (device.status.gpsStatus != gpsInfo.satelliteCount) {
                        device.status.gpsStatus = gpsInfo.satelliteCount;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, gpsInfo));
                    }
                    // A fix can be valid yet rejected here. In that case lastGpsData stays
                    // unchanged and no position event is posted.
                    if (MapUtils.acceptLiveGpsPoint(gpsInfo)) {
                        lastGpsData = gpsInfo;
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, gpsInfo));
                    }
                }
                // Set on every GPS message, valid or not: 0 for a valid fix, -98 otherwise.
                device.status.gpsDataStatus = isValidGps ? 0 : -98;
                break;
            case GPS_SATELLITE_SIGNAL:
                // 卫星信号
                String signalStr = jsonObj.optString("value");
                // The raw string is split on commas with no parsing. The array is stored and the
                // original string is posted.
                String[] signals = signalStr.split(",");
                device.status.gpsSignalArray = signals;
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE, signalStr));
                break;
            case SENSOR_REC_STATE:
                // sensor record lock state
                int adasLock = jsonObj.optInt("value", -1);
                if (adasLock != -1) {
                    // Starts from the current flag so unknown values keep the state but still post
                    // event DEVICE_SENSOR_RECORD_STATUS_CHANGE.
                    boolean isAdasOn = device.recordInfo.isSensorRecOn;
                    if (adasLock == 0) {
                        isAdasOn = false;
                    } else if (adasLock == 1) {
                        isAdasOn = true;
                    } else if (adasLock == 2) {
                        isAdasOn = true;
                        // Value 2 also resets the recorded time to zero.
                        device.recordInfo.times = 0L;
                    }
                    device.recordInfo.isSensorRecOn = isAdasOn;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, device.recordInfo.isSensorRecOn));
                }
                break;
            case SENSOR_NUM_CHANGED:
                // A missing camnum defaults to 1.
                int camNums = jsonObj.optInt("camnum", 1);
                if (camNums >= 1) {
                    // Example: camnum 3 gives options "0", "1", "2". A camnum below 1 keeps the
                    // previous options.
                    device.params.camNumOptions = new String[camNums];
                    for (int i = 0; i < camNums; i++) {
                        device.params.camNumOptions[i] = String.valueOf(i);
                    }
                }
                int oldCamNumIndex = device.params.camNumIndex;
                // A missing curcamid defaults to 0. The switch flag is only set here, on a change,
                // and nothing in this handler clears it.
                device.params.camNumIndex = jsonObj.optInt("curcamid");
                if (oldCamNumIndex != device.params.camNumIndex) {
                    device.params.camNeedSwitchByPlugin = true;
                }
                // Posted even when neither the options nor the index changed.
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
                break;
            case ADAS_RT_DATA:
                // ADAS识别信息
                if (!OemUtils.isArDevice(device)) {
                    // This returns instead of breaking, so non-AR devices get no event and their
                    // buffers are left untouched.
                    return;
                }
                if (carInfoList == null) {
                    carInfoList = new ArrayList<>();
                    // Ten entries are allocated once. After that they are cleared and refilled in
                    // place each time.
                    for (int i = 0; i < 10; i++) {
                        carInfoList.add(new CarInfoData());
                    }
                } else {
                    for (CarInfoData cardata : carInfoList) {
                        cardata.clear();
                    }
                }
                if (laneLine == null) {
                    laneLine = new LaneLineData();
                } else {
                    laneLine.clear();
                }
                // Parses the JSONArray payload into the existing car and lane objects.
                AdasParser.parseAdasData(carInfoList, laneLine, jsonArr);
                if (adasResult == null) {
                    adasResult = new CarDetVideoParser.ArResult();
                }
                adasResult.cars = carInfoList;
                adasResult.laneLine = laneLine;
                // The same ArResult instance is posted every time, so the next ADAS message
                // overwrites what earlier receivers hold.
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_AR_CHANGED, adasResult));
                break;
            case WIFI_DISCONNECT:
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_WIFI_DISCONNECTED, device));
                break;
            case GPS_PLUGIN_STATUS:
                if (jsonObj.optInt("value", -1) == 1) {
                    // Value 1 sets -999. Anything else, including a missing value, resets to -99
                    // (unknown), so the next valid fix takes the first-fix branch in GPS_RT_DATA.
                    device.status.gpsStatus = -999;
                } else {
                    device.status.gpsStatus = -99;
                }
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
                break;
            case TIRE_INFO_FRONT:
                String wheelFront = jsonObj.optString("value");
                // The boolean selects the wheel: true for front, false for rear.
                statusHelper.handleTireInfo(device, wheelFront, true);
                break;
            case TIRE_INFO_REAR:
                String wheelRear = jsonObj.optString("value");
                statusHelper.handleTireInfo(device, wheelRear, false);
                break;
            case CAR_VOLTAGE_LEVEL:
                String carVoltage = jsonObj.optString("value");
                statusHelper.handleVoltInfo(device, carVoltage);
                break;
        }
    }

    @Override
    public String buildParams(AbsApi api, SendMsg msg) {
        // buildCommand gives the base command. Only the two cases below append the string form of
        // paramObj to it.
        String nonEncodeCmdStr = buildCommand(api, (Device) msg.device);
        switch (api) {
            case Media_Video_SetRecordStatus:
                nonEncodeCmdStr += msg.paramObj;
                break;
            case Media_Play_SwitchCamera:
                nonEncodeCmdStr += msg.paramObj;
                break;
        }
        // The command travels in msg.sendCmdStr; the returned empty string carries nothing.
        msg.sendCmdStr = nonEncodeCmdStr;
        return "";
    }
}
