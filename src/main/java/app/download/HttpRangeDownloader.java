package app.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.FileLogger;

/**
 * Reads byte ranges of a file on a camera's HTTP server, used to fetch the GPS data stored at
 * known offsets of a recording without downloading all of it.
 */
public class HttpRangeDownloader {
    public static final String TAG = "HttpRangeDownloader";

    /** Some camera servers read the end of a "bytes=start-end" range as exclusive. */
    private boolean endExclusive;
    private int connectTimeout = HttpDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT;
    private int readTimeout = HttpDownloader.DEFAULT_HTTP_READ_TIMEOUT;

    public void setEndExclusive(boolean endExclusive) {
        this.endExclusive = endExclusive;
    }

    /** The length the server gives for the file, or -1 when it can't be had. */
    public int getContentLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return -1;
            }
            return conn.getContentLength();
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Fetches len bytes from offset start. With readFully it reads until len bytes or the end of
     * the stream, else it returns what the first read gives. Returns null when the request fails.
     */
    public byte[] downloadRange(String url, boolean readFully, long start, int len) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            long end = endExclusive ? start + len : start + len - 1;
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                FileLogger.error(TAG, "range request failed:" + code + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                if (code == HttpURLConnection.HTTP_OK && start > 0) {
                    // The server ignored the range: skip to the offset.
                    long skipped = 0;
                    while (skipped < start) {
                        long n = in.skip(start - skipped);
                        if (n <= 0) {
                            return null;
                        }
                        skipped += n;
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(len, 0));
                byte[] buf = new byte[16 * 1024];
                int total = 0;
                while (total < len) {
                    int n = in.read(buf, 0, Math.min(buf.length, len - total));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    total += n;
                    if (!readFully) {
                        break;
                    }
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
