package app.io;

import java.io.Closeable;
import java.io.IOException;

import android.media.MediaMetadataRetriever;

public final class IoUtils {
    /**
     * Without a pending throwable, a close failure is rethrown unchecked. With one, the close
     * failure is added to th as a suppressed exception.
     */
    public static final void closeWithSuppression(Closeable closeable, Throwable th) {
        if (closeable != null) {
            if (th == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    throw IoUtils.<RuntimeException>sneakyThrow(e);
                }
            } else {
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets the checked exception pass through without being declared.
        throw (T) thrown;
    }

    /** Closes the resource, if any, and ignores a failure. */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeAll(AutoCloseable... closeables) {
        if (closeables != null) {
            for (AutoCloseable c : closeables) {
                closeQuietly(c);
            }
        }
    }

    public static void closeFile(AutoCloseable file) {
        closeQuietly(file);
    }

    public static void closeRandomAccessFile(AutoCloseable file) {
        closeQuietly(file);
    }

    public static void closeDatabase(AutoCloseable db) {
        closeQuietly(db);
    }

    public static void closeCursor(AutoCloseable cursor) {
        closeQuietly(cursor);
    }

    public static void closeSocket(AutoCloseable socket) {
        closeQuietly(socket);
    }

    /** Releases the retriever, if any, and ignores a failure. */
    public static void release(MediaMetadataRetriever retriever) {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
