package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VideoUtilsTest {

    @Test
    public void fourByteLittleEndianFieldReadsAsFloat() {
        // An MStar GPS record's height field: 12.5 m as a little-endian float (0x41480000).
        byte[] record = {0x00, 0x00, 0x48, 0x41};
        assertEquals(12.5, VideoUtils.readDouble32LE(record, 0), 0.0);
    }
}
