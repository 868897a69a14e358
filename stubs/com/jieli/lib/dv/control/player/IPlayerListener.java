// Stand-in for the Jieli DV SDK's IPlayerListener (not served): hears the playback stream's state.
package com.jieli.lib.dv.control.player;

public interface IPlayerListener {
    void onStateChanged(int state);

    void onAudio(int type, int channel, byte[] data, long timestamp, long sequence);

    void onVideo(int type, int channel, byte[] data, long timestamp, long sequence);

    void onError(int code, String message);
}
