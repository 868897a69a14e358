/*
 * Java wrappers for the native GL renderer, addressed by an integer id. Each call passes its
 * arguments to a native method and decodes the returned string with NativeValueExtractor. It
 * rethrows the GL and argument exceptions named in its throws clause, and prints any other
 * exception while returning false or -1. The rethrown types include not-inited and already-inited
 * errors, so state errors decoded from native results reach the caller.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class JPancamGL {

    static {
        // Runs when the class is first initialized, before any of the native methods below can be
        // called.
        NativeLibraryLoader.loadLibrary();
    }

    private static native String init(int id);

    /**
     * @exception IchGLAlreadyInitedException
     */
    public static boolean init_Jni(int id) throws IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException {
        // Besides the exception in the Javadoc, a panorama-type error decoded from the native
        // result is also rethrown.
        String result = init(id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLAlreadyInitedException e) {
            // Rethrown unchanged so the caller sees the typed error; only exceptions not caught
            // above fall through to the printing catch below.
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchGLPanoramaTypeNotSupportedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String release(int id);

    /**
     * @exception IchGLNotInitedException
     */
    public static boolean release_Jni(int id) throws IchGLNotInitedException {
        // Only the not-inited error propagates; any other decoding exception is printed and gives
        // false.
        String result = release(id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            // Printed rather than rethrown, so a caller cannot tell a decoding problem from a
            // false native result.
            e.printStackTrace();
        }

        return ret;
    }

    private static native String removeGL(int id);

    /**
     * Catches every exception, so any failure surfaces only as a false return.
     */
    public static boolean removeGL_Jni(int id) {
        String result = removeGL(id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String getPancamGLStablization(int id);

    /**
     * Returns the decoded native integer; -1 stands for a failed decode, since every exception is
     * printed and swallowed.
     */
    public static int getPancamGLStablization_Jni(int id) {
        String result = getPancamGLStablization(id);
        int ret = -1;
        try {
            ret = NativeValueExtractor.extractNativeIntValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String getPancamGLTransport(int id);

    /**
     * Same pattern as the stabilization getter, again keyed only by id, with -1 on a decoding
     * failure.
     */
    public static int getPancamGLTransport_Jni(int id) {
        String result = getPancamGLTransport(id);
        int ret = -1;
        try {
            ret = NativeValueExtractor.extractNativeIntValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String changePanoramaType(int panoramaType, int id);

    /**
     * @exception IchGLNotInitedException
     * @exception IchGLPanoramaTypeNotSupportedException
     */
    public static boolean changePanoramaType_Jni(int panoramaType, int id) throws IchGLNotInitedException, IchGLPanoramaTypeNotSupportedException, IchInvalidArgumentException {
        // The argument order is panorama type first and id last. Three typed errors propagate,
        // including an invalid-argument error not named in the Javadoc.
        String result = changePanoramaType(panoramaType, id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchGLPanoramaTypeNotSupportedException e) {
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String setSurface(int displayId, int surfaceId, int firmwareId);

    /**
     * @exception IchGLNotInitedException
     * @exception IchGLSurfaceAlreadySetException
     */
    public static boolean setSurface_Jni(int displayId, int surfaceId, int firmwareId) throws IchGLNotInitedException, IchGLSurfaceAlreadySetException {
        // The three ids are forwarded to native code as given, with no checks in Java.
        String result = setSurface(displayId, surfaceId, firmwareId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchGLSurfaceAlreadySetException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String removeSurface(int displayId, int surfaceId, int firmwareId);

    /**
     * @exception IchGLNotInitedException
     * @exception IchGLSurfaceNotSetException
     */
    public static boolean removeSurface_Jni(int displayId, int surfaceId, int firmwareId) throws IchGLNotInitedException, IchGLSurfaceNotSetException {
        // Takes the same three ids as setSurface_Jni; the surface-not-set error propagates
        // alongside the not-inited one.
        String result = removeSurface(displayId, surfaceId, firmwareId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchGLSurfaceNotSetException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String setFormat(int width, int height, int format, int id);

    /**
     * @exception IchGLNotInitedException
     * @exception IchGLFormatNotSupportedException
     */
    public static boolean setFormat_Jni(int width, int height, int format, int id) throws IchGLNotInitedException, IchGLFormatNotSupportedException {
        // width, height and format are not checked in Java; zero or negative values reach the
        // native call unchanged.
        String result = setFormat(width, height, format, id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        }
        // ******************* according nativeResult *******************
        catch (IchGLFormatNotSupportedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String clearFormat(int id);

    /**
     * @exception IchGLNotInitedException
     */
    public static boolean clearFormat_Jni(int id) throws IchGLNotInitedException {
        // Takes the same id used with setFormat_Jni; a not-inited error propagates and anything
        // else becomes false.
        String result = clearFormat(id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchGLNotInitedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
