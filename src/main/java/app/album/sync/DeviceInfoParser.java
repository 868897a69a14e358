/*
 * Copies device identity and feature fields from a parsed key/value map onto a Device. Each field
 * is written only when its value is non-blank, so earlier values survive missing keys. The product
 * value is split into model and brand, the UUID is rebuilt, and capability parsing is handed to
 * SocUtils. When an OTA version is present, the whole device is saved through the camera service,
 * including every field set before it.
 */
package app.album.sync;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.share.StringUtils;

import java.util.Map;

import app.camera.device.SocUtils;

public class DeviceInfoParser {
    public void applyDeviceInfo(Device device, Map<String, String> result) {
        String softVersion = result.get("softversion");
        String boardVersion = result.get("boardversion");
        String productType = result.get("product");
        String isHistoryPhotoDownloaded = result.get("photo");
        String cgiSwitch = result.get("cgiswitch");
        String capability = result.get("capability");
        String devid = result.get("devid");
        String ak = result.get("ak");
        String timeStamp = result.get("ts");
        String token = result.get("token");
        if (!StringUtils.isBlank(ak)) {
            device.ak = ak;
        }

        if (!StringUtils.isBlank(timeStamp)) {
            device.timeStamp = timeStamp;
        }
        if (!StringUtils.isBlank(token)) {
            device.token = token;
        }

        if (!StringUtils.isBlank(softVersion)) {
            device.version = softVersion;
        }
        if (!StringUtils.isBlank(boardVersion)) {
            device.hardversion = boardVersion;
        }

        //model string，模块类型@品牌名
        //model string，模块类型@品牌名
        if (!StringUtils.isBlank(productType) && productType.contains("@")) {
            parseModelBrand(device, productType);
        }
        // Runs on every call, even without devid, passing the current devUuid in.
        device.devUuid = device.buildNewDevUUid(devid,null,null,device.devUuid);

        SocUtils.parseCapability(device, capability);


        // Matched case-insensitively, so "YES" also enables it.
        if (!StringUtils.isBlank(isHistoryPhotoDownloaded) && isHistoryPhotoDownloaded.equalsIgnoreCase("yes")) {
            device.isHisiAllowPhotoDirectly = true;
        }

        if (!StringUtils.isBlank(cgiSwitch) && cgiSwitch.equalsIgnoreCase("yes")) {
            device.params.cgiSwitch = false;
        }
        String otaVersion = result.get("otaversion");
        if (!StringUtils.isBlank(otaVersion)) {
            device.setInnerVersion(otaVersion);
            CameraService cameraService =DalterexSDK.getModule(CameraService.class);
            cameraService.devDao.save(device);
        }

    }

    /**
     * Only a product of exactly two parts changes anything. "X@Y" sets model X and brand Y, while
     * "A@B@C" or "X@" leave both as they were, because split drops the trailing empty part.
     */
    public final void parseModelBrand(Device device, String productType) {
        String[] model = productType.split("@");
        if (model.length == 2) {
            device.model = model[0];
            device.brand = model[1];
            // The ssid check ignores case, so "P500PRO_1" also forces the model name.
            if ((AppMode.papago == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode)
                    && !StringUtils.isBlank(device.ssid) && device.ssid.toLowerCase().startsWith("p500pro")) {
                device.model = "P500pro";
            }
        }
    }
}
