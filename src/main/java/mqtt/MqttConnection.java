/*
 * Keeps one Paho MQTT client connected to the first reachable broker config, sends command
 * requests and routes incoming messages. Each incoming message is parsed as JSON on its own thread
 * and dispatched by its "type" field. Replies are matched to waiting senders through the static
 * requests map shared by every connection. Peer requests and mailbox notices go on to
 * MqttTransport.notifyRequest. A sender registers its request in that map, publishes it, then
 * polls until a reply marks it complete or the timeout passes. Call connect (directly or through
 * prioritizeConfig) before sendRequest, because sendRequest reads currentConfig and client.
 */
package mqtt;

import app.util.FileLogger;
import app.util.NamedThread;
import app.share.StringUtils;
import net.welrolor.CmdRequest;
import net.welrolor.CommandType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttConnection {
    private static final String TAG = "MqttService";

    /**
     * Static, so every connection shares it, keyed by reqId; all access goes through synchronized
     * (requests) because sendRequest and the message threads touch it concurrently.
     */
    public static HashMap<String, CmdRequest> requests = new HashMap<>();
    public MqttClient client;
    public MqttConnectOptions options;
    public ArrayList<ConnectConfig> configs = new ArrayList<>();
    public ConnectConfig currentConfig;
    public MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            FileLogger.info(TAG, "MqttCallback.connectionLost...");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // 每条消息在新线程中处理，避免阻塞回调。
            new NamedThread("mqtt-message-arrived") {
                @Override
                public void vrun() {
                    // Kept outside the try so the error log can still show the raw text when JSON
                    // parsing fails; new String(byte[]) decodes with the platform default charset.
                    String payloadText = null;
                    try {
                        payloadText = new String(message.getPayload());
                        FileLogger.info(TAG, "messageArrived: " + payloadText);
                        JSONObject payload = new JSONObject(payloadText);
                        dispatchPayload(MqttConnection.this, payload);
                    } catch (Throwable e) {
                        FileLogger.error(TAG, "messageArrived: topic=" + topic
                                + ", payload=" + payloadText);
                    }
                }
            }.start();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                // getTopics()[0] can throw, so the whole log call is guarded and a failure here
                // never reaches Paho.
                FileLogger.verbose(TAG, "isComplete.1:" + token.isComplete() +
                        " |topics:" + token.getTopics()[0] + "  |payload:" + token.getMessage());
            } catch (Exception e) {
                FileLogger.errorWithThrowable(TAG, "isComplete.2: token=" + token, e);
            }
        }
    };

    public static void dispatchPayload(MqttConnection o, JSONObject payload) {
        o.handlePayload(payload);
    }

    public void startIfNotRunning() {
        FileLogger.verbose(TAG, "check start, isRunning=" + isRunning());
        // Returns early when already connected, so a connected client is never torn down by a
        // re-registration.
        if (isRunning()) return;
        for (ConnectConfig config : configs) {
            // 顺序尝试候选配置，避免单个配置失败后没有后续地址。
            if (isRunning()) break;
            // connect catches its own exceptions, so a failing config does not stop the loop from
            // trying the next one.
            connect(config);
        }
    }

    // 将配置移到候选列表首位，未连接时按新顺序尝试连接。
    public void prioritizeConfig(ConnectConfig config) {
        if (config == null) return;
        // Removal relies on equals, so a config equal by host, port and clientId is replaced by
        // the new object rather than kept twice.
        configs.remove(config);
        configs.add(0, config);
        startIfNotRunning();
    }

    public final void connect(ConnectConfig config) {
        try {
            // Set before the attempt, so after a failure currentConfig still points to the last
            // config tried, and sendRequest uses its clientId.
            currentConfig = config;
            // The previous client is disconnected and closed first, so only one client per
            // connection ever holds the callback.
            closeOldClient();
            client = new MqttClient(config.getServerUri(), config.clientId, new MemoryPersistence());
            options = new MqttConnectOptions();
            // Only the value 1 enables a clean session; any other number turns it off.
            options.setCleanSession(config.cleanSession == 1);
            options.setKeepAliveInterval(config.keepAliveInterval);
            options.setUserName(config.getUserName());
            // A null password throws here, and the catch below logs it, leaving the new client
            // unconnected.
            options.setPassword(config.getPassword().toCharArray());
            client.setCallback(callback);
            client.connect(options);
            // Subscribing happens only after connect returns, because Paho's synchronous connect
            // blocks until the broker accepts or fails.
            client.subscribe(config.subscribeTopic, config.qos);
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "mqtt start error.", e);
        }
    }

    public final void closeOldClient() {
        try {
            disconnect();
            if (client != null) {
                // Detaching the callback before close keeps late deliveries from the old client
                // from reaching handlePayload.
                client.setCallback(null);
                client.close();
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "clean mqtt client old environment", e);
        }
    }

    public void disconnect() {
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
        }
    }

    public boolean isRunning() {
        return client != null && client.isConnected();
    }

    // 按 type 字段分发下行消息。
    public final void handlePayload(JSONObject localJson) {
        // optInt and optString return 0 and "" for missing fields, so a message without "type"
        // takes the mailbox branch.
        int type = localJson.optInt("type");
        String from = localJson.optString("from");
        String cmd = localJson.optString("action");
        String reqId = localJson.optString("reqid");
        JSONObject body = localJson.optJSONObject("body");
        CommandType commandType = CommandType.fromLabel(cmd);
        if (commandType == null) {
            // An unknown action is accepted only for a reply (type 2) that carries a reqid; it
            // then falls through to case 2 with a null commandType.
            if (type != 2 || StringUtils.isEmpty(reqId)) {
                FileLogger.error(TAG, "handlePayload notfound action: " + localJson);
                return;
            }
        } else if (commandType == CommandType.P2P_UNREACHABLE) {
            // Reads body.payload.reqid; a missing body or payload throws, and messageArrived's
            // catch logs it.
            JSONObject bodyPayload = body.optJSONObject("payload");
            String unreachableReqId = bodyPayload.optString("reqid");
            CmdRequest queuedRequest;
            synchronized (requests) {
                queuedRequest = requests.remove(unreachableReqId);
            }
            if (queuedRequest != null) {
                // Completes the waiting sender with code -1 and no body, which ends its poll loop
                // before the timeout.
                queuedRequest.setResponse(true, -1, null);
            }
            return;
        }

        switch (type) {
            case 1:
                MqttTransport.notifyRequest(this, CmdRequest.newRequestWithId(commandType, reqId, body).setFrom(from));
                break;
            case 2:
                CmdRequest queuedRequest;
                synchronized (requests) {
                    queuedRequest = requests.remove(reqId);
                }
                if (queuedRequest != null) {
                    // A reply without "code" yields 0.
                    int code = localJson.optInt("code");
                    queuedRequest.setResponse(true, code, body);
                }
                break;
            case 0:
                MqttTransport.notifyRequest(this, CmdRequest.createMailbox(commandType, body).setFrom(from));
                break;
            default:
                FileLogger.error(TAG, "handlePayload unknown type: " + localJson);
                break;
        }
    }

    public void sendRequest(String topic, CmdRequest request, long timeoutMs) {
        // Waits only when the request has an id and a positive timeout; otherwise the call
        // publishes and returns at once.
        boolean waitingForReply = !StringUtils.isEmpty(request.reqId) && timeoutMs > 0;
        try {
            if (waitingForReply) {
                synchronized (requests) {
                    // The entry exists before publishing, so a reply that arrives quickly still
                    // finds its sender in the map.
                    requests.put(request.reqId, request);
                }
                // Marks the request pending with code -2; if no reply comes before the timeout,
                // that state is what the caller reads.
                request.setResponse(false, -2, null);
            }
            request.setFrom(currentConfig.clientId);
            String payload = request.requestJson();
            FileLogger.info(TAG, "sendRequest topic=" + topic + ", timeoutMs="
                    + timeoutMs + ", payload=" + payload);
            // QoS comes from the command's priority, and retained is false.
            client.publish(topic, payload.getBytes(), request.action.priority, false);
            if (waitingForReply) {
                // 轮询等待响应，直到超时。
                long startTime = System.currentTimeMillis();
                // Polls every 10 ms, e.g. a 3000 ms timeout allows about 300 checks; an interrupt
                // is swallowed and polling continues until the deadline.
                while (System.currentTimeMillis() - startTime < timeoutMs
                        && !request.isSucceeded()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignore) {
                    }
                }
            } else {
                // A request with no reply expected is marked complete with code 0 right after
                // publishing.
                request.setResponse(true, 0, null);
            }
        } catch (Throwable e) {
            FileLogger.errorException(TAG, e);
        } finally {
            if (waitingForReply) {
                // Always removes the entry, after a reply, a timeout or an exception, so abandoned
                // requests do not stay in the shared map.
                synchronized (requests) {
                    requests.remove(request.reqId);
                }
            }
        }
    }
}
