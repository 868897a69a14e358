package app.util2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Internet reachability check used by the offline map pages.
 */
public class NetworkUtils {

    /**
     * True when the address answers an HTTP request within the timeout (any status code counts);
     * blocking, call it off the main thread.
     */
    public static boolean pingUrl(String url, long timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) timeoutMs);
            conn.setReadTimeout((int) timeoutMs);
            conn.setRequestMethod("HEAD");
            conn.setInstanceFollowRedirects(false);
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
