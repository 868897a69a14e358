/*
 * Holds one received datagram: a private copy of its first length bytes plus the sender's address
 * and port; toString decodes the bytes as UTF-8.
 */
package com.dalterex.libs.transport.model;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

/**
 * udp获取到的消息包
 *
 */
public class PacketMsg extends BaseRspMsg {

    public InetAddress address;

    public int port;

    public byte[] data2;

    public int length;

    public PacketMsg(byte[] data, int length, InetAddress address, int port) {
        super();
        this.data2 = new byte[length];
        // Only length bytes are copied, so the caller can reuse its receive buffer; a length
        // larger than data.length makes arraycopy throw.
        System.arraycopy(data, 0, data2, 0, length);
        this.length = length;
        this.address = address;
        this.port = port;
    }

    public String decodeText() {
        String s = "";
        try {
            s = new String(data2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public String toString() {
        return decodeText();
    }
}
