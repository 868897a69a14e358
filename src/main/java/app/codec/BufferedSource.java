package app.codec;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * 缓存数据源
 * 由read()方法接收数据
 */
public interface BufferedSource extends Source, ReadableByteChannel {

    /**
     * 返回这个BufferedSource的InputStream
     */
    InputStream inputStream();

    /**
     * 返回匹配 options 中某个选项的索引
     */
    int select(Options options);

    /**
     * 返回此流的缓冲区
     */
    Buffer buffer();

    /**
     * 要求 byteCount 字节可用，否则抛出 EOFException
     */
    void require(long byteCount) throws EOFException;

    /**
     * 该源没有更多字节时返回 true
     */
    boolean exhausted();

    /**
     * 读取 byteCount 个字节
     */
    CameraSession readByteString(long byteCount) throws EOFException;


    /**
     * Counterpart of BufferedSink.writeInt. Throws EOFException when the source ends before the
     * value is read.
     */
    int readInt() throws EOFException;

    /**
     * 读取一个字节
     */
    byte readByte() throws EOFException;

    /**
     * 读取一个short
     */
    short readShort() throws EOFException;

    /**
     * 按 charset 读取字符串
     */
    String readString(Charset charset);

    /**
     * 读取 byteCount 字节的UTF-8字符串
     */
    String readUtf8(long byteCount) throws EOFException;

    /**
     * 读取一行
     */
    String readUtf8Line() throws EOFException;

    /**
     * 读取 byteCount 个字节
     */
    byte[] readByteArray(long byteCount) throws EOFException;

    /**
     * 读取字节数组
     */
    byte[] readByteArray();

    /**
     * 将该源的内容读入 sink
     */
    long readAll(Sink sink);

    /**
     * 读取一个十进制数
     */
    long readDecimalLong() throws EOFException;

    /**
     * Unlike the read methods, this declares no EOFException.
     */
    void skip(long byteCount);

}
