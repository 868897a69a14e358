/*
 * Identifies a camera on the network and picks the command map that drives it. queryDeviceInfo
 * sends two HTTP requests to the camera host through SocCameraDetector, each filling the given
 * SocDetectInfo. The second reply overrides the first, and app mode rules based on the SSID are
 * applied last. createDeviceHandler chooses a DeviceCommandMap subtype from brand, app mode and
 * sp, then initializes it with the device.
 */
package app.device4;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import app.share.StringUtils;
import app.camera.device.SocCameraDetector;
import app.camera.device.SocDetectInfo;
import app.param.command.DeviceCommandMap;
import app.param.command.LapseCommandMap;
import app.param.command.LowPowerCommandMap;
import app.param.command.ModelCommandMap;
import app.param.command.WifiCommandMap;
import app.request.CameraRequest;

import java.util.Map;

public class DeviceInfoHelper {

    /**
     * Fills detectInfo in place and returns the same object. A field changes only when a
     * successful JSON reply carries a non-empty value. Replies that are not JsonRspBase, or that
     * fail, leave every field as it was.
     */
    public static SocDetectInfo queryDeviceInfo(String host, SocDetectInfo detectInfo, CameraRequest cameraRequest) {
        String url = String.format("http://%s/cgi-bin/hisnet/getwifi.cgi?", host);
        BaseRspMsg rspObj = SocCameraDetector.request(url, cameraRequest);
        if (rspObj instanceof JsonRspBase) {
            JsonRspBase rspMsg = (JsonRspBase) rspObj;
            if (rspMsg.isSuccess()) {
                Map<String, String> extras = rspMsg.extras;
                if (extras != null && extras.size() > 0) {
                    String sp = rspMsg.extras.get("sp");
                    if (!StringUtils.isEmpty(sp)) {
                        detectInfo.sp = sp;
                    }
                    String uuid = rspMsg.extras.get("devid");
                    if (!StringUtils.isEmpty(uuid)) {
                        detectInfo.uuid = uuid;
                    }
                    String product = rspMsg.extras.get("product");
                    if (!StringUtils.isEmpty(product)) {
                        // The product string must split on "@" into exactly two parts. For "M1@B2"
                        // the model is M1 and the brand is B2, and any other part count is
                        // ignored. Here a part equal to "NA" (in any case) is skipped.
                        String[] strs = product.split("@");
                        if (strs.length == 2) {
                            if (!"NA".equalsIgnoreCase(strs[0])) {
                                detectInfo.model = strs[0];
                            }
                            if (!"NA".equalsIgnoreCase(strs[1])) {
                                detectInfo.brand = strs[1];
                            }
                        }
                    }
                }
            }
        }

        // The device attribute reply is read second, so its sp, devid and product win over the
        // first reply. Its product parts are taken without the "NA" filter.
        url = String.format("http://%s/cgi-bin/hisnet/getdeviceattr.cgi?", host);
        rspObj = SocCameraDetector.request(url, cameraRequest);
        if (rspObj instanceof JsonRspBase) {
            JsonRspBase rspMsg = (JsonRspBase) rspObj;
            if (rspMsg.isSuccess()) {
                Map<String, String> extras = rspMsg.extras;
                if (extras != null && extras.size() > 0) {
                    String sp = rspMsg.extras.get("sp");
                    if (!StringUtils.isEmpty(sp)) {
                        detectInfo.sp = sp;
                    }

                    String soc = rspMsg.extras.get("soc");
                    if (!StringUtils.isEmpty(soc)) {
                        detectInfo.hardwareRevision = soc;
                    }
                    String uuid = rspMsg.extras.get("devid");
                    if (!StringUtils.isEmpty(uuid)) {
                        detectInfo.uuid = uuid;
                    }
                    String product = rspMsg.extras.get("product");
                    if (!StringUtils.isEmpty(product)) {
                        String[] strs = product.split("@");
                        if (strs.length == 2) {
                            detectInfo.model = strs[0];
                            detectInfo.brand = strs[1];
                        }
                    }
                }
            }
        }

        // App mode overrides come after both replies, so they replace any sp or model the camera
        // reported.
        if (AppMode.luzhitong == DalterexSDK.appMode) {
            if (detectInfo.ssid.toLowerCase().startsWith("hidvr")) {
                detectInfo.sp = "LORVIVAN";
            }
        }

        if ((AppMode.papago == DalterexSDK.appMode || DalterexSDK.appMode == AppMode.gosafe)) {
            if (!StringUtils.isEmpty(detectInfo.ssid)) {
                if (detectInfo.ssid.toLowerCase().startsWith("p500pro")) {
                    detectInfo.model = "P500pro";
                }
            }
        }

        return detectInfo;
    }

    /**
     * Chooses the command map in priority order: the brand check first, then the app mode, then
     * the sp check, then the plain DeviceCommandMap. The result is initialized with the device
     * before it is returned.
     */
    public static DeviceCommandMap createDeviceHandler(final Device device) {
        DeviceCommandMap handler = null;
        if ("PAPAGO".equalsIgnoreCase(device.getBrand())) {
            handler = new ModelCommandMap();
        }

        if (handler == null) {
            // App modes not listed leave handler null and fall through to the later checks.
            switch (DalterexSDK.appMode) {
                case carpotato:
                case pasens:
                    handler = new WifiCommandMap();
                    break;
                case papago:
                case gosafe:
                case gocam:
                    handler = new ModelCommandMap();
                    break;
                case skycamm:
                    handler = new LowPowerCommandMap();
                    break;
            }
        }
        if (null == handler) {
            if ("JUNTAIDA".equalsIgnoreCase(device.sp)) {
                handler = new LapseCommandMap();
            }
        }
        if (null == handler) {
            handler = new DeviceCommandMap();
        }

        // init runs on whichever map was chosen, so callers always receive an initialized map.
        handler.init(device);
        return handler;
    }


}
