/*
 * Base for the per-device command maps. buildCommands rebuilds items from scratch with three
 * copy-related entries that every model shares, then calls onInit. The default onInit adds three
 * keys with empty fragments. Subclasses override onInit to choose their own empty keys, and they
 * put command entries after super.buildCommands returns.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;

import app.camera.device.SettingPage;
import app.cmd.LabeledItem;

public class ModelCommandMap extends SettingPage {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
    }

    public void buildCommands(Device model) {
        // A new map drops every earlier entry, including any from initItems or a previous build.
        items = new HashMap<String, LabeledItem>();

        // Unlike the other two shared fragments, this one begins with a %s placeholder.
        items.put(AbsApi.Album_Emmc_copyto_sdcard.name(), new LabeledItem("%s?custom=1&cmd=9949&par=1", "9949"));

        items.put(AbsApi.Album_Emmc_copyto_sdcard_check_plugin.name(), new LabeledItem("?custom=1&cmd=9947", "9947"));

        items.put(AbsApi.Album_Emmc_copyto_sdcard_progress.name(), new LabeledItem("?custom=1&cmd=9948", "9948"));

        onInit();
    }

}
