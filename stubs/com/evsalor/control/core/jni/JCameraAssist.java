// Stand-in for the native bridge JCameraAssist of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.control.core.jni;

import com.evsalor.control.core.util.event.CoreEventListener;

public class JCameraAssist {
    public static boolean addEventListener_Jni(int a0, CoreEventListener a1, int a2, boolean a3) { return false; }
    public static boolean removeEventListener_Jni(int a0, int a1, boolean a2) { return false; }
}
