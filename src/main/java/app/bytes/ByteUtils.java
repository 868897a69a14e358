package app.bytes;

import com.dalterex.app.core.modules.camera.model.Device;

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

    /** Four bytes big-endian (as intToBytes writes them). */
    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /** The int as four bytes big-endian. */
    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** Two bytes little-endian from offset, as the camera's data replies carry them. */
    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
    }

    /** The bytes as ASCII text, up to the first zero byte. */
    public static String bytesToString(byte[] data, int offset, int len) {
        int end = offset;
        while (end < offset + len && end < data.length && data[end] != 0) end++;
        return new String(data, offset, end - offset, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** count bytes of src from begin; throws when the range runs past src. */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] out = new byte[count];
        System.arraycopy(src, begin, out, 0, count);
        return out;
    }

    /** Upper-case hex, two digits a byte; "" for null. */
    public static String toHexString(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Whether a camera cannot record while its live picture plays, so that live view stops its
     * recording first and puts the saved state back after (LivePlayerPresenter.playLive,
     * PreviewController). No camera in this tree is listed for it.
     */
    public static boolean needStopRecordInPreview(Device device) {
        return false;
    }
}
