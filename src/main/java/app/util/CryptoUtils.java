/*
 * Request signing and hex-encoded XOR decoding helpers. buildSignature chains two MD5 digests from
 * HashUtils. xorDecrypt turns hex into bytes with hexToBytes, then XORs each byte with cycling key
 * bytes.
 */
package app.util;

public class CryptoUtils {
    public static final int SECRET_KEY_LENGTH = 16;
    public static final String IV_PARA = "1234567890123456";
    public static final String SR_BASE_PARA = "";
    public static final String CHARSET_UTF8 = "UTF-8";

    public static String buildSignature(String url, String body, String nonce) {
        // The joined text always holds the separators, so hashHex's passthrough for empty input
        // never applies here. The first digest then feeds into the second.
        String hash1 = HashUtils.hashHex(url + "@@" + body + "##" + nonce).toLowerCase();
        return HashUtils.hashHex(url + "%%" + nonce + "&&" + hash1).toLowerCase();
    }

    public static String xorDecrypt(String hexInput, String para) {
        try {
            byte[] bytes = hexToBytes(hexInput);
            byte[] paraBytes = para.getBytes(CHARSET_UTF8);
            byte[] baseBytes = SR_BASE_PARA.getBytes(CHARSET_UTF8);
            for (int i = 0; i < bytes.length; i++) {
                // Key bytes repeat cyclically: with a 3-byte para, index 3 reuses para index 0.
                byte paraByte = paraBytes[i % paraBytes.length];
                byte baseByte = baseBytes[i % baseBytes.length];
                bytes[i] = (byte) (bytes[i] ^ paraByte ^ baseByte);
            }
            return new String(bytes, CHARSET_UTF8);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two hex chars make one byte, so "0aff" gives {0x0a, -1}. An odd trailing char is
            // ignored, and a non-hex pair throws, which xorDecrypt turns into null.
            bytes[i] = (byte) Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).intValue();

        }
        return bytes;
    }
}
