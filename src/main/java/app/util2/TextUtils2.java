/*
 * Small string and byte helpers: shortening text around a middle ellipsis, integer and version
 * checks, speed unit conversion and a big-endian 32-bit read.
 */
package app.util2;
import app.share.StringUtils;

import app.util.FileLogger;

public class TextUtils2 {
    public static final int BUFF_SIZE = 512 * 1024;
    public static final String ZIP_SUFFIX = ".zip";

    /**
     * Keeps a head and a tail around "..."; a 30-char string with maxSize 20 gives 8 leading
     * chars, "..." and 9 trailing chars, exactly 20, while an odd maxSize such as 21 also gives
     * 20. Blank input, input short enough, or maxSize under 10 comes back unchanged.
     */
    public static String ellipsize(String str, int maxSize) {
        if (StringUtils.isBlank(str) || str.length() <= maxSize) return str;
        if (maxSize < 10) return str;

        int mid = maxSize / 2;

        return str.substring(0, mid - 2) + "..." + str.substring(str.length() - (mid - 1), str.length());
    }

    /**
     * True only for text that Integer.valueOf accepts, so a leading sign is allowed but decimals
     * and values outside int range give false.
     */
    public static boolean isNumeric(String str) {
        if (StringUtils.isBlank(str)) return false;

        try {
            Integer.valueOf(str);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static float convertSpeed(float speed, String unit) {
        // Divides by 1.609 only when the unit is "MPH" in any letter case, so 100 becomes about
        // 62.15; any other unit returns speed unchanged.
        return !unit.equalsIgnoreCase("MPH") ? speed : speed / 1.609F;
    }

    /**
     * Reads the four bytes at offset as a big-endian number; bytes 00 00 01 02 give 258.
     */
    public static long readInt32(byte[] buf, int offset) {
        return ((buf[offset + 0] << 24) & 0xff000000) | ((buf[offset + 1] << 16) & 0x00ff0000)
                | ((buf[offset + 2] << 8) & 0xff00) | (buf[offset + 3] & 0xff);
    }

    /**
     * Returns 1, -1 or 0. Dot-separated parts are compared in pairs, as numbers when both are
     * integers and otherwise as case-insensitive text, so "1.10" against "1.9" gives 1. Only as
     * many parts as the old version has are walked.
     */
    public static int compareVersions(String oldVer, String newVer) {
        String[] oldParts = oldVer.split("\\.");
        String[] newParts = newVer.split("\\.");

        try {
            for (int i=0; i < oldParts.length; i++) {
                if (isNumeric(oldParts[i]) && isNumeric(newParts[i])) {
                    int oldNum = Integer.parseInt(oldParts[i]);
                    int newNum = Integer.parseInt(newParts[i]);
                    if (oldNum > newNum) {
                        return 1;
                    }

                    if (oldNum < newNum) {
                        return -1;
                    }
                } else {
                    int cmp;
                    if ((cmp = oldParts[i].toLowerCase().compareTo(newParts[i].toLowerCase())) != 0) {
                        return cmp > 0 ? 1 : -1;
                    }
                }
            }
            return 0;
        } catch (Exception err) {
            // Reached, for example, when the new version has fewer parts; the error is logged and
            // the whole strings are compared as text, so "1.2.3" against "1.2" gives 1.
            FileLogger.errorException("versionCompare", err);
            try {
                int result = oldVer.compareTo(newVer);
                if (result != 0) {
                    return result > 0 ? 1 : -1;
                }
            } catch (Exception ex) {
            }
        }

        return 0;
    }
}
