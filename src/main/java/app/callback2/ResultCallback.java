/*
 * Callback for an operation yielding a Packet, with error, progress and finish signals.
 */
package app.callback2;

import net.welrolor.Packet;

public  interface ResultCallback {
    void onResult(Packet obj);

    void onError(Throwable e);

    void onProgress(int progress);

    void onFinish();

}
