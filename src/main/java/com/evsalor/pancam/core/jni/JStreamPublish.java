/*
 * Wraps native live-publishing calls: creating and deleting a channel, starting and stopping a
 * live session, and pushing a stream to a URL. Each public method calls its private native
 * counterpart and converts the returned string with NativeValueExtractor. Declared exceptions are
 * rethrown, and others are printed and replaced by false or an empty string. deleteChannel_Jni and
 * stopLive_Jni ignore the native result entirely.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.type.ICatchGLCredential;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;

public class JStreamPublish {

    private native static String removeStreamPublish(int streamPublishId);
    /**
     * Extraction errors are printed and turned into false.
     */
    public static boolean removeStreamPublish_Jni(int streamPublishId) {
        String ret = removeStreamPublish(streamPublishId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String startLive(int streamPublishId);
    /**
     * Returns an empty string, not null, when extraction fails, so callers should check for
     * emptiness.
     */
    public static String startLive_Jni(int streamPublishId) {
        String ret = startLive(streamPublishId);
        try {
            return NativeValueExtractor.extractNativeStringValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private native static String deleteChannel(int streamPublishId);
    /**
     * The native return string is discarded; only an exception thrown by the native call itself is
     * caught and printed.
     */
    public static void deleteChannel_Jni(int streamPublishId) {
        try {
            deleteChannel(streamPublishId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private native static String startPublishStreaming(int streamPublishId, String url);
    /**
     * Only the three declared publishing exceptions reach the caller; any other failure reads as
     * false.
     */
    public static boolean startPublishStreaming_Jni(int streamPublishId, String url)
            throws IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException {
        String ret = startPublishStreaming(streamPublishId, url);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchStreamNotRunningException | IchStreamNotSupportException | IchStreamPublishException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String stopPublishStreaming(int streamPublishId);
    public static boolean stopPublishStreaming_Jni(int streamPublishId)
            throws IchInvalidArgumentException, IchStreamNotRunningException, IchStreamPublishException {
        String ret = stopPublishStreaming(streamPublishId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchInvalidArgumentException | IchStreamNotRunningException | IchStreamPublishException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String createChannel(int streamPublishId, String credentialStr, String applicationId, String channelName, boolean channelType);
    public static String createChannel_Jni(int streamPublishId, ICatchGLCredential credential, String applicationId, String channelName, boolean channelType) {
        // credential.toString() runs before the try, so a null credential throws a
        // NullPointerException to the caller instead of returning "".
        String ret = createChannel(streamPublishId, credential.toString(), applicationId, channelName, channelType);
        try {
            return NativeValueExtractor.extractNativeStringValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private native static String stopLive(int streamPublishId);
    /**
     * Like deleteChannel_Jni, ignores the native result, so the caller gets no sign of success or
     * failure.
     */
    public static void stopLive_Jni(int streamPublishId) {
        try {
            stopLive(streamPublishId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private native static String isStreamSupportPublish(int streamPublishId);
    /**
     * A stream that cannot publish may surface as IchStreamNotSupportException or as false,
     * depending on what the extractor raises.
     */
    public static boolean isStreamSupportPublish_Jni(int streamPublishId)
            throws IchStreamNotRunningException, IchStreamNotSupportException {
        String ret = isStreamSupportPublish(streamPublishId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchStreamNotRunningException | IchStreamNotSupportException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
