/*
 * Wraps an integer handle to a native stream provider and pulls audio and video frames and their
 * formats out of it through JStreamProvider. A frame read lets the native side fill the backing
 * buffer of the caller's ICatchFrameBuffer. It then converts the returned data with DataTypeUtil
 * into a PartialFrameInfo and copies its size and presentation time back onto that same buffer
 * object. Format and stream-presence queries are passed straight through. The handle is removed
 * either by releaseResource or in finalize.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamProvider;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.List;

public class ICatchStreamProvider implements ICatchIStreamProvider {
    private int streamProviderID;
    public ICatchStreamProvider(final int nativeStreamProviderID) {
        super();

        this.streamProviderID = nativeStreamProviderID;
    }
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        JStreamProvider.removeStreamProvider_Jni(streamProviderID);
    }

    @Override
    public boolean getNextAudioFrame(ICatchFrameBuffer frameBuffer) {
        // The one-argument form passes a timeout of 0 milliseconds.
        return this.getNextAudioFrame(0, frameBuffer);
    }

    @Override
    public boolean getNextVideoFrame(ICatchFrameBuffer frameBuffer) {
        return this.getNextVideoFrame(0, frameBuffer);
    }

    @Override
    public boolean getNextAudioFrame(final int timeoutMs, ICatchFrameBuffer frameBuffer) {
        // The native side receives the array from frameBuffer.getBuffer() rather than the wrapper,
        // so only frame size and presentation time travel back through the converted info.
        PartialFrameInfo frameInfo = DataTypeUtil.toPartialFrameInfo(
                JStreamProvider.getNextAudioFrame_Jni(streamProviderID,
                        timeoutMs, frameBuffer.getBuffer()));

        // A null result or a size of zero or less counts as no frame: false is returned, and the
        // buffer's size and presentation time are left as they were.
        if (frameInfo != null && frameInfo.getFrameSize() > 0) {
            frameBuffer.setFrameSize(frameInfo.getFrameSize());
            frameBuffer.setPresentationTime(frameInfo.getPresentationTime());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getNextVideoFrame(final int timeoutMs, ICatchFrameBuffer frameBuffer) {
        // Same steps as the audio read, applied to the video stream.
        PartialFrameInfo frameInfo = DataTypeUtil.toPartialFrameInfo(
                JStreamProvider.getNextVideoFrame_Jni(streamProviderID,
                        timeoutMs, frameBuffer.getBuffer()));

        if (frameInfo != null && frameInfo.getFrameSize() > 0) {
            frameBuffer.setFrameSize(frameInfo.getFrameSize());
            frameBuffer.setPresentationTime(frameInfo.getPresentationTime());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean containsAudioStream() {
        return JStreamProvider.containsAudioStream_Jni(streamProviderID);
    }

    @Override
    public boolean containsVideoStream() {
        return JStreamProvider.containsVideoStream_Jni(streamProviderID);
    }

    @Override
    public ICatchAudioFormat getAudioFormat() {
        // Passes a fixed second argument of 0 to the native format lookup.
        return JStreamProvider.getAudioFormat_Jni(streamProviderID, 0);
    }

    @Override
    public List<ICatchAudioFormat> getAudioFormats() {
        return JStreamProvider.getAudioFormats_Jni(streamProviderID);
    }

    @Override
    public ICatchVideoFormat getVideoFormat() {
        return JStreamProvider.getVideoFormat_Jni(streamProviderID, 0);
    }

    @Override
    public List<ICatchVideoFormat> getVideoFormats() {
        return JStreamProvider.getVideoFormats_Jni(streamProviderID);
    }

    public void releaseResource() {
        JStreamProvider.removeStreamProvider_Jni(streamProviderID);
    }
}
