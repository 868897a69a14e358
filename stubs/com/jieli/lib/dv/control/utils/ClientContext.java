// Stand-in for the Jieli DV SDK's ClientContext (not served): runs the SDK's callbacks on the main
// thread.
package com.jieli.lib.dv.control.utils;

import android.os.Handler;
import android.os.Looper;

public class ClientContext {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
