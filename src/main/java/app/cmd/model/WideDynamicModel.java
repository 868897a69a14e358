/*
 * Starts from the default onInit keys, then replaces the empty wide-dynamic entry with the 2004
 * command.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class WideDynamicModel extends  ModelCommandMap{

    @Override
    public void buildCommands(Device device) {
        super.buildCommands(device);
        // Must stay after super: any earlier, and the new map plus the empty default entry would
        // replace it.
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem("/?custom=1&cmd=2004&par=", "2004"));
    }

    @Override
    public void onInit() {
        super.onInit();

    }
}
