/*
 * Writes one Android debug line naming the calling method, labelled with the tag and a stack line
 * number, followed by the given values; nothing is printed while enabled is false.
 */
package app.cache;

import android.util.Log;

/**
 * Simple debug log util
 *
 * When disabled, nothing is printed.
 */
public abstract class DebugLog {
    public static boolean enabled =  app.ui3.LogConfig.enabled;

    static public void log(String tag, Object... objs) {
        if (!enabled) return;

        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();

        boolean skip = false;
        for (StackTraceElement item:stackElements) {
            if (item.getMethodName().startsWith("lambda")) {
                skip = true;
            }
        }
        // Frame 3 is taken as the caller; if any frame in the stack is a lambda method, frame 5
        // supplies the method name instead.
        int index = skip ? 5 : 3;

        String funcName = stackElements[index].getMethodName();
        String className = "(" + tag + ".java:" + stackElements[3].getLineNumber() + ")";

        StringBuilder sb = new StringBuilder();
        for (Object obj : objs) {
            sb.append(" ").append(obj).append(",");
        }
        // Drops the trailing comma, so values (1, "x") print as " 1, x".
        if (objs.length != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Log.d(className, funcName + "()[" + sb + "]");
    }
}
