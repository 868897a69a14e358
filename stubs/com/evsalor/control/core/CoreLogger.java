// Stand-in for the camera SDK's CoreLogger (vendor SDK, not served): writes the SDK's info lines to the
// Android log.
package com.evsalor.control.core;

import android.util.Log;

public class CoreLogger {
    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
