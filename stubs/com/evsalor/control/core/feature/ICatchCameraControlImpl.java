// Stand-in for the camera SDK's ICatchCameraControlImpl (vendor SDK, not served): the ICatchCameraControl of one camera session;
// keeps listeners, no camera answers.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraControlImpl implements ICatchCameraControl {
    private final java.util.Map<Integer, java.util.List<ICatchCameraListener>> events = new java.util.HashMap<>();
    private final java.util.Map<Integer, java.util.List<ICatchCameraListener>> customEvents = new java.util.HashMap<>();

    public ICatchCameraControlImpl(int sessionID, ICatchITransport transport) {
    }

    private static synchronized boolean add(java.util.Map<Integer, java.util.List<ICatchCameraListener>> map, int id, ICatchCameraListener l) {
        java.util.List<ICatchCameraListener> list = map.computeIfAbsent(id, k -> new java.util.ArrayList<>());
        return !list.contains(l) && list.add(l);
    }

    private static synchronized boolean remove(java.util.Map<Integer, java.util.List<ICatchCameraListener>> map, int id, ICatchCameraListener l) {
        java.util.List<ICatchCameraListener> list = map.get(id);
        return list != null && list.remove(l);
    }

    /** Listeners are kept; with no camera no event ever arrives. */
    @Override public boolean addEventListener(int eventId, ICatchCameraListener l) { return add(events, eventId, l); }
    @Override public boolean removeEventListener(int eventId, ICatchCameraListener l) { return remove(events, eventId, l); }
    @Override public boolean addCustomEventListener(int id, ICatchCameraListener l) { return add(customEvents, id, l); }
    @Override public boolean removeCustomEventListener(int id, ICatchCameraListener l) { return remove(customEvents, id, l); }
    // No camera: every command fails.
    @Override public boolean capturePhoto() { return false; }
    @Override public boolean startMovieRecord() { return false; }
    @Override public boolean stopMovieRecord() { return false; }
    @Override public boolean formatStorage() { return false; }
    @Override public boolean changeCameraMode(int mode) { return false; }
    @Override public boolean setFileProtection(com.evsalor.reliant.customer.type.ICatchFile file, int protect) { return false; }
    @Override public boolean isSDCardExist() { return false; }
    @Override public int getCurrentBatteryLevel() { return 0; }
    @Override public String getWifiSsid() { return null; }
    @Override public boolean setWifiSsid(String ssid) { return false; }
    @Override public boolean setWifiPassword(String password) { return false; }
}
