/*
 * Identifies a connected dash camera over HTTP and builds a SocDetectInfo describing it.
 * fetchDeviceInfo first points the shared static address CameraConstants.dft_ipaddr_mstar at a
 * fixed default, then reads a JSON list of current values and returns a base record.
 * enrichDeviceInfo queries Config.cgi properties at that same address and refines sp, model,
 * brand, firmware version and uuid, so it must be called after fetchDeviceInfo. Later steps in
 * enrichDeviceInfo overwrite earlier guesses, and each call also resets the static ouliCode and
 * mstarXmlMenuStatus that other code reads. loadCmdMap picks and loads the command menu for a
 * detected device.
 */
package app.camera.detect;

import android.text.TextUtils;

import app.camera.capability.OemUtils;
import app.camera.device.CameraConstants;
import app.camera.device.SocCameraDetector;
import app.camera.device.SocDetectInfo;
import app.cmd.CameraMenu;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import org.json.JSONArray;
import org.json.JSONObject;

import app.request.CameraRequest;

public class CameraDetector {


    /**
     * Written by every enrichDeviceInfo call: reset to empty, then set to the text after the first
     * '@' or '$' of the firmware version when that text is at least 23 characters long.
     */
    public static String ouliCode;

    public static final String PRODUCT_SPLIT = "@";

    /**
     * These three values are the only states mstarXmlMenuStatus takes here; unknown is also where
     * each enrichDeviceInfo call starts before asking the camera.
     */
    public static final int XML_MENU_UNKNOW = 1;

    public static final int ENABLE_XML_MENU = 2;

    public static final int DISABLE_XML_MENU = 3;

    /**
     * Set by enrichDeviceInfo from the menuXML property: ON gives ENABLE_XML_MENU and OFF gives
     * DISABLE_XML_MENU. Any other reply, or a failed request, leaves XML_MENU_UNKNOW.
     */
    public static int mstarXmlMenuStatus = XML_MENU_UNKNOW;

    /**
     * Returns null when the response is not JSON, is not a success, lacks a CurrentValues array,
     * or has no entry whose Cmd is "1032". Only that entry sets sp, so a non-empty sp is the test
     * for success.
     */
    public static SocDetectInfo fetchDeviceInfo(CameraRequest request) {

        // The shared address is set before the request because enrichDeviceInfo builds all of its
        // URLs from this same field.
        CameraConstants.dft_ipaddr_mstar = CameraConstants.DFT_IPADDR_NPD_2;
        BaseRspMsg rsp = SocCameraDetector.request(CameraConstants.getCameraValuesUrl(), request);
        if (!(rsp instanceof JsonRspBase)) {
            return null;
        }
        JsonRspBase jsonRsp = (JsonRspBase) rsp;
        if (jsonRsp.isSuccess() && jsonRsp.json != null) {
            JSONObject json = jsonRsp.json;
            JSONArray jar = json.optJSONArray("CurrentValues");
            if (jar == null) {
                return null;
            }
            SocDetectInfo info = new SocDetectInfo();
            // Non-object entries are skipped; if a Cmd appears twice, the later entry's fields
            // win.
            for (int i = 0; i < jar.length(); i++) {
                JSONObject jobj = jar.optJSONObject(i);
                if (jobj == null) {
                    continue;
                }
                String cmd = jobj.optString("Cmd");
                // A Cmd of "1031" supplies only the Wi-Fi credentials; the "1032" entry supplies
                // the address, device type, sp and identity fields.
                if (cmd.equals("1031")) {
                    info.ssid = jobj.optString("WifiSSID");
                    info.password = jobj.optString("Password");
                }
                if (cmd.equals("1032")) {
                    info.ipaddr = CameraConstants.dft_ipaddr_mstar;
                    info.devType = 2;
                    info.sp = "LING_DU";
                    info.model = jobj.optString("Model");
                    info.brand = jobj.optString("Brand");
                    info.fwver = jobj.optString("SoftWare");
                }
            }
            if (!StringUtils.isEmpty(info.sp)) {
                return info;
            }

        }
        return null;
    }

    /**
     * Mutates and returns the same info object. Each Config.cgi query below is independent, and a
     * failed query leaves the fields as they were.
     */
    public static SocDetectInfo enrichDeviceInfo(SocDetectInfo info, CameraRequest request) {
        // The SSID prefix test ignores case, so "HIMDVR_01" also matches.
        if (!StringUtils.isEmpty(info.ssid) && info.ssid.toLowerCase().startsWith("himdvr_")) {
            info.sp = "LORVIVAN";
        }

        String xml_str[] = {"Camera.menu.FWVersion", "Camera.menu.FWversion",
                "Camera.Menu.FWVersion",
                "Camera.Menu.FWversion"
        };
        BaseRspMsg rsp;
        for (String xml : xml_str) {
            // Tries four spellings of the firmware version property in order and stops at the
            // first one that returns a non-empty value.
            rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=" + xml, request);
            if (rsp.isSuccess()) {
                // The lookup key is the lowercase of one spelling, which equals the lowercase of
                // all four, so whichever spelling answered is read back under
                // "camera.menu.fwversion".
                String ver = rsp.extras.get("Camera.Menu.FWversion".toLowerCase());
                if (!StringUtils.isEmpty(ver)) {
                    info.fwver = ver;
                    break;
                }
            }
        }

        // the firmware version may carry an OULI code after '@' or '$'
        ouliCode = "";
        // After either split, fwver keeps only the part before the separator. For example, "V2.1@"
        // followed by 23 characters gives fwver "V2.1" and that suffix as ouliCode. With two '@'
        // the split has three parts, so fwver is still cut but no code is kept.
        if (info.fwver.contains("@")) {
            String tmp[] = info.fwver.split("@");
            info.fwver = tmp[0];
            if (tmp.length == 2 && tmp[1].length() >= 23) {
                info.sp = "OULI";
                ouliCode = tmp[1];
            }
        } else if (info.fwver.contains("$")) {
            // split takes a regular expression, in which a bare $ is an end anchor, so it is
            // escaped to split on the literal character.
            String tmp[] = info.fwver.split("\\$");
            info.fwver = tmp[0];
            if (tmp.length == 2 && tmp[1].length() >= 23) {
                info.sp = "OULI";
                ouliCode = tmp[1];
                FileLogger.verbose("SocCameraDetector", "ouli code:" + ouliCode);
            }
        }

        // Prefix matching runs on the firmware version after any code suffix was cut off. The
        // first matching prefix wins and sets model, a fixed brand and sp; only the last test
        // ignores case.
        String tmp = info.fwver;
        if (!StringUtils.isEmpty(tmp)) {
            if (tmp.startsWith("f960x")) {
                info.model = "f960x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f730c")) {
                info.model = "f730c";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f970x")) {
                info.model = "f970x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f970w")) {
                info.model = "f970w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f986x")) {
                info.model = "f986x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f986w")) {
                info.model = "f986w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f990x")) {
                info.model = "f990x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f990w")) {
                info.model = "f990w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f980x")) {
                info.model = "f980x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.startsWith("f480w")) {
                info.model = "f480w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (tmp.toUpperCase().startsWith("F666")) {
                info.model = "F666";
                info.brand = "PAPAGO";
                info.sp = "OULI";
            }
        }

        // The SSID rules form one chain, so only the first matching branch applies, and several
        // depend on the global app mode. In the hpmizhi mode only brand changes, whatever the SSID
        // is.
        String ssid = info.ssid;
        if (!StringUtils.isEmpty(ssid)) {
            if (ssid.startsWith("BSJ_I6")) {
                info.model = "A2";
                info.brand = "pasens";
                info.sp = "OULI";
            } else if ((DalterexSDK.appMode == AppMode.pasens || AppMode.carpotato == DalterexSDK.appMode)
                    && ssid.startsWith("CVR_M5")) {
                info.model = "G13MAX";
                info.brand = "pasens";
                info.sp = "OULI";
            }
            else if (DalterexSDK.appMode == AppMode.hpmizhi) {
                info.brand = "HP";
            }
            else if (DalterexSDK.appMode == AppMode.luzhitong
                    && ssid.startsWith("DY")) {
                // The model test ignores case, but the "DY" prefix test above does not; brand and
                // sp are set even when neither model matches.
                if (ssid.toUpperCase().contains("DY831")) {
                    info.model = "DY831";
                } else if (ssid.toUpperCase().contains("DY837")) {
                    info.model = "DY837";
                }
                info.brand = "LUZHITONG";
                info.sp = "LELIAN";
            }
        }

        // The uuid is built before the product property can change brand, so its prefix uses the
        // brand known at this point; for example, brand "X" and UUID "123" give "X_123".
        BaseRspMsg ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Camera.menu.UUID", request);
        if (ok_rsp.isSuccess()) {
            String ret = ok_rsp.extras.get("Camera.menu.UUID".toLowerCase());
            if (!StringUtils.isEmpty(ret)) {
                info.uuid = ret;
                if (!StringUtils.isEmpty(info.brand)) {
                    info.uuid = info.brand + "_" + info.uuid;
                }
            }
        }
        // When no UUID came back, falls back to the SSID with the same brand prefix.
        if (StringUtils.isEmpty(info.uuid)) {
            info.uuid = ssid;
            if (!StringUtils.isEmpty(info.brand)) {
                info.uuid = info.brand + "_" + info.uuid;
            }
        }


        // A non-empty sp property from the camera overrides every sp guessed above.
        ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.sp", request);
        if (ok_rsp.isSuccess()) {
            String ret = ok_rsp.extras.get("Camera.Menu.sp".toLowerCase());
            if (!StringUtils.isEmpty(ret)) {
                info.sp = ret;
            }
        }
        ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.product", request);
        if (ok_rsp.isSuccess()) {
            String tret = ok_rsp.extras.get("Camera.Menu.product".toLowerCase());
            // Expects exactly "model@brand", and "NA" in either slot keeps the current value, so
            // "NA@B7" changes only brand. Any other number of parts is ignored.
            if (!StringUtils.isEmpty(tret) && tret.contains("@")) {
                String rets[] = tret.split("@");
                if (rets.length == 2) {
                    if (!"NA".equalsIgnoreCase(rets[0])) {
                        info.model = rets[0];
                    }
                    if (!"NA".equalsIgnoreCase(rets[1])) {
                        info.brand = rets[1];
                    }
                    if ("ROADRAY".equals(info.sp)) {
                        info.brand = "ROADRAY";
                    }
                }
            }
        }
        // A non-empty devid replaces the uuid outright, without the brand prefix.
        ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.devid", request);
        if (ok_rsp.isSuccess()) {
            String tret = ok_rsp.extras.get("Camera.Menu.devid".toLowerCase());
            if (!StringUtils.isEmpty(tret)) {
                info.uuid = tret;
            }
        }
        // Runs only when no step has set sp yet, and compares the model@brand pair ignoring case.
        if (StringUtils.isEmpty(info.sp) && !StringUtils.isEmpty(info.model) && !StringUtils.isEmpty(info.brand)) {
            String mb = info.model + "@" + info.brand;
            if (mb.equalsIgnoreCase("M6A@pasens")
                    || mb.equalsIgnoreCase("A2@pasens")) {
                info.sp = "OULI";
            }
        }
        // Only a firmware version that contains HALO in any case, with no model known yet, sets
        // all three identity fields.
        if (!StringUtils.isEmpty(info.fwver) && StringUtils.isEmpty(info.model)) {
            if (info.fwver.toUpperCase().contains("HALO")) {
                info.sp = "HALO";
                info.brand = "LOOKING";
                info.model = "HALO-720";
            }
        }

        // Reset first so that a failed query does not keep the previous camera's status.
        mstarXmlMenuStatus = XML_MENU_UNKNOW;
        ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.menuXML", request);
        if (ok_rsp.isSuccess()) {
            String tret = ok_rsp.extras.get("Camera.Menu.menuXML".toLowerCase());
            if ("ON".equalsIgnoreCase(tret)) {
                mstarXmlMenuStatus = ENABLE_XML_MENU;
            } else if ("OFF".equalsIgnoreCase(tret)) {
                mstarXmlMenuStatus = DISABLE_XML_MENU;
            }
        }

        // Runs only in the listed app modes. It comes last, so it overrides sp from every step
        // above whenever the property returns any text.
        if (OemUtils.isAppMode(AppMode.onreal, AppMode.onreal2, AppMode.avylet)) {
            ok_rsp = SocCameraDetector.request("http://" + CameraConstants.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get&property=DVRGetConfig", request);
            if (ok_rsp.isSuccess()) {
                String tret = ok_rsp.extras.get("DVRGetConfig".toLowerCase());
                if (!TextUtils.isEmpty(tret)) {
                    info.sp = "NELLO_SPECIAL";
                }
            }
        }

        return info;
    }

    /**
     * Tries a menu for the current app mode, then one chosen by device, then a default CameraMenu,
     * and loads it for the device before returning, so the result is never null.
     */
    public static CameraMenu loadCmdMap(Device device) {
        CameraMenu menu = CameraMenu.forMode(DalterexSDK.appMode);
        if (menu == null) {
            menu = CameraMenu.forDevice(device);
        }
        if (menu == null) {
            menu = new CameraMenu();
        }

        FileLogger.verbose("SocCameraDetector", "use cmd map :" + menu.tag);
        menu.loadMenu(device);
        return menu;
    }
}
