/*
 * Wraps native calls that create a drawing context from an Android Surface, set its viewport and
 * delete it. The int id returned by creation is what the other two methods take.
 */
package com.evsalor.pancam.core.jni;

import android.view.Surface;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;

public class JSurfaceContext {
    private native static String createSurfaceContext(Surface surface);
    /**
     * Returns -1 when extraction fails, so callers must treat -1 as no context rather than a valid
     * id.
     */
    public static int createSurfaceContext_Jni(Surface surface) {
        String ret = createSurfaceContext(surface);
        try {
            return NativeValueExtractor.extractNativeIntValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private native static String deleteSurfaceContext(int contextId);
    /**
     * Calls deleteSurfaceContext despite the shorter method name, and reports extraction failures
     * as false.
     */
    public static boolean deleteSurface_Jni(int contextId) {
        String ret = deleteSurfaceContext(contextId);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native static String setViewPort(int contextId, int x, int y, int width, int height);
    /**
     * Only IchGLSurfaceNotSetException reaches the caller; other extraction errors return false.
     */
    public static boolean setViewPort_Jni(int contextId, int x, int y, int width, int height) throws IchGLSurfaceNotSetException {
        String ret = setViewPort(contextId, x, y, width, height);
        try {
            return NativeValueExtractor.extractNativeBoolValue(ret);
        } catch (IchGLSurfaceNotSetException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static {
        NativeLibraryLoader.loadLibrary();
    }
}
