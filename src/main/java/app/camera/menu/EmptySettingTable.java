/*
 * Setting table with no entries: initItems adds nothing, so the inherited collections stay as the
 * base class leaves them.
 */
package app.camera.menu;

import app.camera.device.SettingTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class EmptySettingTable extends SettingTable {
	public EmptySettingTable(Device dev) {
        super(dev);
        initItems();
    }

	@Override
	public void initItems() {
	}
}
