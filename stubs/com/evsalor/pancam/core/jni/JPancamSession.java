// Stand-in for the native bridge JPancamSession of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.util.event.CoreEventListener;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;

public class JPancamSession {
    public static int createSession_Jni() { return -1; }
    public static boolean prepareSession_Jni(int a0, String a1, String a2, ICatchGLColor a3, ICatchGLDisplayPPI a4) { return false; }
    public static boolean prepareSession_Jni(int a0, boolean a1, int a2, int a3, int a4, ICatchGLColor a5, ICatchGLDisplayPPI a6) { return false; }
    public static void destroySession_Jni(int a0) {}
    public static void deleteSession_Jni(int a0) {}
    public static boolean addEventListener_Jni(int a0, CoreEventListener a1, int a2, boolean a3) { return false; }
    public static boolean removeEventListener_Jni(int a0, int a1, boolean a2) { return false; }
}
