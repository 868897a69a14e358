package com.dalterex.app.core.modules.edog.model;

/**
 * One command frame to the e-dog, laid out as its replies are read in EdgoBzServices: the frame
 * flag 0x7E, the command byte, the two-byte payload length, the payload and the closing 0x7E.
 */
public class SADCommandData {
    public static final byte FRAME_FLAG = 0x7E;

    private final byte cmd;
    private final byte[] length;
    private final byte[] data;

    public SADCommandData(byte cmd, byte[] length, byte[] data) {
        this.cmd = cmd;
        this.length = length;
        this.data = data;
    }

    public byte[] getFinalByteArray() {
        byte[] frame = new byte[1 + 1 + length.length + data.length + 1];
        int i = 0;
        frame[i++] = FRAME_FLAG;
        frame[i++] = cmd;
        System.arraycopy(length, 0, frame, i, length.length);
        i += length.length;
        System.arraycopy(data, 0, frame, i, data.length);
        i += data.length;
        frame[i] = FRAME_FLAG;
        return frame;
    }
}
