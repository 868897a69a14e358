/*
 * Wraps one native video-playback session, known by an integer session ID, and forwards each call
 * to static JPancamVideoPlayback methods together with that ID. The constructor asks the native
 * side for stream control, publish and stabilization handles and wraps each one it gets. Rendering
 * has three entry points: enableGLRender yields a GL object, enableRender draws to a caller's
 * surface, and disableRender yields a stream provider. Each of these calls the reset helpers for
 * the other outputs, and the GL and provider wrappers live in fields inherited from
 * AppFeatureUtils. releaseResource frees whichever wrappers are still held.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamControl;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;
import com.evsalor.pancam.core.feature.stream.ICatchStreamPublish;
import com.evsalor.pancam.core.feature.stream.ICatchStreamStablization;
import com.evsalor.pancam.core.feature.utils.AppFeatureUtils;
import com.evsalor.pancam.core.jni.JPancamVideoPlayback;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.control.core.util.type.NativeFile;
import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

public final class ICatchPancamVideoPlayback extends AppFeatureUtils implements ICatchIPancamVideoPlayback {

    // Private fields
    private int sessionID;
    /**
     * Read only by the play overloads, to decide whether a resource-mutex request is allowed for
     * this connection type.
     */
    private ICatchITransport transport;

    // Features
    private ICatchStreamControl streamControl;
    private ICatchStreamPublish streamPublish;
    private ICatchStreamStablization streamStablization;


    /**
     * Each feature lookup runs in its own try block, so one failing lookup does not stop the
     * others. A negative handle or an exception leaves that field null, and the matching getter
     * later reports it as not running.
     */
    public ICatchPancamVideoPlayback(int sessionID, ICatchITransport transport) {
        this.sessionID = sessionID;
        this.transport = transport;

        try {
            // A negative ID means the session offers no stream control, so the field stays null.
            int streamControlID = JPancamVideoPlayback.getStreamControl_Jni(sessionID);
            if (streamControlID >= 0){
                streamControl = new ICatchStreamControl(streamControlID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            int streamPublishID = JPancamVideoPlayback.getStreamPublish_Jni(sessionID);
            if (streamPublishID >= 0){
                streamPublish = new ICatchStreamPublish(streamPublishID);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            int streamStablizationID = JPancamVideoPlayback.getStreamStablization_Jni(sessionID);
            if (streamStablizationID >= 0){
                streamStablization = new ICatchStreamStablization(streamStablizationID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public double getLength() {
        return JPancamVideoPlayback.getLength_Jni(sessionID);
    }

    @Override
    public boolean isStreamingOn() {
        return JPancamVideoPlayback.isStreamingOn_Jni(sessionID);
    }

    @Override
    public boolean pause() {
        // Returns the native result unchanged: false when the native pause fails, true otherwise.
        if (!JPancamVideoPlayback.pause_Jni(sessionID)){
         return false;
        }
        return true;
    }

    @Override
    public boolean resume() {
        if (!JPancamVideoPlayback.resume_Jni(sessionID)){
            return false;
        }
        return true;
    }

    @Override
    public boolean seek(double pts) {
        // The position is passed to the native layer as given, with no range check here.
        if (!JPancamVideoPlayback.seek_Jni(sessionID, pts)){
            return false;
        }
        return true;
    }

    @Override
    public boolean stop() {
        return JPancamVideoPlayback.stop_Jni(sessionID);
    }

    @Override
    public ICatchIPancamGL enableGLRender(int renderMode) {
        // A negative ID means GL rendering could not be enabled. Null is returned before any
        // existing wrapper is touched, so a failed call leaves the current state as it was.
        int pancamGLID = JPancamVideoPlayback.enableGLRender_Jni(sessionID, renderMode);
        if (0 > pancamGLID)
            return null;

        // The provider reset runs only after the native call has succeeded, and the new GL wrapper
        // then replaces whatever pancamGL held.
        __reset_provider_feature();
        pancamGL = new ICatchPancamGL(pancamGLID);
        
        return pancamGL;
    }

    @Override
    public ICatchIPancamGL enableGLRender() {
        // Uses render mode 1 when the caller gives none.
        return enableGLRender(1);
    }

    @Override
    public boolean enableRender(ICatchISurfaceContext renderSurface) {

        // Both resets run before the native call and whatever it returns, so a failed enableRender
        // still drops the old GL and provider wrappers. A null surface throws NullPointerException
        // here.
        __reset_gl_feature();
        __reset_provider_feature();

        return JPancamVideoPlayback.enableRender_Jni(sessionID, renderSurface.getSurfaceID());
    }

    @Override
    public ICatchIStreamProvider disableRender() {
        // As with enableGLRender, a negative ID returns null and leaves the existing wrappers in
        // place. Only on success is the GL wrapper reset and replaced by a new provider.
        int streamProviderID = JPancamVideoPlayback.disableRender_Jni(sessionID);
        if (0 > streamProviderID)
            return null;

        __reset_gl_feature();
        streamProvider = new ICatchStreamProvider(streamProviderID);

        return streamProvider;
    }

    @Override
    public ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException {
        // Null here means the constructor got no usable handle, so the getter throws instead of
        // returning null.
        if (null == streamControl) {
            throw new IchStreamNotRunningException("Streaming not running.");
        }

        return streamControl;
    }

    @Override
    public ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException {
        if (null == streamStablization) {
            throw new IchStreamNotRunningException("Streaming not running.");
        }
        return streamStablization;
    }

    @Override
    public boolean getThumbnail(int encodeType, ICatchFrameBuffer buf, int thumbResloution) {
        // The native call receives the caller's raw buffer, and its result is turned into a
        // PartialFrameInfo that reports how much of that buffer holds the thumbnail.
        PartialFrameInfo partialFrameInfo = DataTypeUtil.toPartialFrameInfo(
                JPancamVideoPlayback.getThumbnail_Jni(sessionID, encodeType, buf.getBuffer(), thumbResloution));
        if (null != partialFrameInfo)
        {
            // Success needs a frame size above zero. For example, a reported size of 0 returns
            // false and leaves buf's size and time as they were.
            if (0 < partialFrameInfo.getFrameSize()) {
                buf.setFrameSize(partialFrameInfo.getFrameSize());
                buf.setPresentationTime(partialFrameInfo.getPresentationTime());
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public boolean getThumbnail(ICatchFrameBuffer buf, int thumbResloution) {
        // Uses encode type 0 when the caller gives none.
        return getThumbnail(0, buf, thumbResloution);
    }

    @Override
    public boolean play(ICatchFile file, boolean sync, boolean rscMutexEnable) throws IchStreamNotSupportException {
        // The check rejects only the combination of a non-INET transport with rscMutexEnable true.
        // With rscMutexEnable false, any transport passes, and a null transport fails the
        // instanceof test.
        if (!(transport instanceof ICatchINETTransport) && rscMutexEnable) {
            throw new IchStreamNotSupportException("Play file on camera does not support this transport: " + transport);
        }

        // The file description crosses into native code as a JSON string.
        String path = NativeFile.toJson(file);

        // This overload passes 0.0 where the other overload passes the caller's position.
        return JPancamVideoPlayback.play_Jni(sessionID, path, 0.0, sync, rscMutexEnable);
    }

    @Override
    public boolean play(ICatchFile file, boolean sync, boolean rscMutexEnable, double position) throws IchStreamNotSupportException {
        if (!(transport instanceof ICatchINETTransport) && rscMutexEnable) {
            throw new IchStreamNotSupportException("Play file on camera does not support this transport: " + transport);
        }

        String path = NativeFile.toJson(file);

        return JPancamVideoPlayback.play_Jni(sessionID, path, position, sync, rscMutexEnable);
    }


    /**
     * Each wrapper is released only if it is non-null, because any of them may be missing after a
     * failed lookup or a render switch.
     */
    public void releaseResource() {
        // features release
        if (null != pancamGL) {
            pancamGL.releaseResource();
        }
        if (null != streamControl) {
            streamControl.releaseResource();
        }
        if (null != streamPublish) {
            streamPublish.releaseResource();
        }
        if (null != streamProvider) {
            streamProvider.releaseResource();
        }
        if (null != streamStablization) {
            streamStablization.releaseResource();
        }

    }
}
