/*
 * Keeps one lazily created factory and caches the SettingTable it last built. The table is rebuilt
 * when it is missing, marked dirty, or was made for a different devType.
 */
package app.camera.menu;

import app.camera.device.SettingTable;

import com.dalterex.app.core.modules.camera.model.Device;

public class SettingTableFactory {
	public static SettingTableFactory instance;
	public SettingTable table;
	public int deviceType;

	public static SettingTableFactory getInstance() {
		if(instance == null) {
			synchronized (SettingTableFactory.class) {
				if(instance == null) {
					instance = new SettingTableFactory();
				}
			}
		}
		return instance;
	}
	
	public SettingTable getTableForDevice(Device device) {
		// Repeated calls for the same type return the same table object. For a type with no case,
		// table stays null, so every later call rebuilds and returns null again.
		if(table == null || table.dirty || deviceType != device.devType) {
			deviceType = device.devType;
			// deviceType is updated before the switch. For a type with no case (for example 5 or
			// 9), table is set to null.
			switch(device.devType) {
			case 1:
				table = new ComcamSettingTable(device);
				break;
			case 2:
				table = new ModelTwoSettingTable(device);
				break;
			case 3:
				table = new DashcamSettingTable(device);
				break;
			case 4:
				table = new CameraSettingTable(device);
				break;
			case 6:
				table = new SystemSettingTable(device);
				break;
			case 7:
				table = new ModeSettingTable(device);
				break;
			case 8:
				table = new GeneralSettingTable(device);
				break;
			case 10:
				table = new EmptySettingTable(device);
				break;
			default:
				table = null;
				break;
			}
		}
		return table;
	}
}
