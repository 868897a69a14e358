package app.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Static entry points that forward to BufferFactory and JvmOkio, so callers use one class.
 */
public final class IoKt {
  public static final BufferedSink buffer(Sink $this$buffer) {
    return BufferFactory.buffer($this$buffer);
  }

  public static final BufferedSource buffer(Source $this$buffer) {
    return BufferFactory.buffer($this$buffer);
  }

  /**
   * Tells whether an AssertionError is the Android getsockname error.
   */
  public static final boolean isAndroidGetsocknameError(AssertionError $this$isAndroidGetsocknameError) {
    return JvmOkio.isAndroidGetsocknameError($this$isAndroidGetsocknameError);
  }

  public static final Sink sink(OutputStream $this$sink) {
    return JvmOkio.sink($this$sink);
  }

  /**
   * The Socket variants declare IOException. The stream and file variants do not.
   */
  public static final Sink sink(Socket $this$sink) throws IOException {
    return JvmOkio.sink($this$sink);
  }

  public static final Source source(File $this$source) {
    return JvmOkio.source($this$source);
  }

  public static final Source source(InputStream $this$source) {
    return JvmOkio.source($this$source);
  }

  public static final Source source(Socket $this$source) throws IOException {
    return JvmOkio.source($this$source);
  }
}
