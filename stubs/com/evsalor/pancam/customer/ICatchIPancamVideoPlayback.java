// Stand-in for the camera SDK's ICatchIPancamVideoPlayback interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

public interface ICatchIPancamVideoPlayback {
    double getLength();
    boolean isStreamingOn();
    boolean pause();
    boolean resume();
    boolean seek(double pts);
    boolean stop();
    ICatchIPancamGL enableGLRender(int renderMode);
    ICatchIPancamGL enableGLRender();
    boolean enableRender(ICatchISurfaceContext renderSurface);
    ICatchIStreamProvider disableRender();
    ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException;
    ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException;
    boolean getThumbnail(int encodeType, ICatchFrameBuffer buf, int thumbResloution);
    boolean getThumbnail(ICatchFrameBuffer buf, int thumbResloution);
    boolean play(ICatchFile file, boolean sync, boolean rscMutexEnable) throws IchStreamNotSupportException;
    boolean play(ICatchFile file, boolean sync, boolean rscMutexEnable, double position) throws IchStreamNotSupportException;
}
