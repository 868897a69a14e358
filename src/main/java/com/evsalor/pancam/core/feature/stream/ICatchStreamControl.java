/*
 * Wraps an integer handle to a native stream-control object and forwards every call, handle first,
 * to the static methods of JStreamControl, returning their results unchanged. Snapshots, movie
 * recording, audio switching and image-size selection all go through it. The handle is freed
 * either by releaseResource or when the garbage collector finalizes the object, and both make the
 * same removal call.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchImageSize;

import java.util.List;

public class ICatchStreamControl implements ICatchIStreamControl {
    /**
     * Native handle given at construction; every method passes it as the first argument, and
     * nothing here reassigns it.
     */
    private int streamControlID;
    public ICatchStreamControl(final int nativeStreamControlID) {
        super();

        this.streamControlID = nativeStreamControlID;
    }
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Runs after the superclass step even if that step throws, because the Throwable is caught
        // and only printed.
        JStreamControl.removeStreamControl_Jni(streamControlID);
    }

    @Override
    public boolean snapImage(ICatchFrameBuffer frameBuffer, int timeOut_ms) {
        // The short form always asks for a synchronous snapshot by passing true for syncMode.
        return JStreamControl.snapImage_Jni(streamControlID, frameBuffer, true, timeOut_ms);
    }

    @Override
    public boolean startMovieRecord(String filePath, boolean withAudio) {
        // Delegates with splitByTime set to false.
        return this.startMovieRecord(filePath, withAudio, false);
    }

    @Override
    public boolean startMovieRecord(String filePath, boolean withAudio, boolean splitByTime) {
        return JStreamControl.startMovieRecord_Jni(streamControlID, filePath, withAudio, splitByTime);
    }

    @Override
    public boolean snapImage(ICatchFrameBuffer frameBuffer, boolean syncMode, int timeOut_ms) {
        return JStreamControl.snapImage_Jni(streamControlID, frameBuffer, syncMode, timeOut_ms);
    }

    @Override
    public boolean addMovieRecordInfo(String info) {
        return JStreamControl.addMovieRecordInfo_Jni(streamControlID, info);
    }

    @Override
    public boolean disableAudio() {
        return JStreamControl.disableAudio_Jni(streamControlID);
    }

    @Override
    public boolean enableAudio() {
        return JStreamControl.enableAudio_Jni(streamControlID);
    }

    @Override
    public List<ICatchImageSize> getSupportedImageSize() {
        return JStreamControl.getSupportedImageSizes_Jni(streamControlID);
    }

    public void releaseResource() {
        // Same removal call that finalize makes, so the caller can free the handle at a chosen
        // time.
        JStreamControl.removeStreamControl_Jni(streamControlID);
    }

    @Override
    public boolean setImageSize(ICatchImageSize imageSize) {
        return JStreamControl.setImageSize_Jni(streamControlID, imageSize);
    }

    @Override
    public boolean stopMovieRecord() {
        return JStreamControl.stopMovieRecord_Jni(streamControlID);
    }
}
