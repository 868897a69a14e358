package util;

import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Helpers of the network image views: URL check, the delay before a load and the pool the loads run on.
 */
public class ImageHelper {

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }

    /** Sleeps; an interrupt (a newer load) ends the delay early. */
    public static void sleep(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    @SafeVarargs
    public static <P, G, R> void execute(AsyncTask<P, G, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
