/*
 * Outgoing message: a destination address and port, command fields and a string payload. The
 * device constructor takes the address from getInetAddress and the port from cmdPort; the other
 * constructor takes both directly. As a Delayed it reports zero delay and compares equal to every
 * other message, so in a DelayQueue each message is ready as soon as it is added.
 */
package com.dalterex.libs.transport.model;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SendMsg implements Delayed{

    public int channelId = 0;

    public DeviceInfo2 device;

    /**
     * 通信目的地址
     */
    public InetAddress dstAddr;

    /**
     * 通信目的端口
     */
    public int dstPort;


    public Object sendCmd;

    public String sendCmdStr;

    public Object paramObj;

    public String payloadStr;

    /**
     * Encodes with the platform default charset and returns an empty array when payloadStr is
     * null, so callers never get null.
     */
    public byte[] getPayloadBytes() {
        return payloadStr != null ?
                payloadStr.getBytes() : new byte[0];
    }

    /**
     * device must be non-null; dstAddr stays null when the device has no address assigned.
     */
    public SendMsg(DeviceInfo2 device) {
        this.device = device;
        this.dstAddr = device.getInetAddress();
        this.dstPort = this.device.cmdPort;
    }

    public SendMsg(InetAddress dstAddr, int dstPort, String payloadStr) {
        this.dstAddr = dstAddr;
        this.dstPort = dstPort;
        this.payloadStr = payloadStr;
    }


    @Override
    public long getDelay(TimeUnit unit) {
        // A zero delay means the message counts as expired immediately.
        return 0;
    }

    @Override
    public int compareTo(Delayed o) {
        return 0;
    }

    @Override
    public String toString() {
        return "SendMsg{" +
                "channelId=" + channelId +
                ", device=" + device +
                ", dstAddr=" + dstAddr +
                ", dstPort=" + dstPort +
                ", sendCmd=" + sendCmd +
                ", sendCmdStr='" + sendCmdStr + '\'' +
                ", paramObj=" + paramObj +
                ", payloadStr='" + payloadStr + '\'' +
                '}';
    }
}
