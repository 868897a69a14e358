/*
 * Stand-in for the app's gateway server (ApiEndpoints.APPGW_HOST): a small HTTP server on 127.0.0.1
 * that holds accounts, verify codes, users, bound devices, messages, feedback and published versions
 * in memory, seeded from gateway-data.json beside this file. It replies as app/api/ApiResult parses:
 * {"code":0,"result":...}, or a non-zero code for a refusal. It does not check the request signature.
 *
 * Another part attaches its endpoints with route(prefix, handler) from a class of its own that has
 * "public static void attach(GatewayServer server)" and is named in the data file's "parts" list
 * (e.g. "parts": ["standin.cloud.CloudEndpoints"]); the server calls each attach when it starts:
 *     server.route("/iot/api/v1/clouddev/", call -> {
 *         String user = call.user();                 // logged-in username (JSESSIONID), or null
 *         if (user == null) { call.refuse(GatewayServer.NOT_LOGGED_IN, "not logged in"); return; }
 *         call.ok(server.section("clouddevs").optJSONArray(user));   // {"code":0,"result":...}
 *     });
 * The longest matching prefix wins. A Call gives query, json(), form(), tail(prefix), user() and
 * requireUser(), and replies with ok(result), refuse(code, message) or reply(status, type, bytes).
 * Its seed data goes in a new top-level section of the data file, read with section(name); the
 * accounts are in server.accounts. server.http is the com.sun.net.httpserver.HttpServer itself.
 */
package standin.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIns;

public class GatewayServer {
    /** Result codes the app maps to its messages (UserLoginActivity, UserVerifyActivity). */
    public static final int WRONG_PASSWORD = 3;
    public static final int NO_SUCH_USER = 4;
    public static final int NOT_LOGGED_IN = 401;
    public static final int NOT_FOUND = 404;
    public static final int BAD_REQUEST = 400;
    public static final int WRONG_VCODE = 65539;
    public static final int ACCOUNT_NOT_FOUND = 65540;
    public static final int ACCOUNT_EXISTS = 65544;

    /** The port the tests and the README command use, unless APPGW_HOST or gateway.port names another. */
    public static final int DEFAULT_PORT = 18444;
    public static final String DEFAULT_DATA = "stubs/servers/standin/gateway/gateway-data.json";

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    public final HttpServer http;
    public final JSONObject data;
    public final Path dataDir;
    /** username → account (password, user_id and the profile fields of userinfo). */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** JSESSIONID → username. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone or email → the verify code last issued to it. */
    public final Map<String, String> vcodes = new ConcurrentHashMap<>();
    /** phone or email → the texts "sent" to it (the outbox a user would read the code from). */
    public final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    /** username → that user's messages. */
    public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    /** The feedback reports received (with the user who sent each). */
    public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /** OBS objects by their path, /{bucket}/{key}. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final TreeMap<String, Handler> routes = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1000;

    private static GatewayServer shared;

    public GatewayServer(int port, Path dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        dataDir = dataFile.toAbsolutePath().getParent();
        JSONArray seeded = section("accounts").optJSONArray("users");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject account = seeded.getJSONObject(i);
            accounts.put(account.getString("username"), account);
            nextUserId = Math.max(nextUserId, account.optLong("user_id"));
        }
        http = HttpServer.create(new InetSocketAddress(StandIns.HOST, port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "gateway-standin");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        new AccountEndpoints(this).attach();
        new ServiceEndpoints(this).attach();
        JSONArray parts = data.optJSONArray("parts");
        for (int i = 0; parts != null && i < parts.length(); i++) {
            Class.forName(parts.getString(i)).getMethod("attach", GatewayServer.class).invoke(null, this);
        }
    }

    /** Starts the stand-in on port (0: an ephemeral one) with the data file. */
    public static GatewayServer start(int port, Path dataFile) throws Exception {
        GatewayServer server = new GatewayServer(port, dataFile);
        server.http.start();
        return server;
    }

    /**
     * The one stand-in of this JVM, on the port that APPGW_HOST names (the setting that the app
     * reads), started on first use. Tests call this before they reach the app's account code.
     */
    public static synchronized GatewayServer shared() throws Exception {
        if (shared == null) {
            shared = start(configuredPort(), Paths.get(System.getProperty("gateway.data", DEFAULT_DATA)));
        }
        return shared;
    }

    static int configuredPort() {
        String port = System.getProperty("gateway.port");
        if (port != null) {
            return Integer.parseInt(port);
        }
        String host = System.getProperty("APPGW_HOST");
        if (host != null) {
            int p = URI.create(host).getPort();
            if (p > 0) {
                return p;
            }
        }
        return DEFAULT_PORT;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, what APPGW_HOST must be set to. */
    public String baseUrl() {
        return "http://" + StandIns.HOST + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** A top-level section of the data file (an empty object where the file has none). */
    public JSONObject section(String name) {
        JSONObject section = data.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    /** Attaches handler to every path that starts with prefix; the longest matching prefix wins. */
    public synchronized void route(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    public synchronized long newUserId() {
        return ++nextUserId;
    }

    /** A six-digit code, as a verify code sent by SMS or email. */
    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public String newSession(String username) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, username);
        return session;
    }

    /** Puts a text in the outbox of a phone or email, as if sent to it. */
    public void send(String to, String text) {
        outbox.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<>())).add(text);
        System.out.println("[gateway] to " + to + ": " + text);
    }

    private synchronized Handler find(String path) {
        for (Map.Entry<String, Handler> e = routes.floorEntry(path); e != null; e = routes.lowerEntry(e.getKey())) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange);
        try {
            Handler handler = find(call.path);
            if (handler == null) {
                call.reply(404, "text/plain", ("no endpoint " + call.path).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!call.replied) {
                call.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** One request: its method, path, query, body, the logged-in user, and the reply helpers. */
    public static class Call {
        public final GatewayServer server;
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        private byte[] body;
        boolean replied;

        Call(GatewayServer server, HttpExchange exchange) {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        public byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    body = out.toByteArray();
                }
            }
            return body;
        }

        public String text() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty one for an empty body). */
        public JSONObject json() throws IOException, JSONException {
            String text = text().trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        public Map<String, String> form() throws IOException {
            return parseForm(text());
        }

        /** The path less prefix, e.g. the {username} of /account/api/v1/user/userinfo/{username}. */
        public String tail(String prefix) {
            return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        }

        public String session() {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie == null) {
                return null;
            }
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
            return null;
        }

        /** The username logged in with this request's JSESSIONID cookie, or null. */
        public String user() {
            String session = session();
            return session == null ? null : server.sessions.get(session);
        }

        /** The logged-in username; replies NOT_LOGGED_IN and returns null when there is none. */
        public String requireUser() throws IOException {
            String user = user();
            if (user == null) {
                refuse(NOT_LOGGED_IN, "not logged in");
            }
            return user;
        }

        /** {"code":0,"result":result} (result may be null, a JSONObject, a JSONArray or a value). */
        public void ok(Object result) throws IOException {
            JSONObject reply = new JSONObject();
            try {
                reply.put("code", 0);
                reply.put("result", result == null ? JSONObject.NULL : result);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            replyJson(reply);
        }

        /** {"code":code,"message":message}: a refusal that the app maps by its code. */
        public void refuse(int code, String message) throws IOException {
            JSONObject reply = new JSONObject();
            try {
                reply.put("code", code);
                reply.put("message", message);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            replyJson(reply);
        }

        public void replyJson(JSONObject reply) throws IOException {
            reply(200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            replied = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }

    public static Map<String, String> parseForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** README: mvn -B -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.gateway.GatewayServer */
    public static void main(String[] args) throws Exception {
        GatewayServer server = shared();
        System.out.println("[gateway] listening on " + server.baseUrl() + "; start the app with -DAPPGW_HOST="
                + server.baseUrl() + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
