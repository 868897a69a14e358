// Stand-in for the Jieli DV SDK's AviWrapper (not served): the SDK draws on its native player library
// for this, which is not part of this build; as with a camera that sends no stream, nothing is
// created, received or written, and no listener is called.
package com.jieli.lib.dv.control.player;

public class AviWrapper {
    public boolean create(String outputDir) { return false; }
    public void setVideoDuration(long seconds) { }
    public void setOnRecordListener(OnRecordListener listener) { }
    public void setAudioTrack(int sampleRate, int channels, int bits) { }
    public void configureVideo(int frameRate, int width, int height) { }
    public void startRecording() { }
    public boolean isRecording() { return false; }
    public void stopRecording() { }
    public boolean write(int type, byte[] data) { return false; }
    public boolean close() { return true; }
}
