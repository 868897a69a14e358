package external;

import app.cmd.LabeledItem;
import app.command.CommandHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * The one handler that CommandRouter shares across all modules of the devices with a plain JSON
 * api (devApiType 5 and 6): the command is the label of Config_Simple_Setting, else the device's
 * command-map entry, else the api's own command; the argument given to the command is sent as
 * its parameter. Replies are left to the caller.
 */
public class ExternalApiHandler implements CommandHandler {

    @Override
    public void prepare(Device device, Object one, Object two) {
    }

    @Override
    public void onResponse(AbsApi cmd, BaseRspMsg response) {
    }

    @Override
    public String buildCommand(AbsApi cmd, Device dev) {
        if (cmd == AbsApi.Config_Simple_Setting) {
            return cmd.label;
        }
        if (dev != null && dev.cmdMap != null) {
            LabeledItem item = dev.cmdMap.getItems().get(cmd.name());
            if (item != null) {
                return item.name;
            }
        }
        return cmd.command == null ? "" : cmd.command;
    }

    @Override
    public String buildParams(AbsApi cmd, SendMsg msg) {
        return msg.paramObj == null ? "" : String.valueOf(msg.paramObj);
    }
}
