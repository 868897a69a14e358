package app.codec;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

/**
 * 缓存数据汇
 * 通过buffer()方法返回
 * 由write()方法发送数据
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    /**
     * 返回该BufferedSink的OutputStream
     */
    OutputStream outputStream();

    /**
     * 返回此流的缓冲区
     */
    Buffer buffer();

    /**
     * Writes every byte of source.
     */
    BufferedSink write(byte[] source);

    /**
     * 写入 source 中从 offset 开始的 byteCount 个字节
     */
    BufferedSink write(byte[] source, int offset, int byteCount);

    /**
     * 将source的所有内容写入这个接收器
     */
    long writeAll(Source source);

    /**
     * 写入一个字节
     */
    BufferedSink writeByte(int b);

    /**
     * 写入一个short
     */
    BufferedSink writeShort(int s);

    /**
     * 写入4个字节
     */
    BufferedSink writeInt(int i);

    /**
     * 写入UTF-8类型字符串
     */
    BufferedSink writeUtf8(String string);

    BufferedSink writeByteString(CameraSession byteString);

    /**
     * 以十进制文本形式写入
     */
    BufferedSink writeDecimalLong(long v);


    /**
     * Narrows Flushable.flush, so it declares no IOException.
     */
    @Override
    void flush();
}
