package com.dalterex.app.core.modules.album.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.model.Device;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPS track of a recording on the camera, read by byte ranges from its tail. */
@RunWith(RobolectricTestRunner.class)
public class GpsDataPhraseHandlerTest {
    private static final String LINE = "2024/03/15 08:15:30 N:2236.1234 E:11405.5678 18.52 km/h - - - A:90.5 - -";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    /** A video whose tail holds two 256-byte GPS records (4-byte index, text) and the "RACE" tag. */
    private static byte[] raceVideo() {
        byte[] video = new byte[1000 + 2 * 256 + 4];
        for (int r = 0; r < 2; r++) {
            int at = 1000 + r * 256;
            video[at] = (byte) (r + 1);
            byte[] text = LINE.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(text, 0, video, at + 4, text.length);
        }
        System.arraycopy("RACE".getBytes(StandardCharsets.US_ASCII), 0, video, video.length - 4, 4);
        return video;
    }

    private String serve(final byte[] file) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = file;
            int code = 200;
            if (range != null) {
                String[] se = range.substring("bytes=".length()).split("-");
                body = Arrays.copyOfRange(file, Integer.parseInt(se[0]), Integer.parseInt(se[1]) + 1);
                code = 206;
            }
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void raceTailRecordsBecomeTheTrackFile() throws Exception {
        Device device = new Device();
        device.devType = 1;
        device.capacity.gps = 2;
        File gps = new File(tmp.getRoot(), "v.txt");

        assertTrue(new GpsDataPhraseHandler().phaserHttpVideoFile(device, serve(raceVideo()), gps.getAbsolutePath()));
        List<String> lines = Files.readAllLines(gps.toPath());
        assertEquals(Arrays.asList(LINE, LINE), lines);
    }

    @Test
    public void aLaterVideoWithoutGpsLinesGivesNoTrack() throws Exception {
        Device device = new Device();
        device.devType = 1;
        device.capacity.gps = 2;
        GpsDataPhraseHandler handler = new GpsDataPhraseHandler();
        assertTrue(handler.phaserHttpVideoFile(device, serve(raceVideo()), new File(tmp.getRoot(), "a.txt").getAbsolutePath()));
        server.stop(0);

        byte[] blank = raceVideo();
        for (int r = 0; r < 2; r++) {
            Arrays.fill(blank, 1000 + r * 256 + 4, 1000 + (r + 1) * 256, (byte) 0);
        }
        assertFalse(handler.phaserHttpVideoFile(device, serve(blank), new File(tmp.getRoot(), "b.txt").getAbsolutePath()));
    }
}
