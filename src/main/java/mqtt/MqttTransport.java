/*
 * Static registry that maps certificate ids to broker configs and configs to live MqttConnection
 * objects. Callers identify a device by certId. Every send first runs ensureConnected, which
 * re-registers the stored config so the connection tries to reconnect. sendCommandWithParams then
 * builds the device topic, hands a CmdRequest to the connection and copies the recorded response
 * into a JsonRspBase. Incoming persistent notifications come back through notifyRequest to the
 * single static listener.
 */
package mqtt;

import app.callback2.DeviceMailboxListener;
import app.util.FileLogger;
import app.share.StringUtils;
import com.dalterex.libs.transport.model.JsonRspBase;
import net.welrolor.CmdRequest;
import net.welrolor.CommandType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MqttTransport {
    private static final String TAG = "MqttTransport";

    public static DeviceMailboxListener listener;
    /**
     * Keyed by ConnectConfig.uniqueKey, so several certIds whose configs share host, port and
     * clientId use one connection.
     */
    public static final HashMap<String, MqttConnection> clients = new HashMap<>();
    public static final HashMap<String, ConnectConfig> configsByCertId = new HashMap<>();

    public static void ensureAllConnected() {
        // Iterates over a snapshot of the cert ids, so the loop does not depend on the changes
        // register makes to the map.
        ArrayList<String> certs = new ArrayList<>(configsByCertId.keySet());
        for (String certId : certs) {
            ensureConnected(certId);
        }
    }

    public static void register(String certId, ConnectConfig config) {
        if (config == null) return;
        // An empty certId still creates or reconnects the connection, but isConnected and
        // sendCommand cannot find it later.
        if (!StringUtils.isEmpty(certId)) {
            configsByCertId.put(certId, config);
        }
        String key = config.uniqueKey();
        MqttConnection connection = clients.get(key);
        if (connection == null) {
            connection = new MqttConnection();
            clients.put(key, connection);
        }
        // Because the map key and ConnectConfig.equals use the same fields, a connection's
        // candidate list usually holds only the latest registered config.
        connection.prioritizeConfig(config);
    }

    public static void setListener(DeviceMailboxListener listener) {
        MqttTransport.listener = listener;
    }

    public static boolean isConnected(String certId) {
        ConnectConfig config = configsByCertId.get(certId);
        if (config == null) return false;
        MqttConnection connection = clients.get(config.uniqueKey());
        return connection != null && connection.isRunning();
    }

    public static void notifyRequest(MqttConnection connection, CmdRequest request) {
        if (request == null) return;
        CommandType type = request.action;
        String from = request.getFrom();
        // 只有 persistent 类型才转发给设备上报监听器。
        if (type.persistent) {
            // One sender can reach several certIds when their configs share a deviceId; each
            // matching cert gets its own callback.
            if (listener != null && !configsByCertId.isEmpty()) {
                for (Map.Entry<String, ConnectConfig> entry : configsByCertId.entrySet()) {
                    if (from.equals(entry.getValue().deviceId)) {
                        listener.onDeviceMailbox(entry.getKey(), type, request.getBody());
                    }
                }
            } else {
                FileLogger.info(TAG, "onRequest deviceMailboxListener or device is null, "
                        + request);
            }
        } else {
            FileLogger.info(TAG, "onRequest serverNotifyListener is null, " + request);
        }
    }

    public static JsonRspBase sendCommand(String certId, CommandType action) {
        return sendCommandWithParams(certId, action, null);
    }

    public static JsonRspBase sendCommandWithParams(String certId, CommandType action, JSONObject bodyParams) {
        StringBuilder response = new StringBuilder();
        response.append("send certid=").append(certId).append(", cmd=")
                .append(action).append("\n").append("param=").append(bodyParams).append("\n");
        JsonRspBase resp = new JsonRspBase();
        try {
            ensureConnected(certId);
            ConnectConfig config = configsByCertId.get(certId);
            if (config == null) {
                // Returned when the certId was never registered.
                resp.faultNo = 4117;
                return resp;
            }
            MqttConnection client = clients.get(config.uniqueKey());
            String topic = config.buildTopic(config.deviceId);
            // Only WAKEUP uses the "/wakeup" subtopic, e.g. "p2p/d1/wakeup".
            if (action == CommandType.WAKEUP) topic += "/wakeup";
            // A positive timeout needs a request that can be matched to a reply; a zero timeout
            // sends a mailbox message that sendRequest does not wait for.
            CmdRequest request = action.timeoutMs > 0
                    ? CmdRequest.newRequest(action, bodyParams)
                    : CmdRequest.createMailbox(action, bodyParams);
            client.sendRequest(topic, request, action.timeoutMs);
            // The values come from the setResponse calls in sendRequest and handlePayload; if
            // sendRequest throws, they are whatever the request held at that point.
            resp.faultNo = request.getResponseCode();
            resp.json = request.getResponseBody();
        } catch (Throwable e) {
            response.append("Throwable=").append(e).append("\n");
        } finally {
            FileLogger.info(TAG, response.append("response=").append(resp).toString());
        }
        return resp;
    }

    public static boolean ensureConnected(String certId) {
        if (isConnected(certId)) return true;

        ConnectConfig config = configsByCertId.get(certId);
        if (config != null) {
            // Re-registering moves the config to the front of the list and runs startIfNotRunning,
            // whose blocking connect finishes before the check below.
            register(certId, config);
        }
        return isConnected(certId);
    }
}
