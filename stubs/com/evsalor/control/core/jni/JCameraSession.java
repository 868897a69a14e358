// Stand-in for the native bridge JCameraSession of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.control.core.jni;


public class JCameraSession {
    public static int createJniSession_Jni() { return -1; }
    public static boolean checkConnection_Jni(int a0) { return false; }
    public static boolean destroySession_Jni(int a0) { return false; }
    public static int prepareSession_Jni(int a0, String a1, String a2, String a3) { return -1; }
    public static int prepareSession_Jni(int a0, boolean a1, int a2, int a3, int a4) { return -1; }
}
