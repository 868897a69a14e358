// Stand-in for the camera SDK's VrLogger (vendor SDK, not served): writes the SDK's info lines to the
// Android log.
package com.evsalor.pancam.core.util;

import android.util.Log;

public class VrLogger {
    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
