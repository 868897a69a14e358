// Stand-in for the camera SDK's ICatchIPancamPreview interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

public interface ICatchIPancamPreview {
    ICatchIStreamProvider disableRender();
    ICatchIPancamGL enableGLRender();
    boolean enableRender(ICatchISurfaceContext context);
    ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException;
    ICatchIStreamPublish getStreamPublish() throws IchStreamNotRunningException;
    ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException;
    boolean getThumbnail(ICatchFrameBuffer buffer, int bufSize);
    boolean start(ICatchStreamParam sp) throws IchInvalidArgumentException, IchStreamNotSupportException;
    boolean stop();
    ICatchIPancamGL enableGLRender(int mode);
    boolean getThumbnail(int channel, ICatchFrameBuffer buffer, int bufSize);
    boolean start(ICatchStreamParam sp, boolean enableAudio) throws IchInvalidArgumentException, IchStreamNotSupportException;
    boolean stop(int channel) throws IchTransportException;
    boolean start(ICatchStreamParam sp, boolean enableAudio, int channel) throws IchInvalidArgumentException, IchStreamNotSupportException;
    boolean start(ICatchStreamParam sp, boolean enableAudio, int channel, boolean primary, boolean secondary) throws IchInvalidArgumentException, IchStreamNotSupportException;
    boolean isStreamingOn();
}
