/*
 * Java wrappers for native view transforms addressed by a povId: rotation, sensor updates, locate,
 * scale, reset and removal. Each native call returns a string that NativeValueExtractor decodes
 * into a boolean. Most wrappers rethrow IchInvalidArgumentException and print any other exception,
 * returning false. reset_Jni and removeGLTransform_Jni rethrow nothing, so every failure there
 * shows only as false.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class JPancamGLTransform {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * Two native rotate variants with different parameter lists back the two public rotate_Jni
     * overloads.
     */
    private static native String rotateA(int povId, float x, float y, float z, float angle);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean rotate_Jni(int povId, float x, float y, float z, float angle) throws IchInvalidArgumentException {

        // Java picks the overload from the argument types. rotate_Jni(id, 0f, 1f, 0f, 90f) ends
        // with a float angle and reaches rotateA. A call whose last argument is a long timestamp,
        // such as rotate_Jni(id, 1, 0f, 1f, 0f, 1000L), reaches rotateB.
        String result = rotateA(povId, x, y, z, angle);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String rotateB(int povId, int type, float x, float y, float z, long timestamp);

    /**
     * This overload has no Javadoc but declares and rethrows the same invalid-argument error as
     * the angle-based one.
     */
    public static boolean rotate_Jni(int povId, int type, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {

        String result = rotateB(povId, type, x, y, z, timestamp);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String updateGyro(int povId, float x, float y, float z, long timestamp);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean updateGyro_Jni(int povId, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {

        // Forwards one x, y, z sample with its timestamp for the given povId; nothing is buffered
        // in Java, so each sample is a separate native call.
        String result = updateGyro(povId, x, y, z, timestamp);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String updateAccel(int povId, float x, float y, float z, long timestamp);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean updateAccel_Jni(int povId, float x, float y, float z, long timestamp) throws IchInvalidArgumentException {

        // Same shape as updateGyro_Jni, but it goes to a separate native method with the same
        // argument list.
        String result = updateAccel(povId, x, y, z, timestamp);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String locate(int povId, float value);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean locate_Jni(int povId, float value) throws IchInvalidArgumentException {
        // The single float value is passed through unchecked.
        String result = locate(povId, value);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String scale(int povId, float factor);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean scale_Jni(int povId, float factor) throws IchInvalidArgumentException {

        // factor is not range-checked in Java; a zero or negative factor reaches the native call
        // unchanged.
        String result = scale(povId, factor);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String reset(int povId);

    public static boolean reset_Jni(int povId) {

        // Declares no checked exceptions; every decoding exception, whatever its type, is printed
        // and turns into false.
        String result = reset(povId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String removeGLTransform(int povId);

    public static boolean removeGLTransform_Jni(int povId) {

        // Like reset_Jni, this swallows every exception, so callers removing a povId cannot tell a
        // false native result from a decoding error.
        String result = removeGLTransform(povId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
