// Stand-in for the native bridge JUsbTransportCore of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.reliant.core.jni;


public class JUsbTransportCore {
    public static boolean initUvc_Jni() { return false; }
    public static boolean release_Jni() { return false; }
    public static boolean initUvc_Jni(int a0, int a1, String a2, int a3) { return false; }
    public static boolean initMsdcScsi_Jni(String a0) { return false; }
}
