package com.dalterex.app.core.modules.album.handler.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPS track of a recording on the phone, read from the block at the end of the video. */
@RunWith(RobolectricTestRunner.class)
public class ViiSocGpsParserTest {
    private static final List<String> LINES = Arrays.asList(
            "2024/03/15 08:15:30 N:2236.1234 E:11405.5678 18.52 km/h - - - A:90.5 - -",
            "2024/03/15 08:15:31 N:2236.1240 E:11405.5690 18.60 km/h - - - A:90.5 - -");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A video whose tail is a GPS block: its size, "skip", a 20-byte header that opens with the
     * format, the records (FH: a 64-byte head, then 132-byte records; else a 4-byte size and 128
     * text bytes each), then "&&&&" and the size again.
     */
    private File video(String name, boolean fh) throws Exception {
        ByteBuffer records = ByteBuffer.allocate((fh ? 64 : 0) + LINES.size() * 132);
        records.position(fh ? 64 : 0);
        for (String line : LINES) {
            int at = records.position();
            if (!fh) {
                records.putInt(128);
            }
            records.put(line.getBytes(StandardCharsets.US_ASCII));
            records.position(at + 132);
        }
        int block = 28 + records.capacity() + 8;
        ByteBuffer video = ByteBuffer.allocate(block * 11);
        video.position(video.capacity() - block);
        video.putInt(block).put("skip".getBytes(StandardCharsets.US_ASCII));
        int header = video.position();
        video.put((fh ? "FH" : "VI").getBytes(StandardCharsets.US_ASCII));
        video.position(header + 20);
        video.put(records.array()).put("&&&&".getBytes(StandardCharsets.US_ASCII)).putInt(block);
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), video.array());
        return file;
    }

    @Test
    public void defaultFormatVideoAfterAnFhVideoKeepsEveryLine() throws Exception {
        ViiSocGpsParser parser = new ViiSocGpsParser();
        File fhTrack = new File(tmp.getRoot(), "fh.txt");
        File track = new File(tmp.getRoot(), "vi.txt");

        assertTrue(parser.phaserLocalFile(video("fh.mp4", true).getPath(), fhTrack.getPath(), 0));
        assertEquals(LINES, Files.readAllLines(fhTrack.toPath()));
        assertTrue(parser.phaserLocalFile(video("vi.mp4", false).getPath(), track.getPath(), 0));
        assertEquals(LINES, Files.readAllLines(track.toPath()));
    }
}
