package com.dalterex.libs.utils.decoder;

/**
 * The size of the first decoded picture, passed to DecodeListener.onFrameInfo. The RTSP decoder
 * fills width/height, the H.264 file decoder videoWidth/videoHeight.
 */
public class FrameInfo {
    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
}
