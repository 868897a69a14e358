/*
 * Copies fields from a camera's query replies, JSON or whitespace-separated text, into a Device
 * and its status, params and recordInfo parts. Some handlers then post CameraEBusMsg events on the
 * default EventBus: battery, SD card, tire and voltage. The handler holds no state of its own, so
 * everything it keeps lives on the Device that is passed in. mapSdcardState turns raw SD codes
 * into app codes for both SD handlers. The soc and sp values set by handleDeviceInfo are what
 * AlbumHelper reads to decide its time-zone offset.
 */
package app.device.settings;

import android.util.Pair;

import app.util.FileLogger;
import app.util.JsonUtils;
import app.share.StringUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.camera.device.SocUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 批量查询相关信息处理
 */
public class DeviceInfoHandler {
    public void handleVersionInfo(Device device, JSONObject v) {
        device.version = v.optString("softver");
        device.hardversion = v.optString("hwver");
        device.ssid = v.optString("ssid");
        device.bssid = v.optString("bssid");
        device.setInnerVersion(v.optString("otaver"));
        device.setTrackerBTName(v.optString("tracker"));
        int camNum = v.optInt("camnum");
        // With camnum 3 the options become {"0","1","2"}. A value below 2 leaves any existing
        // options unchanged.
        if (camNum >= 2) {
            device.params.camNumOptions = new String[camNum];
            for (int i = 0; i < camNum; i++) {
                device.params.camNumOptions[i] = String.valueOf(i);
            }
        }
        // A missing "curcamid" resets the selected camera to 0.
        device.params.camNumIndex = v.optInt("curcamid", 0);

        device.params.needRebootWifi = v.optInt("wifireboot", 0)==1? true : false;
        device.cloud.iccid = v.optString("iccid");
        device.cloud.imei = v.optString("imei");
        device.cloud.sdkver = v.optString("sdkver");
        // The current devUuid is passed into buildNewDevUUid along with uuid, imei and bssid.
        device.devUuid = device.buildNewDevUUid(v.optString("uuid"), v.optString("imei"), v.optString("bssid"), device.devUuid);
    }

    public void handleStringValue(Device device, JSONObject v) {
        String value = v.optString("value");
        SocUtils.parseCapability(device, value);
    }

    public void handleFactoryTestResult(Device device, JSONObject factoryTestResult) {
        // New results are appended to the list the device already holds. Keys from repeated calls
        // are not deduplicated, so entries add up.
        List<Pair<String, JSONObject>> testRsultList = device.status.factoryTestResult;
        if (testRsultList == null) {
            testRsultList = new ArrayList<>();
        }
        Iterator<String> keys = factoryTestResult.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // getJSONObject throws for values that are not objects; those keys are logged and
                // skipped, and the loop carries on.
                JSONObject result = factoryTestResult.getJSONObject(key);
                testRsultList.add(Pair.create(key,result));
            }catch (Exception e) {
                FileLogger.errorWithThrowable("ViiBasicHelper", "handleFactoryTestResult", e);
            }
        }
        device.status.factoryTestResult = testRsultList;
    }

    public void handleRecordDuration(Device device, JSONObject v) {
        int recordDuration = v.optInt("duration");
        // Seconds to milliseconds, with the long literal making the product long: 120 becomes
        // 120000.
        device.recordInfo.times = recordDuration * 1000l;
    }

    /**
     * 摄像头录像状态，value为1表示录制中
     */
    public void handleRecordState(Device device, JSONObject v) {
        int value = v.optInt("value");
        // Values other than 0 and 1 leave the recording state untouched.
        if (value == 1 ) {
            device.recordInfo.started();
        } else if (value == 0) {
            device.recordInfo.stoped();
        }
    }

    /**
     * 电池容量，充电状态
     */
    public void handleBattery(Device device, JSONObject v) {
        device.status.setBatteryCapactiy(v.optInt("capacity"));
        int chargeState = v.optInt("charge");
        // Charge 1 maps to status 5; any other value, including a missing field, maps to -1.
        device.status.setBatteryStatus(chargeState == 1 ? 5 : -1);
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED, device.status.batteryCapactiy));
    }

    /**
     * 存储卡状态
     */
    public void handleSdCardStatus(Device device, JSONObject v) {
        int sd = v.optInt("status");
        // The mapped code is stored, but the test below uses the raw code, where only 0 fills in
        // the sizes.
        device.status.sdcardState = mapSdcardState(sd);
        if (sd == 0) {
            // "total" and "free" are in megabytes: total 30000 becomes 31457280000 bytes. Used is
            // derived as capacity minus free.
            device.sdCapacity = v.optInt("total") * 1024 * 1024L;
            device.params.sdFree = v.optInt("free") * 1024 * 1024L;
            device.params.sdUsed = device.sdCapacity - device.params.sdFree;
        }
    }

    /**
     * 获取存储设备列表和状态
     */
    public void handleStorageList(Device device, JSONArray devInfos) {
        // A null or empty array returns early and leaves the previous storage list on the device.
        if (devInfos == null || devInfos.length() == 0) {
            return;
        }
        List<DeviceSdCard> storageList = new ArrayList<>();
        for (int i = 0; i < devInfos.length(); i++) {
            try {
                DeviceSdCard file = new DeviceSdCard();
                JSONObject storage = devInfos.getJSONObject(i);
                file.name = storage.optString("name");
                file.sdFree = storage.optLong("free");
                // These sizes are stored in whatever unit the device sends; no conversion is done,
                // unlike handleSdCardStatus.
                file.sdCapacity = storage.optLong("total");
                file.index = storage.optString("index");
                file.type = storage.optString("type");
                storageList.add(file);
            } catch (Exception e) {
                // A bad entry is logged and skipped, so the list can be shorter than the reply.
                FileLogger.errorException("ViiBasicHelper", e);
            }
        }
        if (!storageList.isEmpty()) {
            device.status.emmcState = 0;
            // Sorting happens before the arrays are filled, so sdcardOptions[i] and
            // sdcardLabels[i] describe the same sorted card.
            Collections.sort(storageList);
            device.params.storageList = storageList;
            device.params.sdcardOptions = new String[storageList.size()];
            device.params.sdcardLabels = new String[storageList.size()];
            for (int i = 0; i < storageList.size(); i++) {
                DeviceSdCard f = storageList.get(i);
                f.sdUsed = f.sdCapacity - f.sdFree;
                device.params.sdcardOptions[i] = f.index;
                device.params.sdcardLabels[i] = f.name;
            }
        }
    }

    /**
     * 查询存储卡是否存在
     */
    public void handleSdCardPresence(Device device, JSONObject v) {
        // A missing "status" defaults to 0, which counts as present and starts the follow-up
        // query.
        int sdStatus = v.optInt("status", 0);
        device.status.sdcardState = mapSdcardState(sdStatus);
        boolean sd = (device.status.sdcardState == 0);
        if (sd) {
            // When the card is present, a further query goes out through CameraService's command
            // sender; the event below is posted in every case.
            DalterexSDK.getModule(CameraService.class).cmdSender.sdcardPresentQuery(device);
        }
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.SD_CARD_STATUS_CHANGED, sd));
    }

    /**
     * 胎压信息
     *
     * 格式：
     * {val} {unit} {status}  {tmpreature}  {C|F}  {status}
     * 胎压值       单位        正常|异常     温度       单位    正常|异常
     *
     * 含 NA 时无效
     */
    public void handleTireInfo(Device device, String tireCfg, boolean front) {
        if (StringUtils.isBlank(tireCfg)) return;
        TiredInfo tireInfo = new TiredInfo();
        tireInfo.isFront = front;
        tireInfo.isValid = false;
        // Any "NA", in any case, marks the reading invalid, but the invalid TiredInfo is still
        // posted below.
        if(!tireCfg.toUpperCase().contains("NA")) {
            String[] tiredParts = tireCfg.split("\\s+");
            // Fewer than six tokens also leave it invalid. "2.4 bar 0 25 C 0" gives tiredStr
            // "2.4", unit "bar", temperature 25.0 and tempUnit "°C". A non-numeric temperature
            // makes parseFloat throw NumberFormatException.
            if(tiredParts.length>=6) {
                tireInfo.tiredStr = tiredParts[0];
                tireInfo.tireUnit = tiredParts[1];
                tireInfo.tireStatus = tireInfo.statusFromStr(tiredParts[2]);
                tireInfo.temperature = Float.parseFloat(tiredParts[3]);
                tireInfo.tempUnit = "C".equalsIgnoreCase(tiredParts[4]) ? "°C" : ("F".equalsIgnoreCase(tiredParts[4]) ? "°F" : tiredParts[4]);
                tireInfo.tempStatus = tireInfo.statusFromStr(tiredParts[5]);
                tireInfo.isValid = true;
            }
        }
        // TIRE_INFO_FIRST_COME goes out only once per device, before the first data-change event.
        if(!device.status.hasTireInfo) {
            device.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.TIRE_INFO_FIRST_COME, tireInfo));
        }
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.TIRE_INFO_DATA_CHANGE, tireInfo));
    }

    /**
     * 电压信息，格式：{value} [{status}]
     *
     * @param haredVbatt 带状态的电压信息
     */
    public void handleVoltInfo(Device device, String haredVbatt) {
        if (StringUtils.isBlank(haredVbatt) || haredVbatt.toUpperCase().contains("NA")) return;
        VoltInfo voltInfo = new VoltInfo();
        voltInfo.isValid = false;
        if(!haredVbatt.toUpperCase().contains("NA")) {
            String[] parts = haredVbatt.split("\\s+");
            // "12.6 1" gives value 12.6 with status taken from "1"; a bare "12.6" gives status 0.
            // A non-numeric value makes parseFloat throw.
            if(parts.length>=2){
                voltInfo.value = Float.parseFloat(parts[0]);
                voltInfo.status = voltInfo.statusFromStr(parts[1]);
            }else{
                voltInfo.value = Float.parseFloat(haredVbatt);
                voltInfo.status = 0;
            }
            voltInfo.isValid = true;
        }

        // This shares the hasTireInfo flag with handleTireInfo, so only whichever reading arrives
        // first posts TIRE_INFO_FIRST_COME.
        if(!device.status.hasTireInfo) {
            device.status.hasTireInfo = true;
            EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.TIRE_INFO_FIRST_COME, voltInfo));
        }
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.VOLT_INFO_DATA_CHANGE, voltInfo));
    }

    /**
     * 设备返回的存储卡状态转换为 App 内的状态，4 转为 14，其余不变
     */
    public final int mapSdcardState(int value) {
        // 0 is the present state that handleSdCardPresence tests for.
        switch (value) {
            case 0:
                return 0;
            case 4:
                return 14;
            default:
                return value;
        }
    }

    public void handleStreamParams(Device device, JSONObject v) {
        JSONArray liveUrlArray = v.optJSONArray("rtsps");
        // A "rtsps" array takes precedence, and only without it is the single "rtsp" URL stored.
        if (liveUrlArray != null) {
            device.params.camPreviewParams = JsonUtils.toStringArray(liveUrlArray);
        } else {
            device.streamLiveUrl = v.optString("rtsp");
        }
        device.streamTransport = v.optString("transport");
        device.mailSocketPort = v.optInt("port");
        device.params.needPaging = v.optInt("page", 0) == 1;
        // Inverted flag: cgiswitch 0, or a missing field, sets cgiSwitch to true.
        device.params.cgiSwitch = (v.optInt("cgiswitch", 0) == 0);
    }

    /**
     * device info
     */
    public void handleDeviceInfo(Device device, JSONObject v) {
        device.model = v.optString("model");
        device.brand = v.optString("company");
        device.sp = v.optString("sp");

        device.soc = v.optString("soc");
        device.ak = v.optString("ak");
        device.timeStamp = v.optString("ts");
        device.token = v.optString("token");

        FileLogger.verbose("ViiBasicHelper", device.toString());
        // ak and token are kept out of the log
        FileLogger.verbose("ViiBasicHelper", "model=" + device.model + ", company=" + device.brand
                + ", sp=" + device.sp + ", soc=" + device.soc + ", ts=" + device.timeStamp);
    }

    public void handleRecordStatus(Device device, JSONObject v) {
        // Unlike handleRecordState, started and stoped are called only when the state actually
        // changes.
        int value = v.optInt("value");
        if (value == 1) {
            // 摄像头录像正常工作状态
            if (!device.recordInfo.isStarted) {
                device.recordInfo.started();
            }
        } else if (value == 0) {
            if (device.recordInfo.isStarted) {
                device.recordInfo.stoped();
            }
        }
    }

    /**
     * Accepts a reply and leaves the device unchanged.
     */
    public void handleIgnoredMessage(Device device, JSONObject v) {

    }
}
