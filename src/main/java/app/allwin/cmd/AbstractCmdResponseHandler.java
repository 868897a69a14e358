/*
 * Turns a successful NotifyResult response into its parameter map and hands that map, with the
 * device and message, to the subclass through handleParams. Responses of other types, responses
 * with a nonzero faultNo, and responses with no info or no params are dropped. As a pure response
 * handler it builds no commands: buildCommand gives an empty string and buildParams gives null.
 */
package app.allwin.cmd;

import androidx.collection.ArrayMap;

import app.command.CommandHandler;
import app.command2.NotifyResult;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

public abstract class AbstractCmdResponseHandler implements CommandHandler {
    public JieliCmdHandlerHelper dispatcher = new JieliCmdHandlerHelper();

    @Override
    public void onResponse(AbsApi api, BaseRspMsg res) {
        if (!(res instanceof NotifyResult) || (res.faultNo != 0)) {
            return;
        }

        NotifyResult result = (NotifyResult) res;
        CmdInfo info = result.notifyInfo;
        if (info == null) {
            return;
        }

        ArrayMap<String, String> map = info.getParams();
        if (map == null) {
            return;
        }

        // Assumes the response's device is a Device; any other type throws a ClassCastException
        // here.
        handleParams((Device) res.device, result.message, map);
    }

    public abstract void handleParams(Device device, String msg, ArrayMap<String, String> params);

    @Override
    public String buildCommand(AbsApi api, Device device) {
        return "";
    }

    @Override
    public String buildParams(AbsApi api, SendMsg msg) {
        return null;
    }
}
