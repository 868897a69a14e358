/*
 * Builds the JSON envelope for one command message and holds its reply. The constructor fills
 * requestPayload with type, action label and body, and adds timeout and reqid only for
 * TYPE_REQUEST. The factories create a mailbox message with no id, a request with a generated id,
 * or a request with a given id. setFrom adds the sender afterwards, and setResponse records the
 * success flag, code and body that the getters return. responsePayload starts empty and is only
 * printed by toString.
 */
package net.welrolor;

import java.util.Random;

import org.json.JSONObject;

public class CmdRequest {

    public static final int TYPE_MAILBOX = 0;
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    public static final String KEY_TYPE = "type";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_REQID = "reqid";
    public static final String KEY_ACTION = "action";
    public static final String KEY_BODY = "body";
    public static final String KEY_CODE = "code";
    public static final String KEY_FROM = "from";
    /**
     * Shared by every instance for generateReqId.
     */
    public static final Random random = new Random();
    public static final int CODE_UNKNOWN = -3;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public final JSONObject requestPayload;
    public final JSONObject responsePayload;
    public final int type;
    public final long timestamp;
    public final CommandType action;
    public final String reqId;
    public JSONObject responseBody;
    public int responseCode;
    public boolean succeeded;

    /**
     * action must not be null, since its label is read without a check; a null body leaves no body
     * key, so getBody then returns null.
     */
    public CmdRequest(int type, CommandType action, String reqId, JSONObject body) {
        this.requestPayload = new JSONObject();
        this.responsePayload = new JSONObject();
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.action = action;
        this.reqId = reqId;

        putSafely(requestPayload, KEY_TYPE, type);
        putSafely(requestPayload, KEY_ACTION, action.label);
        putSafely(requestPayload, KEY_BODY, body);

        // Mailbox and response messages carry no timeout or reqid.
        if (type == TYPE_REQUEST) {
            putSafely(requestPayload, KEY_TIMEOUT, action.timeoutMs);
            putSafely(requestPayload, KEY_REQID, reqId);
        }
    }

    public static CmdRequest createMailbox(CommandType type, JSONObject body) {
        return new CmdRequest(TYPE_MAILBOX, type, null, body);
    }

    public static String generateReqId() {
        // Gives "<millis>@<six digits>": nextInt(900000) yields 0 to 899999, and adding 100000
        // keeps it between 100000 and 999999.
        return System.currentTimeMillis() + "@" + (random.nextInt(900000) + 100000);
    }

    public static CmdRequest newRequest(CommandType type, JSONObject body) {
        return new CmdRequest(TYPE_REQUEST, type, generateReqId(), body);
    }

    public static CmdRequest newRequestWithId(CommandType type, String reqId, JSONObject body) {
        return new CmdRequest(TYPE_REQUEST, type, reqId, body);
    }

    public JSONObject getBody() {
        return requestPayload.optJSONObject(KEY_BODY);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getFrom() {
        // Returns an empty string if setFrom was never called.
        return requestPayload.optString(KEY_FROM);
    }

    public String requestJson() {
        return requestPayload.toString();
    }

    public JSONObject getResponseBody() {
        // Never returns null; gives a fresh empty object until a response is set.
        return responseBody == null ? new JSONObject() : responseBody;
    }

    public void setResponse(boolean success, int code, JSONObject body) {
        this.succeeded = success;
        this.responseCode = code;
        this.responseBody = body == null ? new JSONObject() : body;
    }

    /**
     * Any exception from put is swallowed, so a value that cannot be stored just leaves its key
     * out.
     */
    public final void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    /**
     * Returns this so it can be chained after a factory call.
     */
    public CmdRequest setFrom(String addr) {
        putSafely(requestPayload, KEY_FROM, addr);
        return this;
    }

    @Override
    public String toString() {
        return "CmdRequest{requestPayload=" + requestPayload + ", responsePayload=" + responsePayload + "}";
    }
}
