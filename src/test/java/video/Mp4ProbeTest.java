package video;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class Mp4ProbeTest {

    private static byte[] atom(String type, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(8 + payload.length);
        b.putInt(8 + payload.length).put(type.getBytes()).put(payload);
        return b.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteBuffer b = ByteBuffer.allocate(1024);
        for (byte[] p : parts) {
            b.put(p);
        }
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    /** The duration in seconds comes from mvhd inside moov, past the atoms before it. */
    @Test
    public void durationIsReadFromMovieHeader() throws Exception {
        ByteBuffer mvhd0 = ByteBuffer.allocate(100);
        mvhd0.put((byte) 0).put(new byte[11]).putInt(1000).putInt(125000);
        ByteBuffer mvhd1 = ByteBuffer.allocate(112);
        mvhd1.put((byte) 1).put(new byte[19]).putInt(600).putLong(600L * 42);

        byte[] v0 = concat(atom("ftyp", new byte[8]), atom("moov", atom("mvhd", mvhd0.array())));
        byte[] v1 = concat(atom("free", new byte[4]), atom("moov", atom("mvhd", mvhd1.array())));
        Mp4Probe probe = new Mp4Probe();
        assertEquals(125, probe.readDuration(new ByteArrayInputStream(v0)));
        assertEquals(42, probe.readDuration(new ByteArrayInputStream(v1)));
        // a file without a movie header has no duration
        assertEquals(0, probe.readDuration(new ByteArrayInputStream(atom("mdat", new byte[16]))));
    }
}
