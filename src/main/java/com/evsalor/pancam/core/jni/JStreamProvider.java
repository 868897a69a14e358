/*
 * Wraps native stream-provider calls so Java callers get typed values instead of raw result
 * strings. Each public method calls its private native counterpart, which returns a string, and
 * hands that string to NativeValueExtractor to get a boolean, int or string. The Ich exceptions a
 * method declares are rethrown to the caller, while any other exception is printed and replaced by
 * a fallback (false or null). Video formats are built in two stages: a partial format is parsed
 * from the format string, then its codec-specific data is filled in through two more native calls.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.reliant.customer.exception.IchAudioStreamClosedException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.LinkedList;
import java.util.List;

public class JStreamProvider {

    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // native method here can be called.
        NativeLibraryLoader.loadLibrary();
    }

    private static native String removeStreamProvider(int providerId);
    /**
     * Any extraction failure is printed and reported as false, so callers cannot tell a failed
     * removal from an exception.
     */
    public static boolean removeStreamProvider_Jni(int providerId) {
        String ret = removeStreamProvider(providerId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String getVideoFormats(int providerId);
    /**
     * The whole list is all-or-nothing: if any entry fails to parse or to get its codec data, the
     * method returns null rather than a partial list.
     */
    public static List<ICatchVideoFormat> getVideoFormats_Jni(int providerId)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        String ret = getVideoFormats(providerId);
        try {
            // Entries are separated by "##"; for example "A##B" yields two pieces, each parsed and
            // filled in order, so the list keeps the native order.
            String[] formatStrs = NativeValueExtractor.extractNativeStringValue(ret).split("##");
            List<ICatchVideoFormat> formats = new LinkedList<>();
            for (String fStr : formatStrs) {
                ICatchVideoFormat vFormat = DataTypeUtil.toPartialVideoFormat(fStr);
                if (vFormat == null) {
                    return null;
                }
                // The stream number comes from the parsed format itself, not from a caller
                // argument, so each entry fetches its own codec data.
                boolean result = __fill_video_csd_info(providerId, vFormat.getStreamNo(), vFormat);
                if (!result) {
                    return null;
                }
                formats.add(vFormat);
            }
            return formats;
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private native static String getVideoFormat(int providerId, int streamNo);
    /**
     * Same two-stage build as getVideoFormats_Jni but for one stream, with the caller's streamNo
     * used both for the native query and for the codec-data fill.
     */
    public static ICatchVideoFormat getVideoFormat_Jni(int providerId, int streamNo)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        VrLogger.logI("__flow_debug__", "getVideoFormat 1.");
        String ret = getVideoFormat(providerId, streamNo);
        VrLogger.logI("__flow_debug__", "getVideoFormat 1." + ret);
        try {
            String extract = NativeValueExtractor.extractNativeStringValue(ret);
            VrLogger.logI("__flow_debug__", "getVideoFormat extract." + extract);
            ICatchVideoFormat vFormat = DataTypeUtil.toPartialVideoFormat(extract);
            VrLogger.logI("__flow_debug__", "getVideoFormat extract." + vFormat);
            if (vFormat == null) {
                return null;
            }
            boolean result = __fill_video_csd_info(providerId, streamNo, vFormat);
            if (!result) {
                return null;
            }
            return vFormat;
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when both sizes were extracted, even if neither buffer was attached; false only
     * when some other exception was printed.
     */
    private static boolean __fill_video_csd_info(int providerId, int streamNo, ICatchVideoFormat vFormat)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        // Each buffer holds up to 255 bytes and is written by the native side; the extracted size
        // tells how many of those bytes are valid.
        byte[] csdA = new byte[255];
        byte[] csdB = new byte[255];
        // Both native calls run before the try block, so the second runs even when the first
        // result would later fail to extract.
        String csdASizeStr = JStreamProvider.getVideoFormatCsdA(providerId, streamNo, csdA);
        String csdBSizeStr = JStreamProvider.getVideoFormatCsdB(providerId, streamNo, csdB);
        try {
            int csdASize = NativeValueExtractor.extractNativeIntValue(csdASizeStr);
            // A size of zero or less leaves csd-0 unset; for example a size of 0 skips setCsd_0
            // and the method can still return true.
            if (csdASize > 0) {
                vFormat.setCsd_0(csdA, csdASize);
            }
            int csdBSize = NativeValueExtractor.extractNativeIntValue(csdBSizeStr);
            if (csdBSize > 0) {
                vFormat.setCsd_1(csdB, csdBSize);
            }
            return true;
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private native static String getVideoFormatCsdA(int providerId, int streamNo, byte[] csdA);
    private native static String getVideoFormatCsdB(int providerId, int streamNo, byte[] csdB);

    private native static String getAudioFormat(int providerId, int streamNo);
    /**
     * Only a partial audio format is parsed here; no codec-data step follows, unlike the video
     * path.
     */
    public static ICatchAudioFormat getAudioFormat_Jni(int providerId, int streamNo)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        String ret = getAudioFormat(providerId, streamNo);
        try {
            String aFormatStr = NativeValueExtractor.extractNativeStringValue(ret);
            ICatchAudioFormat aFormat = DataTypeUtil.toPartialAudioFormat(aFormatStr);
            if (aFormat == null) {
                return null;
            }
            return aFormat;
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Queries stream 0 only, so the returned list holds exactly one format on success, or the
     * method returns null.
     */
    public static List<ICatchAudioFormat> getAudioFormats_Jni(int providerId)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        String ret = getAudioFormat(providerId, 0);
        try {
            String aFormatStr = NativeValueExtractor.extractNativeStringValue(ret);
            ICatchAudioFormat aFormat = DataTypeUtil.toPartialAudioFormat(aFormatStr);
            if (aFormat == null) {
                return null;
            }
            List<ICatchAudioFormat> formats = new LinkedList<>();
            formats.add(aFormat);
            return formats;
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private native static String getNextVideoFrame(int providerId, int streamNo, byte[] frameBuf);
    /**
     * The frame bytes go into the caller's frameBuf, and the returned string is whatever the
     * extractor yields from the native result, or null after an unexpected exception.
     */
    public static String getNextVideoFrame_Jni(int providerId, int streamNo, byte[] frameBuf)
            throws IchTransportException, IchTryAgainException, IchInvalidSessionException,
            IchBufferTooSmallException, IchStreamNotRunningException,
            IchVideoStreamClosedException {
        String ret = getNextVideoFrame(providerId, streamNo, frameBuf);
        try {
            return NativeValueExtractor.extractNativeStringValue(ret);
        } catch (IchTransportException | IchTryAgainException | IchInvalidSessionException
                | IchBufferTooSmallException | IchStreamNotRunningException
                | IchVideoStreamClosedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private native static String getNextAudioFrame(int providerId, int streamNo, byte[] frameBuf);
    /**
     * Mirrors getNextVideoFrame_Jni for audio, declaring the audio-closed exception in place of
     * the video-closed one.
     */
    public static String getNextAudioFrame_Jni(int providerId, int streamNo, byte[] frameBuf)
            throws IchTransportException, IchTryAgainException, IchInvalidSessionException,
            IchBufferTooSmallException, IchStreamNotRunningException,
            IchAudioStreamClosedException {
        String ret = getNextAudioFrame(providerId, streamNo, frameBuf);
        try {
            return NativeValueExtractor.extractNativeStringValue(ret);
        } catch (IchTransportException | IchTryAgainException | IchInvalidSessionException
                | IchBufferTooSmallException | IchStreamNotRunningException
                | IchAudioStreamClosedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private native static String containsVideoStream(int providerId);
    /**
     * Returns false both when the stream is absent and when an undeclared exception was printed.
     */
    public static boolean containsVideoStream_Jni(int providerId)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        String ret = containsVideoStream(providerId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String containsAudioStream(int providerId);
    /**
     * Same handling as containsVideoStream_Jni, applied to the audio stream.
     */
    public static boolean containsAudioStream_Jni(int providerId)
            throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {
        String ret = containsAudioStream(providerId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
