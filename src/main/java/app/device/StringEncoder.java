/*
 * Wraps the CodecUtils encoders; a byte array is first turned into a string by ByteCodec with flag
 * 2, then encoded.
 */
package app.device;

import app.codec.ByteCodec;
import app.codec.CodecUtils;

public class StringEncoder {
    public String encodeBytes(byte[] data) {
        return CodecUtils.encode(ByteCodec.encodeToString(data, 2));
    }
    public String encodeString(String input) {
        return CodecUtils.encode(input);
    }
    public String encodeSecure(String input) {
        return CodecUtils.encodeSecure(input);
    }
}
