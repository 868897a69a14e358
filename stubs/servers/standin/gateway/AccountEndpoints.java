/*
 * Stand-in gateway: the account endpoints (login, logout, verify codes, register, password reset,
 * user info and its update, VIP info, account deletion, the caller's location), over the accounts
 * that GatewayServer holds.
 */
package standin.gateway;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountEndpoints {
    static final String[] PROFILE = {"nickname", "sex", "city", "region", "sign", "avatar", "contact", "status", "cover"};
    static final String USER = "/account/api/v1/user/";

    private final GatewayServer server;

    AccountEndpoints(GatewayServer server) {
        this.server = server;
    }

    void attach() {
        server.route("/login", this::login);
        server.route("/logout", call -> {
            String session = call.session();
            if (session != null) {
                server.sessions.remove(session);
            }
            call.ok(null);
        });
        server.route(USER + "vcode", this::vcode);
        server.route(USER + "vcode/check", call -> {
            JSONObject body = call.json();
            if (matches(account(body), body.optString("verifyCode"))) {
                call.ok(null);
            } else {
                call.refuse(GatewayServer.WRONG_VCODE, "wrong verify code");
            }
        });
        server.route(USER + "register/", this::register);
        server.route(USER + "pwd/reset", this::reset);
        server.route(USER + "userinfo/", this::userinfo);
        server.route(USER + "userinfo/update", this::update);
        server.route("/store/api/v1/vip/infos", this::vip);
        server.route(USER + "del/name/", call -> {
            String user = call.requireUser();
            if (user == null) {
                return;
            }
            if (!user.equals(call.tail(USER + "del/name/"))) {
                call.refuse(GatewayServer.ACCOUNT_NOT_FOUND, "not this user's account");
                return;
            }
            server.accounts.remove(user);
            server.sessions.values().removeIf(user::equals);
            call.ok(null);
        });
        // Where the caller is, looked up by its address in the "location" section.
        server.route("/res/api/v1/location/ipself", call -> {
            String ip = call.exchange.getRemoteAddress().getAddress().getHostAddress();
            JSONObject place = server.section("location").optJSONObject(ip);
            if (place == null) {
                call.refuse(GatewayServer.NOT_FOUND, "unknown address " + ip);
                return;
            }
            call.ok(new JSONObject(place.toString()).put("ip", ip).put("systime", System.currentTimeMillis()));
        });
    }

    private static String account(JSONObject body) {
        return body.has("phone") ? body.optString("phone") : body.optString("email");
    }

    private boolean matches(String account, String code) {
        String issued = server.vcodes.get(account);
        return issued != null && !code.isEmpty() && issued.equals(code);
    }

    private void login(GatewayServer.Call call) throws Exception {
        Map<String, String> form = call.form();
        JSONObject account = server.accounts.get(form.getOrDefault("username", ""));
        if (account == null) {
            call.refuse(GatewayServer.NO_SUCH_USER, "no such user");
            return;
        }
        if (!account.optString("password").equals(form.get("password"))) {
            call.refuse(GatewayServer.WRONG_PASSWORD, "wrong password");
            return;
        }
        JSONObject result = new JSONObject();
        result.put("username", account.getString("username"));
        result.put("user_id", account.optLong("user_id"));
        result.put("session", server.newSession(account.getString("username")));
        result.put("session_timeout", server.section("accounts").optLong("session_timeout", 1800));
        result.put("system_time", System.currentTimeMillis());
        result.put("roles", account.optString("roles", "user"));
        result.put("tenant", account.optString("tenant"));
        call.ok(result);
    }

    private void vcode(GatewayServer.Call call) throws Exception {
        String to = account(call.json());
        if (to.isEmpty()) {
            call.refuse(GatewayServer.BAD_REQUEST, "no phone or email");
            return;
        }
        String code = server.newCode();
        server.vcodes.put(to, code);
        server.send(to, "Your verify code is " + code);
        call.ok(null);
    }

    private void register(GatewayServer.Call call) throws Exception {
        JSONObject body = call.json();
        String username = body.optString("username");
        if (server.accounts.containsKey(username)) {
            call.refuse(GatewayServer.ACCOUNT_EXISTS, "account exists");
            return;
        }
        if (!matches(username, body.optString("verifyCode"))) {
            call.refuse(GatewayServer.WRONG_VCODE, "wrong verify code");
            return;
        }
        server.vcodes.remove(username);
        JSONObject account = new JSONObject();
        account.put("username", username);
        account.put("password", body.optString("password"));
        account.put("user_id", server.newUserId());
        account.put("region", body.optString("region"));
        account.put("nickname", username.contains("@") ? username.substring(0, username.indexOf('@')) : username);
        account.put("status", "1");
        server.accounts.put(username, account);
        call.ok(new JSONObject().put("username", username).put("user_id", account.getLong("user_id")));
    }

    private void reset(GatewayServer.Call call) throws Exception {
        JSONObject body = call.json();
        String username = body.optString("username");
        JSONObject account = server.accounts.get(username);
        if (account == null) {
            call.refuse(GatewayServer.ACCOUNT_NOT_FOUND, "no such account");
        } else if (!matches(username, body.optString("verifyCode"))) {
            call.refuse(GatewayServer.WRONG_VCODE, "wrong verify code");
        } else {
            server.vcodes.remove(username);
            account.put("password", body.optString("password"));
            call.ok(null);
        }
    }

    private void userinfo(GatewayServer.Call call) throws Exception {
        String user = call.requireUser();
        if (user == null) {
            return;
        }
        String asked = call.tail(USER + "userinfo/");
        JSONObject account = server.accounts.get(asked);
        if (account == null || !asked.equals(user)) {
            call.refuse(GatewayServer.ACCOUNT_NOT_FOUND, "no such account");
            return;
        }
        call.ok(profile(account));
    }

    static JSONObject profile(JSONObject account) throws Exception {
        JSONObject profile = new JSONObject();
        profile.put("username", account.getString("username"));
        for (String key : PROFILE) {
            profile.put(key, account.has(key) ? account.get(key) : (key.equals("sex") ? (Object) 0 : ""));
        }
        return profile;
    }

    private void update(GatewayServer.Call call) throws Exception {
        String user = call.requireUser();
        if (user == null) {
            return;
        }
        JSONObject body = call.json();
        JSONObject account = server.accounts.get(user);
        for (String key : PROFILE) {
            if (body.has(key)) {
                account.put(key, body.get(key));
            }
        }
        if (body.has("subscribe")) {
            account.put("subscribe", body.get("subscribe"));
        }
        call.ok(profile(account));
    }

    private void vip(GatewayServer.Call call) throws Exception {
        String user = call.requireUser();
        if (user == null) {
            return;
        }
        JSONObject vip = server.accounts.get(user).optJSONObject("vip");
        JSONObject result = new JSONObject();
        result.put("username", user);
        result.put("func", vip != null && vip.has("func") ? vip.getJSONArray("func") : new JSONArray());
        result.put("vipend", vip != null ? vip.optLong("vipend") : 0);
        call.ok(result);
    }
}
