// Stand-in for the native bridge JCameraUtil of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.control.core.jni;


public class JCameraUtil {
    public static int convertImageSize_Jni(String a0) { return -1; }
    public static int convertVideoSize_Jni(String a0) { return -1; }
}
