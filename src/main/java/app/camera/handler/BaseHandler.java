package app.camera.handler;

import app.cmd.LabeledItem;
import app.command.CommandHandler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * Base of the handlers for cameras with the hisnet cgi interface: the command is the device's own
 * command-map entry when it has one, else the api's cgi path; mail, response and parameter
 * handling go to the subclass.
 */
public abstract class BaseHandler implements CommandHandler {

    @Override
    public void prepare(Device device, Object msgId, Object msgArgs) {
        handleMailMsg(device, msgId, msgArgs);
    }

    @Override
    public void onResponse(AbsApi api, BaseRspMsg rsp) {
        handleResponse(api, rsp);
    }

    @Override
    public String buildCommand(AbsApi api, Device device) {
        return getCommandFormat(api, device);
    }

    @Override
    public String buildParams(AbsApi api, SendMsg msg) {
        return getDisplayValue(api, msg);
    }

    public void handleMailMsg(Device device, Object msgId, Object msgArgs) {
    }

    public void handleResponse(AbsApi api, BaseRspMsg rsp) {
    }

    public String getDisplayValue(AbsApi api, SendMsg msg) {
        return "";
    }

    public String getCommandFormat(AbsApi api, Device device) {
        if (device != null && device.cmdMap != null) {
            LabeledItem item = device.cmdMap.getItems().get(api.name());
            if (item != null) {
                return item.name;
            }
        }
        return api.cgiPath == null ? "" : api.cgiPath;
    }
}
