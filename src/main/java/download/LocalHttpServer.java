package download;

import android.text.TextUtils;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.HashUtils;

import com.dalterex.libs.player.PlayerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpRequest;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHttpRequest;

/**
 * 使用HttpServer做媒体数据代理，从本地缓存文件读取数据并响应播放器的Range请求
 */

public class LocalHttpServer {
    public static final String TAG = "b";

    public boolean running = false;
    public int port;
    public ServerSocket serverSocket;
    /**
     * Handlers currently serving a request; a synchronized list because the listener thread adds
     * to it, worker threads remove from it and stop() iterates over it.
     */
    public List<RequestHandler> sessions = Collections.synchronizedList(new ArrayList<RequestHandler>());
    /**
     * A cached pool gives each connection its own thread, so several range requests can stream at
     * the same time.
     */
    public final ExecutorService threadPool = Executors.newCachedThreadPool();
    public Thread listenerThread = null;
    public FileBlockDownloadLoader loader;

    public String sourceUrl;
    public String cachePath;
    public boolean cacheFinished;
    public boolean cacheError;

    public ReadyCallback readyCallback = null;


    public interface ReadyCallback {
        void onReady();
    }

    public long totalLength = -1;

    /**
     * When true, the listener closes any new connection while a handler is still in sessions.
     */
    public boolean isOneSocketResponse = false;

    public interface ResponseCallback {
        void onResponse(String contentType, String contentLength, boolean isTimeout);
    }

    public LocalHttpServer(String url, ReadyCallback cb) {
        FileLogger.info(TAG,"create HttpServier from url : " +url);
        running = true;
        sourceUrl = url;
        readyCallback = cb;
        FileUtils2.createDirectory(PlayerConfig.getCacheDir() + "tmp/");
        // The same URL always maps to the same cache file name under the tmp directory.
        cachePath = PlayerConfig.getCacheDir() + "tmp/" + HashUtils.hashString(url);
        loader = FileBlockDownloadLoader.create(url, cachePath, readyCallback);
        try {
            // port is still 0 here, so the socket binds to any free loopback port; the real port
            // is read back below and only then is getPort meaningful.
            serverSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
            // accept() gives up after 2 seconds, so the listener loop can notice that running has
            // become false.
            serverSocket.setSoTimeout(2000);
            port = serverSocket.getLocalPort();
            listenerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            // A timeout throws SocketTimeoutException, an IOException that the
                            // catch below swallows before the loop checks running again.
                            Socket socket = serverSocket.accept();
                            if (socket != null) {
                                FileLogger.verbose(TAG, "isOneSocketRespones:" + isOneSocketResponse + " mSocketRespones:" + sessions.size());
                                if (isOneSocketResponse && !sessions.isEmpty()) {
                                    // The socket is not handled; it is closed and dropped.
                                    socket.close();
                                    continue;
                                }
                                final RequestHandler ss = new RequestHandler(socket);
                                // The handler is added before it runs, so the remove in its run()
                                // always finds it.
                                sessions.add(ss);
                                threadPool.execute(ss);
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }, "thread-httpserver-listener");
            listenerThread.start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /** Serves one request at a time when enabled (sets isOneSocketResponse). */
    public void setOneSocketResponse(boolean oneSocketResponse) {
        this.isOneSocketResponse = oneSocketResponse;
    }

    public void setResponseCallback(ResponseCallback callback) {
        if (loader != null) {
            loader.setCallback(callback);
        }
    }

    public void cancelLoad(boolean cancel) {
        if (loader != null) {
            loader.setFinished(true);
        }
    }

    public void stop() {
        FileLogger.verbose(TAG, "stop start");
        long start = System.currentTimeMillis();
        // Clearing running first makes the listener, the size wait and the streaming loops exit at
        // their next check.
        running = false;
        // Iterating a synchronized list needs its lock; closing each socket makes a handler
        // blocked in a write fail and finish.
        synchronized (sessions) {
            for (RequestHandler session : sessions) {
                if (session != null) {
                    try {
                        session.socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            sessions.clear();
        }
        // The loader receives the current cache-finished, total-length and error values.
        loader.stop(cacheFinished, totalLength, cacheError);
        FileLogger.verbose(TAG, "stop use time : " + (System.currentTimeMillis() - start));
    }

    public int getPort() {
        return port;
    }

    public class RequestHandler implements Runnable {
        public Socket socket;
        public HttpRequest request;
        /**
         * Byte offset taken from the Range header; it stays 0 when the request has no Range
         * header.
         */
        public long rangeStart = 0;
        /**
         * Bytes already sent to this client; together with rangeStart, it tells the loader which
         * part is needed next.
         */
        public long bytesWritten = 0;

        public RequestHandler(Socket socket) {
            this.socket = socket;
        }

        public final HttpRequest readRequest(Socket socket) {
            try {
                InputStream is = socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is), 1024);
                // The request line, for example "GET /abc HTTP/1.1", comes before the headers.
                String requestLine = br.readLine();
                boolean hasRange = false;
                boolean hasUserAgent = false;
                String rangeStr = null;
                String userAgent = null;
                String line;
                FileLogger.verbose(TAG, "=============readRequest start==============");
                // 读取请求头，直到同时取得Range和User-Agent或请求头结束
                for (; ; ) {
                    line = br.readLine();
                    FileLogger.verbose(TAG, line);
                    // Header names are matched case-insensitively, and exactly one space is
                    // expected after the colon; substring(7) removes "range: ".
                    if (line != null && line.toLowerCase().startsWith("range: ")) {
                        rangeStr = line.substring(7);
                        hasRange = true;
                    }

                    if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
                        userAgent = line.substring(12);
                        hasUserAgent = true;
                    }
                    // Reading stops at the blank line that ends the headers, at end of stream,
                    // once both headers are found, or when the reader has no more input ready.
                    if ((!hasRange || !hasUserAgent) && !TextUtils.isEmpty(line) && br.ready()) {
                        continue;
                    } else {
                        break;
                    }
                }
                FileLogger.verbose(TAG, "=============readRequest  end==============");
                if (requestLine == null) {
                    return null;
                }

                StringTokenizer st = new StringTokenizer(requestLine);
                String method = st.nextToken();
                String uri = st.nextToken();
                // The leading slash is dropped, so "/abc" becomes "abc".
                String request = uri.substring(1);
                HttpRequest httpRequest = new BasicHttpRequest(method, request, new ProtocolVersion("HTTP", 1, 1));
                if (rangeStr != null) {
                    httpRequest.addHeader("Range", rangeStr);
                    // Example: "bytes=1000-" gives substring(6, 10), which is "1000", so
                    // rangeStart is 1000; "bytes=500" without a dash parses to 500.
                    rangeStart = Long.parseLong(rangeStr.substring("bytes=".length(), rangeStr.contains("-") ? rangeStr.indexOf('-') : rangeStr.length()));
                }

                if (userAgent != null) {
                    httpRequest.addHeader("User-Agent", userAgent);
                }
                return httpRequest;
            } catch (IOException e) {
                return null;
            }
        }


        public final void writeResponse(Socket socket) {
            // A negative size means the loader has no headers or size yet, so the handler polls
            // every 400 ms.
            while (running && loader.getFileSize() < 0) {
                try {
                    FileLogger.verbose(TAG, "loader file is not create wait 100ms");
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    FileLogger.errorException(TAG, e);
                }
            }


            StringBuffer s = new StringBuffer();
            String res = loader.responseHeaders.toString();
            String[] headers = res.split("\n");
            for (String h : headers) {
                // Example: with rangeStart 1000 and a file size of 5000, "Content-Range: bytes
                // 0-4999/5000" becomes "bytes 1000-4999/5000" and the length becomes
                // "Content-Length:4000".
                if (rangeStart != 0) {
                    if (h.contains("Content-Range")) {
                        //"Content-Range: bytes 0-xxx/xxx"
                        h = h.replace("0-", rangeStart + "-");
                    } else if (h.contains("Content-Length")) {
                        //"Content-Length: xxx"
                        h = h.substring(0, "Content-Length:".length()).concat(String.valueOf(loader.getFileSize() - rangeStart));
                    }
                }

                // The connection is advertised as keep-alive in place of close.
                if (h.contains("Connection")) {
                    h = h.replace("close", "keep-alive").replace("Close", "keep-alive");
                }
                s.append(h).append("\n");
            }

            // The extra empty line ends the header block before the body bytes.
            s.append("\n");
            FileLogger.verbose(TAG, "=================respone header start========================");
            FileLogger.verbose(TAG, s.toString());
            FileLogger.verbose(TAG, "=================respone header end========================");
            OutputStream os = null;
            RandomAccessFile rdFile = null;
            try {
                if (socket.isClosed()) {
                    return;
                }
                os = socket.getOutputStream();
                byte[] header_bytes = s.toString().getBytes();
                os.write(header_bytes, 0, header_bytes.length);
                os.flush();

                byte[] buf = new byte[64 * 1024];
                rdFile = new RandomAccessFile(cachePath, "rw");
                // After this seek, each read continues sequentially from rangeStart plus
                // bytesWritten.
                rdFile.seek(rangeStart);
                while (running) {
                    // Polls the loader every 100 ms with the start offset, the bytes sent so far
                    // and the buffer size, until it returns true or the server stops.
                    while (running && !loader.seekRange(rangeStart, bytesWritten, buf.length)) {
                        try {
                            FileLogger.verbose(TAG, "no data to read wait 100ms,range=" + rangeStart + ",write=" + bytesWritten);
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            FileLogger.errorException(TAG, e);
                        }
                    }
                    int read = rdFile.read(buf, 0, buf.length);
                    // Streaming ends at end of file or when the client socket is closed; a failed
                    // write instead goes to the IOException handler below.
                    if (read <= -1 || socket.isOutputShutdown() || socket.isClosed()) {
                        FileLogger.verbose(TAG, " range : " + rangeStart + ",write file end : " + bytesWritten);
                        break;
                    } else {
                        os.write(buf, 0, read);
                        os.flush();
                        bytesWritten += read;
                    }
                }
            } catch (IOException e) {
                FileLogger.error(TAG, "IOException in socket range : " + rangeStart + ",write=" + bytesWritten);
                FileLogger.errorException(TAG, e);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                    if (rdFile != null) {
                        rdFile.close();
                    }
                } catch (IOException e) {
                    FileLogger.errorException(TAG, e);
                }
            }
        }


        @Override
        public void run() {
            try {
                // A null request, from a missing request line or a read error, means no response
                // is written.
                request = readRequest(socket);
                if (request != null) {
                    writeResponse(socket);
                }
            } finally {
                // Removal in finally happens even if writing throws, which also reopens the
                // one-connection gate used by the listener.
                sessions.remove(this);
            }
        }
    }
}
