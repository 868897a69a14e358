package com.lanterel.api;

/**
 * Stand-in for the W18 camera SDK's native video renderer (the native library is not
 * available). No camera stream arrives, so nothing is drawn; the view size given is kept.
 */
public class NativeVideo {

    public static int width;
    public static int height;

    /** Sets the render viewport for the GL surface. */
    public static void svi(int w, int h) {
        width = w;
        height = h;
    }

    /** Renders the latest decoded frame: there is none without a camera. */
    public static void svr() {
    }
}
