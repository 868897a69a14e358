/*
 * Holds the settings for one MQTT broker connection: address, login, client identity, topic layout
 * and QoS values. Two configs count as the same connection target when host, port and clientId
 * match, and the same three fields build the string key that MqttTransport uses to index
 * connections.
 */
package mqtt;

/**
 * MQTT 连接配置实体。
 */
public class ConnectConfig {
    public String host;
    public int port;
    public int mode;

    public String userName;
    public String password;
    public String clientId;
    public String deviceId;
    public long timestamp;
    public int cleanSession = 1;
    public int keepAliveInterval = 30;
    public String subscribeTopic = "p2p";
    public int qos = 1;
    public String topicTemplate = "p2p/{clientid}";
    public int protocolLevel = 1;
    public String topicPrefix = "iot";
    public int level = 1;
    public int wsPort;
    public long expire;
    public int publishP2pQos;
    public String publishIotTopic;
    public int publishIotQos;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only host, port and clientId are compared, so configs that differ only in credentials,
        // topics or QoS are equal, and ArrayList.remove in prioritizeConfig will drop either one.
        ConnectConfig that = (ConnectConfig) o;
        return port == that.port
                && java.util.Objects.equals(host, that.host)
                && java.util.Objects.equals(clientId, that.clientId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(host, port, clientId);
    }

    public String uniqueKey() {
        // Joins the same fields that equals compares, e.g. host "broker", port 1883, clientId "c1"
        // gives "broker_1883_c1".
        return host + "_" + port + "_" + clientId;
    }

    public String getServerUri() {
        return "tcp://" + host + ":" + port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String buildTopic(String deviceId) {
        // String.replace substitutes every occurrence, e.g. template "p2p/{clientid}" with "d1"
        // gives "p2p/d1".
        return topicTemplate.replace("{clientid}", deviceId);
    }
}
