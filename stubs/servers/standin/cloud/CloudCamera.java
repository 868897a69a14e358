/*
 * Stand-in for a 4G cloud dash camera (a device: plain). It joins the MQTT broker as the bound
 * camera (its devClientid) and answers the app's requests that come on p2p/{devClientid}
 * ({type:1, action, reqid, timeout, body, from}) with {type:2, reqid, code, body} on the asking
 * app's topic p2p/{from}, from the state that it holds: its power status, base status (battery,
 * signal, satellites, SD card, lenses, GPS line), the stream it pushes and its counted data use.
 * A snapshot is "taken" as a few bytes (no picture is made or decoded), uploaded to the cloud
 * stand-in, and its progress told to the app with box_upload_progress mailbox messages.
 * While asleep (standby) it answers only req_wakeup on p2p/{devClientid}/wakeup.
 * Its SD card (a CameraCard with loop, event and emr folders) is listed (req_filelist), its files
 * deleted (req_filedel), and a file or the thumbnails of some files (one merged file with their byte
 * ranges) uploaded to the cloud stand-in under the signed cfid that the app hands over, with
 * box_upload_progress as for a snapshot (req_upload_file, req_upload_thumb).
 */
package standin.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandIns;
import standin.camera.CameraCard;

/** One 4G camera on the broker. */
public final class CloudCamera implements MqttCallback {
    public static final int STATUS_SHUTDOWN = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_STANDBY = 3;

    /** Bytes that one second of pushed stream counts against the SIM. */
    static final int STREAM_BYTES_PER_SECOND = 64 * 1024;

    /** How long each half of an upload takes. */
    static final long UPLOAD_STEP_MS = 300;

    private static final ObjectMapper JSON = new ObjectMapper();

    private final CloudStore store;
    private final CloudStore.Camera cam;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-4g-camera");
        t.setDaemon(true);
        return t;
    });
    private MqttClient client;
    /** The camera's SD card, as the remote playback album lists it. */
    public final CameraCard card;

    // what the camera is doing now
    private String publishUrl;
    private long previewSince;
    private long flowdata;

    CloudCamera(CloudStore store, CloudStore.Camera cam) {
        this.store = store;
        this.cam = cam;
        // a card that has recorded since the camera was bound: loop clips, one emergency clip, photos
        this.card = new CameraCard("/mnt/sdcard", cam.bindtime);
        for (int i = 0; i < 3; i++) card.record("loop", 60);
        card.record("emr", 30);
        card.capture("event");
        card.capture("event");
    }

    /** Joins the broker at 127.0.0.1:port with the camera's own account. */
    public static CloudCamera join(CloudStore store, String certid, int port) throws MqttException {
        CloudCamera camera = new CloudCamera(store, store.camera(certid));
        // The broker that has just started may drop the first connection: up to five tries.
        for (int tries = 1; ; tries++) {
            try {
                camera.connect(port);
                return camera;
            } catch (MqttException e) {
                camera.client.close(true);
                if (tries == 5) throw e;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    private void connect(int port) throws MqttException {
        client = new MqttClient("tcp://" + StandIns.HOST + ":" + port, cam.devClientid, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName(cam.mqttUser);
        options.setPassword(cam.mqttPassword.toCharArray());
        client.setCallback(this);
        client.connect(options);
        client.subscribe(topic(cam.devClientid), 1);
        client.subscribe(topic(cam.devClientid) + "/wakeup", 1);
    }

    static String topic(String clientid) {
        return "p2p/" + clientid;
    }

    /** Where the camera pushes its stream now, or null. */
    public String pushingTo() {
        return publishUrl;
    }

    public void leave() {
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException ignored) {
        }
        worker.shutdownNow();
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // answered on the camera's own thread: Paho's callback thread must not wait on a publish
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        worker.execute(() -> onRequest(topic, text));
    }

    private void onRequest(String topic, String text) {
        try {
            JsonNode req = JSON.readTree(text);
            if (req.path("type").asInt() != 1 && req.path("type").asInt() != 0) return;
            String action = req.path("action").asText();
            String from = req.path("from").asText();
            JsonNode body = req.path("body");
            boolean asleep = cam.status != STATUS_WORKING && cam.status != 2;
            if (asleep && !(action.equals("req_wakeup") && topic.endsWith("/wakeup"))) {
                return; // a sleeping camera hears nothing but its wake-up topic
            }
            ObjectNode reply = JSON.createObjectNode();
            int code = answer(action, body, reply);
            if (req.path("type").asInt() == 1 && req.hasNonNull("reqid") && !from.isEmpty()) {
                ObjectNode rsp = JSON.createObjectNode();
                rsp.put("type", 2);
                rsp.put("reqid", req.path("reqid").asText());
                rsp.put("action", action);
                rsp.put("code", code);
                rsp.put("from", cam.devClientid);
                rsp.set("body", reply);
                publish(topic(from), rsp);
                if (code == 0 && action.equals("req_snapshot")) {
                    upload(from, body);
                }
                if (code == 0 && action.equals("req_upload_thumb")) {
                    sendToCloud(from, body.path("cfinfo").path("cfid").asLong(), thumbs(body, null));
                }
                if (code == 0 && action.equals("req_upload_file")) {
                    for (JsonNode f : body.path("filelist")) {
                        sendToCloud(from, f.path("cfinfo").path("cfid").asLong(), card.find(f.path("name").asText()).data);
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("4G camera stand-in: " + e);
        }
    }

    /** Fills reply for one action; returns its code (0 done, -1 refused). */
    private int answer(String action, JsonNode body, ObjectNode reply) {
        switch (action) {
            case "req_wakeup":
                cam.status = STATUS_WORKING;
                cam.lastStatusTime = System.currentTimeMillis();
                return 0;
            case "req_basestatus":
                reply.setAll((ObjectNode) cam.basestatus.deepCopy());
                reply.put("status", cam.status);
                return 0;
            case "req_preview_start":
                if (body.path("publishUrl").asText().isEmpty()) return -1;
                countFlow();
                publishUrl = body.path("publishUrl").asText();
                previewSince = System.currentTimeMillis();
                reply.put("duration", 0);
                reply.put("filesize", 0);
                return 0;
            case "req_preview_keep":
                countFlow();
                return 0;
            case "req_preview_stop":
                countFlow();
                publishUrl = null;
                return 0;
            case "req_preview_getinfo": {
                if (publishUrl == null) return -1;
                countFlow();
                reply.put("camid", cam.basestatus.path("camid").asInt(firstCamid()));
                reply.put("width", 1280);
                reply.put("height", 720);
                reply.put("status", 1);
                reply.put("duration", (int) ((System.currentTimeMillis() - previewSince) / 1000));
                reply.put("flowdata", (int) Math.min(Integer.MAX_VALUE, flowdata));
                reply.put("netspeed", STREAM_BYTES_PER_SECOND);
                reply.put("signal", cam.basestatus.path("signal").asInt());
                reply.put("starnum", cam.basestatus.path("starnum").asInt());
                return 0;
            }
            case "req_preview_setcam": {
                int camid = body.path("camid").asInt(-1);
                for (JsonNode id : cam.basestatus.path("camids")) {
                    if (id.asInt() == camid) {
                        cam.basestatus.put("camid", camid);
                        return 0;
                    }
                }
                return -1;
            }
            case "req_snapshot": {
                JsonNode camlist = body.path("camlist");
                if (!camlist.isArray() || camlist.size() == 0) return -1;
                if (cam.basestatus.path("sdcard").asInt() != 0) return 200005;
                ArrayNode done = reply.putArray("camlist");
                for (JsonNode c : camlist) {
                    done.addObject().put("camid", c.path("camid").asInt()).put("cfid", c.path("cfinfo").path("cfid").asLong());
                }
                return 0;
            }
            case "req_filelist":
            case "req_filedel":
            case "req_upload_thumb":
            case "req_upload_file":
                return answerCard(action, body, reply);
            default:
                return -1;
        }
    }

    /** The SD-card actions of the remote playback album; -1 for a file that the card does not hold. */
    private int answerCard(String action, JsonNode body, ObjectNode reply) {
        if (cam.basestatus.path("sdcard").asInt() != 0) return 200005;
        switch (action) {
            case "req_filelist": {
                // {folder, start, end}: the folder's files newest first, from start to end inclusive
                String folder = body.path("folder").asText();
                List<CameraCard.CardFile> all = card.list(folder);
                ObjectNode group = reply.putArray("filelist").addObject();
                group.put("folder", folder).put("count", all.size());
                ArrayNode files = group.putArray("files");
                int end = Math.min(all.size() - 1, body.path("end").asInt());
                for (int i = Math.max(0, body.path("start").asInt()); i <= end; i++) {
                    CameraCard.CardFile f = all.get(i);
                    files.addObject().put("name", f.path).put("createtime", f.time / 1000)
                            .put("size", (f.data.length + 1023) / 1024).put("type", f.isVideo() ? 2 : 1)
                            .put("duration", f.seconds);
                }
                return 0;
            }
            case "req_filedel": {
                int code = 0;
                for (JsonNode f : body.path("filelist")) {
                    if (!card.delete(f.path("filename").asText())) code = -1;
                }
                return code;
            }
            case "req_upload_thumb": {
                // one merged file (cftype 0): each thumbnail's byte range in it
                if (body.path("cfinfo").path("cfid").asLong() == 0) return -1;
                reply.put("cftype", 0);
                return thumbs(body, reply.putArray("filelist")) == null ? -1 : 0;
            }
            default: { // req_upload_file
                ArrayNode done = reply.putArray("filelist");
                for (JsonNode f : body.path("filelist")) {
                    CameraCard.CardFile file = card.find(f.path("name").asText());
                    if (file == null || f.path("cfinfo").path("cfid").asLong() == 0) return -1;
                    done.addObject().put("name", file.path).put("cfid", f.path("cfinfo").path("cfid").asLong())
                            .put("size", file.data.length);
                }
                return 0;
            }
        }
    }

    /** The thumbnails of body's files (filelist[{name}]) one after another; ranges, when asked, into list; null if a file is missing. */
    private byte[] thumbs(JsonNode body, ArrayNode list) {
        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        for (JsonNode want : body.path("filelist")) {
            CameraCard.CardFile f = card.find(want.path("name").asText());
            if (f == null) return null;
            byte[] thumb = CameraCard.thumbnail(f);
            if (list != null) {
                list.addObject().put("name", want.path("name").asText())
                        .put("thumbrange", merged.size() + "-" + (merged.size() + thumb.length - 1));
            }
            merged.write(thumb, 0, thumb.length);
        }
        return merged.toByteArray();
    }

    private int firstCamid() {
        JsonNode ids = cam.basestatus.path("camids");
        return ids.size() > 0 ? ids.get(0).asInt() : 0;
    }

    /** Counts the data that the stream pushed since the last count against the camera's SIM. */
    private void countFlow() {
        if (publishUrl == null) return;
        long now = System.currentTimeMillis();
        long bytes = (now - previewSince) / 1000 * STREAM_BYTES_PER_SECOND;
        if (bytes > 0) {
            flowdata += bytes;
            previewSince += bytes / STREAM_BYTES_PER_SECOND * 1000;
            store.useFlow(cam.iccid, bytes / 1024);
        }
    }

    /** Uploads each snapshot to the cloud stand-in and tells the app how far it got. */
    private void upload(String app, JsonNode body) throws Exception {
        for (JsonNode c : body.path("camlist")) {
            long cfid = c.path("cfinfo").path("cfid").asLong();
            byte[] shot = ("snapshot " + cam.certid + " lens " + c.path("camid").asInt() + " at "
                    + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
            sendToCloud(app, cfid, shot);
        }
    }

    /** Uploads bytes under a signed cfid to the cloud stand-in, telling the app how far it got. */
    private void sendToCloud(String app, long cfid, byte[] bytes) throws Exception {
        // sending over 4G takes a while: half now, the rest a little later
        Thread.sleep(UPLOAD_STEP_MS);
        progress(app, cfid, bytes.length, bytes.length / 2, 0);
        Thread.sleep(UPLOAD_STEP_MS);
        int status = store.uploaded(cfid, bytes) ? 2 : 4;
        progress(app, cfid, bytes.length, status == 2 ? bytes.length : 0, status);
    }

    private void progress(String app, long cfid, long total, long load, int status) throws MqttException {
        ObjectNode msg = JSON.createObjectNode();
        msg.put("type", 0);
        msg.put("action", "box_upload_progress");
        msg.put("from", cam.devClientid);
        ObjectNode file = msg.putObject("body").putArray("filelist").addObject();
        file.put("cfid", cfid).put("total", total).put("load", load).put("status", status);
        publish(topic(app), msg);
    }

    private void publish(String topic, JsonNode payload) throws MqttException {
        client.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }
}
