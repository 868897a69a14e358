/*
 * Part of the stand-in camera (StandInCamera): the front of a Novatek camera's web server, which
 * reads a request line as the app sends it, a card path with backslashes in its query
 * (?custom=1&cmd=4003&str=A:\Novatek\Movie\F\x.MP4) included. The JDK server behind it refuses
 * such a line (it is no URI), so this front hands each request on with those backslashes
 * percent-encoded (%5C, which the stand-in decodes back), the camera's root address given its "/"
 * (the JDK server finds no path in "http://192.168.1.254"), and every other byte as it came.
 */
package standin.camera;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandIns;

final class RequestLineRelay {
    private final ServerSocket server;
    private final int target;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** A front on port (0: any free port) for the server on target. */
    RequestLineRelay(int port, int target) throws IOException {
        this.target = target;
        server = new ServerSocket(port, 16, InetAddress.getByName(StandIns.HOST));
        pool.execute(this::accept);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Socket back = new Socket(StandIns.HOST, target);
                pool.execute(() -> requests(client, back));
                pool.execute(() -> responses(back, client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** From the app to the server: each request's head, its first line mended, then its body. */
    private static void requests(Socket client, Socket back) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            String line;
            while ((line = line(in)) != null) {
                // "POST http://192.168.1.254 HTTP/1.1" (the camera's root, as a proxy is asked) gets its "/".
                out.write(line.replace("\\", "%5C").replaceFirst("^(\\S+ \\w+://[^/\\s]+) ", "$1/ ")
                        .getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                boolean chunked = false;
                while ((line = line(in)) != null && !line.trim().isEmpty()) {
                    String header = line.toLowerCase(Locale.ROOT);
                    if (header.startsWith("content-length:")) {
                        length = Long.parseLong(header.substring(15).trim());
                    } else if (header.startsWith("transfer-encoding:") && header.contains("chunked")) {
                        chunked = true;
                    }
                    out.write(line.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (line == null) {
                    break;
                }
                out.write(line.getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    // The rest of this connection goes on as it comes.
                    in.transferTo(out);
                    break;
                }
                byte[] buf = new byte[32 * 1024];
                for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) != -1; length -= n) {
                    out.write(buf, 0, n);
                }
                out.flush();
            }
            back.shutdownOutput();
        } catch (IOException e) {
            close(client, back);
        }
    }

    /** From the server to the app, as it comes; the connection ends with the server's side. */
    private static void responses(Socket back, Socket client) {
        try {
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(client, back);
        }
    }

    /** One line with its line end, or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void close(Socket... sockets) {
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
