/*
 * Fills a SocDetectInfo from a values array and from the menu parameters read off the camera, and
 * picks the capability class for a device. applyDeviceInfo also stores the firmware and
 * setting-translate strings in GoPlusManager and sets GoPlusCommands.previewMode;
 * GoPlusDeviceRouter.initDeviceBaseInfo reads the GoPlusManager strings later. getCapability keeps
 * one instance in the static finalCapability, reused while the device ssid matches, and
 * GoPlusSettingRouter obtains its capability from here.
 */
package app.camera.command;

import app.camera.capability2.DefaultParamMap;
import app.camera.capability2.ExtraParamMap;
import app.camera.capability2.GPBaseCapability;
import app.camera.capability2.GPCameraCapability;
import app.camera.capability2.MotionParamUpdater;
import app.camera.cmd.GoPlusCmdHelper;
import app.share.StringUtils;
import app.camera.device.SocDetectInfo;
import app.util.FileLogger;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import tortenia.com.GPCamLib.GPXMLParse;

import java.util.ArrayList;

public class GoPlusSPDetector {

    public static final String TAG = "GoPlusSPDetector";
    public static GPBaseCapability finalCapability;

    /**
     * values needs at least six entries; index 0 is never read. Entries 1 to 5 feed ssid, bssid
     * and uuid, the preview flag, the firmware version and the setting-translate value.
     */
    public static SocDetectInfo applyDeviceInfo(SocDetectInfo detectInfo, String[] values) {
        ArrayList<GPXMLParse.GPXMLCategory> menu = null;

        // The menu is parsed only if loading the parameters succeeds; otherwise it stays null and
        // no XML values are applied.
        BaseRspMsg cmdRsp = GoPlusCommands.loadMenuParameters();
        if(cmdRsp.isSuccess()){
            menu = GoPlusCmdHelper.loadMenu();
        }

        detectInfo.ssid = !StringUtils.isBlank(values[1]) ? values[1] : "";

        if (!StringUtils.isBlank(values[2])) {
            detectInfo.bssid = values[2];
            detectInfo.uuid = detectInfo.bssid;
        }

        // Reset on every call, so only an exact "1" in values[3] leaves it at 1.
        GoPlusCommands.previewMode = 0;
        if (!StringUtils.isBlank(values[3]) && values[3].equals("1")) {
            GoPlusCommands.previewMode = 1;
        }

        if(!StringUtils.isBlank(values[4])){
            GoPlusManager.getInstance().firmwareVersion = values[4];
        }

        if(!StringUtils.isBlank(values[5])){
            GoPlusManager.getInstance().settingTranslateValue = values[5];
        }

        // The menu is consulted only when sp, model or brand is still blank.
        if (StringUtils.isBlank(detectInfo.sp) || StringUtils.isBlank(detectInfo.model)
                || StringUtils.isBlank(detectInfo.brand)) {
            if (menu != null && menu.size() > 0) {
                applyXmlCategories(menu, detectInfo);
            }
        }
        return detectInfo;
    }

    public synchronized static GPBaseCapability getCapability(Device device) {
        // create only one.
        boolean isCreated = false;
        // The cached capability is reused only for the same non-blank ssid; a blank ssid always
        // builds a new one.
        if(finalCapability != null
                && !StringUtils.isBlank(device.ssid)
                && device.ssid.equals(finalCapability.device.ssid)){
            isCreated = true;
        }
        if(isCreated){
            return finalCapability;
        }
        finalCapability = null;
        if (DalterexSDK.appMode == AppMode.feichang
                || DalterexSDK.appMode == AppMode.mgdvrpro
                || DalterexSDK.appMode == AppMode.kamatto) {
            finalCapability = new GPCameraCapability(device);
        } else if (DalterexSDK.appMode == AppMode.peztio
                || DalterexSDK.appMode == AppMode.navycrest) {
            finalCapability = new MotionParamUpdater(device);
        } else if (DalterexSDK.appMode == AppMode.pioneer) {
            finalCapability = new DefaultParamMap(device);
        }

        // An sp of "LIANGCAI" overrides whatever class the app mode selected.
        if ("LIANGCAI".equalsIgnoreCase(device.sp)) {
            finalCapability = new ExtraParamMap(device);
        }

        if (finalCapability == null) {
            // Fallback for app modes not listed above.
            finalCapability = new GPBaseCapability(device);
        }
        return finalCapability;
    }

    /**
     * Setting 36864 holds "model@brand". For example, "model1@brand1" sets model model1 and brand
     * brand1, and with a known bssid the uuid becomes "model1_" plus the bssid. A value that does
     * not split into exactly two parts is ignored. Setting 36865 sets sp only if sp is blank.
     */
    public static void applyXmlCategories(ArrayList<GPXMLParse.GPXMLCategory> categories, SocDetectInfo detectInfo){
        if (categories != null && categories.size() > 0) {
            for (GPXMLParse.GPXMLCategory category : categories) {
                if (category.aryListGPXMLSettings != null && category.aryListGPXMLSettings.size() > 0) {
                    for (GPXMLParse.GPXMLSetting setting : category.aryListGPXMLSettings) {
                        if (GoPlusUtils.parseHexValue(setting.strXMLSettingID)
                                == 36864) { // product.
                            String product = setting.strXMLSettingDefaultValue;
                            FileLogger.verbose(TAG, "product:" + product);
                            if (!StringUtils.isBlank(product)) {
                                String[] productInfo = product.split("@");
                                if (productInfo.length == 2) {
                                    detectInfo.model = productInfo[0];
                                    detectInfo.brand = productInfo[1];
                                    if (!StringUtils.isBlank(detectInfo.model)
                                            && !StringUtils.isBlank(detectInfo.bssid)) {
                                        detectInfo.uuid = detectInfo.model + "_" + detectInfo.bssid;
                                    }
                                }
                            }
                        } else if (GoPlusUtils.parseHexValue(setting.strXMLSettingID)
                                == 36865) { // sp.
                            String sp = setting.strXMLSettingDefaultValue;
                            FileLogger.verbose(TAG, "sp:" + sp);
                            if (StringUtils.isBlank(detectInfo.sp)) {
                                detectInfo.sp = setting.strXMLSettingDefaultValue;
                            }
                        }
                    }
                }

                // brand
                if ("NA".equalsIgnoreCase(detectInfo.brand) && !StringUtils.isBlank(detectInfo.sp)) {
                    detectInfo.brand = detectInfo.sp;
                }
            }
        }
    }

}
