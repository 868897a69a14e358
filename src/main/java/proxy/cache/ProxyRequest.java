/*
 * Serves one proxy connection accepted by CacheSourceFactory. readRequest parses the request line
 * and headers into a file name, an optional byte range, and keep-alive and icy-metadata settings.
 * The file name is looked up in the CacheManager, and the entry's ProxyFile streams the range
 * through readCallback, which writes header and body bytes to the socket and reports cancellation.
 * Requests without an end offset then trigger a cache trim, and close always releases the socket
 * and drops the references.
 */
package proxy.cache;

import android.text.TextUtils;

import app.util.FileLogger;
import app.io.IoUtils;
import proxy.cache.CacheSourceFactory.CacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

public class ProxyRequest implements Runnable {

    private static final String TAG = "HttpProxyRequest";

    private CacheManager cacheManager;
    private CacheSource cacheEntry;
    private Socket socket;

    /**
     * start and end come from the Range header; end -1 means the range is open-ended or absent.
     */
    private long start;
    private long end = -1;
    private int icyInterval;
    private String fileName;
    private boolean isRange = false;
    private boolean keepAlive = true;
    private boolean sockError = false;

    private InputStream clientInput;
    private OutputStream clientOutput;

    public ProxyRequest(CacheManager manager, Socket socket) {
        this.cacheManager = manager;
        this.socket = socket;
    }

    private boolean readRequest() {
        StringBuilder builder = new StringBuilder();
        try {
            clientInput = socket.getInputStream();
            BufferedReader reader = new
                    BufferedReader(new InputStreamReader(clientInput), 1024);

            // Polls for up to about 500 ms, in 50 ms steps, for the request line before moving on.
            String headerStr = reader.readLine();
            long st = System.currentTimeMillis();
            while (headerStr == null && (System.currentTimeMillis() - st < 500)) {
                sleep(50);
                headerStr = reader.readLine();
            }

            if (headerStr != null) {
                builder.append(headerStr).append("\n");
            }
            String line;
            // Headers are lowercased. Reading stops at the blank line or when no input is
            // buffered, so headers that have not arrived yet are not read.
            while (reader.ready() && !TextUtils.isEmpty(line = reader.readLine().toLowerCase())) {
                // without a request line the first header line takes its place
                if (headerStr == null) {
                    builder.append(line).append("\n");
                    headerStr = line;
                }
                builder.append(line).append("\n");
                try {
                    if (line.startsWith("range: ")) {
                        isRange = true;
                        // For example, bytes=100-199 gives start 100 and end 199, while bytes=100-
                        // splits into one part and leaves end at -1. Both values are parsed as
                        // int, so offsets beyond that range throw and are only logged.
                        String rangeStr = line.split("=")[1];
                        String ranges[] = rangeStr.split("-");
                        start = Integer.parseInt(ranges[0]);
                        if (ranges.length == 2 && !TextUtils.isEmpty(ranges[1])) {
                            end = Integer.parseInt(ranges[1]);
                        }
                    } else if (line.startsWith("connection: close")) {
                        keepAlive = false;
                    } else if (line.startsWith("icy-metadata:")) {
                        try {
                            icyInterval = Integer.parseInt(line.replace("icy-metadata:", "").trim());
                        } catch (Exception e) {
                        }
                    } else if (line.startsWith("referer:")) {
                        // Takes the last path segment of the referer as the file name, which then
                        // takes precedence over the request path.
                        String segment[] = line.split("/");
                        fileName = segment[segment.length - 1].trim();
                    }
                } catch (Exception e) {
                    FileLogger.errorWithThrowable(TAG, "[readRequest] parse range error: " + line, e);
                }
            }

            // For example, GET /abc123 HTTP/1.1 gives abc123 once the leading slash is dropped.
            if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(headerStr)) {
                StringTokenizer tokenizer = new StringTokenizer(headerStr);
                tokenizer.nextToken();
                fileName = tokenizer.nextToken().substring(1);
            }
        } catch (IOException e) {
            FileLogger.errorWithThrowable(TAG, "[readRequest] headinfo parse io error.", e);
        } finally {
            FileLogger.info(TAG, this.toString());
            FileLogger.verbose(TAG, "[readRequest] headinfo: " + builder);
            // Returning from finally discards any exception from the try, including runtime ones
            // from the tokenizer, so the result depends only on whether a file name was found.
            return !TextUtils.isEmpty(fileName);
        }
    }

    public void close() {
        IoUtils.closeQuietly(clientInput);
        IoUtils.closeQuietly(clientOutput);
        IoUtils.closeSocket(socket);
        socket = null;

        cacheManager = null;
        cacheEntry = null;
        clientInput = null;
        clientOutput = null;
    }

    @Override
    public void run() {
        try {
            sleep(40);
            // Nothing is written when the manager is closed, the request has no file name, or no
            // entry matches; the socket is still closed in finally.
            if (cacheManager.isAvailable() && readRequest()
                    && (cacheEntry = cacheManager.findEntry(fileName)) != null) {
                clientOutput = socket.getOutputStream();
                cacheEntry.getProxyFile().serve(start, end, readCallback);
            }
            // Trimming runs after every request without an end offset, whether or not it was
            // served.
            if (end < 0) {
                cacheManager.trim();
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "[run] : ", e);
        } finally {
            close();
        }
    }

    private void sleep(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (Exception ignore) {
        }
    }

    /**
     * Connects ProxyFile's output to this socket; write failures are recorded in sockError instead
     * of being thrown.
     */
    private ProxyFile.DataSink readCallback = new ProxyFile.DataSink() {
        @Override
        public void writeHeader(long len, String headStr) {
            FileLogger.verbose(TAG, "[ReadCallback] onHead:\n " + headStr);
            // Header text is written using its char count as the length and is flushed at once.
            writeToClient(headStr.getBytes(), headStr.length(), true);
        }

        private boolean writeToClient(byte[] buffer, int len, boolean flush) {
            boolean ret = true;
            try {
                clientOutput.write(buffer, 0, len);
                if (flush) {
                    clientOutput.flush();
                }
            } catch (Exception e) {
                // After one failed write, sockError makes isCancelled true for the rest of the
                // request. The stack trace is logged only if the request was not already
                // cancelled.
                ret = false;
                FileLogger.info(TAG, ProxyRequest.this.toString()
                        + " isStop:" + isCancelled() + " e.msg:" + e.getMessage());
                sockError = true;
                if (!isCancelled()) {
                    FileLogger.errorWithThrowable(TAG, ProxyRequest.this.toString(), e);
                }
            }
            return ret;
        }

        @Override
        public boolean isKeepAlive() {
            return keepAlive;
        }

        @Override
        public boolean isPartial() {
            return isRange;
        }

        @Override
        public boolean isCancelled() {
            // True after an earlier write error, when the socket is closed, unconnected or has its
            // output shut, or when the cache manager is closed.
            boolean ret = sockError
                    || socket.isClosed() || socket.isOutputShutdown()
                    || !cacheManager.isAvailable() || !socket.isConnected();
            return ret;
        }

        @Override
        public void writeBody(byte[] buffer, int len) {
            // Body chunks are written without a flush.
            writeToClient(buffer, len, false);
        }
    };

    @Override
    public String toString() {
        return "HttpProxySocket{" +
                "name='" + fileName + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", isRange=" + isRange +
                ", isKeeplive=" + keepAlive +
                ", isSockError=" + sockError +
                '}';
    }
}
