package app.codec;

import java.io.Closeable;
import java.io.IOException;

/**
 * 数据源
 * 可转换为BufferedSource缓存流，提供快捷的读取方法
 */
public interface Source extends Closeable {

    /**
     * 返回 source 中读取的字节数
     */
    long read(Buffer sink, long byteCount);

    /**
     * Unlike Sink.close, this may throw IOException, so callers must handle it.
     */
    @Override
    void close() throws IOException;

    Timeout timeout();
}
