/*
 * Stand-in for a dash camera on the phone's Wi-Fi (a device that cannot be had here): one small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers as an MStar camera
 * (/cgi-bin/Config.cgi?action=get|set|dir|del, /thumb/..., /SD/..., firmware uploads) or as a
 * Novatek camera (/?custom=1&cmd=..., /Novatek/...), from the state it holds: its settings, its
 * card (CameraCard), its record state and the firmware uploads that it accepted. The app reaches it
 * through Java's HTTP proxy setting (http.proxyHost/http.proxyPort): requests for the camera's
 * address arrive here with that address in their URI, so no request goes to that address.
 *
 * Start: mvn -q test-compile && java -cp target/test-classes standin.camera.StandInCamera mstar|novatek [port]
 * (-Dstandin.camera.log=true prints each request).
 */
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandIns;

/** The stand-in camera. */
public final class StandInCamera {
    public enum Family { MSTAR, NOVATEK }

    /** A firmware image that the camera accepted. */
    public static final class Upload {
        public final String path;
        public final byte[] body;

        Upload(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }
    }

    /** Bodies larger than this are refused: a firmware image of the camera is smaller. */
    static final int MAX_BODY = 64 * 1024 * 1024;

    public final Family family;
    public final CameraCard card;
    /** Settings by name, names matched without regard to case, as the camera's firmware does. */
    public final Map<String, String> settings = Collections.synchronizedMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean recording;
    public volatile boolean firmwareWriting;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final MStarProtocol mstar = new MStarProtocol(this);
    private final NovatekProtocol novatek = new NovatekProtocol(this);
    /** A Novatek camera's front, which takes the card paths with backslashes that the app sends. */
    private RequestLineRelay front;

    private StandInCamera(Family family, int port) throws IOException {
        this.family = family;
        this.card = new CameraCard(family == Family.MSTAR ? "/SD" : "/Novatek", 1735725600000L);
        reset();
        // A Novatek camera's front (RequestLineRelay) takes the port, this server any other.
        server = HttpServer.create(new InetSocketAddress(StandIns.HOST, family == Family.NOVATEK ? 0 : port), 16);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts a camera of the given family on port (0: any free port) with a few files on its card. */
    public static StandInCamera start(Family family, int port) throws IOException {
        StandInCamera camera = new StandInCamera(family, port);
        String videos = family == Family.MSTAR ? "Normal" : "Movie";
        camera.card.record(videos, 60);
        camera.card.record(videos, 60);
        camera.card.record(videos, 60);
        camera.card.capture("Photo");
        camera.card.capture("Photo");
        camera.server.start();
        if (family == Family.NOVATEK) {
            camera.front = new RequestLineRelay(port, camera.server.getAddress().getPort());
        }
        return camera;
    }

    public int port() {
        return front != null ? front.port() : server.getAddress().getPort();
    }

    public void stop() {
        if (front != null) {
            front.stop();
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Factory settings. */
    void reset() {
        settings.clear();
        if (family == Family.MSTAR) {
            mstar.defaults(settings);
        } else {
            novatek.defaults(settings);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (Boolean.getBoolean("standin.camera.log")) {
                System.err.println("stand-in camera: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (family == Family.MSTAR) {
                mstar.handle(exchange, path, query);
            } else {
                novatek.handle(exchange, path, query);
            }
        } finally {
            exchange.close();
        }
    }

    /** Query parameters in order; a name may repeat (set&property=a&value=1&property=b&value=2). */
    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[32 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            int n;
            while ((n = in.read(buf)) != -1) {
                if (out.size() + n > MAX_BODY) {
                    throw new IOException("body too large");
                }
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Sends a file, honouring a "Range: bytes=from-[to]" request as a camera's web server does. */
    static void sendFile(HttpExchange exchange, String type, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0].trim());
            int to = ends.length > 1 && !ends[1].trim().isEmpty() ? Integer.parseInt(ends[1].trim()) : data.length - 1;
            if (from >= data.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            to = Math.min(to, data.length - 1);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, 206, type, part);
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        send(exchange, 200, type, data);
    }

    static String mediaType(String name) {
        return name.toUpperCase().endsWith(".JPG") ? "image/jpeg" : "video/mp4";
    }

    public static void main(String[] args) throws Exception {
        Family family = args.length > 0 && args[0].equalsIgnoreCase("novatek") ? Family.NOVATEK : Family.MSTAR;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StandInCamera camera = start(family, port);
        System.out.println("stand-in " + family + " camera on http://" + StandIns.HOST + ":" + camera.port()
                + " (run the app with -Dhttp.proxyHost=" + StandIns.HOST + " -Dhttp.proxyPort=" + camera.port() + ")");
    }
}
