package app.protocol;

/**
 * One control message to a V3/V316 camera, as the native library sends it (v_2.sac).
 */
public class IoCtrlMessage {
    private final int sid;
    private final int cmd;
    private final byte[] data;
    private final int extra;

    public IoCtrlMessage(int sid, int cmd, byte[] data, int extra) {
        this.sid = sid;
        this.cmd = cmd;
        this.data = data;
        this.extra = extra;
    }

    public int getSid() {
        return sid;
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "IoCtrlMessage{sid=" + sid + ", cmd=0x" + Integer.toHexString(cmd) + ", len="
                + (data == null ? 0 : data.length) + ", extra=" + extra + "}";
    }
}
