/*
 * Wraps native calls that remove, enable, disable and query stabilization by an integer id. Each
 * method extracts a typed value from the native result string, rethrows IchGLNotInitedException,
 * and prints any other exception before returning false or null.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;

public class JStreamStablization {
    private static native String removeStreamStablization(int stablizationId);
    public static boolean removeStreamStablization_Jni(int stablizationId) {
        String ret = removeStreamStablization(stablizationId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String getStablizationInfo(int stablizationId);
    /**
     * Returns the extracted info string, or null when a non-GL exception was printed.
     */
    public static String getStablizationInfo_Jni(int stablizationId) throws IchGLNotInitedException {
        String ret = getStablizationInfo(stablizationId);
        try {
            String info = NativeValueExtractor.extractNativeStringValue(ret);
            return info;
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private native static String enableStablization(int stablizationId);
    /**
     * false covers both a native refusal and an unexpected extraction error; a missing GL setup
     * surfaces as an exception instead.
     */
    public static boolean enableStablization_Jni(int stablizationId) throws IchGLNotInitedException {
        String ret = enableStablization(stablizationId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String disableStablization(int stablizationId);
    public static boolean disableStablization_Jni(int stablizationId) throws IchGLNotInitedException {
        String ret = disableStablization(stablizationId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static {
        // Class initialization runs this block before any static method call, so its position
        // after the methods does not delay library loading.
        NativeLibraryLoader.loadLibrary();
    }
}
