// Stand-in for the Jieli DV SDK's Dlog (not served): writes the SDK's log lines to the Android log.
package com.jieli.lib.dv.control.utils;

import android.util.Log;

public class Dlog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
