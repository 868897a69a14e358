package app.protocol;

import java.util.Arrays;

/**
 * One message from a V3/V316 camera as the native library hands it over (callbackMsgRtn): session,
 * camera uid, command code, payload and the extra word.
 */
public class Command {
    public final int sid;
    public final byte[] uid;
    public int cmd;
    public final byte[] data;
    public final int extra;

    public Command(int sid, byte[] uid, int cmd, byte[] data, int extra) {
        this.sid = sid;
        this.uid = uid;
        this.cmd = cmd;
        this.data = data;
        this.extra = extra;
    }

    public int getSid() {
        return sid;
    }

    /** Replaces the command code: a failed connect (12289 with sid < 0) goes on as 12290. */
    public void setResult(int code) {
        cmd = code;
    }

    /** The JSON text broadcast to the app (W18RTNMSG): the command code under "type". */
    public String toJson() {
        try {
            return new org.json.JSONObject().put("type", cmd).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }

    /** The command code, which the controllers switch on. */
    public int getType() {
        return cmd;
    }

    public byte[] getPayload() {
        return data;
    }

    @Override
    public String toString() {
        return "Command{sid=" + sid + ", cmd=0x" + Integer.toHexString(cmd) + ", len="
                + (data == null ? 0 : data.length) + ", extra=" + extra
                + (data == null ? "" : ", data=" + Arrays.toString(Arrays.copyOf(data, Math.min(16, data.length)))) + "}";
    }
}
