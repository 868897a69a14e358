// Stand-in for the Jieli DV SDK's MovWrapper (not served): the SDK draws on its native player library
// for this, which is not part of this build; as with a camera that sends no stream, nothing is
// created, received or written, and no listener is called.
package com.jieli.lib.dv.control.player;

public class MovWrapper {
    public boolean create(String path) { return false; }
    public void setVideoDuration(int seconds) { }
    public void setResolution(int width, int height) { }
    public void setOnRecordListener(OnRecordListener listener) { }
    public boolean setFrameRate(int frameRate) { return false; }
    public boolean setAudioTrack(int sampleRate, int channels, int bits) { return false; }
    public boolean write(int type, byte[] data) { return false; }
    public boolean close() { return true; }
}
