/*
 * Downloads a camera's XML menu file and turns its menu elements into a map from AbsApi names to
 * LabeledItem command descriptors. parseMenu is the entry point: it stores the device, resets the
 * shared map, removes any stale cached file and calls parseMenuFile. parseMenuFile downloads and
 * parses the file, reads the live stream path and passes each menu element to parseMenuItem.
 * parseMenuItem handles a few fixed ids itself and sends option menus to registerMenuItem.
 * registerMenuItem picks the key from the lowercased title, or puts unrecognised labelled settings
 * into the SDK's extra setting table.
 */
package app.lorvivan.menu;

import app.cmd.LabeledItem;
import app.download.HttpDownloader;
import app.nvt.NvtUtils;
import locator.ServiceLocator;
import app.camera.device.SettingItem;
import app.share.StringUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.xml.XmlResponseHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LorvivanMenuParser {
    public final String tag = "LorvivanParser";
    /**
     * Keyed by AbsApi constant names. It must be initialised before parseMenuItem or
     * registerMenuItem run, and parseMenu does this.
     */
    public Map<String, LabeledItem> menuItems;
    /**
     * Set by parseMenu. It is used only to look up the device config when the wifi menus are
     * absent; the camera parameter of parseMenuFile receives the stream path instead.
     */
    public Device device;
    /**
     * Created on the first parse and reused by later parses.
     */
    public XmlResponseHandler fileParser;
    /**
     * Filled with the menu id after stripMenuPrefix; the caller then appends the chosen value. For
     * example, Camera.Menu.EV gives set&property=EV&value=.
     */
    public String setCommandFormat = "set&property=%s&value=";
    /**
     * Filled with the full prefixed title in registerMenuItem, so it keeps Camera.Menu. even
     * though the set command drops it.
     */
    public String getCommandFormat = "get&property=%s";
    /**
     * These flags are reset at the start of each parseMenuFile call.
     */
    public boolean wifiPasswordSet = false;
    /**
     * Both flags are set by parseMenuItem when the SSID or CryptoKey menus appear. A flag still
     * false after all menus are walked switches the matching wifi setting off in the device
     * config.
     */
    public boolean wifiNameSet = false;

    /**
     * Returns true once the file parses successfully, even if it has no menu elements. Returns
     * false when the file is missing after the download, on an IOException or on an unsuccessful
     * parse.
     */
    public final boolean parseMenuFile(String url, Device camera, File localFile) {
        HttpDownloader downloader = new HttpDownloader();
        // Clearing the flags here stops an earlier parse's wifi entries from hiding their absence
        // in this file.
        wifiPasswordSet = false;
        wifiNameSet = false;
        try {
            downloader.downloadBuffered(url, localFile, null, false);
            boolean exists = localFile.exists();
            if (exists) {
                FileLogger.verbose(tag, "handle menu file:" + localFile.getAbsolutePath());
                if (fileParser == null) {
                    fileParser = new XmlResponseHandler();
                }

                XmlRspMsg rsp = fileParser.parseFile(localFile);
                if (rsp.isSuccess()) {
                    String path = NvtUtils.getElementText(rsp, "livePath");
                    if (!StringUtils.isBlank(path)) {
                        // The live path is accepted only if it contains the camera's own IP
                        // address string. Otherwise the existing streamLiveUrl is kept and the
                        // path is only logged.
                        if (path.contains(camera.ipAddrStr)) {
                            camera.streamLiveUrl = path;
                            FileLogger.verbose(tag, "use rtsp path:" + camera.streamLiveUrl);
                        } else {
                            FileLogger.verbose(tag, "rtsp path is error:" + path);
                        }
                    }
                    NodeList menuList = rsp.document.getElementsByTagName("menu");
                    if (menuList != null && menuList.getLength() > 0) {
                        for (int i = 0; i < menuList.getLength(); i++) {
                            Node item = menuList.item(i);
                            parseMenuItem(item);
                        }
                        // Checked only when at least one menu element exists, so an empty menu
                        // list leaves both wifi settings untouched.
                        if (!wifiNameSet) {
                            ServiceLocator.getInstance().settingManager.getDeviceConfig(device).wifiNameEnabled = false;
                        }
                        if (!wifiPasswordSet) {
                            ServiceLocator.getInstance().settingManager.getDeviceConfig(device).wifiPasswordEnabled = false;
                        }
                    }
                    return true;
                }

            } else {
                FileLogger.error(tag, "download failed:" + url);
            }

        } catch (IOException e) {
            FileLogger.errorException(tag, e);

        }

        return false;
    }

    /**
     * Reads the element's id attribute, which must be present, to build the set command and the
     * title. Five fixed ids map straight to API keys. Any other id becomes an option list only if
     * the element has child Elements that carry id attributes.
     */
    public final void parseMenuItem(Node item) {
        NamedNodeMap attributes = item.getAttributes();
        Node idNode = attributes.getNamedItem("id");
        String id = idNode.getNodeValue();
        // For example, id Camera.Menu.EV gives set&property=EV&value=, while id VideoRes gives
        // set&property=VideoRes&value=.
        String cmdFormat = String.format(setCommandFormat, stripMenuPrefix(id));

        LabeledItem labeledItem = new LabeledItem(cmdFormat);
        // The title carries the Camera.Menu. prefix exactly once: VideoRes becomes
        // Camera.Menu.VideoRes and Camera.Menu.EV stays as it is. This lets registerMenuItem match
        // full lowercased names, while subtitle keeps the raw id.
        if (StringUtils.isBlank(id) || id.startsWith("Camera.Menu.")) {
            labeledItem.title = id;
        } else {
            labeledItem.title = "Camera.Menu." + id;
        }
        labeledItem.subtitle = id;
        FileLogger.verbose(tag, "the id is:" + id);

        if (id.equals("Net.WIFI_AP.SSID")) {
            // name
            menuItems.put(AbsApi.Manage_Wifi_Name.name(), labeledItem);
            wifiNameSet = true;
        } else if (id.equals("Net.WIFI_AP.CryptoKey")) {
            // key
            menuItems.put(AbsApi.Manage_Wifi_Password.name(), labeledItem);
            wifiPasswordSet = true;
        } else if (id.equals("SD0")) {
            // format
            menuItems.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=SD0"));
        } else if (id.equals("Camera.Menu.DevInfo.*")) {
            // This wildcard id becomes a get command built from the raw id, not the formatted set
            // command.
            menuItems.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=" + id, "Camera.Menu.DevInfo.ver"));
        } else if (id.equals("reset_to_default")) {
            // Reset sends a fixed value of 1 rather than leaving the value for the caller to
            // append.
            menuItems.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("set&property=reset_to_default&value=1"));
        } else {
            // normal check
            NodeList childNodes = item.getChildNodes();
            // Each child Element adds its id attribute as an option value and its text as a
            // display title. Text and whitespace nodes fail the instanceof check, so items and
            // titles stay aligned by index.
            if (childNodes != null && childNodes.getLength() > 0) {
                List<String> items = new ArrayList<>();
                List<String> titles = new ArrayList<>();

                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node node = childNodes.item(i);
                    if (node instanceof Element) {
                        Element combo = (Element) node;
                        Node itemNode = combo.getAttributes().getNamedItem("id");
                        String comboId = itemNode.getNodeValue();
                        String comboText = combo.getTextContent();
                        items.add(comboId);
                        titles.add(comboText);
                    }
                }

                // The title attribute is optional, but registerMenuItem's default branch only
                // keeps items that have one.
                Node titleNode = attributes.getNamedItem("title");
                if (titleNode != null) {
                    labeledItem.label = titleNode.getNodeValue();
                }
                // A menu with no option children is dropped and never reaches registerMenuItem.
                if (items.size() > 0) {
                    labeledItem.items = items.toArray(new String[items.size()]);
                    labeledItem.extraItems = titles.toArray(new String[titles.size()]);
                    registerMenuItem(labeledItem);
                }
            }
        }
    }

    public Map<String, LabeledItem> parseMenu(String camUrl, Device device) {
        this.device = device;
        // The same map instance is reused, so a map returned by an earlier call is cleared and
        // refilled by this one.
        if (menuItems == null) {
            menuItems = new HashMap<>();
        } else {
            menuItems.clear();
        }

        // The cache file is named after the URL's file name. Deleting an existing copy makes
        // parseMenuFile's existence check reflect only this download.
        File tempFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(camUrl));
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        // The boolean result is ignored. After a download or parse failure the returned map is
        // empty.
        parseMenuFile(camUrl, device, tempFile);
        return menuItems;
    }

    /**
     * Picks the API key from the lowercased full title. Most cases copy the option values into
     * extraItems, so the display labels become the raw values, while some replace them with fixed
     * level names. Titles with no case and with a label go into the SDK's extra setting table
     * instead of menuItems.
     */
    public final void registerMenuItem(LabeledItem item) {
        switch (item.title.toLowerCase()) {
            case "camera.menu.gsensor":
                //碰撞加速度
                item.extraItems = new String[] {"OFF", "LOW", "MIDDLE", "HIGH"};
                menuItems.put(AbsApi.Config_Snapshot_SensorLevel.name(), item);
                break;
            case "camera.menu.videores":
                // 视频分辨率
                menuItems.put(AbsApi.Config_Video_RecordResolution.name(), item);
                break;
            case "camera.menu.encodetype":
                // ENC
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Video_ENC.name(), item);
                break;
            case "camera.menu.recordwithaudio":
                // 录音切换
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Voice_Microphone.name(), item);

                // Also registers a query for the same setting. For example, title
                // Camera.Menu.RecordWithAudio gives get&property=Camera.Menu.RecordWithAudio.
                LabeledItem query = new LabeledItem(String.format(getCommandFormat, item.title));
                query.title = item.title;
                query.subtitle = item.subtitle;
                menuItems.put(AbsApi.Config_QUERY_Voice_Microphone.name(), query);
                break;
            case "camera.menu.voiceswitch":
                // 声音提示
                item.extraItems = new String[] {"OFF", "LOW", "MIDDLE", "HIGH"};
                menuItems.put(AbsApi.Config_Voice_SpeakerLevel.name(), item);
                break;
            case "camera.menu.flicker":
                // 频率
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_ANTI_FLICKER.name(), item);
                break;
            case "camera.menu.batprotect":
                // 低压保护
                item.extraItems = new String[] {"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"};
                menuItems.put(AbsApi.Config_Volgate_level_items.name(), item);
                break;
            case "camera.menu.ev":
                // EV
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Video_Exposure.name(), item);
                break;
            case "camera.menu.recordwithsd":
                // 使用SD
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Enable_external_storage.name(), item);
                break;
            case "camera.menu.upsidedown":
                // 上下颠倒
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Video_Vertical_FLIP.name(), item);
                break;
            // Two camera titles share this key, and whichever appears later in the file overwrites
            // the earlier entry; the same holds for the duration case below.
            case "camera.menu.recstamp":
            case "camera.menu.timestamplogotxt":
                // 视频水印
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Video_Watermark_Items.name(), item);
                break;
            case "camera.menu.loopingvideo":
            case "camera.menu.videocliptime":
                // 录像时长限制
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Video_FileDuration.name(), item);
                break;
            case "camera.menu.imageres":
                // 拍照分辨率
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Snapshot_ImageSize.name(), item);
                break;
            case "camera.menu.parkingmonitor":
                //停车监控
                item.extraItems = new String[] {"OFF", "LOW", "MIDDLE", "HIGH"};
                menuItems.put(AbsApi.Config_Parking_Sensor.name(), item);
                break;
            case "camera.menu.timelapse":
                // 停车监控限制
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Parking_DurationLimit.name(), item);
                break;
            case "camera.menu.timelapsefps":
                // 停车监控录像帧率
                item.extraItems = item.items;
                menuItems.put(AbsApi.Config_Parking_RecFrame.name(), item);
                break;
            default:
                // Kept only if the menu had a title attribute and the SDK setting table exists.
                // Entries are keyed by the title's hash code, so a later item with the same title
                // replaces an earlier one.
                if (StringUtils.isNotBlank(item.label)) {
                    // extra items
                    if (DalterexSDK.settingTable != null) {
                        Map<Integer, SettingItem> extraItems = DalterexSDK.settingTable.extraItems;

                        // A switch has exactly two options, one ON and one OFF in either order,
                        // ignoring case. For example, {Off, On} qualifies and {ON, ON} does not.
                        boolean isSwitch = item.items != null && item.items.length == 2
                                && (item.items[0].equalsIgnoreCase("ON") || item.items[1].equalsIgnoreCase("ON"))
                                && (item.items[0].equalsIgnoreCase("OFF") || item.items[1].equalsIgnoreCase("OFF"));

                        if (isSwitch) {
                            extraItems.put(item.title.hashCode(), new SettingItem(item.title, 9002, 1, item.label, item.tag, item.items, item.extraItems));
                            FileLogger.verbose(tag, "settingTable add switch:" + item.title);
                        }
                        // isSwitch already implies two options, so at most one of the two puts
                        // runs for an item.
                        if (!isSwitch && item.items != null && item.items.length >= 2) {
                            extraItems.put(item.title.hashCode(), new SettingItem(item.title, 9002, 0, item.label, item.tag, item.items, item.extraItems));
                            FileLogger.verbose(tag, "settingTable add item:" + item.title);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Drops everything up to and including the first Camera.Menu., so both Camera.Menu.EV and
     * X.Camera.Menu.EV give EV. Ids without the prefix come back unchanged.
     */
    public final String stripMenuPrefix(String id) {
        String result = id;
        String prefix = "Camera.Menu.";
        int index = id.indexOf(prefix);
        if (index >= 0) {
            result = id.substring(index + prefix.length());
        }
        return result;
    }
}
