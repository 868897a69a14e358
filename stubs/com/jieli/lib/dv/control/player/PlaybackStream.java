// Stand-in for the Jieli DV SDK's PlaybackStream (not served): the SDK draws on its native player library
// for this, which is not part of this build; as with a camera that sends no stream, nothing is
// created, received or written, and no listener is called.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.model.MediaInfo;

public class PlaybackStream extends AbstractStream {
    public boolean create(int port, String address) { return false; }
    public boolean create(int port, String address, int mode) { return false; }
    public void configure(int bufferSize, int key) { }
    public void registerStreamListener(IPlayerListener listener) { }
    public void unregisterStreamListener(IPlayerListener listener) { }
    public void setOnProgressListener(OnProgressListener listener) { }
    public void setOnBufferingListener(OnBufferingListener listener) { }
    public void setOnDownloadListener(OnDownloadListener listener) { }
    public void setDownloadDuration(int duration) { }
    public MediaInfo getCurrentMediaInfo() { return null; }
    public void playStream() { }
    public void pauseStream() { }
    public void close() { }
    public void release() { }
}
