/*
 * Fills a device's SD-card space figures, capability data and supported-command list from camera
 * responses. parseSdCapacity reads one XmlRspMsg in up to three ways: the plain string as "a|b",
 * the value text as "a|b", and then separate value fields with a chain of fallbacks for the total.
 * parseFirmwareInfo passes the response string to SocUtils.parseCapability. parseSupportCmdSet
 * collects the command texts from the response document, replaces the static
 * CameraService.supportCmdSet with them, and switches off profile flags for commands the device
 * does not list. The class keeps no state of its own; every result goes into the given Device, its
 * params, its profile or the static set.
 */
package app.album.remote;

import app.nvt.NvtUtils;

import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.util.ArrayList;

import app.camera.device.SocUtils;

import app.util.FileUtils2;

import app.nvt.DeviceSetup;

import app.profile.DeviceProfile;

import locator.ServiceLocator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CameraInfoParser {

    public void parseSdCapacity(Device dev, XmlRspMsg rspMsg) {
        // Set to true once either "a|b" reading succeeds, so the later fallbacks are skipped.
        boolean finish = false;
        DeviceParamInfo paramInfo = dev.params;
        String nateText = NvtUtils.getString(rspMsg);
        // The pipe is escaped because split takes a regex. Only exactly two parts are accepted, so
        // "12|34|56" or "1234" fall through to the next reading.
        String[] list = nateText.split("\\|");
        if (list.length == 2) {
            try {
                // The order of the two numbers does not matter: "3000|8000" and "8000|3000" both
                // give sdFree 3000 and sdCapacity 8000.
                long free1 = Long.parseLong(list[0]);
                long free2 = Long.parseLong(list[1]);
                //剩余空间用两者中的最小值
                paramInfo.sdFree = Math.min(free1, free2);
                //容量要用两者中的最大值
                dev.sdCapacity = Math.max(free1, free2);
                finish = true;
            } catch (Exception e) {
                // A non-numeric part lands here with finish still false, so the value text is
                // tried next.
                FileLogger.warn("NvtUtils", "sd capacity getElementInt fail :" + e);
            }
        }
        if (finish == false) {
            // Second attempt, using the same two-part rule on the value text instead of the plain
            // string.
            String valueText = NvtUtils.getValueText(rspMsg);
            list = valueText.split("\\|");
            if (list.length == 2) {
                try {
                    long free1 = Long.parseLong(list[0]);
                    long free2 = Long.parseLong(list[1]);
                    //剩余空间用两者中的最小值
                    paramInfo.sdFree = Math.min(free1, free2);
                    //容量要用两者中的最大值
                    dev.sdCapacity = Math.max(free1, free2);
                    finish = true;
                } catch (Exception e) {
                    FileLogger.warn("NvtUtils", "sd capacity getElementInt fail :" + e);
                }
            }
        }
        // Neither "a|b" form parsed, so free space and total are read as separate values.
        if (finish == false) {
            //剩余空间
            paramInfo.sdFree = NvtUtils.getValue(rspMsg);
            long sdTotalCapacity = NvtUtils.getValue2(rspMsg);
            // A total is used only when it is positive and not 999; otherwise the "Total" element
            // is tried, and after that a derived figure.
            if (sdTotalCapacity > 0 && (sdTotalCapacity != 999)) {
                dev.sdCapacity = sdTotalCapacity; // SD 卡总容量
            } else {
                sdTotalCapacity = NvtUtils.getElementLong(rspMsg, "Total");
                if (sdTotalCapacity > 0 && (sdTotalCapacity != 999)) {
                    dev.sdCapacity = sdTotalCapacity; // SD 卡总容量
                } else {
                    // Derives the total from used plus free, with used as last set in params, for
                    // example by RemoteFileParser.parseFileList. The derived value can only raise
                    // sdCapacity, never lower it.
                    sdTotalCapacity = FileUtils2.roundCapacity((paramInfo.sdUsed + paramInfo.sdFree));
                    if (dev.sdCapacity < sdTotalCapacity) {
                        dev.sdCapacity = sdTotalCapacity;
                    }
                }
            }

        }
    }

    public void parseFirmwareInfo(Device dev, XmlRspMsg rspMsg) {
        // 解析功能能力
        String infoStr = NvtUtils.getString(rspMsg);
        SocUtils.parseCapability(dev, infoStr);
    }

    public void parseSupportCmdSet(Device dev, Document response) {
        NodeList childrenNodes = response.getChildNodes();
        // An empty document returns early and leaves the shared command set and the profile
        // unchanged.
        if (childrenNodes.getLength() <= 0) {
            return;
        }
        // Only the children of the document's first child, the root element, are treated as
        // command entries.
        NodeList cmdList = childrenNodes.item(0).getChildNodes();
        int nodeLen = cmdList.getLength();
        ArrayList<String> cmdSet = new ArrayList<String>();
        Node temp;
        for (int i = 0; i < nodeLen; i++) {
            temp = cmdList.item(i);
            // Text and whitespace nodes are skipped. Duplicate command texts are kept as they are.
            if (temp.getNodeType() == Node.ELEMENT_NODE) {
                cmdSet.add(cmdList.item(i).getTextContent());
            }
        }
        //设置能力
        DeviceSetup.configureDevice(dev, cmdSet);
        // Clear followed by addAll replaces the static set entirely, so it holds only the commands
        // of the most recently parsed device.
        CameraService.supportCmdSet.clear();
        CameraService.supportCmdSet.addAll(cmdSet);
        {
            // The profile is looked up per device through the ServiceLocator's profile manager.
            DeviceProfile profile = ServiceLocator.getInstance().profileManager.getDeviceHandler(dev);
            // Each flag is ANDed with support for its command, so this block can only turn flags
            // off. For example, wifiNameEnabled true without the command becomes false, and a flag
            // already false stays false.
            profile.wifiNameEnabled = profile.wifiNameEnabled && cmdSet.contains(AbsApi.Manage_Wifi_Name.cmdId);
            profile.wifiPasswordEnabled = profile.wifiPasswordEnabled && cmdSet.contains(AbsApi.Manage_Wifi_Password.cmdId);
            profile.sdcardFormatEnabled = profile.sdcardFormatEnabled && cmdSet.contains(AbsApi.Manage_Sdcard_Format.cmdId);
            profile.resetConfigEnabled = profile.resetConfigEnabled && cmdSet.contains(AbsApi.Manage_Reset_Config.cmdId);
            profile.volgateLevelEnabled = profile.volgateLevelEnabled && cmdSet.contains(AbsApi.Config_Volgate_level.cmdId);
        }
    }
}
