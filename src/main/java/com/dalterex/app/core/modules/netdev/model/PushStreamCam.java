/*
 * Holds one camera's stream addresses: the push RTMP address and the RTMP, HLS, FLV and WebRTC
 * playback addresses. toString prints every field, with quotes around each address.
 */
package com.dalterex.app.core.modules.netdev.model;

public class PushStreamCam {
    public int camid;
    public String pushRtmp;
    public String playRtmp;
    public String playHls;
    public String playFlv;
    public String playWebrtc;

    @Override
    public String toString() {
        return "PushStreamCam{" +
                "camid=" + camid +
                ", pushRtmp='" + pushRtmp + '\'' +
                ", playRtmp='" + playRtmp + '\'' +
                ", playHls='" + playHls + '\'' +
                ", playFlv='" + playFlv + '\'' +
                ", playWebrtc='" + playWebrtc + '\'' +
                '}';
    }
}
