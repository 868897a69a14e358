/*
 * Wraps a native upgrade session that is identified by a long handle, obtained in the constructor
 * and passed to every native call. The public methods create, start, cancel, close and
 * setSoTimeout forward to the matching native method with that handle. Status comes in through
 * onUpgradeError and onUpgradeState. Those methods hand the listener calls to ClientContext.post
 * rather than calling the listener directly. A successful close sets the handle to zero, and
 * finalize then skips the native close.
 */
package com.jieli.lib.dv.control.upgrade;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.utils.ClientContext;

public class SingleBackupUpgrade extends AbstractStream {

    public static final int ERROR_SOCKET = -100;
    public static final int ERROR_FILE = -101;
    public static final int ERROR_TIMEOUT = -102;
    public static final int ERROR_UPGRADE = -103;
    public static final int ERROR_SAME_FILE = -104;
    public static final int ERROR_DEVICE = -105;

    /**
     * Holds the native session handle. It is set to zero after a successful close or after
     * finalize, and that zero is what stops finalize from closing the session a second time.
     */
    private long nativeHandle;
    private OnUpgradeListener listener;

    public SingleBackupUpgrade() {
        // The native library has to be loaded before nativeInit runs, because calling a native
        // method whose library is not loaded throws UnsatisfiedLinkError.
        loadLibrariesOnce(sLocalLibLoader);
        this.nativeHandle = nativeInit();
    }

    private native long nativeInit();

    private native boolean nativeCreate(long handle, String path, int index, String ip);

    private native boolean nativeStart(long handle);

    private native boolean nativeStop(long handle);

    private native boolean nativeClose(long handle);

    private native void nativeSetTimeout(long handle, int sec);

    public boolean create(String path, int index, String ip) {
        return nativeCreate(nativeHandle, path, index, ip);
    }

    public boolean start() {
        return nativeStart(nativeHandle);
    }

    public boolean cancel() {
        return nativeStop(nativeHandle);
    }

    public boolean close() {
        boolean ret = nativeClose(nativeHandle);
        // The handle is cleared only when the close succeeds, so after a failed close finalize
        // will try again.
        if (ret) {
            nativeHandle = 0;
        }
        return ret;
    }

    public void setSoTimeout(int ms) {
        if (ms < 0) {
            throw new IllegalArgumentException("timeout can't be negative");
        }
        // Rounds the millisecond value up to whole seconds for the native call: 1500 gives 1 + 1 =
        // 2, 2000 gives 2, and 0 gives 0.
        nativeSetTimeout(nativeHandle, ms / 1000 + (ms % 1000 != 0 ? 1 : 0));
    }

    @Override
    public void finalize() {
        if (nativeHandle != 0) {
            nativeClose(nativeHandle);
        }
        nativeHandle = 0;
    }

    public void setOnUpgradeListener(OnUpgradeListener listener) {
        this.listener = listener;
    }

    public void onUpgradeError(int code, String msg) {
        if (this.listener != null) {
            ClientContext.post(() ->
                    notifyError(code, msg)
            );
        }
    }

    public void onUpgradeState(int state, int progress) {
        if (this.listener != null) {
            // Only state codes 1, 2 and 3 reach the listener, and any other code is dropped. For
            // state 1 the progress value is passed as the prepared duration.
            if (1 == state) {
                ClientContext.post(() ->
                        notifyPrepared(progress)
                );
            } else if (3 == state) {
                ClientContext.post(() ->
                        notifyFinish()
                );
            } else if (2 == state) {
                ClientContext.post(() ->
                        notifyProgress(progress)
                );
            }
        }
    }

    private void notifyError(int code, String msg) {
        this.listener.onError(code, msg);
    }

    private void notifyPrepared(int duration) {
        this.listener.onPrepared(duration);
    }

    private void notifyFinish() {
        this.listener.onFinish();
    }

    private void notifyProgress(int position) {
        this.listener.onProgress(position);
    }

    public interface OnUpgradeListener {

        void onError(final int errCode, final String msg);

        void onPrepared(final int duration);

        void onFinish();

        void onProgress(final int pos);
    }
}
