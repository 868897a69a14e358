/*
 * Holds a device's settings in three maps: ungrouped items, extra items, and items grouped under
 * an integer key. allItems is a lazily merged view of the ungrouped and grouped items. resetItems
 * clears the extras and each item's loaded state but keeps the items themselves. clearCache drops
 * the item maps but not the extras, and clearAll drops every map and marks the table dirty.
 */
package app.camera.device;

import app.util.FileLogger;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingTable {
    public static final String AI_SETTING_GROUP_MENU_KEY = "setting.group.ai";
    public static final String TAG = "f";
    public boolean dirty = false;
    public Map<Integer, SettingItem> items = new LinkedHashMap<>();
    public Map<Integer, SettingItem> extraItems = new LinkedHashMap<>();
    public Map<Integer, Map<Integer, SettingItem>> groupedItems = new LinkedHashMap<>();
    public Map<Integer, SettingItem> allItems = new LinkedHashMap<>();
    public Device device;

    public SettingTable(Device device) {
        this.device = device;
    }

    public void initItems() {
    }

    public void onMenuChanged(SettingPage menu) {

    }

    public void onSettingChanged(SettingItem item) {

    }

    public void resetItems() {
        FileLogger.verbose(TAG, "clean table's setting item.");
        extraItems.clear();
        for (SettingItem item : getAllItems().values()) {
            item.reset();
        }
    }

    public void clearCache() {
        FileLogger.verbose(TAG, "clean table's setting item.");
        items.clear();
        allItems.clear();
        groupedItems.clear();
    }

    public void clearAll() {
        items.clear();
        extraItems.clear();
        allItems.clear();
        groupedItems.clear();
        dirty = true;
    }

    /**
     * The view is rebuilt only when empty, so items added to items or groupedItems afterwards stay
     * out of it until the cache is cleared. Grouped entries overwrite ungrouped ones with the same
     * id.
     */
    public Map<Integer, SettingItem> getAllItems() {
        if (allItems.isEmpty()) {
            allItems.putAll(items);
            if (!groupedItems.isEmpty()) {
                Collection<Map<Integer, SettingItem>> itemMpas = groupedItems.values();
                for (Map<Integer, SettingItem> item : itemMpas) {
                    allItems.putAll(item);
                }
            }
        }
        return allItems;
    }

    /**
     * Returns true as soon as one item in the group reports isAvailable; a missing or empty group
     * gives false.
     */
    public boolean hasEnabledGroupItem(int groupKey) {
        Map<Integer, SettingItem> groupedItem = groupedItems.get(groupKey);
        if (groupedItem != null && !groupedItem.isEmpty()) {
            for (SettingItem item : groupedItem.values()) {
                if (item.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }
}
