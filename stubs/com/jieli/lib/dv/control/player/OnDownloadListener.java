// Stand-in for the Jieli DV SDK's OnDownloadListener (not served): hears the data of a file that the camera plays back for download.
package com.jieli.lib.dv.control.player;

public interface OnDownloadListener {
    void onStart();

    void onReceived(int type, byte[] data);

    void onProgress(float progress);

    void onStop();

    void onError(int code, String message);
}
