/*
 * Splits a byte source into Packets of up to 1200 payload bytes. Every packet carries this
 * reader's id as its frame number and the total length read from available() at construction, with
 * the offset moving forward by each read. The listener receives each packet, then onFinish once
 * the offset reaches the total, or onError on failure. Callers call nextPacket until it returns
 * null.
 */
package net.welrolor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.callback2.ResultCallback;
import app.io.IoUtils;

public class PacketReader {
    public InputStream stream;
    public int readerId;
    public int offset;
    /**
     * Shared by all readers; each new reader increments it and takes the new value as its id, so
     * the first id is 1.
     */
    public static volatile int readerCounter;
    public ResultCallback listener;
    public int totalLength;
    public File file;

    /**
     * Uses the platform's default charset.
     */
    public PacketReader(String s) {
        this(s.getBytes());
    }

    public void close() {
        if (stream != null) {
            IoUtils.closeQuietly(stream);
        }
    }

    public Packet nextPacket() {
        try {
            if (stream == null) {
                stream = new FileInputStream(file);
                ResultCallback resultCallback = listener;
                if (resultCallback != null) {
                    resultCallback.onProgress(totalLength);
                }
            }
            // 1200 equals PACKET_DATA_LEN, so the fixed-length Packet never cuts a read short.
            // read may fill less, and readCount becomes the payload length.
            byte[] packetData = new byte[1200];
            int readCount = stream.read(packetData);
            // End of stream (-1) returns null without another callback.
            if (readCount < 1) {
                return null;
            }
            Packet packet = new Packet(true, readerId, totalLength, offset, readCount, packetData);
            offset += readCount;
            ResultCallback listener2 = listener;
            if (listener2 != null) {
                listener2.onResult(packet);
            }
            // After the last packet the stream is closed and onFinish fires.
            if (offset >= totalLength) {
                IoUtils.closeQuietly(stream);
                ResultCallback cb = listener;
                if (cb != null) {
                    cb.onFinish();
                }
            }
            return packet;
        } catch (Throwable err) {
            IoUtils.closeQuietly(stream);
            ResultCallback cb2 = listener;
            if (cb2 != null) {
                cb2.onError(err);
                return null;
            }
            return null;
        }
    }

    public PacketReader(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public PacketReader(InputStream stream) {
        try {
            this.stream = stream;
            int id = ++readerCounter;
            readerId = id;
            // For a ByteArrayInputStream this is the whole size: 3000 bytes give packets of 1200,
            // 1200 and 600 at offsets 0, 1200 and 2400, with onFinish after the third. Checked
            // exceptions are rethrown as RuntimeException.
            totalLength = stream.available();
        } catch (Throwable err) {
            throw new RuntimeException(err);
        }
    }

}
