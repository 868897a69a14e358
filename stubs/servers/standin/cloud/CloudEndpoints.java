/*
 * Stand-in gateway: the cloud endpoints of the 4G cameras (iot clouddev, sharing, res cloud album
 * and storage, sim and store, the WeChat push bind code), attached to the gateway stand-in over what CloudStore holds, and
 * the start of the MQTT broker and the 4G camera stand-ins beside it.
 */
package standin.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.gateway.GatewayServer;

public final class CloudEndpoints {
    /** The broker's port that the tests and the README command use, unless cloud.mqtt.port names another. */
    public static final int DEFAULT_MQTT_PORT = 18883;

    private static final ObjectMapper JSON = new ObjectMapper();

    public final GatewayServer server;
    public final CloudStore store;
    public final CloudBroker broker;
    public final List<CloudCamera> cameras = new ArrayList<>();

    private CloudEndpoints(GatewayServer server, int mqttPort) throws Exception {
        this.server = server;
        JsonNode seed = JSON.readTree(server.section("cloud").toString());
        // the seeded snapshots' picture: the cloud seed folder beside the data file
        byte[] picture = Files.readAllBytes(server.dataDir.resolve("cloud/snapshot.jpg"));
        store = new CloudStore(seed, server.baseUrl(), picture, username -> {
            JSONObject account = server.accounts.get(username);
            return account == null ? -1 : account.optLong("user_id");
        });
        broker = CloudBroker.start(mqttPort);
        store.useBroker(broker);
        attach();
        for (CloudStore.Camera c : store.cameras()) {
            cameras.add(CloudCamera.join(store, c.certid, mqttPort));
        }
    }

    /** The cloud attached to this JVM's gateway stand-in, or null. */
    private static CloudEndpoints attached;

    /**
     * Attaches the cloud to a starting gateway stand-in (the data file's "parts" list names this
     * class): its endpoints, the broker on 127.0.0.1:cloud.mqtt.port (default 18883) and each seeded
     * 4G camera joined to it.
     */
    public static synchronized void attach(GatewayServer server) throws Exception {
        if (attached == null || attached.server != server) {
            if (attached != null) attached.stop(); // a new gateway: its own broker on the same port
            attached = new CloudEndpoints(server, Integer.getInteger("cloud.mqtt.port", DEFAULT_MQTT_PORT));
        }
    }

    /** The cloud of this JVM's gateway stand-in (GatewayServer.shared()), both started on first use. */
    public static synchronized CloudEndpoints shared() throws Exception {
        attach(GatewayServer.shared());
        return attached;
    }

    private interface Answer {
        Object answer(GatewayServer.Call call, String user) throws Exception;
    }

    /** Routes prefix to answer for a logged-in user; a refusal of the store becomes its code. */
    private void on(String prefix, Answer answer) {
        server.route(prefix, call -> {
            String user = call.requireUser();
            if (user == null) return;
            Object result;
            try {
                result = answer.answer(call, user);
            } catch (CloudStore.Refused r) {
                call.refuse(r.code, r.getMessage());
                return;
            }
            String text = result.toString();
            call.ok(text.startsWith("[") ? new JSONArray(text) : new JSONObject(text));
        });
    }

    private static JsonNode body(GatewayServer.Call call) throws IOException {
        String text = call.text().trim();
        return text.isEmpty() ? JSON.createObjectNode() : JSON.readTree(text);
    }

    private void attach() {
        String iot = "/iot/api/v1/clouddev/";
        on(iot + "status/", (c, u) -> store.status(c.tail(iot + "status/"), u));
        on(iot + "bind/transfer", (c, u) -> store.bindTransfer(body(c), u));
        on(iot + "pushstream/create", (c, u) -> store.pushStream(body(c), u));
        on(iot + "track/list", (c, u) -> store.tracks(c.query.getOrDefault("certid", ""),
                Integer.parseInt(c.query.getOrDefault("pageSize", "100")), u));
        on(iot + "track/delete", (c, u) -> store.deleteTracks(c.query.getOrDefault("ids", ""), u));
        on(iot + "fence/list", (c, u) -> store.fences(body(c), u));
        on("/iot/api/v1/dev/bind/shareList", (c, u) -> store.shareList(body(c), u));
        on("/iot/api/v1/dev/bind/share", (c, u) -> store.share(body(c), u));
        on("/iot/api/v1/dev/bind/unshare", (c, u) -> store.unshare(body(c), u));
        on("/res/api/v1/cloud/storage/signature", (c, u) -> store.signature(body(c), u));
        on("/res/api/v1/cloud/album/list", (c, u) -> store.album(c.query, u));
        on("/res/api/v1/cloud/album/file", (c, u) -> store.albumFile(c.query, u));
        String sim = "/sim/api/v1/siminfo/";
        on(sim, (c, u) -> store.simInfo(c.tail(sim), u));
        on(sim + "flow/detail", (c, u) -> store.flowDetail(c.query.getOrDefault("iccid", ""), u));
        on(sim + "flow/bill", (c, u) -> store.flowBill(c.query.getOrDefault("iccid", ""), u));
        on(sim + "flow/packet", (c, u) -> store.flowPacket(body(c), u));
        on("/store/api/v1/store/sale/packet", (c, u) -> store.salePackets(body(c)));
        on("/store/api/v1/store/order/create", (c, u) -> store.createOrder(body(c), u));
        on("/msg/api/v1/message/wechat/bind/status", (c, u) -> store.wechatPush(u));
        on("/store/api/v1/store/order/check", (c, u) -> store.checkOrder(c.query.getOrDefault("orderid", ""), u));
        on("/store/api/v1/store/order/record", (c, u) -> store.orderRecord(c.query.getOrDefault("iccid", ""),
                c.query.getOrDefault("certid", ""), u));
        server.route("/res/tracks/", call -> {
            String id = call.tail("/res/tracks/");
            byte[] bytes = id.matches("\\d+") ? store.trackFile(Long.parseLong(id)) : null;
            call.reply(bytes == null ? 404 : 200, "text/plain", bytes == null ? new byte[0] : bytes);
        });
        // the stored files themselves, at the url that the album hands out
        server.route("/res/files/", call -> {
            String[] parts = call.tail("/res/files/").split("/");
            byte[] bytes = parts[0].matches("\\d+") ? store.fileBytes(Long.parseLong(parts[0])) : null;
            if (bytes == null) {
                call.reply(404, "text/plain", new byte[0]);
            } else {
                call.reply(200, "image/jpeg", bytes);
            }
        });
    }

    public void stop() {
        for (CloudCamera c : cameras) c.leave();
        broker.stop();
    }

    /** README: the gateway stand-in with the cloud, the broker and the 4G cameras. */
    public static void main(String[] args) throws Exception {
        CloudEndpoints cloud = shared();
        System.out.println("[cloud] gateway " + cloud.server.baseUrl() + ", MQTT broker tcp://127.0.0.1:"
                + cloud.broker.port() + ", 4G cameras " + cloud.cameras.size() + "; start the app with -DAPPGW_HOST="
                + cloud.server.baseUrl() + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
