/*
 * Base for command handlers: it turns an API enum into the command string sent to a device, and
 * gives out one lazily created message helper per device variant. The helpers live in static
 * fields, so every handler subclass shares them.
 */
package app.apiresult;

import app.camera.capability.OemUtils;
import app.cmd.LabeledItem;
import app.command.CommandHandler;

import album.files.DeviceMsgHandler;
import album.files.MStarDeviceMsgHelper;
import album.files.DvrConfigDeviceMsgHelper;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public abstract class AbstractApiHandler implements CommandHandler {

	public static MStarDeviceMsgHelper defaultHelper;
	public static MStarDeviceMsgHelper nelloHelper;
	public static MStarDeviceMsgHelper lingDuHelper;
	
	/**
	 * Synchronized so that two threads cannot each create a helper for the same variant.
	 * NELLO_SPECIAL is checked before LING_DU, so a device matching both gets the NELLO helper.
	 */
	public static synchronized MStarDeviceMsgHelper getHelper(Device device) {
		if (OemUtils.isSpIn(device, "NELLO_SPECIAL")) {
			if (nelloHelper == null) {
				nelloHelper = new DvrConfigDeviceMsgHelper();
			}
			return nelloHelper;
		} else if (OemUtils.isSpIn(device, "LING_DU")) {
			if (lingDuHelper == null) {
				lingDuHelper = new DeviceMsgHandler();
			}
			return lingDuHelper;
		} else {
			if (defaultHelper == null) {
				defaultHelper = new MStarDeviceMsgHelper();
			}
			return defaultHelper;
		}
	}
	
	@Override
	public String buildCommand(AbsApi api, Device device) {
		if(api == AbsApi.Config_Simple_Setting){
			return api.label;
		}
		
		// An entry in the device's command map, keyed by the enum name, overrides the default
		// property query. A null query becomes an empty string.
		if(device != null && device.cmdMap != null){
			LabeledItem item = (LabeledItem) device.cmdMap.getItems().get(api.name());
			if(item != null){
				return item.name;
			}
		}
		
		return api.propertyQuery == null ? "" : api.propertyQuery ;
	}

}
