/*
 * Stand-in gateway: bound devices, messages, feedback (types and reports), the version check with
 * its firmware downloads, and the OBS object store that log and avatar uploads go to. Seeded from the
 * "devices", "messages", "feedback", "versions" and "obs" sections of gateway-data.json.
 */
package standin.gateway;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ServiceEndpoints {
    private final GatewayServer server;
    private final Path firmwareDir;

    ServiceEndpoints(GatewayServer server) {
        this.server = server;
        this.firmwareDir = server.dataDir.resolve("firmware").normalize();
    }

    void attach() throws Exception {
        JSONObject seeded = server.section("messages").optJSONObject("users");
        for (String user : keys(seeded)) {
            JSONArray list = seeded.getJSONArray(user);
            List<JSONObject> held = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                held.add(list.getJSONObject(i));
            }
            server.messages.put(user, Collections.synchronizedList(held));
        }
        server.route("/iot/api/v1/dev/bind/dlist", call -> {
            String user = call.requireUser();
            if (user != null) {
                JSONArray devices = server.section("devices").optJSONObject("users") == null ? null
                        : server.section("devices").getJSONObject("users").optJSONArray(user);
                call.ok(devices != null ? devices : new JSONArray());
            }
        });
        server.route("/msg/api/v1/message/list", this::messageList);
        server.route("/msg/api/v1/message/msgid/", call -> {
            String user = call.requireUser();
            if (user == null) {
                return;
            }
            JSONObject message = findMessage(user, Long.parseLong(call.tail("/msg/api/v1/message/msgid/")));
            if (message == null) {
                call.refuse(GatewayServer.NOT_FOUND, "no such message");
            } else {
                call.ok(message);
            }
        });
        server.route("/msg/api/v1/message/delete", call -> {
            String user = call.requireUser();
            if (user == null) {
                return;
            }
            for (String id : call.query.getOrDefault("msgids", "").split(",")) {
                if (!id.isEmpty()) {
                    server.messages.getOrDefault(user, new ArrayList<>()).remove(findMessage(user, Long.parseLong(id)));
                }
            }
            call.ok(null);
        });
        server.route("/iot/api/v2/feedback/list/types", call -> {
            JSONArray types = server.section("feedback").optJSONArray("types");
            call.ok(new JSONObject().put("total", types == null ? 0 : types.length())
                    .put("data", types == null ? new JSONArray() : types));
        });
        server.route("/iot/api/v2/feedback/add", call -> {
            JSONObject report = call.json();
            report.put("username", call.user() == null ? "" : call.user());
            report.put("received", System.currentTimeMillis());
            server.feedback.add(report);
            call.ok(new JSONObject().put("id", server.feedback.size()));
        });
        server.route("/iot/api/v1/version/check", this::versionCheck);
        server.route("/download/firmware/", this::download);
        JSONArray buckets = server.section("obs").optJSONArray("buckets");
        for (int i = 0; buckets != null && i < buckets.length(); i++) {
            server.route("/" + buckets.getString(i) + "/", this::obs);
        }
    }

    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        if (object != null) {
            object.keys().forEachRemaining(keys::add);
        }
        return keys;
    }

    private JSONObject findMessage(String user, long msgid) {
        for (JSONObject message : server.messages.getOrDefault(user, new ArrayList<>())) {
            if (message.optLong("msgid") == msgid) {
                return message;
            }
        }
        return null;
    }

    /** Newest first; category below 0 is every category; startId above 0 gives the messages older than it. */
    private void messageList(GatewayServer.Call call) throws Exception {
        String user = call.requireUser();
        if (user == null) {
            return;
        }
        int category = Integer.parseInt(call.query.getOrDefault("category", "-1"));
        long startId = Long.parseLong(call.query.getOrDefault("startId", "-1"));
        int pageNum = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "20")));
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject message : server.messages.getOrDefault(user, new ArrayList<>())) {
            if ((category < 0 || message.optInt("category") == category)
                    && (startId <= 0 || message.optLong("msgid") < startId)) {
                picked.add(message);
            }
        }
        picked.sort((a, b) -> Long.compare(b.optLong("msgid"), a.optLong("msgid")));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < picked.size() && i < pageNum * pageSize; i++) {
            JSONObject message = new JSONObject(picked.get(i).toString());
            message.put("userid", server.accounts.get(user).optLong("user_id"));
            page.put(message);
        }
        call.ok(new JSONObject().put("total", picked.size()).put("data", page));
    }

    /** Offers each published version of an asked model that is newer than the asked version. */
    private void versionCheck(GatewayServer.Call call) throws Exception {
        JSONArray asked = call.json().optJSONArray("data");
        JSONArray published = server.section("versions").optJSONArray("published");
        JSONArray offered = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject ask = asked.getJSONObject(i);
            for (int j = 0; published != null && j < published.length(); j++) {
                JSONObject version = published.getJSONObject(j);
                if (version.optString("model").equals(ask.optString("model"))
                        && version.optInt("useType", 1) == ask.optInt("useType", 1)
                        && compareVersions(ask.optString("version"), version.optString("version")) < 0) {
                    offered.put(offer(version));
                }
            }
        }
        call.ok(new JSONObject().put("data", offered));
    }

    private JSONObject offer(JSONObject version) throws Exception {
        JSONObject offer = new JSONObject(version.toString());
        String file = (String) offer.remove("file");
        if (file != null) {
            byte[] bytes = Files.readAllBytes(firmwareDir.resolve(file));
            offer.put("downloadPath", server.baseUrl() + "/download/firmware/" + file);
            offer.put("md5", md5(bytes));
            offer.put("size", bytes.length);
        }
        return offer;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Version strings compared part by part, numbers as numbers ("V1.10.0" is newer than "V1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9A-Za-z]+|(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        String[] pb = b.split("[^0-9A-Za-z]+|(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "";
            String y = i < pb.length ? pb[i] : "";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareToIgnoreCase(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void download(GatewayServer.Call call) throws Exception {
        Path file = firmwareDir.resolve(call.tail("/download/firmware/")).normalize();
        if (!file.startsWith(firmwareDir) || !Files.isRegularFile(file)) {
            call.reply(404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String range = call.exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-") && Integer.parseInt(range.replaceAll("\\D", "")) < bytes.length) {
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            call.reply(206, "application/octet-stream", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            call.reply(200, "application/octet-stream", bytes);
        }
    }

    /** OBS objects, path style: PUT /{bucket}/{key} stores, GET returns, HEAD tells. */
    private void obs(GatewayServer.Call call) throws Exception {
        byte[] object;
        switch (call.method) {
            case "PUT":
                object = call.body();
                server.objects.put(call.path, object);
                call.exchange.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
                call.reply(200, "application/xml", new byte[0]);
                break;
            case "GET":
            case "HEAD":
                object = server.objects.get(call.path);
                if (object == null) {
                    call.reply(404, "application/xml", new byte[0]);
                } else if (call.method.equals("HEAD")) {
                    call.exchange.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
                    call.exchange.sendResponseHeaders(200, -1);
                } else {
                    call.reply(200, "application/octet-stream", object);
                }
                break;
            default:
                call.reply(405, "text/plain", new byte[0]);
        }
    }
}
