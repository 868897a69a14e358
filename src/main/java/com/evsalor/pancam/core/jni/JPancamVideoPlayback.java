/*
 * Wraps the native playback functions for a session handle: rendering, play, pause, resume, seek,
 * stop, stream queries and thumbnails. Each public _Jni method calls its private native method,
 * which returns a String. NativeValueExtractor decodes that string into an int, double, boolean or
 * String. Exceptions the method declares are rethrown to the caller. Any other exception raised
 * while decoding is printed and replaced by a fixed failure value: -1, -1.0, false or null. No
 * state is kept between calls, so each method depends only on the handle and arguments it is
 * given.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPauseFailedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchResumeFailedException;
import com.evsalor.reliant.customer.exception.IchSeekFailedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;

/**
 * @ClassName: JPancamVideoPlayback
 * @Description:  Pancam playback video java and jni interface
 */
public class JPancamVideoPlayback {
    static{
        // Loads the native library when the class is first initialized, so the native methods
        // below are bound before any wrapper can reach them; if loading fails, class
        // initialization fails and none of these methods can run.
        NativeLibraryLoader.loadLibrary();
    }
    /**
     * @param handle
     * @return
     * @throws IchInvalidSessionException
     * @throws IchPermissionDeniedException
     */
    public static int disableRender_Jni(int handle)throws IchInvalidSessionException, IchPermissionDeniedException{
        // The native call sits outside the try block, so anything it throws itself reaches the
        // caller unchanged; only the decoding of its result string is guarded.
        String str = JPancamVideoPlayback.disableRender(handle);
        try {
            // The extractor either returns the decoded int or raises one of the exceptions caught
            // below, which is how native error codes become the declared Ich exceptions.
            return NativeValueExtractor.extractNativeIntValue(str);
        } catch (IchInvalidSessionException ex) {
            // Each declared exception is rethrown as is; these clauses must stay ahead of the
            // catch-all, or the caller would receive -1 instead of the specific error.
            throw ex;
        } catch (IchPermissionDeniedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an undeclared exception was printed, so -1 marks a decoding failure
        // rather than a native result.
        return -1;
    }

    /**
     * Returns the encoded result string that disableRender_Jni decodes, not a plain value.
     */
    private static native String disableRender(int handle);

    /**
     * @param handle
     * @param format
     * @return
     * @throws IchInvalidSessionException
     * @throws IchPermissionDeniedException
     */
    public static int enableGLRender_Jni(int handle, int format)
            throws IchInvalidSessionException, IchPermissionDeniedException{
        // Same flow as disableRender_Jni; format is passed to the native side unchanged.
        String str = JPancamVideoPlayback.enableGLRender(handle, format);
        try {
            return NativeValueExtractor.extractNativeIntValue(str);
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchPermissionDeniedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    private static native String enableGLRender(int handle, int format);

    /**
     * @param handle
     * @param viewIndex
     * @return
     * @throws IchInvalidSessionException
     * @throws IchInvalidArgumentException
     * @throws IchPermissionDeniedException
     */
    public static boolean enableRender_Jni(int handle, int viewIndex)
            throws IchInvalidSessionException, IchInvalidArgumentException, IchPermissionDeniedException{
        // viewIndex is handed unchanged to the native method's second parameter.
        String str = JPancamVideoPlayback.enableRender(handle, viewIndex);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchInvalidArgumentException ex) {
            throw ex;
        } catch (IchPermissionDeniedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A false here cannot be told apart from a native reply that decodes to false; only the
        // printed stack trace shows which case happened.
        return false;
    }

    private static native String enableRender(int handle, int renderMode);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchStreamNotRunningException
     */
    public static double getLength_Jni(int handle)throws IchTransportException, IchStreamNotRunningException{
        String duration = JPancamVideoPlayback.getLength(handle);
        try {
            // The length is decoded as a double, so fractional values pass through without
            // rounding.
            return NativeValueExtractor.extractNativeDoubleValue(duration);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1.0 is the failure value, so callers should treat a negative length as no result.
        return -1.0;
    }

    private static native String getLength(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     */
    public static int getStreamControl_Jni(int handle)throws IchTransportException,
            IchInvalidSessionException, IchStreamNotRunningException{
        // Int query on the handle, decoded and reported the same way as getStreamPublish_Jni and
        // getStreamStablization_Jni.
        String streamControl = JPancamVideoPlayback.getStreamControl(handle);
        try {
            return NativeValueExtractor.extractNativeIntValue(streamControl);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static native String getStreamControl(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     */
    public static int getStreamPublish_Jni(int handle)throws IchTransportException, IchInvalidSessionException,
            IchStreamNotRunningException{
        String streamPublish = JPancamVideoPlayback.getStreamPublish(handle);
        try {
            return NativeValueExtractor.extractNativeIntValue(streamPublish);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static native String getStreamPublish(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     */
    public static int getStreamStablization_Jni(int handle) throws IchTransportException, IchInvalidSessionException,
            IchStreamNotRunningException{
        String streamStablization = JPancamVideoPlayback.getStreamStablization(handle);
        try {
            return NativeValueExtractor.extractNativeIntValue(streamStablization);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static native String getStreamStablization(int handle);

    /**
     * @param handle
     * @param maxBufSize
     * @param buffer
     * @param length
     * @return
     * @throws IchTryAgainException
     * @throws IchInvalidSessionException
     * @throws IchBufferTooSmallException
     * @throws IchStreamNotRunningException
     * @throws IchVideoStreamClosedException
     */
    public static String getThumbnail_Jni(int handle, int maxBufSize, byte[] buffer, int length)
            throws IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException,
            IchStreamNotRunningException, IchVideoStreamClosedException{
        // buffer, maxBufSize and length are passed to the native side unchanged; the wrapper
        // applies no size checks of its own, so any buffer rules are enforced natively and surface
        // as IchBufferTooSmallException.
        String thumbnailText = JPancamVideoPlayback.getThumbnail(handle, maxBufSize, buffer, length);
        try {
            // Only the returned string is decoded here; the wrapper itself reads nothing back from
            // buffer.
            return NativeValueExtractor.extractNativeStringValue(thumbnailText);
        } catch (IchTryAgainException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchBufferTooSmallException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchVideoStreamClosedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null signals that an undeclared exception was printed during decoding.
        return null;
    }

    private static native String getThumbnail(int handle, int maxBufSize, byte[] buffer, int length);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     */
    public static boolean isStreamingOn_Jni(int handle) throws IchTransportException, IchInvalidSessionException{
        // Boolean query: a true result needs a reply that decodes to true, and an undeclared
        // decoding failure also yields false.
        String str = JPancamVideoPlayback.isStreamingOn(handle);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String isStreamingOn(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchPauseFailedException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     */
    public static boolean pause_Jni(int handle) throws IchTransportException, IchPauseFailedException,
            IchInvalidSessionException, IchStreamNotRunningException{
        // The unqualified call resolves to this class's private native pause, the same as the
        // qualified calls elsewhere.
        String str = pause(handle);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchPauseFailedException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    private static native String pause(int handle);

    /**
     * @param sessionHandle
     * @param videoPath
     * @param videoPlaySpeed
     * @param loop
     * @param preview
     * @return
     * @throws IchTransportException
     * @throws IchFileNotFoundException
     * @throws IchInvalidSessionException
     */
    public static boolean play_Jni(int sessionHandle, String videoPath,double videoPlaySpeed, boolean loop, boolean preview) throws
            IchTransportException, IchFileNotFoundException,
            IchInvalidSessionException {
        // sessionHandle fills the native handle parameter; videoPath, videoPlaySpeed, loop and
        // preview are passed unchanged, with no null check on videoPath here.
        String str = JPancamVideoPlayback.play(sessionHandle, videoPath, videoPlaySpeed, loop, preview);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchFileNotFoundException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String play(int handle,String videoPath,  double videoPlaySpeed, boolean loop, boolean preview);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchResumeFailedException
     * @throws IchStreamNotRunningException
     */
    public static boolean resume_Jni(int handle) throws IchTransportException, IchInvalidSessionException,
            IchResumeFailedException, IchStreamNotRunningException{
        String str = resume(handle);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchResumeFailedException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String resume(int handle);

    /**
     * @param handle
     * @param time
     * @return
     * @throws IchTransportException
     * @throws IchSeekFailedException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     */
    public static boolean seek_Jni(int handle, double time) throws IchTransportException, IchSeekFailedException,
            IchInvalidSessionException, IchStreamNotRunningException{
        // time is passed as a double in whatever unit the native seek expects;
        // IchSeekFailedException carries a rejected position back to the caller.
        String str = seek(handle, time);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchSeekFailedException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String seek(int handle, double time);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     */
    public static boolean stop_Jni(int handle) throws IchTransportException, IchInvalidSessionException{
        String str = stop(handle);
        // Logs the raw native reply under the tag video_pb before decoding, so the log keeps the
        // reply even when decoding then throws.
        VrLogger.logI("video_pb", "after jni stop, return str: " + str);
        try{
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false is returned only after an undeclared decoding failure was printed, or is absent
        // when the native reply decodes to false.
        return false;
    }

    private static native String stop(int handle);
}
