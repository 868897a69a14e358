// Stand-in for the native bridge JPancamPreview of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.pancam.core.jni;


public class JPancamPreview {
    public static boolean enableRender_Jni(int a0, int a1) { return false; }
    public static String getThumbnail_Jni(int a0, int a1, byte[] a2, int a3) { return null; }
    public static int getStreamControl_Jni(int a0) { return -1; }
    public static int getStreamPublish_Jni(int a0) { return -1; }
    public static int getStreamStablization_Jni(int a0) { return -1; }
    public static int disableRender_Jni(int a0) { return -1; }
    public static boolean stop_Jni(int a0) { return false; }
    public static int enableGLRender_Jni(int a0, int a1) { return -1; }
    public static boolean stop_Jni(int a0, int a1) { return false; }
    public static boolean start_Jni(int a0, String a1, boolean a2, int a3, boolean a4, boolean a5) { return false; }
    public static boolean isStreamingOn_Jni(int a0) { return false; }
}
