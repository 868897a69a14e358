/*
 * Adds nothing to the base menu; loadMenu only delegates to it.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;

import com.dalterex.app.core.modules.camera.model.Device;

public class DefaultSettingMenu extends CameraMenu {

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }
}
