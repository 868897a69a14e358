/*
 * Registers and unregisters CoreEventListener objects with native code per event type and session,
 * keyed by a listener id. Results come back as strings decoded by NativeValueExtractor. Session
 * and listener exceptions raised while decoding are rethrown, and any other exception is printed
 * and gives false.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.core.util.event.CoreEventListener;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;

public class JPancamControl {

    static {
        NativeLibraryLoader.loadLibrary();
    }

    /**
     * Unlike the other native bindings here, this one is public, so callers can also get the raw
     * result string with no decoding.
     */
    public static native String addEventListener(int eventType, int sessionId, CoreEventListener listener, int listenerId);

    public static boolean addEventListener_Jni(int eventType, int sessionId, CoreEventListener listener, int listenerId) throws IchInvalidSessionException, IchListenerExistsException {
        String result = addEventListener(eventType, sessionId, listener, listenerId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (IchListenerExistsException e) {
            throw e;
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static native String removeEventListener(int eventType, int sessionId, int listenerId);

    /**
     * Takes the event type, session and listenerId used at registration to pick the listener to
     * remove.
     */
    public static boolean removeEventListener_Jni(int eventType, int sessionId, int listenerId) throws IchInvalidSessionException, IchListenerNotExistsException {
        String result = removeEventListener(eventType, sessionId, listenerId);
        boolean ret = false;
        try {
            ret = NativeValueExtractor.extractNativeBoolValue(result);
        } catch (IchInvalidSessionException e) {
            throw e;
        } catch (IchListenerNotExistsException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
