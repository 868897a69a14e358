/*
 * Holds the three shared entries plus one image-size key with an empty fragment. The default
 * wide-dynamic, ADAS and auto-record keys are not added.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class ImageSizeModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);

    }
}
