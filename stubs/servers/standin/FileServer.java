/*
 * Stand-in for the download host of firmware and app packages (the URLs that the gateway's version
 * records name): serves the files of one folder over HTTP on 127.0.0.1, by their names.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FileServer implements AutoCloseable {
    private final HttpServer server;

    /** Serves folder on a free port of 127.0.0.1. */
    public FileServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(StandIns.HOST, 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The URL under which this server hands out the file of that name. */
    public String url(String name) {
        return "http://" + StandIns.HOST + ":" + server.getAddress().getPort() + "/" + name;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
