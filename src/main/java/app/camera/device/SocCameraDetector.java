/*
 * Works out which kind of camera device the phone's current Wi-Fi network leads to, and builds the
 * matching API sender and router for it. detectType first probes the requested type on the calling
 * thread. It then starts one thread per remaining type from fillDetectTypes and polls their
 * DetectResult slots until one reports a known devType or a type-dependent timeout passes.
 * detectByType maps each number to a probe: most send an HTTP GET through request/sendRequest and
 * fill a SocDetectInfo from the parsed reply, while others use sockets, broadcasts or SDK managers
 * and wait in sleep loops. createApiSender and createRouter switch on the same numbers via
 * Device.devApiType.
 */
package app.camera.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.util.FileLogger;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util.ThreadUtils;
import app.util2.SystemUtils;
import app.util2.TimeUtils;

import app.camera.capability.OemUtils;
import app.camera.command.GoPlusDevApiSender;
import app.camera.command.GoPlusDeviceRouter;
import app.camera.command.GoPlusManager;
import app.camera.command.GoPlusSPDetector;
import app.camera.command.GoPlusUtils;
import app.camera.detect.CameraDetector;
import app.camera.detect.MStarDevApiSender;
import app.camera.detect.MStarDeviceRouter;
import app.allwin.AllWinDeviceRouter;
import app.allwin.AllWinRouterHelper;
import app.allwin.DeviceSettingsSender;
import app.bytes2.NelloApiSender;
import app.bytes2.NelloDeviceRouter;
import app.bytes2.NelloSocketManager;
import app.command2.CmdRequest;
import app.command2.NotifyResult;
import app.device4.HisilonDeviceRouter;
import app.device4.HisiDevApiSender;
import app.device4.DeviceInfoHelper;
import app.lorvivan.LorviVanApiHelper;
import app.lorvivan.LorviVanDevApiSender;
import app.lorvivan.LorviVanDeviceRouter;
import app.icatch.CapabilityFactory;
import app.icatch.ICatchDeviceRouter;
import app.icatch.ICatchManager;
import app.jieli.CapabilityResolver;
import app.jieli.JieLiDevApiSender;
import app.jieli.JieLiDeviceRouter;
import app.jieli.JieliManager;
import app.jieli.JieliUtils;
import app.media2.DeviceRouter;
import app.media2.DevApiSender;
import app.nvt.DeviceSetup;
import app.nvt.NvtDevApiSender;
import app.nvt.NvtDeviceRouter;
import app.nvt.NvtUtils;
import app.transport2.RequestInfo;
import app.tutk.TutkDevApiSender;
import app.tutk.TutkDeviceRouter;
import app.tutk.TutkManager;
import broadcast.BroadcastHelper;

import locator.ServiceLocator;
import app.socket.UdpSocketHandler;
import app.request.CameraRequest;
import app.parser.JsonMessageParser;
import app.allelin.HisiRawResponseHandler;
import jsonresp.HuiyingResponseParser;
import app.mail.MailDataBuffer;
import app.parser.MStarResponseParser;
import app.xml.XmlResponseHandler;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.DftDevApiSender;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;
import com.lanterel.api.W18DVToolApi;

import tortenia.com.GPCamLib.CamWrapper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SocCameraDetector {
    public static final String TAG = "SocCameraDetector";

    /**
     * Sentinel devType for no match; detectType returns an info carrying it rather than null,
     * while the single probes return null on failure.
     */
    public static final int UNKNOW_DEVICE_TYPE = -1;
    /**
     * Types queued for parallel probing. detectType refills it through fillDetectTypes on each
     * call and then trims it, so its content only holds for the duration of one synchronized call.
     */
    public Set<Integer> detectTypes = new HashSet<>();

    /**
     * Uses the device's stored devType as the preferred type; see detectType.
     */
    public synchronized SocDetectInfo detectDevice(Device device) {
        return detectType(device.devType);
    }

    /**
     * Always returns a non-null SocDetectInfo, with devType UNKNOW_DEVICE_TYPE when nothing
     * matched. A negative type skips the single probe and goes straight to parallel probing.
     * Because the method is synchronized on this instance, a second caller blocks until the first
     * finishes, which can take the full timeout plus the single probe's own time.
     */
    public synchronized SocDetectInfo detectType(int type) {
        //先按指定类型单独检测
        if (type >= 0) {
            SocDetectInfo socDetectInfo = detectByType(type);
            // Only a result with a known devType short-circuits; a null or unknown result falls
            // through to parallel probing of the other types.
            if (socDetectInfo != null && socDetectInfo.devType != UNKNOW_DEVICE_TYPE) {
                return socDetectInfo;
            }
        }

        //goplus车机不参与并发检测
        if (type == 7) {
            // When type 7 was requested and its own probe failed, no other type is tried; -1
            // equals UNKNOW_DEVICE_TYPE.
            SocDetectInfo defaultInfo = new SocDetectInfo();
            defaultInfo.devType = -1;
            return defaultInfo;
        }

        final List<DetectResult> executeDetects = new ArrayList<>();

        // These two flags only select the wait length below.
        boolean hasAppAccess = false;
        boolean hasTutk = false;
        fillDetectTypes(false);
        //已单独检测过的类型不再并发检测
        detectTypes.remove(type);
        // Type 7 is dropped even when another type was requested, so detectGoPlus only runs when
        // type 7 is asked for directly.
        detectTypes.remove(7);
        boolean isHfkeyrMode = OemUtils.isHfkeyrMode();
        // Each slot is added to executeDetects before its thread starts, so the polling loop sees
        // every type. The thread writes info before setting finished, and the loop reads info only
        // once finished is true.
        for (Integer socType : detectTypes) {
            if (socType == 4) {
                hasAppAccess = true;
            } else if (socType == 11) {
                hasTutk = true;
            }

            DetectResult result = new DetectResult();
            result.type = socType;
            executeDetects.add(result);
            //每种类型在独立线程中检测
            new NamedTask("detectSocType_" + socType) {
                @Override
                public void vrun() {
                    result.info = detectByType(result.type);
                    result.finished = true;
                }
            }.start();
        }

        // Wait length: 14 s when type 4 is queued or in Hfkeyr mode, 10 s when type 11 is queued
        // without type 4, otherwise 6 s. detectTutk alone can wait up to 10 s. Type 11 is not in
        // the default set, so it is only queued through a configured list.
        final int timeout;
        if (hasAppAccess || isHfkeyrMode) {
            timeout = 14000;
        } else if (hasTutk) {
            timeout = 10000;
        } else {
            timeout = 6000;
        }
        long startTime = System.currentTimeMillis();

        // Polls every 300 ms. The loop also ends early once every slot has finished without a
        // match and been removed. Threads still running at the timeout are not stopped; their
        // later results are simply never read.
        while (System.currentTimeMillis() - startTime < timeout &&
                !executeDetects.isEmpty()) {
            TimeUtils.sleep(300);
            Iterator<DetectResult> infoIterator = executeDetects.iterator();
            while (infoIterator.hasNext()) {
                DetectResult result = infoIterator.next();
                //尚未完成的检测继续等待
                if (!result.finished) {
                    continue;
                }

                // Within one pass the first finished slot in list order wins. If two probes finish
                // within the same 300 ms window, list order decides, not finishing order.
                if (result.info != null && result.info.devType != UNKNOW_DEVICE_TYPE) {
                    FileLogger.verbose(TAG, "dev checked type: " + result.info.devType);
                    if (StringUtils.isEmpty(result.info.ipaddr)) {
                        // Probes that leave ipaddr unset, such as detectSsidInfo and detectTutk,
                        // get the host address from SocUtils here. The fix-up only applies on this
                        // parallel path, not to the single probe at the top.
                        result.info.ipaddr = SocUtils.getHostIpAddress();
                    }
                    return result.info;
                } else {
                    //移除未检测到的结果
                    infoIterator.remove();
                }
            }
        }

        // Reached on timeout, or when every queued probe finished without a match.
        SocDetectInfo result = new SocDetectInfo();
        result.devType = UNKNOW_DEVICE_TYPE;
        return result;
    }

    /**
     * Dispatches the number to its probe and logs any non-null result. Numbers outside 1 to 11
     * give null without a probe. It runs on whichever thread calls it, including the per-type
     * threads started by detectType.
     */
    public final SocDetectInfo detectByType(int type) {
        SocDetectInfo socDetectInfo = null;
        switch (type) {
            case 1: {
                socDetectInfo = detectNvt();
                break;
            }
            case 2: {
                socDetectInfo = detectMstar();
                break;
            }
            case 3: {
                socDetectInfo = detectHisnet();
                break;
            }
            case 4: {
                socDetectInfo = detectAppAccess();
                break;
            }
            case 5: {
                socDetectInfo = detectSsidInfo();
                break;
            }
            case 6: {
                socDetectInfo = detectByDeviceInfo();
                break;
            }
            case 7: {
                socDetectInfo = detectGoPlus();
                break;
            }
            case 8: {
                socDetectInfo = detectICatch();
                break;
            }
            case 9: {
                socDetectInfo = detectLorvivan();
                break;
            }
            case 10: {
                socDetectInfo = detectDefault();
                break;
            }
            case 11: {
                socDetectInfo = detectTutk();
                break;
            }
            default:
                break;
        }
        if (socDetectInfo != null) {
            FileLogger.info(TAG, socDetectInfo.toString());
        }
        return socDetectInfo;
    }

    public int typeOfIp(String ip) {
        if (StringUtils.isEmpty(ip)) {
            return UNKNOW_DEVICE_TYPE;
        }

        if (ip.equals("192.168.169.1") ||
                "192.168.0.1".equals(ip)) {
            return 10;
        } else if (ip.equals(CameraConstants.DFT_IPADDR_NPD_1) ||
                ip.equals(CameraConstants.DFT_IPADDR_NPD_2)) {
            return 2;
        } else if (ip.equals("192.168.1.254")) {
            return 1;
        } else if (ip.equals(CameraConstants.DFT_IPADDR_ALLWIN)) {
            return 6;
        } else if (ip.equals("192.168.201.1")) {
            return 9;
        } else if (ip.equals("192.168.0.1")) {
            return 3;
        } else if (ip.equals("192.168.1.1")) {
            return 5;
        } else if (ip.equals("192.168.1.1")) {
            return 4;
        } else if (ip.equals(CameraConstants.DFT_IPADDR_GOPLUS) ||
                ip.equals("192.168.100.1")) {
            return 7;
        } else if (ip.equals("192.168.1.1")) {
            return 8;
        }
        return UNKNOW_DEVICE_TYPE;
    }

    /**
     * Registers a broadcast listener, has the main activity's UI thread start a device search,
     * then polls once a second for up to 10 s until parseTutkInfo sets the flag. A flag of 1 is a
     * match, 0 ends the wait early as a miss, and -1 after 10 s is also a miss. The receiver is
     * unregistered on both exits.
     */
    public final SocDetectInfo detectTutk() {
        FileLogger.verbose(TAG, "detect tutk start");
        SocDetectInfo socDetectInfo;

        // A one-element array lets the lambda write the outcome: -1 pending, 0 not matched, 1
        // matched.
        final int[] isTutk = new int[]{-1};

        BroadcastHelper broadcastHelper = new BroadcastHelper();
        broadcastHelper.listener = (json) -> {
            parseTutkInfo(isTutk, json);
        };
        broadcastHelper.register(ServiceLocator.getInstance().appContext);

        ServiceLocator.getInstance().mainActivity.runOnUiThread(SocCameraDetector::searchTutkDevice);

        int timeout = 10000;
        while (timeout > 0 && isTutk[0] == -1) {
            ThreadUtils.sleep(1000);
            timeout -= 1000;
        }

        if (isTutk[0] == 1) {
            // On a match the manager is initialised and the firmware version is read from the
            // device info before type 11 is returned.
            TutkManager.getInstance().init();
            socDetectInfo = new SocDetectInfo();
            socDetectInfo.fwver = W18DVToolApi.getDevInfos().optString("softwareversion");
            socDetectInfo.devType = 11;
            broadcastHelper.unregister(ServiceLocator.getInstance().appContext);
            FileLogger.error(TAG, "detect tutk ok.");
            return socDetectInfo;
        }

        broadcastHelper.unregister(ServiceLocator.getInstance().appContext);
        FileLogger.error(TAG, "detect tutk failed.");
        return null;
    }

    /**
     * 搜索Tutk 设备
     */
    public static void searchTutkDevice() {
        W18DVToolApi.searchDevice();
    }

    /**
     * Turns one broadcast JSON payload into the flag. Types 12290 and 52993 mark a miss. Type
     * 53000 marks a match only when the device info's devType is "V316"; otherwise it disconnects
     * the device and marks a miss. Any other type, malformed JSON or a missing "type" leaves the
     * flag unchanged, so the caller keeps waiting.
     */
    public static void parseTutkInfo(int[] isTutk, String json) {
        try {
            JSONObject tutkInfo = new JSONObject(json);
            FileLogger.verbose(TAG, "detect tutk:" + tutkInfo);
            int type = tutkInfo.getInt("type");

            if (type == 12290 || type == 52993) {
                isTutk[0] = 0;
            } else if (type == 53000) {
                String type_name = (String) W18DVToolApi.getDevInfos().get("devType");
                if (type_name.equals("V316")) {
                    isTutk[0] = 1;
                } else {
                    isTutk[0] = 0;
                    W18DVToolApi.disConnectDevice();
                }
            }
        } catch (JSONException e) {
            FileLogger.errorException(TAG, e);
        }
    }

    /**
     * Rebuilds detectTypes from the app mode's configured list when there is one, otherwise from a
     * default set. isLite drops 7, 4, 8 and 5; type 5 is added only in three app modes. Example:
     * isLite false outside those modes gives {1, 2, 3, 4, 6, 7, 8, 9, 10}.
     */
    public final void fillDetectTypes(boolean isLite) {
        detectTypes.clear();
        Integer[] socTypes = DalterexSDK.appMode.detectSocTypes;
        if (socTypes != null) {
            detectTypes.addAll(Arrays.asList(socTypes));
        } else {
            detectTypes.add(1);
            detectTypes.add(3);
            detectTypes.add(2);
            detectTypes.add(10);
            if (!isLite) {
                detectTypes.add(7);
                detectTypes.add(4);
                detectTypes.add(8);
            }
            detectTypes.add(9);
            if (!isLite && OemUtils.isAppMode(AppMode.onreal,
                    AppMode.onreal2, AppMode.avylet)) {
                detectTypes.add(5);
            }
            detectTypes.add(6);
        }
    }

    /**
     * Queries the fixed detector URL. If that fails, has no valid data or reports status -256, it
     * retries with cmd 3504 at 192.168.1.254. An SSID in the reply returns type 1 with its
     * passphrase. Status -22 triggers a logout, a 3 s pause and one more query of the first URL.
     * Any other negative status, or an SSID element present but empty, still returns type 1 using
     * the phone's current SSID.
     */
    public final SocDetectInfo detectNvt() {
        XmlResponseHandler xmlResponse = new XmlResponseHandler();
        String url = CameraConstants.DETECTOR_URL_NVT;
        BaseRspMsg baseRspMsg = request(url, xmlResponse);
        XmlRspMsg xmlSetting;
        // Short-circuit order matters: getStatus and its cast only run once the reply is non-null
        // and holds valid data.
        if (baseRspMsg == null || !baseRspMsg.hasValidData() ||
                NvtUtils.getStatus((XmlRspMsg) baseRspMsg) == -256L) {
            baseRspMsg = request(String.format("http://%s/?custom=1&cmd=3504", "192.168.1.254"), xmlResponse);
        }
        if (baseRspMsg != null && baseRspMsg.hasValidData()) {
            xmlSetting = (XmlRspMsg) baseRspMsg;
            SocDetectInfo socDetectInfo = new SocDetectInfo();
            socDetectInfo.ipaddr = "192.168.1.254";
            socDetectInfo.ssid = NvtUtils.getElementText(xmlSetting, "SSID");
            if (!StringUtils.isEmpty(socDetectInfo.ssid)) {
                socDetectInfo.devType = 1;
                socDetectInfo.password = NvtUtils.getElementText(xmlSetting, "PASSPHRASE");
                // loadWifiConfig gets the same parser and returns the final info, which is what
                // the caller receives.
                return DeviceSetup.loadWifiConfig(socDetectInfo, xmlResponse);
            } else if (NvtUtils.getStatus(xmlSetting) == -22L) {
                //需要重新登录: 先登出, 等待后再查询一次
                request(CameraConstants.DETECTOR_URL_NVT_LOGINOUT, xmlResponse);
                // The logout reply is ignored; only the re-query after the 3 s pause decides. If
                // that query has no SSID, the method returns null and does not fall back to the
                // phone's SSID.
                ThreadUtils.sleep(3000);
                baseRspMsg = request(url, xmlResponse);
                if (baseRspMsg != null && baseRspMsg.hasValidData()) {
                    xmlSetting = (XmlRspMsg) baseRspMsg;
                    FileLogger.verbose(TAG, url + "\n" + xmlSetting.data);
                    socDetectInfo.ipaddr = "192.168.1.254";
                    socDetectInfo.ssid = NvtUtils.getElementText(xmlSetting, "SSID");
                    if (!StringUtils.isEmpty(socDetectInfo.ssid)) {
                        socDetectInfo.devType = 1;
                        socDetectInfo.password = NvtUtils.getElementText(xmlSetting, "PASSPHRASE");
                        return DeviceSetup.loadWifiConfig(socDetectInfo, xmlResponse);
                    }
                }

            } else if (NvtUtils.getStatus(xmlSetting) < 0L ||
                    NvtUtils.hasElement(xmlSetting, "SSID")) {
                socDetectInfo.devType = 1;
                // Falls back to the SSID the phone is connected to, with surrounding quotes
                // removed. With no current Wi-Fi, ssid keeps the empty text read from the reply.
                VWifiInfo wifiInfo = ((PhoneService) DalterexSDK.getModule("module_phone")).netMgr.getCurrWifi();
                //使用手机当前连接的ssid
                if (wifiInfo != null && !StringUtils.isEmpty(wifiInfo.ssid)) {
                    socDetectInfo.ssid = StringUtils.trimQuotes(wifiInfo.ssid);
                }
                return DeviceSetup.loadWifiConfig(socDetectInfo, xmlResponse);
            }
        }
        return null;
    }

    /**
     * In two app modes it first tries CameraDetector.fetchDeviceInfo and returns that result when
     * it is non-null. Otherwise it probes the SSID URL, and on a failed or empty reply it switches
     * dft_ipaddr_mstar to the other default and tries once more. A result counts only if the
     * enriched info has an SSID or a firmware version.
     */
    public final SocDetectInfo detectMstar() {
        MStarResponseParser mstarResponse = new MStarResponseParser();
        SocDetectInfo socDetectInfo = null;
        if (OemUtils.isAppMode(AppMode.gaadicam, AppMode.Viidure)) {
            socDetectInfo = CameraDetector.fetchDeviceInfo(mstarResponse);
            if (socDetectInfo != null) {
                return socDetectInfo;
            }
        }

        String gateWayIp = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        // This static is shared: getDefaultIp(2) returns it, so the address chosen here outlives
        // the probe.
        CameraConstants.dft_ipaddr_mstar = StringUtils.isEmpty(gateWayIp) ? CameraConstants.DFT_IPADDR_NPD_1 : gateWayIp;

        BaseRspMsg baseRspMsg = request(CameraConstants.getWifiSsidUrl(), mstarResponse);
        if (baseRspMsg != null) {
            if (baseRspMsg.isSuccess() && !StringUtils.isEmpty(baseRspMsg.data)) {
                socDetectInfo = new SocDetectInfo();
                socDetectInfo.ipaddr = CameraConstants.dft_ipaddr_mstar;
                socDetectInfo.devType = 2;
                socDetectInfo.ssid = baseRspMsg.extras.get("Net.WIFI_AP.SSID".toLowerCase());
                socDetectInfo = CameraDetector.enrichDeviceInfo(socDetectInfo, mstarResponse);
            } else {
                //切换另一个默认IP重试
                CameraConstants.dft_ipaddr_mstar = CameraConstants.dft_ipaddr_mstar.equals(CameraConstants.DFT_IPADDR_NPD_1) ?
                        CameraConstants.DFT_IPADDR_NPD_2 : CameraConstants.DFT_IPADDR_NPD_1;
                baseRspMsg = request(CameraConstants.getWifiSsidUrl(), mstarResponse);
                if (baseRspMsg != null && baseRspMsg.isSuccess() && !StringUtils.isEmpty(baseRspMsg.data)) {
                    socDetectInfo = new SocDetectInfo();
                    socDetectInfo.ipaddr = CameraConstants.dft_ipaddr_mstar;
                    socDetectInfo.devType = 2;
                    socDetectInfo.ssid = baseRspMsg.extras.get("Net.WIFI_AP.SSID".toLowerCase());
                    socDetectInfo = CameraDetector.enrichDeviceInfo(socDetectInfo, mstarResponse);
                } else {
                    socDetectInfo = null;
                }
            }
        } else {
            socDetectInfo = null;
        }
        if (socDetectInfo != null && (!StringUtils.isEmpty(socDetectInfo.ssid) ||
                !StringUtils.isEmpty(socDetectInfo.fwver))) {
            return socDetectInfo;
        }
        return null;
    }


    public final SocDetectInfo detectHisnet() {
        String gateWayIp = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        gateWayIp = StringUtils.isEmpty(gateWayIp) ?
                "192.168.0.1" : gateWayIp;

        HisiRawResponseHandler hisnetResponseParser = new HisiRawResponseHandler();
        String url = String.format("http://%s/cgi-bin/hisnet/getwifi.cgi?", gateWayIp);
        BaseRspMsg baseRspMsg = request(url, hisnetResponseParser);
        if (baseRspMsg != null) {
            BaseRspMsg jsonRspBase = (JsonRspBase) baseRspMsg;
            if (jsonRspBase.isSuccess() && jsonRspBase.extras != null &&
                    jsonRspBase.extras.size() > 0) {
                SocDetectInfo socDetectInfo = new SocDetectInfo();
                socDetectInfo.ipaddr = gateWayIp;
                socDetectInfo.devType = 3;
                socDetectInfo.ssid = jsonRspBase.extras.get("wifissid");
                socDetectInfo.password = jsonRspBase.extras.get("wifikey");
                return DeviceInfoHelper.queryDeviceInfo(gateWayIp, socDetectInfo, hisnetResponseParser);
            }
            FileLogger.verbose(TAG, url + "\n" + jsonRspBase.data);
        }
        return null;
    }


    public final SocDetectInfo detectLorvivan() {
        String gatewayAddress = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        if (StringUtils.isEmpty(gatewayAddress)) {
            gatewayAddress = "192.168.201.1";
        } else if (!gatewayAddress.equals("192.168.201.1")) {
            return null;
        }
        HuiyingResponseParser jsonResponse = new HuiyingResponseParser();
        String url = String.format(CameraConstants.DETECTOR_URL_LORVIVAN, gatewayAddress);
        BaseRspMsg baseRspMsg = request(url, jsonResponse);
        SocDetectInfo socDetectInfo;
        if (baseRspMsg != null) {
            JsonRspBase jsonRspBase = (JsonRspBase) baseRspMsg;
            if (jsonRspBase.isSuccess()) {
                JSONObject ssidInfo = jsonRspBase.json;
                if (ssidInfo != null) {
                    String value = ssidInfo.optString("value");

                    //value格式为 ssid:pwd
                    if (!StringUtils.isEmpty(value)) {
                        // Example: "CAM01:12345678" gives ssid CAM01 and password 12345678. A
                        // value with no colon, a trailing colon such as "CAM01:" (split drops the
                        // empty tail), or two or more colons is rejected.
                        String[] splits = value.split(":");
                        if (splits.length == 2) {
                            socDetectInfo = new SocDetectInfo();
                            socDetectInfo.ipaddr = gatewayAddress;
                            socDetectInfo.devType = 9;
                            socDetectInfo.ssid = splits[0];
                            socDetectInfo.password = splits[1];
                            return LorviVanApiHelper.parseProductInfo(gatewayAddress, socDetectInfo, jsonResponse);
                        }
                    }
                }
            }
            FileLogger.verbose(TAG, url + "\n" + jsonRspBase.data);
        }
        return null;
    }

    /**
     * Handles parameter replies for detectGoPlus and only acts on type 2 with command id 0. The
     * first four bytes form a little-endian setting id, so bytes 01 02 00 00 give 513. The
     * remaining bytes each become one char with a value from 0 to 255, and the text goes into the
     * results slot for that id. Ids 768 or 36873 also set results[0] to "OK", which ends the wait
     * in detectGoPlus.
     */
    public static void onGoPlusMessage(String[] results, int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32Size, byte[] pBuf) {
        FileLogger.error(TAG, "Detector [i32CMDIndex]:" + i32CMDIndex + " [i32Type]:" + i32Type +
                " [i32Mode]:" + i32Mode + " [i32CMDID]:" + i32CMDID);
        if (i32Type == 2 && i32CMDID == 0) {
            //前4字节为小端序的设置ID
            int iId = (pBuf[0] & 0xFF) + ((pBuf[1] & 0xFF) << 8) +
                    ((pBuf[2] & 0xFF) << 16) + ((pBuf[3] & 0xFF) << 24);

            FileLogger.error(TAG, "SETTING ID:" + iId);
            // len is the payload length after the id. A size of 4 or less stores no value, but ids
            // 768 and 36873 still mark completion.
            int len = i32Size - 4;

            if (i32Size > 4 && len > 0) {
                char[] buf = new char[len];
                for (int i = 0; i < len; i++) {
                    if ((i + 4) >= i32Size) break;
                    buf[i] = (char) (pBuf[i + 4] & 0xFF);
                }
                String msg = String.valueOf(buf);
                FileLogger.error(TAG, "SETTING ID:" + iId + ", value:" + msg);
                if (iId == 768) {
                    results[1] = msg;
                } else if (iId == 36866) {
                    results[2] = msg;
                } else if (iId == 36873) {
                    results[3] = msg;
                } else if (iId == 36867) {
                    results[4] = msg;
                } else if (iId == 36868) {
                    results[5] = msg;
                }
            }
            if ((iId == 768 ||
                    iId == 36873)) {
                results[0] = "OK";
            }
        }
    }

    /**
     * Connects the manager to the address from GoPlusUtils, installs onGoPlusMessage as the
     * listener, requests five parameters and waits up to 5 s in 1 s steps. results[0] is set to
     * "OK" after the wait, so once connected the method returns type 7 filled from whatever slots
     * arrived, including empty ones.
     */
    public final SocDetectInfo detectGoPlus() {
        FileLogger.verbose(TAG, "detect GoPlus");
        String ipAddress = GoPlusUtils.getIpAddress();

        GoPlusManager man = GoPlusManager.getInstance();

        boolean isConnected = man.connect(ipAddress);

        if (!isConnected) {
            FileLogger.error(TAG, "detect GoPlus failed, not connected.");
            return null;
        }
        // Slot 0 is the completion marker. Slots 1 to 5 hold the values for ids 768, 36866, 36873,
        // 36867 and 36868, in that order.
        final String[] results = new String[]{"", "",
                "", "", "", ""};

        CamWrapper.getComWrapperInstance().setGoPlusMsgListener((i32CMDIndex, i32Type, i32Mode, i32CMDID, i32Size, pBuf) -> {
            onGoPlusMessage(results, i32CMDIndex, i32Type, i32Mode, i32CMDID, i32Size, pBuf);
        });

        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36866);
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36867);
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36868);
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36873);
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(768);

        int timeout = 5000;
        //超时也算完成
        while (timeout > 0 && !results[0].equalsIgnoreCase("OK")) {
            ThreadUtils.sleep(1000);
            timeout -= 1000;
        }
        results[0] = "OK";

        if ("OK".equalsIgnoreCase(results[0])) {
            final GoPlusManager instance = GoPlusManager.getInstance();
            instance.registerMsgListener();
            SocDetectInfo socDetectInfo = new SocDetectInfo();
            GoPlusSPDetector.applyDeviceInfo(socDetectInfo, results);
            socDetectInfo.devType = 7;

            FileLogger.error(TAG, "detect GoPlus ok.");
            return socDetectInfo;
        } else {
            CamWrapper.getComWrapperInstance().removeDevMsgListener();
            FileLogger.error(TAG, "detect GoPlus failed.");
            return null;
        }
    }

    public final SocDetectInfo detectICatch() {
        FileLogger.verbose(TAG, "detect ICatch");
        SocDetectInfo socDetectInfo;
        String gateWayIp = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        gateWayIp = StringUtils.isEmpty(gateWayIp) ? "192.168.1.1" : gateWayIp;

        boolean isConnected = ICatchManager.getInstance().connectDevice(gateWayIp);

        if (!isConnected) {
            FileLogger.error(TAG, "detect ICatch failed, not connected.");
            return null;
        }

        socDetectInfo = new SocDetectInfo();

        String ssid = ((PhoneService) DalterexSDK.getModule("module_phone")).netMgr.getValidConnectedSsid();
        if (StringUtils.isEmpty(ssid)) {
            //手机未取到ssid时, 依次从设备获取, 最后使用IMEI生成
            ssid = ICatchManager.getInstance().controlClient.getApSsid();
            if (StringUtils.isEmpty(ssid)) {
                ssid = ICatchManager.getInstance().infoClient.getSsid();
                if (StringUtils.isEmpty(ssid)) {
                    ssid = "IC_" + DalterexSDK.getModule(PhoneService.class).getImei();
                }
            }
        }
        if (!StringUtils.isEmpty(ssid)) {
            socDetectInfo.ssid = ssid;
            socDetectInfo.devType = 8;
            socDetectInfo.ipaddr = gateWayIp;
            String ver = ICatchManager.getInstance().infoClient.getFirmwareVersion();
            socDetectInfo.fwver = ver;
            CapabilityFactory.parseVersionInfo(socDetectInfo, null);
            FileLogger.verbose(TAG, "detect ICatch ok.");
            return socDetectInfo;
        }

        FileLogger.error(TAG, "can't get the ssid.");
        FileLogger.error(TAG, "detect ICatch failed.");
        return null;
    }

    /**
     * Connects the socket manager with a null argument and waits up to 3 s, in 200 ms steps (at
     * most 15 checks), for a session id. A non-empty session id becomes the ssid of a type 5 info
     * that carries no ipaddr.
     */
    public final SocDetectInfo detectSsidInfo() {
        final NelloSocketManager instance = NelloSocketManager.getInstance();
        boolean isConnected = instance.connect(null);
        if (!isConnected) {
            return null;
        }
        final int timeout = 3000;
        int check = 0;
        //最多等待3秒获取sessionId
        while (check < timeout && StringUtils.isEmpty(instance.sessionId)) {
            ThreadUtils.sleep(200);
            check += 200;
        }
        SocDetectInfo socDetectInfo;
        boolean hasSessionId = !StringUtils.isEmpty(NelloSocketManager.getInstance().sessionId);
        if (hasSessionId) {
            socDetectInfo = new SocDetectInfo();
            socDetectInfo.devType = 5;
            socDetectInfo.ssid = NelloSocketManager.getInstance().sessionId;
            return socDetectInfo;
        }
        return null;

    }

    /**
     * Queries getdeviceinfo on port 8082 at the gateway, or at DFT_IPADDR_ALLWIN without one. A
     * successful reply needs a version ("Version", else "version") or an SSID ("wifi_ssid", else
     * "ssid"); with neither it returns null. A non-empty mac is used as both bssid and uuid.
     */
    public final SocDetectInfo detectByDeviceInfo() {
        String gateway = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        boolean isEmpty = StringUtils.isEmpty(gateway);
        String urlQuery = isEmpty ?
                String.format("http://%s:%s/api/getdeviceinfo/?custom=1&cmd=2001", CameraConstants.DFT_IPADDR_ALLWIN, 8082) :
                String.format("http://%s:%s/api/getdeviceinfo/?custom=1&cmd=2001", gateway, 8082);

        JsonMessageParser jsonResponse = new JsonMessageParser();
        BaseRspMsg baseRspMsg = request(urlQuery, jsonResponse);
        if (baseRspMsg != null && baseRspMsg.isSuccess()) {
            JsonRspBase jsonRspBase = (JsonRspBase) baseRspMsg;
            SocDetectInfo module = new SocDetectInfo();
            String firmver = jsonRspBase.json.optString("Version");
            if (StringUtils.isEmpty(firmver)) {
                firmver = jsonRspBase.json.optString("version");
            }
            String ssid = jsonRspBase.json.optString("wifi_ssid");
            if (StringUtils.isEmpty(ssid)) {
                ssid = jsonRspBase.json.optString("ssid");
            }
            if (StringUtils.isEmpty(firmver) && StringUtils.isEmpty(ssid)) {
                return null;
            }
            module.devType = 6;
            if (!StringUtils.isEmpty(firmver)) {
                module.fwver = firmver;
            }
            //product格式为 prod@module
            String allwin_product_string = jsonRspBase.json.optString("product");
            // Example: "ABC@DEF" gives model ABC and brand DEF. A string with two or more @ splits
            // into more than two parts and is ignored.
            if (!StringUtils.isEmpty(allwin_product_string) && allwin_product_string.contains("@")) {
                String[] productInfo = allwin_product_string.split("@");
                if (productInfo.length == 2) {
                    module.model = productInfo[0];
                    module.brand = productInfo[1];
                }
            }
            String platformId = jsonRspBase.json.optString("sp");
            if (!StringUtils.isEmpty(platformId)) {
                module.sp = platformId;
            }
            String mac = jsonRspBase.json.optString("mac");
            if (!StringUtils.isEmpty(mac)) {
                module.bssid = mac;
                //使用mac地址作辨识号
                module.uuid = mac;
            }
            if (!StringUtils.isEmpty(ssid)) {
                module.ssid = ssid;
                if (StringUtils.isEmpty(module.bssid)) {
                    module.bssid = mac;
                    module.uuid = mac;
                }
            }
            AllWinRouterHelper.passThrough(module, jsonResponse);
            return module;
        }
        return null;
    }

    public final SocDetectInfo detectDefault() {
        if (OemUtils.isHfkeyrMode()) {
            return detectSzDvr();
        }

        String ip = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
        return detectByDeviceAttr(StringUtils.isEmpty(ip) ? "192.168.169.1" : ip);
    }

    @Nullable
    public final SocDetectInfo detectSzDvr() {
        final CountDownLatch latch = new CountDownLatch(1);
        final SocDetectInfo[] infos = new SocDetectInfo[1];
        final UdpSocketHandler udpSocketHandler = new UdpSocketHandler();
        // The listener is in place before the query goes out, so a reply that arrives at once is
        // still handled.
        udpSocketHandler.open(9999, new UdpSocketHandler.DataReadListener(udpSocketHandler) {

            @Override
            protected void onAfterReceivePacket(byte[] data, int dataLen, InetAddress addr, int port) {
                parseBroadcastReply(udpSocketHandler, latch, infos, data, dataLen);
            }
        });

        try {
            final Context context = ServiceLocator.getInstance().appContext;
            final String gateway = SystemUtils.getGatewayAddress(context);
            if (TextUtils.isEmpty(gateway)) {
                udpSocketHandler.close();
                return null;
            }

            //向网关所在网段广播查询
            InetAddress inetAddress = InetAddress.getByName(gateway.substring(0, gateway.lastIndexOf(".")) + ".255");
            final SendMsg sendMsg = new SendMsg(inetAddress, 9999, "@@szapp@:");
            udpSocketHandler.send(sendMsg);

            boolean success = latch.await(5, TimeUnit.SECONDS);
            FileLogger.error(TAG, "detectSZDvrVII " + success);
            // On timeout the socket is closed here; on success parseBroadcastReply has already
            // closed it.
            if (!success) {
                udpSocketHandler.close();
            }

            return infos[0];
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            udpSocketHandler.close();
            return null;
        }
    }

    public void parseBroadcastReply(UdpSocketHandler udpSocketHandler, CountDownLatch latch, SocDetectInfo[] infos, byte[] data, int dataLen) {
        String line = new String(data, 0, dataLen);

        if (line.startsWith("@@szdvr@:")) {

            String jsonStr = line.substring("@@szdvr@:".length());
            NormalJsonRspMsg normalJsonRspMsg = (NormalJsonRspMsg) new NormalJsonRspMsg().parseJson(jsonStr);
            if (normalJsonRspMsg.isSuccess() && normalJsonRspMsg.info != null) {
                JSONObject info = (JSONObject) normalJsonRspMsg.info;
                String host = info.optString("host");
                String port = info.optString("port");
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                    udpSocketHandler.close();
                    infos[0] = detectByDeviceAttr(host + ":" + port);
                    latch.countDown();
                }
            } else {
                udpSocketHandler.close();
                latch.countDown();
            }
        }
    }

    @Nullable
    public final SocDetectInfo detectByDeviceAttr(final String deviceIp) {
        SocDetectInfo socDetectInfo;

        String url = String.format("http://%s/app/getdeviceattr", deviceIp);
        BaseRspMsg baseRspMsg = request(url, new MailDataBuffer());
        if (baseRspMsg != null && baseRspMsg.isSuccess()) {
            NormalJsonRspMsg normalJsonRspMsg = (NormalJsonRspMsg) baseRspMsg;
            JSONObject jsonObject = (JSONObject) normalJsonRspMsg.info;
            socDetectInfo = new SocDetectInfo();
            socDetectInfo.ssid = jsonObject.optString("uuid");
            if (!StringUtils.isEmpty(socDetectInfo.ssid)) {
                socDetectInfo.devType = 10;
                socDetectInfo.fwver = jsonObject.optString("softver");
                socDetectInfo.ssid = jsonObject.optString("ssid");
                socDetectInfo.bssid = jsonObject.optString("bssid");
                socDetectInfo.ipaddr = deviceIp;
                return socDetectInfo;
            }
        }
        return null;
    }

    /**
     * Connects the manager, then sends an APP_ACCESS put with type 0 and the app version; it stops
     * with null unless that command succeeds. AP_SSID_INFO is asked first, and STA_SSID_INFO only
     * when that gave no SSID. Without an SSID from either query it returns null; otherwise
     * fillModelInfo completes the type 4 info.
     */
    public final SocDetectInfo detectAppAccess() {
        if (!JieliManager.getInstance().connect()) {
            return null;
        }

        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", "0");
        params.put("ver", ConfigMgr.appInfo.appVersion);

        CmdRequest cmdRequest = CmdRequest.newPutRequest("APP_ACCESS", params);

        NotifyResult notifyResult = JieliManager.getInstance().sendCommand(cmdRequest);
        if (!notifyResult.isSuccess()) {
            return null;
        }

        SocDetectInfo socDetectInfo = new SocDetectInfo();
        socDetectInfo.devType = 4;
        boolean hasSsid = false;
        //检测ap模式下的ssid
        NotifyResult apSsidResult = JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("AP_SSID_INFO"));
        if (apSsidResult.isSuccess()) {
            socDetectInfo.ssid = JieliUtils.getStringValue(apSsidResult.notifyInfo.getParams(), "ssid");
            socDetectInfo.password = JieliUtils.getStringValue(apSsidResult.notifyInfo.getParams(), "pwd");

            hasSsid = !StringUtils.isEmpty(socDetectInfo.ssid);
        }
        //检测sta模式下的ssid
        if (!hasSsid) {
            apSsidResult = JieliManager.getInstance().sendCommand(CmdRequest.newGetRequest("STA_SSID_INFO"));
            if (apSsidResult.isSuccess()) {
                socDetectInfo.ssid = JieliUtils.getStringValue(apSsidResult.notifyInfo.getParams(), "ssid");
                socDetectInfo.password = JieliUtils.getStringValue(apSsidResult.notifyInfo.getParams(), "pwd");
                hasSsid = !StringUtils.isEmpty(socDetectInfo.ssid);
            }
        }

        if (hasSsid) {
            CapabilityResolver.fillModelInfo(socDetectInfo, null);
            return socDetectInfo;
        }

        return null;
    }

    public String getDefaultIp(int socType) {
        if (socType != 1) {
            //NVT以外优先使用网关地址
            String gatewayAddress = SystemUtils.getGatewayAddress(ServiceLocator.getInstance().appContext);
            if (!StringUtils.isEmpty(gatewayAddress)) {
                return gatewayAddress;
            }
        }
        switch (socType) {
            case 2:
                return CameraConstants.dft_ipaddr_mstar;
            case 3:
                return "192.168.0.1";
            case 4:
            case 5:
                return "192.168.1.1";
            case 6:
                return CameraConstants.DFT_IPADDR_ALLWIN;
            case 7:
                return GoPlusUtils.getIpAddress();
            case 8:
                return "192.168.1.1";
            case 9:
                return "192.168.201.1";
            case 10:
                return "192.168.169.1";
            default:
                return "192.168.1.254";
        }
    }

    /**
     * Only types 1 and 6 have a fixed port (3333 and 9999); every other type gives -1.
     */
    public int getPortOfType(int socType) {
        switch (socType) {
            case 1: {
                return 3333;
            }
            case 6: {
                return 9999;
            }
        }
        return -1;
    }


    /**
     * Picks the sender class from devApiType. Types 1, 2, 3, 6 and 9 also replace device.cmdMap
     * with a map built from the device, so the call changes the passed device. Unlisted numbers
     * fall back to DftDevApiSender.
     */
    public AbsDevApiSender createApiSender(Device device) {
        AbsDevApiSender sender;
        switch (device.devApiType) {
            case 1: {
                sender = new NvtDevApiSender();
                device.cmdMap = DeviceSetup.createSettingRouter(device);
                break;
            }
            case 2: {
                sender = new MStarDevApiSender();
                device.cmdMap = CameraDetector.loadCmdMap(device);
                break;
            }
            case 3: {
                sender = new HisiDevApiSender();
                device.cmdMap = DeviceInfoHelper.createDeviceHandler(device);
                break;
            }
            case 4: {
                sender = new JieLiDevApiSender();
                break;
            }
            case 5: {
                sender = new NelloApiSender();
                break;
            }
            case 6: {
                sender = new DeviceSettingsSender();
                device.cmdMap = AllWinRouterHelper.newSettingsHolder(device);
                break;
            }
            case 7: {
                sender = new GoPlusDevApiSender();
                break;
            }
            case 8: {
                sender = new ICatchDevApiSender();
                break;
            }
            case 9: {
                sender = new LorviVanDevApiSender();
                device.cmdMap = LorviVanApiHelper.newCommandSender(device);
                break;
            }
            case 10: {
                sender = new DevApiSender();
                break;
            }
            case 11: {
                sender = new TutkDevApiSender();
                break;
            }
            default: {
                sender = new DftDevApiSender();
            }
        }
        return sender;
    }

    /**
     * Uses the same numbering as createApiSender, but an unlisted devApiType leaves the router
     * null, so callers must handle null.
     */
    public AbsDeviceRouter createRouter(Context context, Device device) {
        AbsDeviceRouter router = null;
        switch (device.devApiType) {
            case 1: {
                router = new NvtDeviceRouter(context);
                break;
            }
            case 2: {
                router = new MStarDeviceRouter(context);
                break;
            }
            case 3: {
                router = new HisilonDeviceRouter(context);
                break;
            }
            case 4: {
                router = new JieLiDeviceRouter(context);
                break;
            }
            case 5: {
                router = new NelloDeviceRouter(context);
                break;
            }
            case 6: {
                router = new AllWinDeviceRouter(context);
                break;
            }
            case 7: {
                router = new GoPlusDeviceRouter(context);
                break;
            }
            case 8: {
                router = new ICatchDeviceRouter(context);
                break;
            }
            case 9: {
                router = new LorviVanDeviceRouter(context);
                break;
            }
            case 10: {
                router = new DeviceRouter(context);
                break;
            }
            case 11: {
                router = new TutkDeviceRouter(context);
                break;
            }
        }
        return router;
    }

    /**
     * Plain GET with a 5 s read timeout on top of the fixed 5 s connect timeout.
     */
    public static BaseRspMsg request(String urlQuery, CameraRequest jsonResponse) {
        int connectTimeout = 5000;
        return sendRequest(urlQuery, jsonResponse, connectTimeout);
    }

    /**
     * The connect timeout is fixed at 5 s; only the read timeout comes from the argument. The
     * status code and body go to the handler's parse, whose result is returned. Any exception is
     * logged, and the method then returns null unless parse had already produced a result. The
     * request is released on every path.
     */
    public static BaseRspMsg sendRequest(String urlQuery, CameraRequest ResponseHandler, int timeout) {
        RequestInfo request = null;
        BaseRspMsg result = null;
        try {
            FileLogger.verbose(TAG, "start request……");
            request = RequestInfo.get(urlQuery);
            request.getConnection().setConnectTimeout(5 * 1000);
            request.getConnection().setReadTimeout(timeout);
            int responseCode = request.getResponseCode();
            String responseBody = request.getResponseBody();
            result = ResponseHandler.parse(responseBody, responseCode);
            // A null parse result throws here and is caught below, so the caller gets null.
            FileLogger.verbose(TAG, urlQuery + "\n" + result.data);

        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            if (request != null) {
                request.release();
            }
        }
        return result;
    }

}
