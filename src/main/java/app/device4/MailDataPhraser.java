/*
 * Parses event messages pushed by the camera and forwards each one to the command handler for its
 * group. onData decodes the bytes as a JSON object and wraps it in a successful JsonRspBase. It
 * looks up the HisiMailMsg whose name matches the eventid suffix and calls prepare on the handler
 * CommandRouter returns for that group and device API type. Any exception during parsing or
 * dispatch is caught, and the message is dropped.
 */
package app.device4;

import app.util.FileLogger;

import com.dalterex.app.core.custom.impl.soc.hilicon.HisiMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import app.command.CommandRouter;
import app.transport.DataListener;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MailDataPhraser implements DataListener {
    public Device device;

    public MailDataPhraser(Device device) {
        this.device = device;
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onData(byte[] data, int len) {
        // Only the first len bytes are decoded, using the platform default charset.
        String s = new String(data, 0, len);
        FileLogger.verbose("HisiSocketMailDataPhraser", s + "\n------------mail---------------\n" + s);
        try {
            JSONObject json = (JSONObject) new JSONTokener(s).nextValue();
            if (json.equals(JSONObject.NULL)) {
                return;
            }
            com.dalterex.libs.transport.model.JsonRspBase rsp = new com.dalterex.libs.transport.model.JsonRspBase();
            // The wrapper is marked fault-free because pushed events carry no fault code.
            rsp.faultNo = 0;
            rsp.json = json;
            rsp.device = device;

            String eventid = json.optString("eventid");
            HisiMailMsg msg = HisiMailMsg.findByNameSuffix(eventid);
            CommandRouter.getInstance().getOrCreateHandler(msg.group, rsp.device.devApiType).prepare((Device) rsp.device, msg, json);
        } catch (Exception e) {
        }
    }
}
