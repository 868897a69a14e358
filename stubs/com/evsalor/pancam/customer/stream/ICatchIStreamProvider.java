// Stand-in for the camera SDK's ICatchIStreamProvider interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import java.util.List;

public interface ICatchIStreamProvider {
    void finalize();
    boolean getNextAudioFrame(ICatchFrameBuffer frameBuffer);
    boolean getNextVideoFrame(ICatchFrameBuffer frameBuffer);
    boolean getNextAudioFrame(int timeoutMs, ICatchFrameBuffer frameBuffer);
    boolean getNextVideoFrame(int timeoutMs, ICatchFrameBuffer frameBuffer);
    boolean containsAudioStream();
    boolean containsVideoStream();
    ICatchAudioFormat getAudioFormat();
    List<ICatchAudioFormat> getAudioFormats();
    ICatchVideoFormat getVideoFormat();
    List<ICatchVideoFormat> getVideoFormats();
}
