/*
 * Byte-level and small utility routines for video work. Most methods decode integers and floats
 * from byte buffers at an offset, in little- or big-endian order. They do no bounds checks, so
 * callers must make sure enough bytes remain. frameType classifies a frame by its start-code
 * header, fileByteSum and getVideoDuration2 read files, and the rest are standalone string and
 * math helpers. No state is shared beyond public constants.
 */
package app.util;
import app.io.IoUtils;
import app.share.StringUtils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUtils {
    /**
     * Log tag used when fileByteSum fails.
     */
    public static String TAG = "CommonUtil";
    public static final int BUFF_SIZE = 1024 * 512;
    public static final String ZIP_SUFFIX = ".zip";
    public final static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Frame-type values that frameType returns.
     */
    public static int FRAME_TYPE_I = 0xA1A1;
    public static int FRAME_TYPE_P = 0xC2C2;
    public static int FRAME_TYPE_B = 0xB3B3;
    public static int FRAME_TYPE_UNKNOWN = 0;

    public static boolean isApi30OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static byte[] emptyBytes(int length) {
        return new byte[]{
        };
    }

    public static int readShortBE(byte[] buff, int start) {
        // Reads a big-endian unsigned 16-bit value: {0x12,0x34} gives 0x1234.
        return (buff[start] << 8) & 0x0000FF00 | buff[start + 1] & 0xFF;
    }

    public static float readFloatLE(byte[] buff, int start) {
        // Assembles the four bytes low-first into IEEE-754 float bits, so {0,0,0x80,0x3F} gives
        // 1.0f.
        return Float.intBitsToFloat(
                ((buff[start] & 0xFF) << 0)
                        | ((buff[start + 1] & 0xFF) << 8)
                        | ((buff[start + 2] & 0xFF) << 16)
                        | ((buff[start + 3] & 0xFF) << 24)
        );
    }

    public static long readLongBE(byte[] buff, int start) {
        return 0x00000000 |
                buff[start] << 24 & 0xFF000000 |
                buff[start + 1] << 16 & 0x00FF0000 |
                buff[start + 2] << 8 & 0x0000FF00 |
                buff[start + 3] & 0x000000FF;
    }

    public static double readDouble32LE(byte[] buff, int start) {
        long bits = 0;
        for (int i = 0; i < 4; i++) {
            // Casting to long before shifting keeps the high bytes from wrapping. The four bytes
            // are read as a float and then widened to double.
            bits |= ((long) (buff[start + i] & 0xff)) << (8 * i);
        }
        return Float.intBitsToFloat((int) bits);
    }

    public static double readDouble64LE(byte[] buff, int start) {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            // Eight little-endian bytes form the IEEE-754 double bits.
            bits |= ((long) (buff[start + i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(bits);
    }

    public static long fileByteSum(File file) {
        byte[] buff = new byte[1024];

        int len;
        long sum = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            while ((len = fis.read(buff)) > 0) {
                for (int i = 0; i < len; i++) {
                    // Adds each byte as an unsigned value from 0 to 255, so bytes {0xFF, 0x01} add
                    // 256. Any read error returns -1 instead.
                    sum = sum + ((long) 0xff & buff[i]);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return -1;
        } finally {
            IoUtils.close(fis);
        }
        return sum;
    }

    public static int readIntLE(byte[] buff, int start) {
        // Little-endian order: {0x04,0x03,0x02,0x01} gives 0x01020304.
        return (buff[start] & 0x000000FF) |
                ((buff[start + 1] & 0x000000FF) << 8) |
                ((buff[start + 2] & 0x000000FF) << 16) |
                ((buff[start + 3] & 0x000000FF) << 24);
    }

    public static int readIntBEAt(byte[] buff, int start) {
        // Big-endian from start, the reverse byte order of readIntLE.
        return buff[start + 3] & 0x000000FF |
                (buff[start + 2] & 0x000000FF) << 8 |
                (buff[start + 1] & 0x000000FF) << 16 |
                (buff[start + 0] & 0x000000FF) << 24;
    }

    public static int readIntBE(byte[] buff) {
        // Same as readIntBEAt at offset 0.
        return buff[3] & 0x000000FF |
                (buff[2] & 0x000000FF) << 8 |
                (buff[1] & 0x000000FF) << 16 |
                (buff[0] & 0x000000FF) << 24;
    }

    public static float interpolate(float min, float minVal, float max, float maxVal, float val) {
        float range = maxVal - minVal;
        // Maps val linearly from [minVal, maxVal] onto [min, max]. With min 0, max 100, minVal 10,
        // maxVal 20 and val 15, the result is 50. Values outside the source range extrapolate, and
        // minVal must differ from maxVal.
        return -((min - max) / range * val + (max * minVal - maxVal * min) / range);
    }

    public static String[] swap(String[] strs) {
        // Swaps the first two elements in place and returns the same array, so it needs at least
        // two entries.
        String tmp = strs[0];
        strs[0] = strs[1];
        strs[1] = tmp;
        return strs;
    }

    public static int parseIntAuto(String val) {
        if (val.toUpperCase().startsWith("")) {
            return Integer.parseInt(val.substring(2), 16);
        } else {
            return Integer.parseInt(val);
        }
    }

    public static float stdDev(float[] array, int num) {
        float sum = 0.0f;
        float mean = 0.0f;
        for (int i = 0; i < num; i++) {
            sum += array[i];
        }
        mean = sum / num;
        sum = 0.0f;
        for (int i = 0; i < num; i++) {
            sum += (array[i] - mean) * (array[i] - mean);
        }
        // Sample standard deviation over the first num items, dividing by num - 1, so num must be
        // at least 2. For {2,4,6}: the mean is 4, the squared deviations sum to 8, 8/2 = 4, and
        // the result is 2.
        return (float) Math.sqrt(sum / (num - 1));
    }

    public static String encodeString(String data, String secret) {
        String raw = data + secret;
        byte[] bytes = new byte[raw.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Each char maps into 0–90 by ×7 mod 91. The loop then shifts values below 65 by +65
            // mod 91 until they land in 65–90, so every output char is 'A' to 'Z'. For 'a': 97×7 =
            // 679, 679 mod 91 = 42, then 107 mod 91 = 16, then 81, giving 'Q'.
            bytes[i] = (byte) (((int) raw.charAt(i) * 7) % 91);
            while (bytes[i] < 65) {
                bytes[i] = (byte) ((bytes[i] + 65) % 91);
            }
        }
        return new String(bytes);
    }

    public static boolean isMatch(String s) {
        String pattern = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static int parseHex(String s) {
        if (s.toUpperCase().startsWith("")) {
            return Integer.parseInt(s.substring(2), 16);
        } else {
            return Integer.parseInt(s, 16);
        }
    }

    public static String capitalizeFirst(String s) {
        byte[] bts = s.getBytes();
        // Only an ASCII a–z first byte is changed, by the fixed offset from 'a' to 'A'. The string
        // must be non-empty.
        if (bts[0] >= 'a' && bts[0] <= 'z') {
            bts[0] = (byte) ((char) bts[0] - 'a' + 'A');
            return new String(bts);
        }
        return s;
    }

    public static int findJsonEnd(String json) {
        if (StringUtils.isEmpty(json)) return -1;
        boolean isArr = json.trim().startsWith("[");
        //是否应该使用堆栈计数方式？
        int elbowCount = 0;
        int closeCount = 0;
        // Only the bracket kind that opens the trimmed text is counted. The method returns the
        // index where closes first equal opens, so "[1,[2]]x" gives 6; it returns -1 when they
        // never balance.
        for (int i = 0; i < json.length(); i++) {
            if (isArr) {
                if (json.charAt(i) == '[') {
                    elbowCount += 1;
                } else if (json.charAt(i) == ']') {
                    closeCount += 1;
                }
            } else {
                if (json.charAt(i) == '{') {
                    elbowCount += 1;
                } else if (json.charAt(i) == '}') {
                    closeCount += 1;
                }
            }
            if (closeCount == elbowCount && elbowCount > 0) {
                return i;
            }
        }
        return -1;
    }

    public static int frameType(byte[] data) {
        int type = FRAME_TYPE_UNKNOWN;
        // At least six bytes are required before the header is inspected.
        if (data == null || data.length <= 5) {
            return type;
        }
        byte[] temp = new byte[5];
        System.arraycopy(data, 0, temp, 0, 5);
        // Checks for a three-byte 00 00 01 or a four-byte 00 00 00 01 prefix and reads the byte
        // that follows. A following 0x67 gives FRAME_TYPE_I and 0x41 gives FRAME_TYPE_P; any other
        // byte leaves FRAME_TYPE_UNKNOWN.
        if (temp[0] == 0 && temp[1] == 0) {
            if (temp[2] == 1) {

                if (temp[3] == 0x67) {
                    type = FRAME_TYPE_I;
                } else if (temp[3] == 0x41) {
                    type = FRAME_TYPE_P;
                }
            } else if (temp[2] == 0) {
                if (temp[3] == 0x01) {

                    if (temp[4] == 0x67) {

                        type = FRAME_TYPE_I;
                    } else if (temp[4] == 0x41) {
                        type = FRAME_TYPE_P;
                    }
                }
            }
        }
        return type;
    }

    public static int readUnsignedByte(byte[] buff, int start) {
        return buff[start] & 0xFF;
    }

    public static int readShortLE(byte[] pack, int offset) {
        // Reads a little-endian unsigned 16-bit value: {0x34,0x12} gives 0x1234.
        return (pack[offset + 0] & 0x000000FF) |
                ((pack[offset + 1] & 0x000000FF) << 8);
    }

    /** Four bytes little-endian from start, as the GoPlus replies carry them. */
    public static int bytesToInt(byte[] buff, int start) {
        return readIntLE(buff, start);
    }

    /** The int as four bytes big-endian (read back with readIntBE). */
    public static byte[] intToBytes(int value) {
        // For example, 0x01020304 becomes {1,2,3,4}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The duration of a local video in milliseconds, 0 when it can't be read. */
    public static long getVideoDuration2(String path) {
        if (path == null) return 0;
        android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String d = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // The retriever is released in finally, even when setting the source or parsing the
            // duration fails.
            IoUtils.release(mmr);
        }
    }

    public static boolean isRatio4by3(int width, int height) {
        // Cross-multiplies to avoid division: 1440×1080 passes because 1440×3 = 4320 = 1080×4.
        return width > 0 && height > 0 && width * 3 == height * 4;
    }
}
