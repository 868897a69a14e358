/*
 * Describes one outgoing command and serializes it as a 12-byte head followed by an optional
 * payload. In the head, bytes 0–1 hold NELLO_CMD_HEADER, bytes 2–3 a 16-bit checksum, bytes 4–5
 * the version, bytes 6–9 the command code and bytes 10–11 the payload length. The static factories
 * fill in cmd, value and the payload, toBytes lays out the frame and stores the checksum it
 * computes, and toString names the command through CmdCodes.nameOf. value and flags are not
 * written into the bytes.
 */
package app.nello.command;

import app.bytes.ByteUtils;
import app.share.StringUtils;

public class NelloCmdInfo
{
    public static final int DATA_TYPE_STRING = 0;
    public static final int DATA_TYPE_INT = 1;

    public static final int NELLO_CMD_HEADER = 0XFFF0;

    public int version = 1;
    public long cmd = -1;
    public long value = -1;

    public int checksum;

    /**
     * Must equal data.length whenever it is above zero, because toBytes copies exactly this many
     * bytes from data; only its low 16 bits are written, so a 65536-byte payload would carry a
     * length field of 0.
     */
    public int dataLength = 0;
    public byte[] data;

    public int flags;

    /**
     * 发送两字节表示的命令
     */
    public static NelloCmdInfo ofIntValue(int cmd, int value)
    {
        NelloCmdInfo instance = new NelloCmdInfo();

        instance.cmd = cmd;
        instance.value = value;
        instance.dataLength = 0;

        return instance;
    }

    /**
     * 发送命令
     */
    public static NelloCmdInfo ofCommand(int cmd)
    {
        return ofIntValue(cmd, -1);
    }

    /**
     * 发送两字节表示的命令(有数据内容)
     */
    public static NelloCmdInfo ofTypedString(int cmd, String str, int dataType)
    {
        return ofTypedValue(cmd, -1, str, dataType);
    }

    /**
     * 发送两字节表示的命令和两字节表示的值(有数据内容)
     */
    public static NelloCmdInfo ofTypedValue(int cmd, int value, String str, int dataType)
    {
        NelloCmdInfo instance;
        if(!StringUtils.isBlank(str))
        {
            byte[] datas = new byte[0];
            if (dataType == DATA_TYPE_INT)
            {
                String strValue = str;
                // DATA_TYPE_INT sends one byte holding the low 8 bits of the parsed number, so
                // "300" becomes 0x2C; text that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                datas = new byte[]{(byte) (Integer.valueOf(strValue) & 0xFF)};
            }
            else if (dataType == DATA_TYPE_STRING)
            {
                // Encoded with the platform default charset; any other dataType leaves the array
                // empty, so ofBytes attaches no payload.
                datas = str.getBytes();
            }
            instance = ofBytes(cmd, datas);
            // ofBytes does not set value, so it is assigned here; the -1 passed by ofTypedString
            // keeps the default.
            instance.value = value;
        }
        else
        {
            instance = ofCommand(cmd);
            instance.value = value;
        }

        return instance;
    }

    /**
     * 命令发送数据
     */
    public static NelloCmdInfo ofBytes(int cmd, byte[] data)
    {
        NelloCmdInfo instance = new NelloCmdInfo();

        instance.cmd = cmd;
        if (data != null && data.length > 0)
        {
            instance.data = data;
            instance.dataLength = data.length;
        }

        return instance;
    }

    /**
     * 命令数据转换为字节文字
     */
    public byte[] toBytes()
    {
        int content_length = 12 + dataLength;
        byte[] bytes = new byte[content_length];

        //header
        bytes[0] = (byte) (0xFF & (NELLO_CMD_HEADER >> 8));
        bytes[1] = (byte) (0xFF & NELLO_CMD_HEADER);

        //version
        bytes[4] = (byte) (0xFF & (version >> 8));
        bytes[5] = (byte) (0xFF & version);

        //cmd
        bytes[6] = (byte) (0xFF & (cmd >> 24));
        bytes[7] = (byte) (0xFF & (cmd >> 16));
        bytes[8] = (byte) (0xFF & (cmd >> 8));
        bytes[9] = (byte) (0xFF & cmd);

        //datalength
        bytes[10] = (byte) (0xFF & (dataLength >> 8));
        bytes[11] = (byte) (0xFF & dataLength);
        //data
        if (dataLength > 0)
        {
            System.arraycopy(data, 0, bytes, 12, dataLength);
        }

        // Sums bytes 4 to the end as signed Java bytes, so 0xFF adds -1; with version 1, cmd
        // 0x7003 and no data the sum is 1 + 0x70 + 3 = 0x74, giving checksum bytes 00 74.
        int offset = 4;
        checksum = 0;
        //从4开始，不计算header、checksum部分
        while (offset < content_length)
        {
            // checksum is reset to 0 before this loop, so calling toBytes twice on one instance
            // gives the same result.
            checksum += bytes[offset++];
        }
// 将checksum的值转为2个字节的byte数组,如果超出范围,全部的值从0开始
        checksum = 0xFFFF & checksum;
        bytes[2] = (byte) (0xFF & (checksum >> 8));
        bytes[3] = (byte) (0xFF & checksum);

        return bytes;
    }

    @Override
    public String toString()
    {
        if(dataLength > 0)
        {
            return " NelloCmdInfo{" +
                    "cmd= 0X" + Long.toHexString(cmd) + "/" + CmdCodes.nameOf(cmd) + "/" + ByteUtils.toHexString(data) +
                    '}';
        }
        else
        {
            return " NelloCmdInfo{" +
                    "cmd= 0X" + Long.toHexString(cmd) +
                    "/" + CmdCodes.nameOf(cmd) +
                    "/(NA)}";
        }
    }
}
