package app.codec;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  public void write(Buffer source, long byteCount);

  @Override
  public void flush();

  public Timeout timeout();

  /**
   * Narrows Closeable.close, so it declares no IOException.
   */
  @Override
  public void close();
}
