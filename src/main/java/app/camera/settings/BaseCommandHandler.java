/*
 * Shared base for the settings command handlers. prepare does nothing by default. buildCommand
 * resolves the device's command-map entry, keyed by the API's enum name, through
 * NvtUtils.resolveCmdEntry, and falls back to NvtUtils.resolveApiCmd when the device, its map or
 * the entry is missing.
 */
package app.camera.settings;

import app.camera.device.SettingPage;
import app.cmd.LabeledItem;
import app.command.CommandHandler;
import app.nvt.NvtUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public abstract class BaseCommandHandler implements CommandHandler {

	@Override
	public void prepare(Device camera,Object mailMsg, Object data) {
		
	}
	@Override
	public String buildCommand(AbsApi cmdApi, Device device) {
		if(device!=null){
			SettingPage cmdMap = device.cmdMap;
			if(cmdMap!=null){
				LabeledItem tmp = (LabeledItem) cmdMap.getItems().get(cmdApi.name());
				if(tmp!=null){
					return NvtUtils.resolveCmdEntry(tmp);
				}
			}
		}
		return NvtUtils.resolveApiCmd(cmdApi);
	}
	
	
}
