package net.welrolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FrameBuilderTest {

    private static byte[] frame(int len) {
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    /** A frame split into wire packets is rebuilt byte for byte from the parsed packets. */
    @Test
    public void packetsOfOneFrameAssembleToTheFrame() {
        byte[] content = frame(3000);
        FrameBuilder builder = null;
        for (int offset = 0; offset < content.length; offset += Packet.PACKET_DATA_LEN) {
            int len = Math.min(Packet.PACKET_DATA_LEN, content.length - offset);
            byte[] chunk = new byte[len];
            System.arraycopy(content, offset, chunk, 0, len);
            Packet parsed = new Packet(new Packet(false, 5, content.length, offset, len, chunk).data);
            assertTrue(parsed.isValid());
            if (builder == null) {
                builder = new FrameBuilder(parsed);
            } else {
                assertTrue(builder.addPacket(parsed));
            }
        }
        assertTrue(builder.isComplete());
        assertArrayEquals(content, builder.assemble());
    }

    /** Packets of another frame are refused, and a broken start marker makes a packet invalid. */
    @Test
    public void foreignAndDamagedPacketsAreRejected() {
        byte[] chunk = frame(100);
        FrameBuilder builder = new FrameBuilder(new Packet(new Packet(false, 1, 200, 0, 100, chunk).data));
        assertFalse(builder.addPacket(new Packet(new Packet(false, 2, 200, 100, 100, chunk).data)));
        assertFalse(builder.isComplete());

        byte[] wire = new Packet(false, 1, 200, 100, 100, chunk).data;
        wire[0] = 0;
        assertFalse(new Packet(wire).isValid());
    }
}
