package mqtt;

import app.util.FileLogger;
import app.util.NamedThread;
import app.util.StringUtils;
import net.welrolor.CmdRequest;
import net.welrolor.CommandType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rh.c_2;
import rh.i_2;
import rh.k_2;
import rh.m_2;
import rh.p_2;
import xh.a_2;

public class MqttConnection {
    private static final String TAG = "MqttService";

    public static HashMap<String, CmdRequest> requests = new HashMap<>();
    public k_2 client;
    public m_2 options;
    public ArrayList<ConnectConfig> configs = new ArrayList<>();
    public ConnectConfig currentConfig;
    public i_2 callback = new i_2() {
        @Override
        public void b(Throwable cause) {
            FileLogger.info(TAG, "MqttCallback.connectionLost...");
        }

        @Override
        public void a(String topic, p_2 message) {
            // 每条消息在新线程中处理，避免阻塞回调。
            new NamedThread("mqtt-message-arrived") {
                @Override
                public void vrun() {
                    String payloadText = null;
                    try {
                        payloadText = new String(message.b());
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
        public void d(c_2 token) {
            try {
                FileLogger.verbose(TAG, "isComplete.1:" + token.isComplete() +
                        " |topics:" + token.a()[0] + "  |payload:" + token.b());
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
        if (isRunning()) return;
        for (ConnectConfig config : configs) {
            // 顺序尝试候选配置，避免单个配置失败后没有后续地址。
            if (isRunning()) break;
            connect(config);
        }
    }

    // 将配置移到候选列表首位，未连接时按新顺序尝试连接。
    public void prioritizeConfig(ConnectConfig config) {
        if (config == null) return;
        configs.remove(config);
        configs.add(0, config);
        startIfNotRunning();
    }

    public final void connect(ConnectConfig config) {
        try {
            currentConfig = config;
            closeOldClient();
            client = new k_2(config.getServerUri(), config.clientId, new a_2());
            options = new m_2();
            options.o(config.cleanSession == 1);
            options.p(config.keepAliveInterval);
            options.s(config.getUserName());
            options.r(config.getPassword().toCharArray());
            client.h(callback);
            client.a(options);
            client.i(config.subscribeTopic, config.qos);
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "mqtt start error.", e);
        }
    }

    public final void closeOldClient() {
        try {
            disconnect();
            if (client != null) {
                client.h(null);
                client.c();
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "clean mqtt client old environment", e);
        }
    }

    public void disconnect() {
        if (client != null && client.e()) {
            try {
                client.b();
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
        }
    }

    public boolean isRunning() {
        return client != null && client.e();
    }

    // 按 type 字段分发下行消息。
    public final void handlePayload(JSONObject localJson) {
        int type = localJson.optInt("type");
        String from = localJson.optString("from");
        String cmd = localJson.optString("action");
        String reqId = localJson.optString("reqid");
        JSONObject body = localJson.optJSONObject("body");
        CommandType commandType = CommandType.fromLabel(cmd);
        if (commandType == null) {
            if (type != 2 || StringUtils.isEmpty(reqId)) {
                FileLogger.error(TAG, "handlePayload notfound action: " + localJson);
                return;
            }
        } else if (commandType == CommandType.P2P_UNREACHABLE) {
            JSONObject bodyPayload = body.optJSONObject("payload");
            String unreachableReqId = bodyPayload.optString("reqid");
            CmdRequest queuedRequest = requests.remove(unreachableReqId);
            if (queuedRequest != null) {
                queuedRequest.setResponse(true, -1, null);
            }
            return;
        }

        switch (type) {
            case 1:
                MqttTransport.notifyRequest(this, CmdRequest.newRequestWithId(commandType, reqId, body).setFrom(from));
                break;
            case 2:
                CmdRequest queuedRequest = requests.remove(reqId);
                if (queuedRequest != null) {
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
        boolean waitingForReply = !StringUtils.isEmpty(request.reqId) && timeoutMs > 0;
        try {
            if (waitingForReply) {
                requests.put(request.reqId, request);
                request.setResponse(false, -2, null);
            }
            request.setFrom(currentConfig.clientId);
            String payload = request.requestJson();
            FileLogger.info(TAG, "sendRequest topic=" + topic + ", timeoutMs="
                    + timeoutMs + ", payload=" + payload);
            client.g(topic, payload.getBytes(), request.action.priority, false);
            if (waitingForReply) {
                // 轮询等待响应，直到超时。
                long startTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startTime < timeoutMs
                        && !request.isSucceeded()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignore) {
                    }
                }
            } else {
                request.setResponse(true, 0, null);
            }
        } catch (Throwable e) {
            FileLogger.errorException(TAG, e);
        } finally {
            if (waitingForReply) {
                requests.remove(request.reqId);
            }
        }
    }
}
