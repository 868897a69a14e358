/*
 * Keeps only the three shared copy entries, because its onInit adds nothing.
 */
package app.cmd.model;

import com.dalterex.app.core.modules.camera.model.Device;

public class EmptyModel extends ModelCommandMap {

    @Override
    public void onInit() {
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
    }
}
