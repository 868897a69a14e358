/*
 * Turns each chunk of bytes from the mail socket into an XML response and maps its command number
 * to a notification type with optional JSON parameters. It then hands the result to the command
 * router's handler for that type and the device's API type. Commands not listed below, and types
 * with no matching NvtMailMsg, are dropped without notice. count persists across calls and only
 * throttles logging.
 */
package app.nvt;

import android.annotation.SuppressLint;

import app.command.CommandRouter;
import app.transport.DataListener;
import app.util.FileLogger;
import app.xml.XmlResponseHandler;

import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.XmlRspMsg;

import org.json.JSONObject;

public class NvtMailDataPhraser implements DataListener {
    public static final int HTTP_OK = 200;
    public Device device;
    public XmlResponseHandler parser;
    /**
     * Counts only command 8002 messages and is used to log one in every 40.
     */
    public int count = 0;

    public NvtMailDataPhraser(Device device) {
        this.device = device;
        parser = new XmlResponseHandler();
    }

    @Override
    public void onStatus(int stage) {

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onData(byte[] data, int len) {
        try {
            Device dev;
            // Decodes with the platform default charset and treats the chunk as one whole reply.
            // Any exception below is logged in the catch block and not rethrown.
            final String xml = new String(data, 0, len);
            XmlRspMsg msg = (XmlRspMsg) parser.parse(xml, HTTP_OK);
            msg.device = device;
            dev = (Device) msg.device;

            final long cmd = NvtUtils.getCmd(msg);
            int type = -1;
            JSONObject params = null;

            if (cmd == 8002L) {
                // Pre-increment, so the 40th, 80th and so on such message is logged.
                if (++count % 40 == 0) {
                    FileLogger.verbose("NvtSocketMailDataPhraser", count + " count------------mail---------------\n" + xml);
                }
                type = (int) cmd;
                params = new JSONObject();
                params.put("gnrmc", NvtUtils.getElementText(msg, "String"));

            } else if (cmd == 8003L ||
                    cmd == 8004L) {
                type = (int) cmd;
                params = new JSONObject();
                params.put("status", NvtUtils.getStatusCode(msg));

            } else if (cmd == 3020L) {
                // For 3020 the reported status code itself becomes the type, so the handler chosen
                // depends on the status, and params stay null.
                type = NvtUtils.getStatusCode(msg);

            } else if (cmd == 8007L) {
                type = (int) cmd;
                params = new JSONObject();
                params.put("status", NvtUtils.getStatus(msg));
            } else if (cmd == 8040L) {
                type = (int) cmd;
                params = new JSONObject();
                params.put("value", NvtUtils.getElementText(msg, "String"));
            }


            // 8002 is left out here because it is logged on its own throttled schedule above.
            if (cmd != 8002L && type != -1) {

                FileLogger.verbose("NvtSocketMailDataPhraser", "------------mail---------------\n" + xml);
            }

            if (type == -1) {
                return;
            }

            NvtMailMsg mailMsg = NvtMailMsg.valueOfCode(type);

            if (mailMsg == null) {
                return;
            }

            // The parsed message is attached as extra so the handler can read fields beyond
            // params.
            mailMsg.extra = msg;

            CommandRouter.getInstance()
                    .getOrCreateHandler(mailMsg.type, msg.device.devApiType)
                    .prepare(
                            dev,
                            mailMsg,
                            params
                    );
        } catch (Exception e) {
            FileLogger.errorException("NvtSocketMailDataPhraser", e);
        }
    }

}
