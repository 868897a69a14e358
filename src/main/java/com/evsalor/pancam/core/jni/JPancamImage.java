/*
 * Java wrappers that push image frames to native code and switch rendering on or off per id. Each
 * native call returns a string decoded by NativeValueExtractor. The session and argument
 * exceptions each wrapper declares are rethrown, and any other exception is printed and leaves the
 * default result.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public class JPancamImage {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    private static native String update(int id, int width, int height, int format, byte[] data, int length, float timestamp);

    /**
     * @exception IchInvalidArgumentException
     */
    public static boolean update_Jni(int id, int width, int height, int format, byte[] data, int length, float timestamp) throws IchInvalidArgumentException {
        // The byte array and an explicit length are passed separately, along with size, format and
        // a float timestamp; Java does not compare length with data.length.
        String result = update(id, width, height, format, data, length, timestamp);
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

    private static native String clear(int id);

    public static boolean clear_Jni(int id) {
        // Every exception is printed and swallowed, so the only failure signal is a false return.
        String result = clear(id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static native String enableGLRender(int enable, int id);

    /**
     * @exception IchInvalidSessionException
     * @exception IchInvalidArgumentException
     */
    public static int enableGLRender_Jni(int enable, int id) throws IchInvalidSessionException, IchInvalidArgumentException {
        // Unlike enableRender_Jni, the result is decoded as an int; -1 is what the caller gets
        // when decoding throws an untyped exception.
        String result = enableGLRender(enable, id);
        int ret = -1;
        try {
            ret = NativeValueExtractor.extractNativeIntValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidSessionException e) {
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

    private static native String enableRender(int enable, int id);

    /**
     * @exception IchInvalidSessionException
     * @exception IchInvalidArgumentException
     */
    public static boolean enableRender_Jni(int enable, int id) throws IchInvalidSessionException, IchInvalidArgumentException {
        // enable is an int rather than a boolean and is forwarded as given, while the decoded
        // result is a boolean.
        String result = enableRender(enable, id);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        }
        // ******************* according nativeResult *******************
        catch (IchInvalidSessionException e) {
            // Both typed errors are rethrown unchanged; they only need to come before the general
            // Exception catch, which would otherwise absorb them.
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

}
