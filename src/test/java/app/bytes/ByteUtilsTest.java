package app.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void readUint32ReadsBigEndianUnsignedAtOffset() {
        byte[] frame = {0x55, (byte) 0xFF, 0x00, 0x00, 0x01};
        assertEquals(4278190081L, ByteUtils.readUint32(frame, 1));
    }
}
