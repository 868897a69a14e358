/*
 * Writes Android debug log lines that name the calling method and its source line, gated by a
 * static switch. The caller's stack frame is picked by fixed index, and the arguments are joined
 * into a bracketed list.
 */
package devinfo;

import android.util.Log;

import app.ui3.LogConfig;

public abstract class DebugLog {

    /**
     * Copied from LogConfig once at class initialization; assigning it later turns logging on or
     * off for every caller.
     */
    public static boolean enabled = LogConfig.enabled;

    public static void log(String tag, Object... objArr) {
        if (!enabled) {
            return;
        }

        String methodName;
        StackTraceElement stackTraceElement = null;
        StackTraceElement[] stackTraceElementArr = Thread.currentThread().getStackTrace();

        // 判断是否是lambda
        boolean isLambda = false;
        for (StackTraceElement item : stackTraceElementArr) {
            if (item.getMethodName().startsWith("lambda")) {
                isLambda = true;
                break;
            }
        }

        // Index 3 is taken as the direct caller of log. Index 5 is used instead when any frame
        // anywhere on the stack is a lambda method.
        if (isLambda) {
            stackTraceElement = stackTraceElementArr[5];
        } else {
            stackTraceElement = stackTraceElementArr[3];
        }
        methodName = stackTraceElement.getMethodName();

        tag = "(" + tag + ".java" + ":" + stackTraceElementArr[3].getLineNumber() + ")";

        StringBuilder objsStr = new StringBuilder();

        // Each argument gets a leading space and a trailing comma, and the last comma is then
        // dropped, so ("a", 1) makes the message caller()[ a, 1].
        for (Object obj : objArr) {
            objsStr.append(" ").append(obj).append(",");
        }

        if (objArr.length != 0) {
            objsStr.deleteCharAt(objsStr.length() - 1);
        }

        methodName += "()"+ "[" + objsStr + "]";

        Log.d( tag, methodName);
    }
}
