// Stand-in for the camera SDK's ICatchCameraControl (vendor SDK, not served): a client of a camera session; the code calls none of its members.
package com.evsalor.control.customer;

public interface ICatchCameraControl {
    boolean addEventListener(int eventId, ICatchCameraListener listener);
    boolean removeEventListener(int eventId, ICatchCameraListener listener);
    boolean addCustomEventListener(int propertyId, ICatchCameraListener listener);
    boolean removeCustomEventListener(int propertyId, ICatchCameraListener listener);
    boolean capturePhoto();
    boolean startMovieRecord();
    boolean stopMovieRecord();
    boolean formatStorage();
    boolean changeCameraMode(int mode);
    boolean setFileProtection(com.evsalor.reliant.customer.type.ICatchFile file, int protect);
    boolean isSDCardExist();
    int getCurrentBatteryLevel();
    String getWifiSsid();
    boolean setWifiSsid(String ssid);
    boolean setWifiPassword(String password);
}
