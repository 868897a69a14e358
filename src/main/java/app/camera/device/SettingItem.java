/*
 * Models one camera setting: its key, ids, grouping, display texts, and the option values and
 * labels loaded for it. getType refines the stored type by telling switches apart from text items.
 * isAvailable uses that refined type, the selection state and, for page items, the shared setting
 * table's grouped items to decide whether the item can be used. reset clears the selection and
 * loaded options so the item can be filled again.
 */
package app.camera.device;

import com.dalterex.app.core.modules.base.DalterexSDK;

public class SettingItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_OPTION = 2;
    public static final int TYPE_ICON = 3;
    public static final int TYPE_SEEKBAR = 4;
    public static final int TYPE_INPUT = 5;
    public static final int TYPE_PAGE_KAIYI = 6;
    public static final int TYPE_RANGE = 7;
    public static final int TYPE_PAGE = 8;
    public static final int TYPE_INFO = 9;
    /**
     * -1 means no option is selected; isAvailable treats it, together with a defaultIndex of -1,
     * as unavailable.
     */
    public int selectedIndex = -1;
    public String value = "";
    public String key;
    //内部编号
    public int id;
    //分组id
    public int group;
    //菜单选项所在列
    public int column;
    //显示key
    public String caption;
    //标签
    public String tip;
    //单位
    public String unit;
    //说明
    public String description;
    public String subtitle;
    public int step;
    public int maximum;
    public int minimum;
    public int defaultIndex = -1;
    public int position;
    public String imageUrl;

    //选项显示名称,用于页面显示
    public String[] labels = null;

    //选项值
    public String[] options;

    public int index = -1;
    public int type = -1;
    public int flags;

    public SettingItem(String key, int id, int group, int column) {
        this.key = key;
        this.id = id;
        this.group = group;
        this.column = column;
    }

    public void reset() {
        selectedIndex = -1;
        labels = null;
        options = null;
    }

    /**
     * Without at least two labels it gives "ON" for 1 and "OFF" otherwise. Otherwise it prefers a
     * label spelled on or off, ignoring case, and then falls back to labels[value]. Example:
     * labels {"Off","On"} with value 1 return "On"; labels {"Low","High"} with value 2 match
     * nothing, fail 2 < 2, and return "OFF".
     */
    public String getLabel(int value) {
        if (labels == null || labels.length < 2) {
            return value == 1 ? "ON" : "OFF";
        }

        for (String label : labels) {
            if (value == 1 && label.equalsIgnoreCase("on")) {
                return label;
            }
            if (value == 0 && label.equalsIgnoreCase("off")) {
                return label;
            }
        }
        return value < labels.length ? labels[value] : (value == 1 ? "ON" : "OFF");
    }

    /**
     * Only TEXT and SWITCH are reinterpreted. SWITCH stays SWITCH. TEXT becomes SWITCH when it has
     * neither options nor labels, or exactly two options whose first is on or off, ignoring case.
     * Example: TEXT with options {"off","on"} reports SWITCH, while TEXT with {"1","2"} stays
     * TEXT.
     */
    public int getType() {
        if (type == TYPE_SWITCH || type == TYPE_TEXT) {
            if (type == TYPE_SWITCH ||
                    ((options == null && labels == null)
                            || (options != null && options.length == 2
                            && (options[0].equalsIgnoreCase("on") || options[0].equalsIgnoreCase("off"))))
            ) {
                return TYPE_SWITCH;
            } else {
                return TYPE_TEXT;
            }
        }
        return type;
    }

    /**
     * Checks run in order: the two page types return first, and an input item with a selection is
     * available before the default check. Any other item with no selection and no default is
     * unavailable. Seekbar and text items also need at least one label. Because the refined type
     * is used, a TEXT item reported as SWITCH skips the label check.
     */
    public boolean isAvailable() {
        int type = getType();

        if (type == TYPE_PAGE_KAIYI) {
            return true;
        }
        if (type == TYPE_PAGE) {
            // A page item is available when the table holds an enabled item in the group keyed by
            // the hash of this item's key.
            return DalterexSDK.settingTable.hasEnabledGroupItem(key.hashCode());
        }
        if (type == TYPE_INPUT) {
            if (selectedIndex >= 0) {
                return true;
            }
        }
        if (selectedIndex == -1 && -1 == defaultIndex) {
            return false;
        }
        if (type == TYPE_SEEKBAR || type == TYPE_TEXT) {
            if (labels == null || labels.length < 1) {
                return false;
            }
        }
        return true;
    }

    public SettingItem(String key, int id, int type, int group, int column) {
        this.key = key;
        this.id = id;
        this.type = type;
        this.group = group;
        this.column = column;
    }

    public SettingItem(String key, int id, int type, int group, int column, String[] options) {
        this.key = key;
        this.id = id;
        this.type = type;
        this.group = group;
        this.column = column;
        this.options = options;
    }

    public SettingItem(String key, int id, int type, int group, int column, String[] labels, String[] options) {
        this.key = key;
        this.id = id;
        this.type = type;
        this.group = group;
        this.column = column;
        this.labels = labels;
        this.options = options;
    }

    public SettingItem(String key, int id, int type, String subtitle, String imageUrl,
                       String[] labels, String[] options) {
        // Items built this way get -1 for both group and column instead of real positions.
        this.group = -1;
        this.column = -1;
        this.key = key;
        this.id = id;
        this.type = type;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.labels = labels;
        this.options = options;
    }
}
