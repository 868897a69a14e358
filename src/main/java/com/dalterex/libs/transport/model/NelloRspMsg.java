/*
 * Binary reply with a command id and a payload whose first byte carries the result.
 */
package com.dalterex.libs.transport.model;

/**
 * jl 私有协议响应包
 *
 */
public class NelloRspMsg extends JsonRspBase {

    public long cmdId;
    public byte[] payload;
    public int payloadLength = 0;

    @Override
    public Boolean isSuccess() {
        // payload must be non-null whenever payloadLength > 0. This call also overwrites faultNo;
        // e.g. a first byte of 0x01 gives true and faultNo 0, while 0x02 gives false and -1.
        if (payloadLength > 0) {
            // 首字节为1表示成功
            boolean success = (payload[0] & 0xff) == 1;
            faultNo = success ? 0 : -1;
            return success;

        } else
            return super.isSuccess();
    }

    public NelloRspMsg() {
    }


    @Override
    public String toString() {
        return "NelloRspMsg{" +
                "cmdId=" + cmdId +
                ", payloadLength=" + payloadLength +
                ", faultNo=" + faultNo +
                '}';
    }
}
