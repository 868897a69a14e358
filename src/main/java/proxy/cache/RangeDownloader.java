/*
 * Sends an HTTP GET for a DownloadRange, optionally over a chosen network, and does all its work
 * in the constructor. With no listener it makes a probe request and copies the total size, content
 * type, last-modified time and ETag into the range. With a listener it requests the rest of the
 * range, marks it loading and calls onStart. It then hands the body to a StreamCopier on the
 * shared pool, which feeds chunks to the listener and finishes with onEnd or onError.
 */
package proxy.cache;

import app.util.FileLogger;
import app.io.IoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RangeDownloader {

    private static final String TAG = "HttpRemoteThread";

    public RangeDownloader(String urlPath, int netType, final DownloadRange part,
                           final ProxyFile.DownloadListener callback) {
        HttpURLConnection connection = null;
        int responseCode = -9998;
        try {
            URL url = new URL(urlPath);
            // netType 2 uses the Wi-Fi network and 1 the cellular one when set; any other value,
            // or a missing network, falls back to the default connection.
            if (netType == 2 && CacheSourceFactory.wifiNetwork != null) {
                connection = (HttpURLConnection) CacheSourceFactory.wifiNetwork.openConnection(url);
            }
            if (netType == 1 && CacheSourceFactory.cellularNetwork != null) {
                connection = (HttpURLConnection) CacheSourceFactory.cellularNetwork.openConnection(url);
            }
            if (connection == null) {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            // Streaming requests ask for Keep-Alive, while the probe asks to close.
            connection.setRequestProperty("Connection", callback == null ? "Close" : "Keep-Alive");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("User-Agent", "lavf/57.83.100");
            if (callback != null) {
                // Resumes after the bytes already held; for example, start 1000, downloaded 500
                // and end 4999 request bytes=1500-4999.
                connection.setRequestProperty("Range", "bytes=" + (part.start + part.downloaded) + "-" + part.end);
            }
            connection.connect();
            responseCode = connection.getResponseCode();

            Map<String, List<String>> headers = connection.getHeaderFields();
            StringBuilder builder = new StringBuilder("request:responseCode"
                    + responseCode + " " + part + "\n");
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                    continue;
                }
                String value = null;
                for (String itemValue : entry.getValue()) {
                    value = value == null ? itemValue : value + " , " + itemValue;
                }
                builder.append(entry.getKey()).append(" == ").append(value).append("\n");
            }
            FileLogger.verbose(TAG, builder.toString());

            if (callback != null) {
                // Any other response code calls no listener method.
                if (responseCode == 200 || responseCode == 206) {
                    part.loading = true;
                    callback.onStart(part);
                    // The connection is left open here, and StreamCopier disconnects it when it
                    // finishes.
                    CacheSourceFactory.threadPool.execute(new StreamCopier(connection, part, callback));
                }
            } else {
                // Since && binds tighter than ||, metadata is taken on any 200, but on a 206 only
                // while the total size is still unknown.
                if (responseCode == 200
                        || responseCode == 206 && part.totalSize <= 0) {
                    // getContentLength returns -1 when the length is unknown, and end is then left
                    // unclamped. Otherwise, for example, a length of 5000 with end 9999 clamps end
                    // to 4999.
                    part.totalSize = connection.getContentLength();
                    part.start = 0;
                    if (part.totalSize > 0 && part.end >= part.totalSize) {
                        part.end = part.totalSize - 1;
                    }
                    part.contentType = connection.getContentType();
                    part.lastModified = connection.getLastModified();
                    part.etag = connection.getHeaderField("ETag");
                }
                connection.disconnect();
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "responseCode:" + responseCode, e);
            // A probe failure is only logged, and the range keeps its previous values.
            if (callback != null) {
                part.loading = false;
                callback.onError(part, e);
            }
        }
    }

    /**
     * Reads the response body and hands each chunk to the listener.
     */
    private static class StreamCopier implements Runnable {
        private DownloadRange part;
        private HttpURLConnection connection;
        private InputStream input;
        private ProxyFile.DownloadListener listener;

        public StreamCopier(HttpURLConnection connection, DownloadRange part,
                            ProxyFile.DownloadListener listener) {
            this.connection = connection;
            this.part = part;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[8 * 1024];
                int numRead;
                input = connection.getInputStream();
                // A 200 holds the whole file, as the server ignored the range: skip to its start.
                long skip = connection.getResponseCode() == 200 ? part.start + part.downloaded : 0;
                // For example, start 1000 with downloaded 500 skips 1500 bytes, with each read
                // capped at min(8192, bytes left).
                while (skip > 0 && !listener.shouldStop(part)
                        && (numRead = input.read(buffer, 0, (int) Math.min(buffer.length, skip))) != -1) {
                    skip -= numRead;
                }
                // Runs until the listener asks to stop or the stream ends, and in both cases onEnd
                // follows.
                for (; !listener.shouldStop(part); ) {
                    numRead = input.read(buffer, 0, buffer.length);
                    if (numRead != -1) {
                        listener.onData(part, buffer, numRead);
                        continue;
                    }
                    break;
                }
                part.loading = false;
                listener.onEnd(part);
            } catch (Throwable e) {
                part.loading = false;
                listener.onError(part, e);
            } finally {
                // Releases the connection and drops the references whatever the outcome.
                connection.disconnect();
                IoUtils.closeQuietly(input);
                part = null;
                input = null;
                listener = null;
            }
        }
    }

}
