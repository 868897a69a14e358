// Stand-in for the native bridge JUsbTransportMsdc of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.reliant.core.jni;

import com.evsalor.reliant.customer.type.ICatchScsiCommandInfo;

public class JUsbTransportMsdc {
    public static int executeScsiCommand_Jni(ICatchScsiCommandInfo a0, byte[] a1) { return -1; }
    public static int switchToPreview_Jni() { return -1; }
    public static int switchToPlayback_Jni() { return -1; }
    public static int getCurrentMode_Jni() { return -1; }
}
