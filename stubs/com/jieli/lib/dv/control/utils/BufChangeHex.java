// Stand-in for the Jieli DV SDK's BufChangeHex (not served): reads the little-endian length fields
// of a CTP frame (BaseCmd.packCmdToBinary writes them little-endian), 2 or 4 bytes long.
package com.jieli.lib.dv.control.utils;

public class BufChangeHex {
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
