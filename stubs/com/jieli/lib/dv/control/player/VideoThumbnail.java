// Stand-in for the Jieli DV SDK's VideoThumbnail (not served): the SDK draws on its native player library
// for this, which is not part of this build; as with a camera that sends no stream, nothing is
// created, received or written, and no listener is called.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.model.PictureInfo;

public class VideoThumbnail extends AbstractStream {
    public interface OnFrameListener {
        void onFrame(byte[] frameData, PictureInfo info);
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    public boolean create(int port, String address) { return false; }
    public boolean isReceiving() { return false; }
    public void setOnFrameListener(OnFrameListener listener) { }
    public void setOnCompletedListener(OnCompletedListener listener) { }
    public void close() { }
    public void release() { }
}
