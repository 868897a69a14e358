/*
 * Builds the shared entries plus empty auto-record and wide-dynamic keys, and adds no commands of
 * its own.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class WideDynamicAutoModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        // A repeated onInit that swaps in fresh items under the same two keys.
        onInit();

    }
}
