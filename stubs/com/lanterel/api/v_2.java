package com.lanterel.api;

/**
 * Stand-in for the W18 camera SDK's JNI bridge (the native library is not available).
 * It answers as a camera that is not there: a search finds nothing, a connect fails
 * (callback 12289 with a negative sid), every call to a session returns -3 (not connected).
 * Only the listener set through setJniCallbackListener is kept.
 */
public class v_2 {

    /** Receives the SDK's replies: session id, device uid, reply code, payload, extra value. */
    public interface W18JniCallbackListener {
        void callbackMsgRtn(int sid, byte[] uid, int cmd, byte[] data, int extra);
    }

    public static final int NOT_CONNECTED = -3;

    public static W18JniCallbackListener listener;
    /** Search mode set by yt (0 = V3, 1 = V316), -1 while torn down. */
    public static int mode = -1;

    public static void setJniCallbackListener(W18JniCallbackListener l) {
        listener = l;
    }

    /** Sets the native layer up for a device family. */
    public static int yt(int m) {
        mode = m;
        return 0;
    }

    /** Tears the native layer down. */
    public static int dt() {
        mode = -1;
        return 0;
    }

    /** One search poll: no camera answers, so no device-info reply comes back. */
    public static int sed() {
        return 0;
    }

    /** Connects to a found device: no camera answers, the connect fails. */
    public static int cd(String uid, String password) {
        W18JniCallbackListener l = listener;
        if (l != null) {
            l.callbackMsgRtn(-1, uid == null ? null : uid.getBytes(), 12289, null, -1);
        }
        return NOT_CONNECTED;
    }

    /** Releases a session. */
    public static int dd(int sid) {
        return NOT_CONNECTED;
    }

    /** Starts the live stream of a session. */
    public static int ss(int sid) {
        return NOT_CONNECTED;
    }

    /** Stops the live stream of a session. */
    public static int ssm(int sid) {
        return NOT_CONNECTED;
    }

    /** Sends an IO control command to a session. */
    public static int sac(int sid, int cmd, byte[] data, int extra) {
        return NOT_CONNECTED;
    }
}
