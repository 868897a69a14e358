// Stand-in for the camera SDK's ICatchPancamControl (vendor SDK, not served): the ICatchIPancamControl of one camera session;
// keeps event listeners (no camera: none is called).
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.pancam.customer.ICatchIPancamListener;

public class ICatchPancamControl implements ICatchIPancamControl {
    private final java.util.Map<Integer, java.util.List<ICatchIPancamListener>> listeners = new java.util.HashMap<>();

    public ICatchPancamControl(int sessionID) {
    }

    /** Keeps the listener; with no camera no event ever arrives. */
    @Override
    public synchronized boolean addEventListener(int eventId, ICatchIPancamListener listener) {
        java.util.List<ICatchIPancamListener> list = listeners.computeIfAbsent(eventId, k -> new java.util.ArrayList<>());
        if (list.contains(listener)) {
            return false;
        }
        return list.add(listener);
    }

    @Override
    public synchronized boolean removeEventListener(int eventId, ICatchIPancamListener listener) {
        java.util.List<ICatchIPancamListener> list = listeners.get(eventId);
        return list != null && list.remove(listener);
    }
}
