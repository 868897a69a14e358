/*
 * Duplicates the file descriptor behind an Android MemoryFile into a ParcelFileDescriptor, logging
 * and returning null when the method lookup, invocation or dup fails.
 */
package memfile;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import app.util.FileLogger;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

public class MemoryFileUtils {

    public static final String TAG = "a";

    public static final int OPEN_READONLY = 1;
    public static final int OPEN_READWRITE = 3;

    // MemoryFile.getFileDescriptor is not public, so it is reached through reflection
    public static ParcelFileDescriptor dupFileDescriptor(MemoryFile memoryFile) {
        try {
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) method.invoke(memoryFile);
            // The dup gives the caller a separate descriptor to close, independent of the one the
            // MemoryFile keeps.
            return ParcelFileDescriptor.dup(fd);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            return null;
        }
    }

}
