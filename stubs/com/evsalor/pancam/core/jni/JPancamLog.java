// Stand-in for the native bridge JPancamLog of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.pancam.core.jni;


public class JPancamLog {
    public static void setLog(int a0, boolean a1) {}
    public static void setLogLevel(int a0, int a1) {}
    public static void setSystemLogOutput(boolean a0) {}
    public static void setFileLogOutput(boolean a0) {}
    public static void setDebugMode(boolean a0) {}
    public static void setFileLogPath(String a0) {}
    public static void writeLog(int a0, String a1, String a2) {}
}
