// Stand-in for the native bridge JPancamInfo of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.pancam.core.jni;


public class JPancamInfo {
    public static String getSDKVersion_Jni() { return null; }
}
