/*
 * Stand-in for the cloud's MQTT broker, which the 4G cameras and the app meet on: a served broker
 * (Moquette) listening on 127.0.0.1 only, with no persistence and no telemetry. It lets in only the
 * accounts it was told of: the 4G camera's, and each set that the gateway stand-in's
 * clouddev/bind/transfer hands to a logged-in app.
 */
package standin.cloud;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandIns;

/** The MQTT broker on 127.0.0.1. */
public final class CloudBroker {
    private final Server server = new Server();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final int port;

    private CloudBroker(int port) {
        this.port = port;
    }

    /** Starts a broker on 127.0.0.1:port. */
    public static CloudBroker start(int port) throws IOException {
        CloudBroker broker = new CloudBroker(port);
        Properties props = new Properties();
        props.setProperty("host", StandIns.HOST);
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("use_metrics", "false");
        props.setProperty("use_bugsnag", "false");
        props.setProperty("netty.epoll", "false");
        IAuthenticator auth = (clientId, username, password) -> username != null && password != null
                && new String(password, StandardCharsets.UTF_8).equals(broker.passwords.get(username));
        broker.server.startServer(new MemoryConfig(props), Collections.emptyList(), null, auth,
                new PermitAllAuthorizatorPolicy());
        return broker;
    }

    public int port() {
        return port;
    }

    /** Lets in a client that names this user and password. */
    public void allow(String username, String password) {
        passwords.put(username, password);
    }

    /** Whether a client with this id is joined now. */
    public boolean isConnected(String clientId) {
        return server.listConnectedClients().stream().anyMatch(c -> clientId.equals(c.getClientID()));
    }

    public void stop() {
        server.stopServer();
    }
}
