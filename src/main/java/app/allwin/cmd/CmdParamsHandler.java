/*
 * Forwards notification parameters to the shared dispatcher through two paths. prepare unpacks a
 * NotifyResult itself and uses meta as the command name. handleParams receives the map already
 * unpacked by the base class, with the message as the command name.
 */
package app.allwin.cmd;

import androidx.collection.ArrayMap;

import app.command2.NotifyResult;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.dalterex.app.core.modules.camera.model.Device;

public class CmdParamsHandler extends AbstractCmdResponseHandler {

    @Override
    public void prepare(Device device, Object meta, Object msg) {
        // meta must be a String when present, or the cast below throws a ClassCastException.
        if (null == msg || null == meta) return;
        if (!(msg instanceof NotifyResult)) return;
        NotifyResult result = (NotifyResult) msg;
        // Checks success with isSuccess, whereas the base class's onResponse tests faultNo
        // directly.
        if (!result.isSuccess()) {
            return;
        }

        CmdInfo info = result.notifyInfo;
        if (info == null) {
            return;
        }

        ArrayMap<String, String> map = info.getParams();
        if (map == null) {
            return;
        }

        dispatcher.handleCommand(device, (String) meta, map);
    }

    @Override
    public void handleParams(Device device, String msg, ArrayMap<String, String> params) {
        dispatcher.handleCommand(device, msg, params);
    }
}
