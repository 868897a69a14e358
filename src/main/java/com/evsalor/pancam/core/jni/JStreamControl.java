/*
 * Wraps the native stream-control functions for a session handle: audio on and off, image sizes,
 * snapshots, movie recording and removal of the stream control. Each public _Jni method calls its
 * private native method and decodes the String it returns through NativeValueExtractor. Declared
 * Ich exceptions are rethrown to the caller. Other exceptions become false or null; some methods
 * print them and getSupportedImageSizes_Jni, setImageSize_Jni and snapImage_Jni discard them
 * silently. snapImage_Jni also writes the decoded frame size back into the caller's
 * ICatchFrameBuffer.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchImageSizeNotSpecifiedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchMuxerAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerNotStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerStartFailedException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchImageSize;

import java.util.List;

/**
 * @ClassName: JStreamControl
 * @Description: Pancam stream control java and jni interface
 */
public class JStreamControl {
    static{
        // Loads the native library on class initialization so the native methods are bound before
        // first use; a load failure makes every method here unusable.
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * @param handle
     * @param streamCtrlInfo
     * @return
     * @throws IchTransportException
     * @throws IchStreamNotRunningException
     * @throws IchMuxerNotStartedException
     */
    public static boolean addMovieRecordInfo_Jni(int handle, String streamCtrlInfo)
            throws IchTransportException, IchStreamNotRunningException, IchMuxerNotStartedException{
        // streamCtrlInfo is forwarded as an opaque string; IchMuxerNotStartedException reports
        // that the native side rejected it for lack of a started muxer.
        String str = JStreamControl.addMovieRecordInfo(handle, streamCtrlInfo);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchMuxerNotStartedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String addMovieRecordInfo(int handle, String streamCtrlInfo);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     */
    public static boolean disableAudio_Jni(int handle) throws IchTransportException, IchInvalidSessionException{
        // The native call runs outside the try block, so its own exceptions reach the caller; only
        // decoding is guarded.
        String str = JStreamControl.disableAudio(handle);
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

    private static native String disableAudio(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     */
    public static boolean enableAudio_Jni(int handle) throws IchTransportException, IchInvalidSessionException{
        String str = JStreamControl.enableAudio(handle);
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

    private static native String enableAudio(int handle);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     * @throws IchNotSupportedException
     */
    public static List<ICatchImageSize> getSupportedImageSizes_Jni(int handle)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException,
            IchNotSupportedException{
        // Result is decoded in two stages: the extractor first yields a string, then
        // DataTypeUtil.toImageSizes parses it into ICatchImageSize objects.
        String str = JStreamControl.getSupportedImageSizes(handle);
        try {
            String imagesizeString = NativeValueExtractor.extractNativeStringValue(str);
            // A parsing failure here falls into the catch-all below rather than any of the
            // declared exceptions.
            return DataTypeUtil.toImageSizes(imagesizeString);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchNotSupportedException ex) {
            throw ex;
        } catch (Exception e) {

        }
        // Undeclared exceptions from either stage are dropped without being printed, so null is
        // the only sign that a failure occurred.
        return null;
    }

    private static native String getSupportedImageSizes(int handle);

    /**
     * @param handle
     */
    public static boolean removeStreamControl_Jni(int handle) {
        // No checked exceptions are declared, so every decoding failure is printed and turned into
        // false, including native errors that other methods would rethrow.
        String str = JStreamControl.removeStreamControl(handle);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String removeStreamControl(int handle);

    /**
     * @param handle
     * @param imageSize
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     * @throws IchInvalidArgumentException
     * @throws IchNotSupportedException
     */
    public static boolean setImageSize_Jni(int handle, ICatchImageSize imageSize)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException,
            IchInvalidArgumentException, IchNotSupportedException{
        // imageSize is read before the try block, so a null imageSize throws NullPointerException
        // straight to the caller; width and height go to the native side as separate ints.
        String str = JStreamControl.setImageSize(handle, imageSize.getImageW(), imageSize.getImageH());
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchInvalidArgumentException ex) {
            throw ex;
        } catch (IchNotSupportedException ex) {
            throw ex;
        } catch (Exception ex) {

        }
        // Undeclared exceptions are dropped silently, so false can mean a native false or an
        // unreported decoding failure.
        return false;
    }

    private static native String setImageSize(int handle, int width, int height);

    /**
     * @param handle
     * @param frame
     * @param async
     * @param timeout
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     * @throws IchImageSizeNotSpecifiedException
     * @throws IchNotSupportedException
     */
    public static boolean snapImage_Jni(int handle, ICatchFrameBuffer frame, boolean async, int timeout)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException,
            IchImageSizeNotSpecifiedException, IchNotSupportedException{
        // frame.getBuffer() is evaluated before the try block, so a null frame throws
        // NullPointerException to the caller; the buffer array is passed together with async and
        // timeout.
        String str = JStreamControl.snapImage(handle, frame.getBuffer(), async, timeout);
        try {
            // The decoded int is taken as the snapped frame size in bytes.
            int frameSize = NativeValueExtractor.extractNativeIntValue(str);
            // For example, a decoded 4096 sets the frame size to 4096 and returns true, while 0 or
            // -1 returns false and leaves the frame's size unchanged.
            if (frameSize > 0) {
                frame.setFrameSize(frameSize);
            } else {
                return false;
            }
            return true;
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchImageSizeNotSpecifiedException ex) {
            throw ex;
        } catch (IchNotSupportedException ex) {
            throw ex;
        } catch (Exception ex) {

        }
        return false;
    }

    private static native String snapImage(int handle, byte[] frame, boolean async, int timeout);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchInvalidSessionException
     * @throws IchStreamNotRunningException
     * @throws IchMuxerStartFailedException
     * @throws IchMuxerAlreadyStartedException
     */
    public static boolean startMovieRecord_Jni(int handle, String savePath, boolean azimuth,
                                               boolean fisheye)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException,
            IchMuxerStartFailedException, IchMuxerAlreadyStartedException{
        // savePath, azimuth and fisheye are passed to the native side unchanged; starting twice is
        // reported through IchMuxerAlreadyStartedException.
        String str = JStreamControl.startMovieRecord(handle, savePath, azimuth, fisheye);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchInvalidSessionException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchMuxerStartFailedException ex) {
            throw ex;
        } catch (IchMuxerAlreadyStartedException ex) {
            throw ex;
        } catch(Exception e) {
             e.printStackTrace();
        }
        return false;
    }

    private static native String startMovieRecord(int handle, String savePath, boolean azimuth,
                                                                    boolean fisheye);

    /**
     * @param handle
     * @return
     * @throws IchTransportException
     * @throws IchStreamNotRunningException
     * @throws IchMuxerNotStartedException
     */
    public static boolean stopMovieRecord_Jni(int handle) throws IchTransportException, IchStreamNotRunningException,
                                                                IchMuxerNotStartedException{
        // Counterpart of startMovieRecord_Jni; stopping without a started recording raises
        // IchMuxerNotStartedException.
        String str = JStreamControl.stopMovieRecord(handle);
        try {
            return NativeValueExtractor.extractNativeBoolValue(str);
        } catch (IchTransportException ex) {
            throw ex;
        } catch (IchStreamNotRunningException ex) {
            throw ex;
        } catch (IchMuxerNotStartedException ex) {
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static native String stopMovieRecord(int handle);

}
