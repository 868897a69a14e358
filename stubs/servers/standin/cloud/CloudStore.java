/*
 * Stand-in for the gateway's cloud services that the 4G camera screens use (iot clouddev, res
 * cloud album and storage, sim and store, msg's WeChat push bind code): what they hold lives in memory, seeded from the
 * "cloud" section of the gateway stand-in's data file, and changes as the app and the 4G camera
 * stand-in use it. A store order is made unpaid and stays so: only a test's own call to markPaid
 * may set it paid. Replies carry the fields that the app reads.
 */
package standin.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandIns;

/** The cloud's state and the answers of its endpoints. */
public final class CloudStore {
    /** A refusal: the gateway replies with this non-zero code. */
    public static final class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int ERR_NO_DEVICE = 200001;
    public static final int ERR_NO_RIGHT = 200002;
    /** The code that the app shows as "no such user" (0x10004). */
    public static final int ERR_NO_USER = 0x10004;
    public static final int ERR_BAD_VALUE = 100001;
    public static final int ERR_NO_SIM = 300004;
    public static final int ERR_NO_PACKET = 400001;
    public static final int ERR_NO_ORDER = 400002;

    /** One 4G camera as the cloud knows it. */
    public static final class Camera {
        public String uuid, certid, certsk, imei, iccid, sdkver, model, brand, name, owner;
        public String devClientid, mqttUser, mqttPassword;
        public volatile int status;
        public long activateTime, bindtime;
        public volatile long lastStatusTime;
        public String gpslast;
        public ObjectNode basestatus;
        public final List<ObjectNode> tracks = new ArrayList<>();
        public final List<ObjectNode> fences = new ArrayList<>();
        public final List<String> sharedWith = new ArrayList<>();
    }

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, Camera> cameras = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> files = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> fileBytes = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> sims = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> orders = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> wechatPush = new ConcurrentHashMap<>();
    private final List<ObjectNode> packets = new ArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final int promoDiscount;

    /** Who asks: the gateway's logged-in user. */
    public interface Users {
        /** The user id of a known user name, or -1. */
        long userid(String username);
    }

    private final Users users;
    private CloudBroker broker;
    /** Where the gateway serves, for the URLs of stored files. */
    private final String baseUrl;

    /** picture: the bytes of each seeded snapshot. */
    public CloudStore(JsonNode seed, String baseUrl, byte[] picture, Users users) {
        this.users = users;
        this.baseUrl = baseUrl;
        for (JsonNode d : seed.path("devices")) {
            Camera c = JSON.convertValue(d, CameraSeed.class).toCamera();
            cameras.put(c.certid, c);
            for (JsonNode t : d.path("tracks")) c.tracks.add(((ObjectNode) t.deepCopy()).put("id", nextId.incrementAndGet()).put("certid", c.certid));
            for (JsonNode f : d.path("fences")) c.fences.add(((ObjectNode) f.deepCopy()).put("id", nextId.incrementAndGet()).put("certid", c.certid));
            for (JsonNode s : d.path("sharedWith")) c.sharedWith.add(s.asText());
            // the files that the camera uploaded before: an album of many pages
            JsonNode album = d.path("album");
            long time = album.path("firstTime").asLong();
            for (int i = 0; i < album.path("count").asInt(); i++) {
                long cfid = nextId.incrementAndGet();
                String name = String.format("%s%04d.jpg", album.path("prefix").asText("IMG_"), i);
                ObjectNode f = newFile(c, cfid, album.path("event").asInt(5001), name, 1, 0);
                f.put("time", time + i * album.path("every").asLong(60000));
                f.put("status", 1);
                fileBytes.put(cfid, picture);
                f.put("size", picture.length);
                files.put(cfid, f);
            }
        }
        for (JsonNode s : seed.path("sims")) sims.put(s.path("iccid").asText(), (ObjectNode) s.deepCopy());
        for (JsonNode p : seed.path("packets")) packets.add((ObjectNode) p.deepCopy());
        promoDiscount = seed.path("promoDiscount").asInt(0);
    }

    /** The seed's shape for one camera. */
    public static final class CameraSeed {
        public String uuid, certid, certsk, imei, iccid, sdkver, model, brand, name, owner;
        public String devClientid, mqttUser, mqttPassword, gpslast;
        public int status;
        public long activateTime, bindtime;
        public ObjectNode basestatus;
        public JsonNode tracks, fences, sharedWith, album;

        Camera toCamera() {
            Camera c = new Camera();
            c.uuid = uuid; c.certid = certid; c.certsk = certsk; c.imei = imei; c.iccid = iccid;
            c.sdkver = sdkver; c.model = model; c.brand = brand; c.name = name; c.owner = owner;
            c.devClientid = devClientid; c.mqttUser = mqttUser; c.mqttPassword = mqttPassword;
            c.gpslast = gpslast; c.status = status; c.activateTime = activateTime; c.bindtime = bindtime;
            c.basestatus = basestatus == null ? JSON.createObjectNode() : basestatus;
            return c;
        }
    }

    /** Names the broker whose account and address bind/transfer hands out; the cameras' accounts are let in. */
    public void useBroker(CloudBroker broker) {
        this.broker = broker;
        for (Camera c : cameras.values()) broker.allow(c.mqttUser, c.mqttPassword);
    }

    public Camera camera(String certid) {
        Camera c = cameras.get(certid);
        if (c == null) throw new Refused(ERR_NO_DEVICE, "no such device");
        return c;
    }

    public List<Camera> cameras() {
        return new ArrayList<>(cameras.values());
    }

    /** The status that the cloud sees: a camera not joined to the broker is shut down. */
    int statusOf(Camera c) {
        return broker != null && broker.isConnected(c.devClientid) ? c.status : CloudCamera.STATUS_SHUTDOWN;
    }

    /** The devCloud object of a bound device in the gateway's device list. */
    public ObjectNode devCloud(Camera c) {
        ObjectNode o = JSON.createObjectNode();
        o.put("userid", users.userid(c.owner));
        o.put("certid", c.certid);
        o.put("uuid", c.uuid);
        o.put("imei", c.imei);
        o.put("iccid", c.iccid);
        o.put("sdkver", c.sdkver);
        o.put("basestatus", c.basestatus.toString());
        o.put("status", statusOf(c));
        o.put("gpslast", c.gpslast);
        o.put("lastStatusTime", c.lastStatusTime);
        o.put("activateTime", c.activateTime);
        o.put("bindtime", c.bindtime);
        o.put("extend", "");
        return o;
    }

    /** The cameras that this user owns or has been shared. */
    public List<Camera> camerasOf(String username) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : cameras.values()) {
            if (c.owner.equalsIgnoreCase(username) || c.sharedWith.stream().anyMatch(username::equalsIgnoreCase)) list.add(c);
        }
        return list;
    }

    private Camera mine(String certid, String username) {
        Camera c = camera(certid);
        if (!camerasOf(username).contains(c)) throw new Refused(ERR_NO_RIGHT, "not your device");
        return c;
    }

    private Camera byUuid(String uuid) {
        for (Camera c : cameras.values()) if (c.uuid.equals(uuid)) return c;
        throw new Refused(ERR_NO_DEVICE, "no such device");
    }

    // ---- iot/api/v1/clouddev ----

    /** GET /iot/api/v1/clouddev/status/{certid} */
    public ObjectNode status(String certid, String username) {
        Camera c = mine(certid, username);
        ObjectNode o = devCloud(c);
        o.remove("uuid");
        o.remove("certid");
        return o;
    }

    /** POST /iot/api/v1/clouddev/bind/transfer {type, unique, certid}: an MQTT account for this app. */
    public ObjectNode bindTransfer(JsonNode body, String username) {
        Camera c = mine(body.path("certid").asText(), username);
        if (broker == null) throw new Refused(ERR_NO_DEVICE, "no broker");
        String clientid = "app_" + users.userid(username) + "_" + body.path("unique").asText("phone");
        String user = "app-" + UUID.randomUUID();
        String password = UUID.randomUUID().toString();
        broker.allow(user, password);
        ObjectNode m = JSON.createObjectNode();
        m.put("host", StandIns.HOST);
        m.put("tcpport", broker.port());
        m.put("username", user);
        m.put("password", password);
        m.put("clientid", clientid);
        m.put("devClientid", c.devClientid);
        m.put("subscribeTopic", CloudCamera.topic(clientid));
        m.put("subscribeQos", 1);
        m.put("publishP2pTopic", "p2p/{clientid}");
        m.put("publishP2pQos", 1);
        m.put("keepAliveInterval", 30);
        m.put("cleanSession", 1);
        m.put("expire", System.currentTimeMillis() + 24 * 3600_000L);
        ObjectNode o = JSON.createObjectNode();
        o.set("mqttConfig", m);
        return o;
    }

    /** POST /iot/api/v1/clouddev/pushstream/create {certid, camlist[{camid}]}: where to push and play. */
    public ObjectNode pushStream(JsonNode body, String username) {
        Camera c = mine(body.path("certid").asText(), username);
        ObjectNode o = JSON.createObjectNode();
        o.put("svrtime", System.currentTimeMillis());
        ArrayNode list = o.putArray("camlist");
        String stream = c.certid + "_" + Long.toHexString(nextId.incrementAndGet());
        for (JsonNode cam : body.path("camlist")) {
            int camid = cam.path("camid").asInt();
            String key = stream + "_" + camid;
            ObjectNode e = list.addObject();
            e.put("camid", camid);
            ObjectNode s = e.putObject("stream");
            s.put("publishUrl", "rtmp://" + StandIns.HOST + ":1935/push/" + key);
            ObjectNode play = s.putObject("playUrls");
            play.put("rtmp", "rtmp://" + StandIns.HOST + ":1935/live/" + key);
            play.put("hls", baseUrl + "/live/" + key + ".m3u8");
            play.put("flv", baseUrl + "/live/" + key + ".flv");
            play.put("webrtc", "webrtc://" + StandIns.HOST + "/live/" + key);
        }
        return o;
    }

    /** GET /iot/api/v1/clouddev/track/list?certid= */
    public ObjectNode tracks(String certid, int pageSize, String username) {
        Camera c = mine(certid, username);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("data");
        c.tracks.stream().sorted(Comparator.comparingLong((ObjectNode t) -> t.path("startTime").asLong()).reversed())
                .limit(pageSize).forEach(t -> {
                    ObjectNode e = t.deepCopy();
                    e.remove("points");
                    e.put("userid", users.userid(c.owner));
                    // the track's points are a file that the map downloads
                    e.put("cfinfo", JSON.createObjectNode().put("url", baseUrl + "/res/tracks/" + t.path("id").asLong()).toString());
                    list.add(e);
                });
        return o;
    }

    /** The points file of a track (one GPS line a point), or null. */
    public byte[] trackFile(long id) {
        for (Camera c : cameras.values()) {
            for (ObjectNode t : c.tracks) {
                if (t.path("id").asLong() != id) continue;
                StringBuilder text = new StringBuilder();
                for (JsonNode line : t.path("points")) text.append(line.asText()).append('\n');
                return text.toString().getBytes();
            }
        }
        return null;
    }

    /** GET /iot/api/v1/clouddev/track/delete?ids=: removes the user's tracks of those ids (comma-separated). */
    public ObjectNode deleteTracks(String ids, String username) {
        List<String> wanted = Arrays.asList(ids.split(","));
        boolean removed = false;
        for (Camera c : camerasOf(username)) {
            removed |= c.tracks.removeIf(t -> wanted.contains(t.path("id").asText()));
        }
        if (!removed) throw new Refused(ERR_BAD_VALUE, "no such track");
        return JSON.createObjectNode();
    }

    /** POST /iot/api/v1/clouddev/fence/list {certid} */
    public ArrayNode fences(JsonNode body, String username) {
        Camera c = mine(body.path("certid").asText(), username);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode f : c.fences) list.add(f.deepCopy().put("userid", users.userid(c.owner)));
        return list;
    }

    // ---- iot/api/v1/dev/bind: sharing ----

    private ArrayNode shares(Camera c) {
        ArrayNode list = JSON.createArrayNode();
        for (String name : c.sharedWith) {
            list.addObject().put("userid", users.userid(name)).put("uuid", c.uuid).put("username", name).put("time", c.bindtime);
        }
        return list;
    }

    /** POST /iot/api/v1/dev/bind/shareList {uuid} */
    public ArrayNode shareList(JsonNode body, String username) {
        Camera c = byUuid(body.path("uuid").asText());
        mine(c.certid, username);
        return shares(c);
    }

    /** POST /iot/api/v1/dev/bind/share {uuid, username}: only the owner shares, only with a known user. */
    public ObjectNode share(JsonNode body, String username) {
        Camera c = byUuid(body.path("uuid").asText());
        if (!c.owner.equalsIgnoreCase(username)) throw new Refused(ERR_NO_RIGHT, "not the owner");
        String to = body.path("username").asText();
        if (to.isEmpty() || users.userid(to) < 0) throw new Refused(ERR_NO_USER, "no such user");
        if (to.equalsIgnoreCase(c.owner)) throw new Refused(ERR_BAD_VALUE, "the owner");
        if (c.sharedWith.stream().noneMatch(to::equalsIgnoreCase)) c.sharedWith.add(to);
        return JSON.createObjectNode().put("userid", users.userid(to)).put("uuid", c.uuid)
                .put("username", to).put("time", System.currentTimeMillis());
    }

    /** POST /iot/api/v1/dev/bind/unshare {uuid, username}: the owner ends a share, or a share user leaves. */
    public ObjectNode unshare(JsonNode body, String username) {
        Camera c = byUuid(body.path("uuid").asText());
        String who = body.path("username").asText();
        if (!c.owner.equalsIgnoreCase(username) && !who.equalsIgnoreCase(username)) {
            throw new Refused(ERR_NO_RIGHT, "not the owner");
        }
        if (!c.sharedWith.removeIf(who::equalsIgnoreCase)) throw new Refused(ERR_NO_USER, "not shared");
        return JSON.createObjectNode();
    }

    // ---- res/api/v1/cloud: storage and album ----

    private ObjectNode newFile(Camera c, long cfid, int event, String name, int type, int camid) {
        ObjectNode f = JSON.createObjectNode();
        f.put("cfid", cfid);
        f.put("userid", users.userid(c.owner));
        f.put("certid", c.certid);
        f.put("cloud", 1);
        f.put("event", event);
        f.put("name", name);
        f.put("type", type);
        f.put("url", baseUrl + "/res/files/" + cfid + "/" + name);
        f.put("camid", camid);
        f.put("duration", 0);
        f.put("size", 0);
        f.put("time", System.currentTimeMillis());
        f.put("status", 0);
        return f;
    }

    /** POST /res/api/v1/cloud/storage/signature {userid, certid, event, filelist[{filename, duration, camid, type}]} */
    public ObjectNode signature(JsonNode body, String username) {
        Camera c = mine(body.path("certid").asText(), username);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("filelist");
        for (JsonNode want : body.path("filelist")) {
            long cfid = nextId.incrementAndGet();
            ObjectNode f = newFile(c, cfid, body.path("event").asInt(), want.path("filename").asText(),
                    want.path("type").asInt(), want.path("camid").asInt());
            f.put("duration", want.path("duration").asLong());
            files.put(cfid, f);
            ObjectNode s = f.deepCopy();
            s.putObject("cfinfo").put("cfid", cfid).put("url", f.path("url").asText()).put("certid", c.certid);
            list.add(s);
        }
        return o;
    }

    /** The camera's upload of a signed file; false when nothing was signed for it. */
    public boolean uploaded(long cfid, byte[] bytes) {
        ObjectNode f = files.get(cfid);
        if (f == null) return false;
        fileBytes.put(cfid, bytes);
        f.put("size", bytes.length);
        f.put("status", 1);
        f.put("time", System.currentTimeMillis());
        return true;
    }

    /** The bytes of a stored file, or null. */
    public byte[] fileBytes(long cfid) {
        ObjectNode f = files.get(cfid);
        return f != null && f.path("status").asInt() == 1 ? fileBytes.get(cfid) : null;
    }

    /** GET /res/api/v1/cloud/album/list?events=&startId=&pageSize=&certid=: newest first, pages end. */
    public ArrayNode album(Map<String, String> q, String username) {
        Camera c = mine(q.getOrDefault("certid", ""), username);
        List<Integer> events = new ArrayList<>();
        for (String e : q.getOrDefault("events", "-1").split(",")) events.add(Integer.parseInt(e.trim()));
        long startId = Long.parseLong(q.getOrDefault("startId", "-1"));
        int pageSize = Math.max(1, Math.min(100, Integer.parseInt(q.getOrDefault("pageSize", "40"))));
        ArrayNode list = JSON.createArrayNode();
        files.values().stream()
                .filter(f -> f.path("certid").asText().equals(c.certid) && f.path("status").asInt() == 1)
                .filter(f -> events.contains(-1) || events.contains(f.path("event").asInt()))
                .filter(f -> startId < 1 || f.path("cfid").asLong() < startId)
                .sorted(Comparator.comparingLong((ObjectNode f) -> f.path("cfid").asLong()).reversed())
                .limit(pageSize).forEach(list::add);
        return list;
    }

    /** GET /res/api/v1/cloud/album/file?certid=&name=: the newest stored file of that name, or one with cfid 0. */
    public ObjectNode albumFile(Map<String, String> q, String username) {
        Camera c = mine(q.getOrDefault("certid", ""), username);
        String name = q.getOrDefault("name", "");
        return files.values().stream()
                .filter(f -> f.path("certid").asText().equals(c.certid) && f.path("status").asInt() == 1)
                .filter(f -> f.path("name").asText().equals(name))
                .max(Comparator.comparingLong((ObjectNode f) -> f.path("cfid").asLong()))
                .map(ObjectNode::deepCopy).orElse(JSON.createObjectNode().put("cfid", 0));
    }

    // ---- sim/api/v1/siminfo ----

    private ObjectNode sim(String iccid, String username) {
        ObjectNode s = sims.get(iccid);
        if (s == null) throw new Refused(ERR_NO_SIM, "no such card");
        for (Camera c : camerasOf(username)) if (iccid.equals(c.iccid)) return s;
        throw new Refused(ERR_NO_RIGHT, "not your card");
    }

    /** GET /sim/api/v1/siminfo/{iccid}?certid= */
    public ObjectNode simInfo(String iccid, String username) {
        ObjectNode s = sim(iccid, username);
        ObjectNode o = s.deepCopy();
        o.remove("detail");
        o.remove("bills");
        o.put("flowRemain", Math.max(0, s.path("flowTotal").asLong() - s.path("flowUsage").asLong()));
        return o;
    }

    /** GET /sim/api/v1/siminfo/flow/detail?iccid= */
    public ObjectNode flowDetail(String iccid, String username) {
        ObjectNode s = sim(iccid, username);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("data");
        for (JsonNode d : s.path("detail")) list.add(((ObjectNode) d.deepCopy()).put("iccid", iccid));
        return o;
    }

    /** GET /sim/api/v1/siminfo/flow/bill?iccid= */
    public ObjectNode flowBill(String iccid, String username) {
        ObjectNode s = sim(iccid, username);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("data");
        for (JsonNode d : s.path("bills")) list.add(((ObjectNode) d.deepCopy()).put("iccid", iccid));
        return o;
    }

    /**
     * POST /sim/api/v1/siminfo/flow/packet {iccid, dayline, flowTotal, flowUsage}: sets the card's day
     * line, plan and usage (KB); the app sends 0 for each value that it leaves unchanged.
     */
    public ObjectNode flowPacket(JsonNode body, String username) {
        ObjectNode s = sim(body.path("iccid").asText(), username);
        for (String field : new String[] {"dayline", "flowTotal", "flowUsage"}) {
            if (!body.path(field).canConvertToLong() || body.path(field).asLong() < 0) {
                throw new Refused(ERR_BAD_VALUE, "bad " + field);
            }
        }
        for (String field : new String[] {"dayline", "flowTotal", "flowUsage"}) {
            if (body.path(field).asLong() > 0) s.put(field, body.path(field).asLong());
        }
        return simInfo(body.path("iccid").asText(), username);
    }

    /** The data (KB, as the card counts) that a camera's stream used, counted on its card. */
    void useFlow(String iccid, long bytes) {
        ObjectNode s = sims.get(iccid);
        if (s != null) s.put("flowUsage", s.path("flowUsage").asLong() + bytes);
    }

    // ---- store/api/v1/store ----

    /** POST /store/api/v1/store/sale/packet {product, extend} */
    public ObjectNode salePackets(JsonNode body) {
        int product = body.path("product").asInt();
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("data");
        for (ObjectNode p : packets) {
            if (p.path("product").asInt() == product && p.path("status").asInt() == 1) list.add(p.deepCopy());
        }
        o.putObject("promo").put("discount", promoDiscount);
        return o;
    }

    /** POST /store/api/v1/store/order/create {product, pkcode, channel, extend}: an unpaid order. */
    public ObjectNode createOrder(JsonNode body, String username) {
        ObjectNode packet = null;
        for (ObjectNode p : packets) {
            if (p.path("code").asText().equals(body.path("pkcode").asText()) && p.path("status").asInt() == 1) packet = p;
        }
        if (packet == null) throw new Refused(ERR_NO_PACKET, "no such packet");
        long now = System.currentTimeMillis();
        String orderid = "ORD" + now + nextId.incrementAndGet();
        ObjectNode order = JSON.createObjectNode();
        order.put("userid", users.userid(username));
        order.put("username", username);
        order.put("orderid", orderid);
        order.put("time", now);
        order.put("status", 0);
        order.put("spcode", packet.path("code").asText());
        order.put("spinfo", packet.toString());
        order.set("extend", body.path("extend").isObject() ? body.path("extend").deepCopy() : JSON.createObjectNode());
        order.put("remark", "");
        ObjectNode pay = order.putObject("userPayment");
        pay.put("orderid", orderid);
        pay.put("channel", body.path("channel").asText());
        pay.put("amount", packet.path("price").asDouble());
        pay.put("receipt", 0);
        pay.put("refund", 0);
        pay.put("time", now);
        pay.put("dotime", 0);
        pay.put("status", 0);
        pay.put("prepayid", "");
        pay.putObject("paysign");
        orders.put(orderid, order);
        return order.deepCopy();
    }

    /** GET /store/api/v1/store/order/check?orderid= */
    public ObjectNode checkOrder(String orderid, String username) {
        ObjectNode order = orders.get(orderid);
        if (order == null || !order.path("username").asText().equalsIgnoreCase(username)) {
            throw new Refused(ERR_NO_ORDER, "no such order");
        }
        return order.deepCopy();
    }

    /**
     * GET /store/api/v1/store/order/record?iccid=&certid=: the user's orders for that card and
     * camera, newest first. An unpaid order has put no data or function on the card yet, so its
     * flowList and funcList are empty.
     */
    public ObjectNode orderRecord(String iccid, String certid, String username) {
        sim(iccid, username);
        ObjectNode o = JSON.createObjectNode();
        ArrayNode list = o.putArray("orderList");
        orders.values().stream()
                .filter(order -> order.path("username").asText().equalsIgnoreCase(username)
                        && order.path("extend").path("iccid").asText().equals(iccid)
                        && order.path("extend").path("certid").asText().equals(certid))
                .sorted(Comparator.comparingLong((ObjectNode order) -> order.path("time").asLong()).reversed())
                .forEach(order -> list.add(order.deepCopy()));
        o.putArray("flowList");
        o.putArray("funcList");
        return o;
    }

    /** The orders made so far. */
    public List<ObjectNode> orders() {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode o : orders.values()) list.add(o.deepCopy());
        return list;
    }

    /** For a test's own use only: marks an order paid. Nothing that the app calls reaches it. */
    public void markPaid(String orderid) {
        ObjectNode order = orders.get(orderid);
        if (order == null) throw new Refused(ERR_NO_ORDER, "no such order");
        ((ObjectNode) order.path("userPayment")).put("status", 1).put("dotime", System.currentTimeMillis());
    }

    // ---- msg/api/v1/message/wechat ----

    /**
     * GET /msg/api/v1/message/wechat/bind/status: the user's bind code for the WeChat public
     * account, made on the first ask and kept; the push stays off (status 0) until WeChat binds it.
     */
    public ObjectNode wechatPush(String username) {
        return wechatPush.computeIfAbsent(username.toLowerCase(), u -> JSON.createObjectNode()
                .put("token", String.format("WX%06d", nextId.incrementAndGet())).put("status", 0)).deepCopy();
    }
}
