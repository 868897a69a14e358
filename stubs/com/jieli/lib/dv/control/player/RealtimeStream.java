// Stand-in for the Jieli DV SDK's RealtimeStream (not served): the SDK draws on its native player library
// for this, which is not part of this build; as with a camera that sends no stream, nothing is
// created, received or written, and no listener is called.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;

public class RealtimeStream extends AbstractStream {
    public RealtimeStream(int mode) { }
    public boolean create(int port) { return false; }
    public boolean create(int port, String address) { return false; }
    public void configure(int bufferSize, int key) { }
    public void setSoTimeout(int timeout) { }
    public void useDeviceTimestamp(boolean use) { }
    public void setResolution(int width, int height) { }
    public void setFrameRate(int frameRate) { }
    public void setSampleRate(int sampleRate) { }
    public void registerStreamListener(OnRealTimeListener listener) { }
    public void unregisterStreamListener(OnRealTimeListener listener) { }
    public void close() { }
    public void release() { }
}
