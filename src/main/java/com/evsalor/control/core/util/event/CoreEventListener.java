/*
 * Turns one flat callback, made of an event id, a session id, three longs, three doubles, three
 * strings and a JSON file string, into an ICatchCamEvent and passes it to the wrapped
 * ICatchCameraListener. ICatchCameraAssist registers a new wrapper with the wrapped listener's
 * hash code and removes listeners by that same hash code.
 */
package com.evsalor.control.core.util.event;

import com.evsalor.control.core.CoreLogger;
import com.evsalor.control.core.util.type.NativeFile;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;

public class CoreEventListener {
    private ICatchCameraListener originalListener;
    public CoreEventListener(ICatchCameraListener originalListener) {
        this.originalListener = originalListener;
    }

    public void notify(int eventID, int sessionID, long intValue1, long intValue2, long intValue3, double doubleValue1, double doubleValue2, double doubleValue3, String stringValue1, String stringValue2, String stringValue3, String fileValue) {
        ICatchCamEvent event = new ICatchCamEvent();
        event.setEventID(eventID);
        event.setSessionID(sessionID);
        // The long values are narrowed by a cast, so values outside int range wrap, for example
        // 4294967297L becomes 1.
        event.setIntValue1((int)intValue1);
        event.setIntValue2((int)intValue2);
        event.setIntValue3((int)intValue3);
        event.setDoubleValue1(doubleValue1);
        event.setDoubleValue2(doubleValue2);
        event.setDoubleValue3(doubleValue3);
        event.setStringValue1(stringValue1);
        event.setStringValue2(stringValue2);
        event.setStringValue3(stringValue3);
        CoreLogger.logI("__event__", "fileVal from native: " + fileValue);
        // Null, empty and the literal "undefined" leave fileValue1 unset. A string that fails to
        // parse, or that carries a negative handle, sets it to null.
        if (fileValue != null && fileValue.length() > 0 && !fileValue.equals("undefined")) {
            event.setFileValue1(NativeFile.toICatchFile(fileValue));
        }
        CoreLogger.logI("__event__", "fileVal to the app: " + event.getFileValue1());
        this.originalListener.eventNotify(event);
    }

    /**
     * Gives the same value that ICatchCameraAssist passes when it adds or removes a listener, so a
     * wrapper can be matched to the app's listener.
     */
    public int getOriginalHashCode() {
        return this.originalListener.hashCode();
    }
}
