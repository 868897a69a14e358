// Stand-in for the camera SDK's ICatchCameraAssistImpl (vendor SDK, not served): the device-side
// helper for one transport family. No camera answers through this build, so each call answers as
// with no camera there: nothing found, nothing started, and a Wi-Fi set-up that times out.
package com.evsalor.control.core.feature;

import android.content.Context;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.exception.IchTimeOutException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraAssistImpl extends ICatchCameraAssist {

    public ICatchCameraAssistImpl(ICatchITransport transport) {
    }

    @Override
    public boolean deviceInit(String ip) {
        return false;
    }

    @Override
    public boolean loadLibrary(Context context, String path, String modname) {
        return false;
    }

    @Override
    public boolean wakeUpCamera(String ip) {
        return false;
    }

    @Override
    public boolean startDeviceScan() {
        return false;
    }

    @Override
    public boolean stopDeviceScan() {
        return false;
    }

    @Override
    public void notifyUpdateFw() {
    }

    @Override
    public String simpleConfig(Context context, String bssid, String ssid, String password, String mode) throws IchTimeOutException {
        throw new IchTimeOutException("no camera answered");
    }

    @Override
    public String simpleConfig(Context context, String bssid, String ssid, String password, String mode, int timeoutseconds) throws IchTimeOutException {
        throw new IchTimeOutException("no camera answered");
    }

    @Override
    public String simpleConfig(Context context, String bssid, String ssid, byte[] key, String mode, String extra, int timeoutSeconds) throws IchTimeOutException {
        throw new IchTimeOutException("no camera answered");
    }

    @Override
    public boolean simpleConfigCancel() {
        return false;
    }

    @Override
    public boolean updateFw(ICatchCameraSession session, String path) {
        return false;
    }
}
