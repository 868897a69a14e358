// Stand-in for the Jieli DV SDK's OnRealTimeListener (not served): hears the frames of the live stream.
package com.jieli.lib.dv.control.player;

public interface OnRealTimeListener {
    void onError(int code, String msg);

    void onVideo(int videoFormat, int videoResolution, byte[] data, long frameId, long gmtSeconds);

    void onAudio(int audioFormat, int sampleRate, byte[] data, long frameId, long gmtSeconds);

    void onStateChanged(int state);
}
