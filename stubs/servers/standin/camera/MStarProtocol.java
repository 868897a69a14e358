/*
 * The MStar side of the stand-in camera (StandInCamera): Config.cgi's get/set/dir/del actions with
 * text replies ("0\nOK\nKey=Value" lines; an error code and "?" for what the camera does not know),
 * the <DCIM><file>... listing that honours from/count, /thumb/... JPEGs, /SD/... files and the
 * firmware upload endpoints, all from the camera's state.
 */
package standin.camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MStarProtocol {
    /** The camera's answer to a property or action that it does not know. */
    static final String UNKNOWN = "709\n?\n";
    static final String OK = "0\nOK\n";

    private final StandInCamera camera;

    MStarProtocol(StandInCamera camera) {
        this.camera = camera;
    }

    void defaults(Map<String, String> s) {
        s.put("Net.WIFI_AP.SSID", "CARDV-STANDIN");
        s.put("Net.WIFI_AP.CryptoKey", "12345678");
        s.put("Camera.Menu.FWversion", "V1.0.3");
        s.put("Camera.Menu.UUID", "STANDIN0001");
        s.put("Camera.Menu.product", "STANDIN-1@StandIn");
        s.put("Camera.Menu.menuXML", "OFF");
        s.put("Camera.Menu.VideoRes", "1080P30");
        s.put("Camera.Menu.LoopingVideo", "3MIN");
        s.put("Camera.Menu.EV", "EV0");
        s.put("Camera.Menu.ImageRes", "2MP");
        s.put("Camera.Menu.GSensor", "LEVEL2");
        s.put("Camera.Menu.ParkingMonitor", "OFF");
        s.put("Camera.Menu.SoundRecord", "ON");
        s.put("Camera.Menu.RecStamp", "ON");
        s.put("Camera.Menu.Flicker", "50Hz");
        s.put("Camera.Menu.PowerOffDelay", "10SEC");
        s.put("Camera.Menu.RearStarus", "OFF");
        s.put("Camera.Preview.RTSP.av", "4");
        s.put("Camera.Preview.Source.1.Camid", "front");
        s.put("Camera.Menu.CardInfo.CardStatus", "NORMAL");
    }

    /** Values that follow the camera's state rather than its settings. */
    private void refreshState() {
        Map<String, String> s = camera.settings;
        s.put("Camera.Preview.MJPEG.status.record", camera.recording ? "Recording" : "Standby");
        s.put("Camera.Menu.CardInfo.total", gigabytes(CameraCard.CAPACITY));
        s.put("Camera.Menu.CardInfo.remain", gigabytes(camera.card.free()));
    }

    private static String gigabytes(long bytes) {
        return String.format(Locale.ROOT, "%.1fG", bytes / (1024.0 * 1024 * 1024));
    }

    void handle(HttpExchange exchange, String path, Map<String, List<String>> query) throws IOException {
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) || "PUT".equals(method)) {
            if (path.startsWith("/cgi-bin/FWupload.cgi") || path.equals("/action/upload") || path.equals("/UploadFile")) {
                camera.uploads.add(new StandInCamera.Upload(path, StandInCamera.readBody(exchange)));
                StandInCamera.reply(exchange, 200, "text/plain", OK);
            } else {
                StandInCamera.reply(exchange, 404, "text/plain", "");
            }
            return;
        }
        if (path.equals("/cgi-bin/Config.cgi")) {
            StandInCamera.reply(exchange, 200, "text/plain", config(query));
        } else if (path.startsWith("/thumb/")) {
            CameraCard.CardFile f = camera.card.find("/SD/" + path.substring("/thumb/".length()));
            if (f == null) {
                StandInCamera.reply(exchange, 404, "text/plain", "");
            } else {
                StandInCamera.send(exchange, 200, "image/jpeg", CameraCard.thumbnail(f));
            }
        } else if (path.startsWith("/SD/")) {
            CameraCard.CardFile f = camera.card.find(path);
            if (f == null) {
                StandInCamera.reply(exchange, 404, "text/plain", "");
            } else {
                StandInCamera.sendFile(exchange, StandInCamera.mediaType(f.name), f.data);
            }
        } else {
            StandInCamera.reply(exchange, 404, "text/plain", "");
        }
    }

    private String config(Map<String, List<String>> query) {
        String action = StandInCamera.first(query, "action");
        List<String> properties = query.get("property");
        if (action == null || properties == null || properties.isEmpty()) {
            return UNKNOWN;
        }
        switch (action.toLowerCase(Locale.ROOT)) {
            case "get":
                return get(properties);
            case "set":
                return set(properties, query.get("value"));
            case "dir":
                return dir(properties.get(0), query);
            case "reardir":
            case "middir":
            case "outsidedir":
                // One lens only: the other lenses' folders hold nothing.
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n<amount>0</amount>\n</DCIM>\n";
            case "del":
                return camera.card.delete(properties.get(0).replace('$', '/')) ? OK : UNKNOWN;
            default:
                return UNKNOWN;
        }
    }

    private String get(List<String> properties) {
        refreshState();
        StringBuilder lines = new StringBuilder();
        synchronized (camera.settings) {
            for (String property : properties) {
                if (property.endsWith(".*")) {
                    String prefix = property.substring(0, property.length() - 1);
                    for (Map.Entry<String, String> e : camera.settings.entrySet()) {
                        if (e.getKey().regionMatches(true, 0, prefix, 0, prefix.length())) {
                            lines.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                        }
                    }
                } else if (camera.settings.containsKey(property)) {
                    lines.append(property).append('=').append(camera.settings.get(property)).append('\n');
                }
            }
        }
        return lines.length() == 0 ? UNKNOWN : OK + lines;
    }

    private String set(List<String> properties, List<String> values) {
        for (int i = 0; i < properties.size(); i++) {
            String property = properties.get(i);
            String value = values != null && i < values.size() ? values.get(i) : "";
            if (!apply(property, value)) {
                return UNKNOWN;
            }
        }
        return OK;
    }

    /** One set: commands act on the camera's state, anything else is stored as a menu value. */
    private boolean apply(String property, String value) {
        switch (property.toLowerCase(Locale.ROOT)) {
            case "video":
                if (value.equalsIgnoreCase("capture")) {
                    camera.card.capture("Photo");
                } else if (value.equalsIgnoreCase("recordon") || value.equalsIgnoreCase("record")) {
                    camera.recording = value.equalsIgnoreCase("recordon") || !camera.recording;
                } else if (value.equalsIgnoreCase("recordoff")) {
                    if (camera.recording) {
                        camera.card.record("Normal", 60);
                    }
                    camera.recording = false;
                } else {
                    return false;
                }
                return true;
            case "sd0":
                if (!value.equalsIgnoreCase("format") || camera.recording) {
                    return false;
                }
                camera.card.format();
                return true;
            case "factoryreset":
                camera.reset();
                return true;
            case "otaupdate":
                // "version:size" announces an image; "1" starts writing the last one received.
                if (value.equals("1")) {
                    camera.firmwareWriting = !camera.uploads.isEmpty();
                    return camera.firmwareWriting;
                }
                camera.settings.put("Camera.Menu.otaversion", value);
                return true;
            case "net.wifi_ap.cryptokey":
                // A WPA2 passphrase has 8 to 63 characters.
                if (value.length() < 8 || value.length() > 63) {
                    return false;
                }
                camera.settings.put("Net.WIFI_AP.CryptoKey", value);
                return true;
            case "heartbeat":
            case "streamstatus":
            case "setting":
            case "playback":
            case "timesettings":
            case "uimode":
            case "net":
            case "net.dev.1.type":
                camera.settings.put("Camera.State." + property, value);
                return true;
            case "exposure":
                camera.settings.put("Camera.Menu.EV", value);
                return true;
            default:
                if (value.isEmpty()) {
                    return false;
                }
                camera.settings.put(property.contains(".") ? property : "Camera.Menu." + property, value);
                return true;
        }
    }

    /** dir&property=Folder&format=all&count=N&from=M: newest first, from the M-th file on. */
    private String dir(String folder, Map<String, List<String>> query) {
        List<CameraCard.CardFile> all = camera.card.list(folder);
        int from = parse(StandInCamera.first(query, "from"), 0);
        int count = parse(StandInCamera.first(query, "count"), all.size());
        List<CameraCard.CardFile> page = new ArrayList<>();
        for (int i = Math.max(0, from); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (CameraCard.CardFile f : page) {
            xml.append("<file>\n<name>").append(f.path).append("</name>\n");
            if (f.isVideo()) {
                xml.append("<format time=\"").append(f.seconds).append("\">mp4</format>\n");
            } else {
                xml.append("<format>jpeg</format>\n");
            }
            xml.append("<size>").append(f.data.length).append("</size>\n<attr>RW</attr>\n<time>")
                    .append(time.format(new Date(f.time))).append("</time>\n</file>\n");
        }
        xml.append("<amount>").append(page.size()).append("</amount>\n</DCIM>\n");
        return xml.toString();
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
