/*
 * Static Java entry points for native configuration calls. Each native method returns a result
 * string that NativeValueExtractor decodes into a boolean or an int. If decoding throws, the stack
 * trace is printed and the wrapper returns its default of false or -1 instead of propagating the
 * exception. The static initializer loads the native library when the class is first used, before
 * any native method here can run.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;

public class JPancamConfig {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    private static native void setExtHeadCheck(boolean isCheck);

    /**
     * Plain pass-through: the native setter returns nothing, so there is no result to decode and
     * no failure reported to the caller.
     */
    public static void setExtHeadCheck_Jni(boolean isCheck) {
        setExtHeadCheck(isCheck);
    }

    private static native String getExtHeadCheck();

    /**
     * Reports false both when the flag is off and when decoding the native result throws.
     */
    public static boolean getExtHeadCheck_jni() {

        boolean ret = false;
        String result = getExtHeadCheck();
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String setOutputCodec(int codecType, int codecID);

    public static boolean setOutputCodec_Jni(int codecType, int codecID) {
        String result = setOutputCodec(codecType, codecID);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String setPreviewCacheParam(int cacheSize, int cacheTime);

    public static boolean setPreviewCacheParam_Jni(int cacheSize, int cacheTime) {
        String result = setPreviewCacheParam(cacheSize, cacheTime);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String getPreviewCacheTime();

    /**
     * -1 is returned when decoding throws, so a caller sees the same value for a failed decode as
     * for a native result of -1.
     */
    public static int getPreviewCacheTime_Jni() {
        String result = getPreviewCacheTime();
        int ret = -1;
        try {
            ret = NativeValueExtractor.extractNativeIntValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String enableDumpTransportStream(boolean enable, String path);

    /**
     * The path string is passed to the native side as given, with no null or empty check in Java.
     */
    public static boolean enableDumpTransportStream_Jni(boolean enable, String path) {
        String result = enableDumpTransportStream(enable, path);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String disableDumpTransportStream(boolean disableClean);

    public static boolean disableDumpTransportStream_Jni(boolean disableClean) {
        String result = disableDumpTransportStream(disableClean);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String enableRTPOverTCP();

    /**
     * Enabling and disabling RTP over TCP are separate native calls rather than one flag setter,
     * so toggling means calling one wrapper or the other.
     */
    public static boolean enableRTPOverTCP_Jni() {
        String result = enableRTPOverTCP();
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String disableRTPOverTCP();

    public static boolean disableRTPOverTCP_Jni() {
        String result = disableRTPOverTCP();
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String setSoftwareDecoder(boolean enable);

    /**
     * Like the other setters, a false return covers both a false native result and a decoding
     * exception.
     */
    public static boolean setSoftwareDecoder_Jni(boolean enable) {
        String result = setSoftwareDecoder(enable);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
