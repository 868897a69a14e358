/*
 * Base for a settings page that provides hook methods and a lazily built item map.
 */
package app.camera.device;

import app.cmd.LabeledItem;

import java.util.HashMap;
import java.util.Map;

public abstract class SettingPage {
    public final String tag = this.getClass().getSimpleName();
    public Map<String, LabeledItem> items;

    public void onItemSelected(SettingItem item) {
    }

    public void onItemChanged(SettingItem item) {
    }

    public void onInit() {
    }

    public void initItems() {
        onInit();
    }

    public void afterInit() {
    }

    /**
     * The map is assigned before initItems runs, so items added during onInit land in it, and
     * later calls return it without rebuilding.
     */
    public synchronized Map<String, LabeledItem> getItems() {
        if (items == null) {
            items = new HashMap<>();
            initItems();
        }
        return items;
    }
}
