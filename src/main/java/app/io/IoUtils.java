package app.io;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Without a pending throwable, a close failure is rethrown unchecked. With one, the close
     * failure is passed along with th to zf.a_2.a, which this class does not show.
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
                    zf.a_2.a(th, th2);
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
}
