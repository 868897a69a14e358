package app.bytes;

public class ByteUtils {
    
    /**
     * Reads 4 bytes as big-endian unsigned. For example, FF 00 00 01 gives 4278190081. The caller
     * must provide offset+3 within bounds.
     */
    public static long readUint32(byte[] data, int offset){
        long value = 0L;
        value |= (((long)data[offset + 0] << 24) & 0x0000FF000000L);
        value |= (((long)data[offset + 1] << 16) & 0x000000FF0000);
        value |= (((long)data[offset + 2] << 8) & 0x00000000FF00);
        value |= ((long)(data[offset + 3] & 0xFF));
        return value;
    }
}
