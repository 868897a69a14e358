/*
 * Builds command strings for Wi-Fi name and password changes and for storage-card format, select
 * and set-default actions. It also turns the device's storage-list reply into DeviceSdCard entries
 * on the Device. buildParams appends a per-action argument to the base command, stores it in
 * sendMsg.sendCmdStr and always returns an empty string. onResponse parses only Manage_Sdcard_List
 * replies that carry no fault and have a document, then sorts the cards and fills storageList with
 * parallel option and label arrays.
 */
package app.camera.settings;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NvtSdcardMsgHandler extends BaseCommandHandler {

    /**
     * Wi-Fi name and password read one key of a JSONObject paramObj, and optString appends an
     * empty string when the key is missing. The storage actions append paramObj's string form, and
     * other actions send the bare command.
     */
    @Override
    public String buildParams(AbsApi actCode, SendMsg sendMsg) {
        Device dev = (Device)sendMsg.device;
        String cmd = this.buildCommand(actCode, dev);
        switch (actCode){
            case Manage_Wifi_Name:{
                JSONObject obj = (JSONObject)sendMsg.paramObj;
                cmd += obj.optString("username");
                break;
            }
            case Manage_Wifi_Password:{
                JSONObject obj = (JSONObject)sendMsg.paramObj;
                cmd += obj.optString("password");
                break;
            }
            case Manage_Sdcard_Format:
            case Manage_Sdcard_Select:
            case Manage_Sdcard_SetDefault: {
                cmd += sendMsg.paramObj;
                break;
            }
            default:
                break;
        }
        sendMsg.sendCmdStr = cmd;
        return "";
    }

    @Override
    public void prepare(Device dev, Object items, Object param) {
    }

    @Override
    public void onResponse(AbsApi actCode, BaseRspMsg rspMsg) {
        if (rspMsg instanceof XmlRspMsg) {
            if (rspMsg.faultNo != 0) {
                return;
            }
            XmlRspMsg xmlMsg = (XmlRspMsg) rspMsg;
            Device dev = (Device)rspMsg.device;
            if(xmlMsg.document == null) {
                return;
            }
            switch (actCode) {
                case Manage_Sdcard_List: {
                    // getElementsByTagName matches Option elements at any depth. Children other
                    // than the six named elements, including whitespace text nodes, are skipped.
                    // FreeSize and TotalSize go through Long.parseLong, so non-numeric text throws
                    // NumberFormatException out of onResponse.
                    NodeList nodeList = xmlMsg.document.getElementsByTagName("Option");
                    int length = nodeList.getLength();
                    if(length > 0) {
                        List<DeviceSdCard> list = new ArrayList<>(length);
                        for (int i = 0; i < length; ++i) {
                            DeviceSdCard deviceSdCard = new DeviceSdCard();
                            list.add(deviceSdCard);
                            //查找Option下面所有的子元素.
                            NodeList childs = nodeList.item(i).getChildNodes();
                            for (int j = 0; j < childs.getLength(); ++j) {
                                Node node = childs.item(j);
                                if ("Driver".equals(node.getNodeName())) {
                                    deviceSdCard.driver =node.getTextContent();
                                } else if ("Name".equals(node.getNodeName())) {
                                    deviceSdCard.name =node.getTextContent();
                                    // A name of "SD Card" in any letter case is shown as "TF
                                    // Card".
                                    if("SD Card".equalsIgnoreCase(deviceSdCard.name)) {
                                        deviceSdCard.name = "TF Card";
                                    }
                                } else if ("FreeSize".equals(node.getNodeName())) {
                                    deviceSdCard.sdFree = Long.parseLong(node.getTextContent());
                                } else if ("TotalSize".equals(node.getNodeName())) {
                                    deviceSdCard.sdCapacity = Long.parseLong(node.getTextContent());
                                } else if ("Index".equals(node.getNodeName())) {
                                    deviceSdCard.index = node.getTextContent();
                                } else if("Type".equals(node.getNodeName())) {
                                    deviceSdCard.type = node.getTextContent();
                                }
                            }
                            // Type falls back to the index when the reply gives no type or a blank
                            // one.
                            if(StringUtils.isBlank(deviceSdCard.type)) {
                                deviceSdCard.type = deviceSdCard.index;
                            }
                        }
                        // A reply with no Option elements leaves the stored list, options and
                        // labels as they were. Sorting uses DeviceSdCard's natural ordering and
                        // happens before the arrays are filled, so sdcardOptions[i] and
                        // sdcardLabels[i] describe the same card.
                        if (list.size() > 0) {
                            dev.status.emmcState = 0;
                            Collections.sort(list);
                            DeviceParamInfo params = dev.params;
                            params.storageList = list;
                            params.sdcardOptions = new String[list.size()];
                            params.sdcardLabels = new String[list.size()];

                            for (int i = 0; i < list.size(); i++) {
                                DeviceSdCard card = list.get(i);
                                // Used space is derived here, so 32000 total and 12000 free give
                                // 20000.
                                card.sdUsed = card.sdCapacity - card.sdFree;
                                dev.params.sdcardOptions[i] = card.index;
                                dev.params.sdcardLabels[i] = card.name;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
