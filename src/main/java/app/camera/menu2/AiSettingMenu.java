/*
 * Builds a camera AI settings menu in two stages. First it downloads an XML menu description from
 * the device over HTTP and turns each "menu" element into a LabeledItem, kept in insertion order
 * in aiItems. Then it queries the device for the current "AI.Menu.*" values and builds
 * SettingItems from them, each with labels, display options and a selected index. loadMenu runs
 * this after the base menu loads, and fetchAiMenu asks for values only when the XML stage produced
 * at least one item. refreshSettingValues rereads values into the existing aiMenuValues, while
 * applyValues and hasNonEmptyValue work on the separate defaultAiMenuValues table.
 */
package app.camera.menu2;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.xml.XmlResponseHandler;
import app.download.HttpDownloader;
import app.command.RemoteCommandExecutor;
import app.camera.detect.CameraDetector;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AiSettingMenu extends CameraMenu {
    public static final String KAIYI_AI_SETTING_MENU_KEY = "setting.kaiyi.ai";
    public static final String KAIYI_AI_SETTING_ADVANCE_MENU_KEY = "setting.kaiyi.ai.advance";
    public static final String KAIYI_PLATFORM_SETTING_MENU_KEY = "setting.kaiyi.platform";

    /**
     * Read by applyValues and hasNonEmptyValue; fetchAiMenu builds aiMenuValues and leaves this
     * table as it is.
     */
    public SettingTable defaultAiMenuValues = new SettingTable(device);
    /**
     * Null until fetchAiMenu gets a response with valid data. hasAnyValue and refreshSettingValues
     * treat null as nothing loaded.
     */
    public SettingTable aiMenuValues;
    /**
     * Keyed by LabeledItem title in XML order, and cleared and refilled on every
     * loadAiMenuFromFile call. A repeated title replaces the earlier item but keeps its original
     * position.
     */
    public Map<String, LabeledItem> aiItems;

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        fetchAiMenu();
    }

    // row 0 holds the raw values, row 1 the same values with the postfix appended
    public final String[][] buildRange(int min, int max, String postfix) {
        // The range is inclusive, so there are max - min + 1 columns. For example, buildRange(100,
        // 500, "CM") gives 401 columns, with result[0][0] = "100", result[1][0] = "100CM" and
        // result[0][400] = "500". When max is one less than min the arrays are empty, and a larger
        // gap throws NegativeArraySizeException.
        String[][] result = new String[2][max - min + 1];
        for (int i = min; i <= max; i++) {
            result[0][i - min] = String.valueOf(i);
            result[1][i - min] = i + postfix;
        }
        return result;
    }

    public final void fetchAiMenu() {
        // loadAiMenuFromFile returns true only when at least one menu entry was parsed, so without
        // a menu no value query is sent.
        if (loadAiMenuFromFile(device)) {
            FileLogger.verbose(tag, "start fetch AI.Menu.*");
            AbsApi api = AbsApi.Config_Simple_Setting;
            // The query travels in the label of the Config_Simple_Setting constant;
            // refreshSettingValues sets the same label before its own query.
            api.label = "get&property=AI.Menu.*";
            BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);
            if (rspMsg.hasValidData()) {
                // Each successful fetch replaces the whole table, keyed by the hashCode of each
                // item's title.
                aiMenuValues = new SettingTable(device);
                Map<Integer, SettingItem> table = aiMenuValues.items;
                Map<String, String> values = rspMsg.extras;
                SettingItem aiItem = null;
                for (LabeledItem labeledAi : aiItems.values()) {
                    // Response keys are matched by lower-cased title. Items the device reports as
                    // absent or empty get no entry.
                    if (StringUtils.isEmpty(values.get(labeledAi.title.toLowerCase()))) continue;
                    // An item counts as ON/OFF when it has exactly two labels, one equal to ON and
                    // one to OFF, ignoring case, in either order. The {"OFF", "ON"} order that
                    // parseAiItem produces qualifies.
                    boolean isOnOff = labeledAi.items != null && labeledAi.items.length == 2
                            && (labeledAi.items[0].equalsIgnoreCase("ON") || labeledAi.items[1].equalsIgnoreCase("ON"))
                            && (labeledAi.items[0].equalsIgnoreCase("OFF") || labeledAi.items[1].equalsIgnoreCase("OFF"));
                    if (isOnOff) {
                        aiItem = new SettingItem(labeledAi.title, 9002, 1, -1, -1);
                        aiItem.subtitle = labeledAi.label;
                        aiItem.value = values.get(labeledAi.title.toLowerCase());
                        // Maps ON to 1 and OFF to 0 whatever the label order, which matches the
                        // OFF-first order from parseAiItem. Any other value gives -1, which the
                        // fallback below turns into 0.
                        aiItem.selectedIndex = aiItem.value.equalsIgnoreCase("ON") ? 1 : aiItem.value.equalsIgnoreCase("OFF") ? 0 : -1;
                        aiItem.labels = labeledAi.items;
                        aiItem.options = labeledAi.extraItems;
                        table.put(labeledAi.title.hashCode(), aiItem);
                    } else if (labeledAi.items != null && labeledAi.items.length >= 2) {
                        aiItem = new SettingItem(labeledAi.title, 9002, 0, labeledAi.label, "", labeledAi.items, labeledAi.extraItems);
                        String value = values.get(labeledAi.title.toLowerCase());
                        aiItem.value = value;
                        aiItem.selectedIndex = DeviceParamInfo.indexOf(aiItem.labels, value);
                        table.put(labeledAi.title.hashCode(), aiItem);
                    } else if (labeledAi.title.equals("Adas.Calib.Cameraheight") || labeledAi.title.equals("Adas.Calib.Tofrontbumper") || labeledAi.title.equals("Adas.Calib.Toleftwheel") || labeledAi.title.equals("Adas.Calib.Torightwheel")) {
                        aiItem = new SettingItem(labeledAi.title, 9002, 4, -1, -1);
                        if (labeledAi.title.equals("Adas.Calib.Cameraheight")) {
                            // 100 to 500 gives 401 options, so a device value of "250" maps to
                            // index 150.
                            String[][] table2 = buildRange(100, 500, "CM");
                            aiItem.labels = table2[0];
                            aiItem.options = table2[1];
                        } else if (labeledAi.title.equals("Adas.Calib.Toleftwheel") || labeledAi.title.equals("Adas.Calib.Torightwheel")) {
                            // 50 to 200 gives 151 options; a value of "50" maps to index 0.
                            String[][] table2 = buildRange(50, 200, "CM");
                            aiItem.labels = table2[0];
                            aiItem.options = table2[1];
                        } else if (labeledAi.title.equals("Adas.Calib.Tofrontbumper")) {
                            // 0 to 200 gives 201 options, so the index equals the value, e.g.
                            // "120" maps to 120.
                            String[][] table2 = buildRange(0, 200, "CM");
                            aiItem.labels = table2[0];
                            aiItem.options = table2[1];
                        }
                        String value = values.get(labeledAi.title.toLowerCase());
                        aiItem.value = value;
                        aiItem.selectedIndex = DeviceParamInfo.indexOf(aiItem.labels, value);
                        aiItem.subtitle = labeledAi.label;
                        table.put(labeledAi.title.hashCode(), aiItem);
                    }
                    // A value that matches no label falls back to the first option.
                    if (aiItem != null && aiItem.selectedIndex == -1) aiItem.selectedIndex = 0;
                }

                FileLogger.verbose(tag, "all AI items count: " + table.size());
            } else {
                FileLogger.verbose(tag, "fetch AI.Menu.* failed.");
            }
        }
    }

    /**
     * True once any loaded item has a non-null value. An empty string counts here, unlike in
     * hasNonEmptyValue.
     */
    public boolean hasAnyValue() {
        if (aiMenuValues == null) return false;
        Map<Integer, SettingItem> table = aiMenuValues.items;
        for (SettingItem item : table.values()) {
            if (item.value != null) return true;
        }
        return false;
    }

    /**
     * Checks the default table, not aiMenuValues, and ignores both null and empty values.
     */
    public boolean hasNonEmptyValue() {
        Map<Integer, SettingItem> table = defaultAiMenuValues.items;
        for (SettingItem item : table.values()) {
            if (!StringUtils.isEmpty(item.value)) return true;
        }
        return false;
    }

    /**
     * The caller must pass a node that has an "id" attribute; loadAiMenuFromFile checks this
     * before calling. The command text comes from the base setCommandFormat with the id
     * substituted.
     */
    public final LabeledItem parseAiItem(Node aiItem) {
        Node aiIdNode = aiItem.getAttributes().getNamedItem("id");
        String aiId = aiIdNode.getNodeValue();
        LabeledItem item = new LabeledItem(String.format(setCommandFormat, aiId), aiId);
        item.subtitle = aiId;
        FileLogger.verbose(tag, "the ai id is:" + aiId);
        NodeList optionNodes = aiItem.getChildNodes();
        if (optionNodes != null && optionNodes.getLength() > 0) {
            List<String> list = new ArrayList<>();
            List<String> extralist = new ArrayList<>();

            for (int j = 0; j < optionNodes.getLength(); j++) {
                Node option = optionNodes.item(j);
                // Text and whitespace children are skipped, as are elements with no "id". Each
                // kept element adds its id to one list and its text to the other, at the same
                // index.
                if (option instanceof Element) {
                    Node optionIdNode = option.getAttributes().getNamedItem("id");

                    if (optionIdNode != null) {
                        String oId = optionIdNode.getNodeValue();
                        String uId = option.getTextContent();
                        list.add(oId);
                        // For this id only, the display text gets " car" appended, so the text "X"
                        // becomes "X car".
                        if (aiId.equalsIgnoreCase("Adas.Vehicle.Type")) {
                            extralist.add(uId + " car");
                        } else {
                            extralist.add(uId);
                        }
                    }
                }
            }
            // The title is read only inside the child-node branch, so a childless menu element
            // keeps no label.
            Node titleIdNode = aiItem.getAttributes().getNamedItem("title");
            if (titleIdNode != null) {
                item.label = titleIdNode.getNodeValue();
            }

            // With no qualifying options, items and extraItems are never assigned here;
            // fetchAiMenu then handles the entry as one of the calibration ranges or skips it.
            if (list.size() > 0) {
                // an ON/OFF pair is stored as OFF, ON so that OFF sits at index 0
                if (list.size() == 2 && list.get(0).equalsIgnoreCase("ON") && list.get(1).equalsIgnoreCase("OFF")) {
                    // For example, the ids ON, OFF become {"OFF", "ON"}. The display texts are
                    // swapped the same way so each id still pairs with its text.
                    item.items = new String[]{list.get(1), list.get(0)};
                    item.extraItems = new String[]{extralist.get(1), extralist.get(0)};
                } else {
                    item.items = list.toArray(new String[list.size()]);
                    item.extraItems = extralist.toArray(new String[extralist.size()]);
                }
            }

        }
        return item;
    }

    public boolean loadAiMenuFromFile(Device device) {
        FileLogger.verbose(tag, "loadAiSettingFromFile");
        // The URL is built from device.ipAddrStr, and the cache file name is derived from it.
        String remoteUrl = String.format("http://%s/ai.xml", device.ipAddrStr);
        File menuFileCache = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(remoteUrl));
        // The old cache is deleted before downloading so a failed download cannot leave a stale
        // file to be parsed.
        if (menuFileCache.exists() && menuFileCache.isFile()) menuFileCache.delete();
        // The map is emptied before the download, so any failure below leaves aiItems empty.
        if (aiItems != null) aiItems.clear();
        else aiItems = new LinkedHashMap<>();
        HttpDownloader downloader = new HttpDownloader();
        try {
            downloader.downloadBuffered(remoteUrl, menuFileCache, null, false);
            // The file may not exist after the call, for example if nothing was written; then the
            // method falls through and returns false.
            if (menuFileCache.exists()) {
                FileLogger.verbose(tag, "parser AI menu file:" + menuFileCache.getAbsolutePath());
                // The parser is created on first use and reused afterwards.
                if (menuParser == null) menuParser = new XmlResponseHandler();
                XmlRspMsg rsp = menuParser.parseFile(menuFileCache);
                if (rsp.isSuccess()) {
                    NodeList optionItems = rsp.document.getElementsByTagName("menu");
                    if (optionItems != null && optionItems.getLength() > 0) {
                        for (int i = 0; i < optionItems.getLength(); i++) {
                            Node aiItem = optionItems.item(i);
                            Node aiIdNode = aiItem.getAttributes().getNamedItem("id");
                            // Menu elements with no id are skipped, which keeps the precondition
                            // of parseAiItem.
                            if (aiIdNode == null) continue;
                            LabeledItem item = parseAiItem(aiItem);
                            aiItems.put(item.title, item);
                        }
                    }
                    // A parsed document with no usable menu elements returns false.
                    return aiItems.size() > 0;
                }
            }
        } catch (IOException e) {
            // Download or parse IOExceptions are logged, and the method returns false.
            FileLogger.errorException(tag, e);
        }
        return false;
    }


    /**
     * Does nothing until fetchAiMenu has built aiMenuValues. It updates only items already in the
     * table and never adds new ones.
     */
    public void refreshSettingValues() {
        if (aiMenuValues == null) return;
        FileLogger.verbose(tag, "loadSettingValue: AI.Menu.*");
        AbsApi api = AbsApi.Config_Simple_Setting;
        api.label = "get&property=AI.Menu.*";
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);
        if (rspMsg.hasValidData()) {
            Map<String, String> values = rspMsg.extras;
            Collection<SettingItem> items = aiMenuValues.items.values();
            for (SettingItem item : items) {
                String value = values.get(item.key.toLowerCase());
                // A key missing from the response sets the value to null, since Map.get returns
                // null, and the index then falls back to 0.
                item.value = value;
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, value);
                if (item.selectedIndex == -1) item.selectedIndex = 0;
            }
        }
    }

    /**
     * Only non-empty incoming values overwrite an item; items with no match keep their old value.
     * selectedIndex is not touched.
     */
    public void applyValues(Map<String, String> values) {
        Collection<SettingItem> items = defaultAiMenuValues.items.values();
        for (SettingItem item : items) {
            String value = values.get(item.key.toLowerCase());
            if (!StringUtils.isEmpty(value)) item.value = value;
        }
    }

    @Override
    public boolean isMenuXmlUsable() {
        // Any status other than 2 reports the XML menu as unusable.
        return CameraDetector.mstarXmlMenuStatus == 2;
    }
}
