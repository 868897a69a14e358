/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

/**
 * The 20-byte header in front of each frame in the shared memory: byte 0 says who owns the frame
 * slot, the writer (camera) or the reader (host).
 */
public final class SharedMemUtils {
    public static final int HEADER_SIZE = 20;
    private static final byte CAN_WRITE = 0;
    private static final byte CAN_READ = 1;

    private SharedMemUtils() {
    }

    public static void initHeader(byte[] header) {
        java.util.Arrays.fill(header, 0, HEADER_SIZE, (byte) 0);
        header[0] = CAN_WRITE;
    }

    public static boolean canWrite(byte[] header) {
        return header[0] == CAN_WRITE;
    }

    public static boolean canRead(byte[] header) {
        return header[0] == CAN_READ;
    }

    public static void setCanRead(byte[] header) {
        header[0] = CAN_READ;
    }

    public static void setCanWrite(byte[] header) {
        header[0] = CAN_WRITE;
    }
}
