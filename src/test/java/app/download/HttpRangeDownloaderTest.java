package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import download.LocalHttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proxy.cache.CacheSource;
import proxy.cache.ProxyFile;

/**
 * A camera-like HTTP server on this machine that answers byte ranges of a 100-byte file. The
 * inclusive-end read itself is covered by GpsDataPhraseHandlerTest, where the program uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRangeDownloaderTest {
    private final byte[] file = new byte[100];
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /plain.mp4 is a server that ignores Range and always sends the whole file
        HttpHandler handler = exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            byte[] body = file;
            int code = 200;
            if (range != null && !exchange.getRequestURI().getPath().startsWith("/plain")) {
                String[] se = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(se[0]);
                int end = Math.min(Integer.parseInt(se[1]), file.length - 1);
                body = Arrays.copyOfRange(file, start, end + 1);
                code = 206;
            }
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        };
        server.createContext("/v.mp4", handler);
        server.createContext("/plain.mp4", handler);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void exclusiveEndServersAreAskedOneByteFurther() {
        HttpRangeDownloader d = new HttpRangeDownloader();
        d.setEndExclusive(true);
        d.downloadRange(url, true, 10, 4);
        assertEquals("bytes=10-14", ranges.get(ranges.size() - 1));
    }

    @Test
    public void serverIgnoringTheRangeIsReadFromTheOffset() {
        byte[] tail = new HttpRangeDownloader().downloadRange(url.replace("v.mp4", "plain.mp4"), true, 92, 8);
        assertArrayEquals(Arrays.copyOfRange(file, 92, 100), tail);
    }

    @Test
    public void missingFileGivesNoData() {
        HttpRangeDownloader d = new HttpRangeDownloader();
        assertNull(d.downloadRange(url.replace("v.mp4", "none.mp4"), true, 0, 4));
        assertEquals(-1, d.getContentLength(url.replace("v.mp4", "none.mp4")));
    }

    @Test
    public void cacheProxyReadsARangeFromAServerIgnoringIt() throws Exception {
        File cache = File.createTempFile("proxy", ".mp4");
        cache.deleteOnExit();
        CacheSource source = new CacheSource(url.replace("v.mp4", "plain.mp4"), null, null, cache.getPath());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        source.getProxyFile().serve(92, 99, new ProxyFile.DataSink() {
            public void writeHeader(long len, String headStr) { }
            public void writeBody(byte[] buffer, int len) { body.write(buffer, 0, len); }
            public boolean isKeepAlive() { return false; }
            public boolean isPartial() { return true; }
            public boolean isCancelled() { return false; }
        });
        assertArrayEquals(Arrays.copyOfRange(file, 92, 100), body.toByteArray());
    }

    @Test
    public void oneSocketPlayerProxyServesTheNextConnectionToo() throws Exception {
        LocalHttpServer proxy = new LocalHttpServer(url.replace("v.mp4", "plain.mp4"), null);
        proxy.setOneSocketResponse(true);
        try {
            for (int i = 0; i < 2; i++) {
                for (int w = 0; w < 20 && !proxy.sessions.isEmpty(); w++) {
                    Thread.sleep(100);
                }
                try (Socket s = new Socket("127.0.0.1", proxy.getPort())) {
                    s.setSoTimeout(5000);
                    s.getOutputStream().write("GET /v HTTP/1.1\r\nRange: bytes=0-\r\nUser-Agent: t\r\n\r\n".getBytes());
                    byte[] got = s.getInputStream().readAllBytes();
                    assertArrayEquals(file, Arrays.copyOfRange(got, got.length - file.length, got.length));
                }
            }
        } finally {
            proxy.stop();
        }
    }
}
