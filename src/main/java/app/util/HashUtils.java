/*
 * Produces lowercase 32-character MD5 hex digests of strings and files. hashHex and hashString
 * both hex-encode a string's digest but differ in charset and on failure. hashHex hashes UTF-8
 * bytes and returns the input itself when it is null or empty or when hashing throws. hashString
 * uses the platform default charset and returns null only if MD5 is unavailable. fileMd5 streams a
 * file and returns null if it is absent or unreadable.
 */
package app.util;
import app.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String hashHex(String text) {
        String digested = text;
        if (text != null && !text.equals("")) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                byte[] byteArray = md.digest(text.getBytes("UTF8"));
                StringBuffer md5StrBuff = new StringBuffer();
                for (int i = 0; i < byteArray.length; i++) {
                    // Each unsigned byte splits into high and low nibbles: 0xAB is 171, and 171/16
                    // = 10 gives 'a' while 171%16 = 11 gives 'b'.
                    md5StrBuff.append(chars[(byteArray[i] & 0xFF) / 16]).append(chars[(byteArray[i] & 0xFF) % 16]);
                }
                digested = md5StrBuff.toString();
            } catch (Exception e) {

            }
        }
        return digested;
    }

    public static String fileMd5(File file) {
        if (!file.exists()) {
            return null;
        }
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[4096];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 4 KB chunks, so a large file is never loaded into memory whole.
            while ((len = in.read(buffer, 0, 4096)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            FileLogger.errorException("MD5Utils", e);
            return null;
        } finally {
            IoUtils.close(in);
        }
        // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the loop below
        // pads back to 32 characters; a digest starting with byte 0x0f yields 31 chars before
        // padding.
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        String value = bigInt.toString(16);
        while (value.length() < 32) {
            value = "0" + value;
        }
        return value;
    }

    public static String hashString(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        String res = null;
        // A null input throws here rather than returning null.
        md.update(input.getBytes());
        byte[] mdbytes = md.digest();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < mdbytes.length; i++) {
            // The shift binds before the mask, so this is 0x0F & (b >> 4). The mask strips the
            // sign extension of negative bytes and leaves the high nibble.
            hexString.append(Integer.toHexString(0x0F & mdbytes[i] >> 4));
            hexString.append(Integer.toHexString(0x0F & mdbytes[i] >> 0));
        }
        res = hexString.toString();
        return res;
    }
}
