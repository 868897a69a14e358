/*
 * Defines the byte layout used to split a frame into chunks: four PACKET_START bytes; four 4-byte
 * ints at offsets 4, 8, 12 and 16 for frame number, frame length, payload offset and payload
 * length; the payload from byte 36; and four PACKET_END bytes at the tail. The byte-array
 * constructor copies and validates a received packet, and the other constructor builds an outgoing
 * one through writeHeader. PacketReader creates outgoing packets, and FrameBuilder puts received
 * ones back together by offset.
 */
package net.welrolor;

import app.bytes.ByteUtils;

public class Packet {
    public static final char PACKET_START = 0x5E;
    public static final char PACKET_END = 0x24;
    public static final int DATA_CONTENT_INDEX = 36;
    /**
     * 1240 = 1200 payload + 40 meta, where meta is the 36 bytes before the payload plus the 4 end
     * bytes.
     */
    public static final int PACKET_DATA_LEN = 1200;
    public static final int PACKET_FULL_LEN = 1240;
    public static final int PACKET_META_LEN = 40;
    public final byte[] data;
    public final int frameNum;
    public final int frameLen;
    public final int offset;
    public final int length;
    public boolean valid = false;

    public Packet(byte[] data) {
        // The input is copied, so later changes to the caller's array do not reach this packet.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, this.data.length);

        // At least 40 bytes are needed before the header ints and the tail markers can be read.
        boolean headerValid = data.length >= PACKET_META_LEN && data[0] == PACKET_START && data[1] == PACKET_START && data[2] == PACKET_START && data[3] == PACKET_START;
        // Checked only after the header passes, so a short array is never indexed from its end.
        boolean endValid = headerValid && data[data.length - 1] == PACKET_END && data[data.length - 2] == PACKET_END && data[data.length - 3] == PACKET_END && data[data.length - 4] == PACKET_END;
        this.valid = headerValid && endValid;

        int parsedNum = 0;
        int parsedFrameLen = 0;
        int parsedOffset = 0;
        int parsedLength = 0;
        if (valid) {
            byte[] num_byte = new byte[4];
            System.arraycopy(data, 4, num_byte, 0, num_byte.length);
            parsedNum = ByteUtils.bytesToInt(num_byte);
            System.arraycopy(data, 8, num_byte, 0, num_byte.length);
            parsedFrameLen = ByteUtils.bytesToInt(num_byte);
            System.arraycopy(data, 12, num_byte, 0, num_byte.length);
            parsedOffset = ByteUtils.bytesToInt(num_byte);
            System.arraycopy(data, 16, num_byte, 0, num_byte.length);
            parsedLength = ByteUtils.bytesToInt(num_byte);
            // Also requires non-negative values, a payload that fits the array minus 40 bytes, and
            // offset plus length within frameLen. A 1240-byte array allows a length of up to 1200;
            // with frameLen 3000 and length 1200, the offset can be at most 1800.
            this.valid = parsedFrameLen >= 0 && parsedOffset >= 0 && parsedLength >= 0
                    && parsedLength <= data.length - PACKET_META_LEN
                    && parsedOffset <= parsedFrameLen - parsedLength;
        }

        // The fields are final, so an invalid packet sets them all to 0 and keeps its copied
        // bytes.
        if (!valid) {
            frameNum = 0;
            frameLen = 0;
            offset = 0;
            length = 0;
            return;
        }

        this.frameNum = parsedNum;
        this.frameLen = parsedFrameLen;
        this.offset = parsedOffset;
        this.length = parsedLength;
    }

    /**
     * data must hold 36 + length bytes of header and payload plus the 4 end bytes, and content at
     * least length bytes. Bytes 20 to 35 and any padding before the end markers are left as they
     * are.
     */
    public static void writeHeader(byte[] data, int frameNum, int frameLen, int offset, int length, byte[] content) {
        data[0] = PACKET_START;
        data[1] = PACKET_START;
        data[2] = PACKET_START;
        data[3] = PACKET_START;

        byte[] num_byte = ByteUtils.intToBytes(frameNum);
        System.arraycopy(num_byte, 0, data, 4, num_byte.length);

        byte[] frameLen_byte = ByteUtils.intToBytes(frameLen);
        System.arraycopy(frameLen_byte, 0, data, 8, frameLen_byte.length);

        byte[] offset_byte = ByteUtils.intToBytes(offset);
        System.arraycopy(offset_byte, 0, data, 12, offset_byte.length);

        byte[] length_byte = ByteUtils.intToBytes(length);
        System.arraycopy(length_byte, 0, data, 16, length_byte.length);

        System.arraycopy(content, 0, data, DATA_CONTENT_INDEX, length);

        data[data.length - 1] = PACKET_END;
        data[data.length - 2] = PACKET_END;
        data[data.length - 3] = PACKET_END;
        data[data.length - 4] = PACKET_END;
    }

    public Packet(boolean fixedLen, int frameNum, int frameLen, int offset, int length, byte[] data) {
        this.frameNum = frameNum;
        this.frameLen = frameLen;
        this.offset = offset;
        // With fixedLen the payload is capped at 1200 and the buffer is always 1240; for example,
        // length 500 leaves bytes 536 to 1235 zero. Without it the buffer is exactly length + 40.
        this.length = fixedLen ? Math.min(length, PACKET_DATA_LEN) : length;
        this.data = new byte[fixedLen ? PACKET_FULL_LEN : (this.length + PACKET_META_LEN)];
        writeHeader(this.data, frameNum, frameLen, offset, this.length, data);
    }

    public boolean isLastPacket() {
        // For example, offset 1800, length 1200 and frameLen 3000 reach the end, so the result is
        // true.
        return offset + length >= frameLen;
    }

    public boolean isValid() {
        return valid;
    }
}
