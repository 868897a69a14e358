package app.activity;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler of the app: hands the crash text (thread and stack trace) to the
 * callback, then lets the callback close the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface CrashCallback {
        void onCrash(String error);

        void onExit();
    }

    public final Context context;
    public final CrashCallback callback;

    public CrashHandler(Context context, CrashCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static CrashHandler create(Context context, CrashCallback callback) {
        return new CrashHandler(context, callback);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        writer.println("crash in thread " + thread.getName() + ":");
        ex.printStackTrace(writer);
        writer.flush();
        try {
            callback.onCrash(text.toString());
        } finally {
            callback.onExit();
        }
    }
}
