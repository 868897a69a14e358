/*
 * The Novatek side of the stand-in camera (StandInCamera): the HTTP XML commands
 * (/?custom=1&cmd=N[&par=|&str=]) answered as <Function><Cmd/><Status/>[<Value/>|<String/>]
 * (status -256 for a command that the camera does not know), the SSID and file lists, the card's
 * files under /Novatek/... with their thumbnails (?custom=1&cmd=4001), its upload address (cmd 3026)
 * and the firmware images sent there, all from the camera's state. Settings are held by command
 * number, their options listed by cmd 3031.
 */
package standin.camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NovatekProtocol {
    static final int NOT_FOUND = -256;

    private final StandInCamera camera;

    NovatekProtocol(StandInCamera camera) {
        this.camera = camera;
    }

    void defaults(Map<String, String> s) {
        s.put("ssid", "NVT-STANDIN");
        s.put("passphrase", "12345678");
        s.put("version", "NVT-1.2.0");
        s.put("model", "STANDIN-N@StandIn");
        s.put("mac", "02:00:00:00:00:01");
        // Menu values by command: resolution, clip length, WDR, exposure, microphone, date stamp,
        // flicker, work mode.
        s.put("2002", "0");
        s.put("2003", "1");
        s.put("2004", "1");
        s.put("2005", "6");
        s.put("2007", "1");
        s.put("2008", "1");
        s.put("9132", "0");
        s.put("3001", "1");
        // G-sensor level (an index into its menu, as the other menu values are), format type, device
        // work mode (motorcycle or car).
        s.put("2011", "2");
        s.put("6019", "0");
        s.put("2028", "1");
    }

    void handle(HttpExchange exchange, String path, Map<String, List<String>> query) throws IOException {
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) || "PUT".equals(method)) {
            upload(exchange, path);
            return;
        }
        String cmdText = StandInCamera.first(query, "cmd");
        if (path.startsWith("/Novatek/")) {
            CameraCard.CardFile f = camera.card.find(path);
            if (f == null) {
                StandInCamera.reply(exchange, 404, "text/plain", "");
            } else if ("4001".equals(cmdText) || "4002".equals(cmdText)) {
                StandInCamera.send(exchange, 200, "image/jpeg", CameraCard.thumbnail(f));
            } else {
                StandInCamera.sendFile(exchange, StandInCamera.mediaType(f.name), f.data);
            }
            return;
        }
        if (!path.equals("/") || cmdText == null) {
            StandInCamera.reply(exchange, 404, "text/plain", "");
            return;
        }
        int cmd;
        try {
            cmd = Integer.parseInt(cmdText.trim());
        } catch (NumberFormatException e) {
            StandInCamera.reply(exchange, 200, "text/xml", function(0, NOT_FOUND, null));
            return;
        }
        StandInCamera.reply(exchange, 200, "text/xml", command(cmd, StandInCamera.first(query, "par"),
                StandInCamera.first(query, "str"), exchange.getRequestHeaders().getFirst("Host")));
    }

    /** The file name under which the camera takes its firmware image, on its web server's root. */
    static final String FIRMWARE = "FWSTANDIN.bin";

    /**
     * A firmware image sent to the upload address (cmd 3026) or its folder, as a form's file part
     * or as the whole body: held under the name it came with, answered as cmd 3027.
     */
    private void upload(HttpExchange exchange, String path) throws IOException {
        if (!path.isEmpty() && !path.equals("/") && !path.equals("/" + FIRMWARE)) {
            StandInCamera.reply(exchange, 404, "text/plain", "");
            return;
        }
        byte[] body = StandInCamera.readBody(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String name = FIRMWARE;
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(b + 9).trim();
            int head = text.indexOf(boundary);
            int start = text.indexOf("\r\n\r\n", head);
            int end = text.lastIndexOf("\r\n" + boundary);
            if (head < 0 || start < 0 || end < start) {
                StandInCamera.reply(exchange, 200, "text/xml", function(3027, -1, null));
                return;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(head, start));
            if (file.find() && !file.group(1).isEmpty()) {
                name = file.group(1);
            }
            body = Arrays.copyOfRange(body, start + 4, end);
        }
        camera.uploads.add(new StandInCamera.Upload("/" + name, body));
        StandInCamera.reply(exchange, 200, "text/xml", function(3027, 0, null));
    }

    private String command(int cmd, String par, String str, String host) {
        Map<String, String> s = camera.settings;
        switch (cmd) {
            case 3029:
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<SSID>" + s.get("ssid")
                        + "</SSID>\n<PASSPHRASE>" + s.get("passphrase") + "</PASSPHRASE>\n</LIST>\n";
            case 9090:
                return function(cmd, 0, "<String>" + s.get("model") + "</String>");
            case 9091:
                return function(cmd, 0, "<String>" + s.get("mac") + "</String>");
            case 3012:
                return function(cmd, 0, "<String>" + s.get("version") + "</String>");
            case 3002:
                return supportedCommands();
            case 3026:
                // Where the app sends a firmware image: this camera's address, as the app asked it.
                return function(cmd, 0, "<String>http://" + host + "/" + FIRMWARE + "</String>");
            case 3014:
                return allSettings();
            case 3015:
                return fileList();
            case 3016:
            case 3023:
            case 3035:
            case 3036:
            case 9104:
            case 3005:
            case 3006:
            case 3018:
                return function(cmd, 0, null);
            case 3017:
                return function(cmd, 0, "<Value>" + camera.card.free() + "</Value>\n<Value2>" + CameraCard.CAPACITY + "</Value2>");
            case 3024:
                // 1: a card is in.
                return function(cmd, 0, "<Value>1</Value>");
            case 2016:
                return function(cmd, 0, "<Value>" + (camera.recording ? 1 : 0) + "</Value>");
            case 2001:
                return record("1".equals(par));
            case 1001:
            case 2017:
                return capture(cmd);
            case 3010:
                if (camera.recording) {
                    return function(cmd, -13, null);
                }
                camera.card.format();
                return function(cmd, 0, null);
            case 4003:
                return function(cmd, str != null && camera.card.delete(fromCardPath(str)) ? 0 : -6, null);
            case 3003:
                if (str == null || str.isEmpty()) {
                    return function(cmd, -21, null);
                }
                s.put("ssid", str);
                return function(cmd, 0, null);
            case 3004:
                // A WPA2 passphrase has 8 to 63 characters.
                if (str == null || str.length() < 8 || str.length() > 63) {
                    return function(cmd, -21, null);
                }
                s.put("passphrase", str);
                return function(cmd, 0, null);
            case 3031:
                return menus();
            case 3011:
                camera.reset();
                return function(cmd, 0, null);
            case 3013:
                camera.firmwareWriting = !camera.uploads.isEmpty();
                return function(cmd, camera.firmwareWriting ? 0 : -13, null);
            default:
                if (par != null && s.containsKey(String.valueOf(cmd))) {
                    s.put(String.valueOf(cmd), par);
                    return function(cmd, 0, null);
                }
                if (par == null && s.containsKey(String.valueOf(cmd))) {
                    return function(cmd, 0, "<Value>" + s.get(String.valueOf(cmd)) + "</Value>");
                }
                return function(cmd, NOT_FOUND, null);
        }
    }

    private String record(boolean on) {
        if (camera.recording && !on) {
            camera.card.record("Movie", 60);
        }
        camera.recording = on;
        return function(2001, 0, null);
    }

    private String capture(int cmd) {
        CameraCard.CardFile f = camera.card.capture("Photo");
        return function(cmd, 0, "<File>\n<NAME>" + f.name + "</NAME>\n<FPATH>" + toCardPath(f.path)
                + "</FPATH>\n</File>\n<FREEPICNUM>" + (camera.card.free() / (1024 * 1024)) + "</FREEPICNUM>");
    }

    /** The camera's menus: each setting's options in order, an option's place being the value the camera holds. */
    private static final String[][] MENUS = {
            {"2002", "1080FHD", "720P", "WVGA"},
            {"2003", "OFF", "1MIN", "3MIN", "5MIN"},
            {"2004", "OFF", "ON"},
            {"2005", "+2.0", "+5/3", "+4/3", "+1.0", "+2/3", "+1/3", "+0.0", "-1/3", "-2/3", "-1.0", "-4/3", "-5/3", "-2.0"},
            {"2007", "OFF", "ON"},
            {"2008", "OFF", "ON"},
            {"2011", "OFF", "LOW", "MED", "HIGH"},
            {"9132", "50HZ", "60HZ"},
            {"6019", "QUICK", "FULL"},
            {"2028", "MOTO", "CAR"}};

    /** cmd 3031 (str=all): one <Item> a setting the camera holds, with its <MenuList> of options. */
    private String menus() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (String[] menu : MENUS) {
            if (!camera.settings.containsKey(menu[0])) {
                continue;
            }
            xml.append("<Item>\n<Cmd>").append(menu[0]).append("</Cmd>\n<MenuList>\n");
            for (int i = 1; i < menu.length; i++) {
                xml.append("<Option><Index>").append(i - 1).append("</Index><Id>").append(menu[i]).append("</Id></Option>\n");
            }
            xml.append("</MenuList>\n</Item>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    /** The commands this camera answers, one <Cmd> each, as the camera lists them. */
    private String supportedCommands() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        for (int cmd : KNOWN) {
            xml.append("<Cmd>").append(cmd).append("</Cmd>\n");
        }
        synchronized (camera.settings) {
            for (String key : camera.settings.keySet()) {
                if (key.matches("\\d+")) {
                    xml.append("<Cmd>").append(key).append("</Cmd>\n");
                }
            }
        }
        return xml.append("</Function>\n").toString();
    }

    private static final int[] KNOWN = {1001, 2001, 2016, 2017, 3002, 3003, 3004, 3005, 3006, 3010, 3011, 3012,
            3013, 3014, 3015, 3016, 3017, 3018, 3023, 3024, 3026, 3029, 3031, 3035, 3036, 4001, 4003, 9090, 9091, 9104};

    private String allSettings() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        synchronized (camera.settings) {
            for (Map.Entry<String, String> e : camera.settings.entrySet()) {
                if (e.getKey().matches("\\d+")) {
                    xml.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
            }
        }
        return xml.append("</Function>\n").toString();
    }

    private String fileList() {
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (CameraCard.CardFile f : camera.card.list(null)) {
            xml.append("<ALLFile><File>\n<NAME>").append(f.name).append("</NAME>\n<FPATH>").append(toCardPath(f.path))
                    .append("</FPATH>\n<SIZE>").append(f.data.length).append("</SIZE>\n<TIMECODE>")
                    .append(f.time / 1000).append("</TIMECODE>\n<TIME>").append(time.format(new Date(f.time)))
                    .append("</TIME>\n<ATTR>32</ATTR></File>\n</ALLFile>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    /** "/Novatek/Movie/F/x.MP4" as the camera names it: "A:\Novatek\Movie\F\x.MP4". */
    static String toCardPath(String path) {
        return "A:" + path.replace('/', '\\');
    }

    static String fromCardPath(String cardPath) {
        String p = cardPath.replace('\\', '/');
        return p.length() > 1 && p.charAt(1) == ':' ? p.substring(2) : p;
    }

    static String function(int cmd, int status, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n" + (body == null ? "" : body + "\n") + "</Function>\n";
    }
}
