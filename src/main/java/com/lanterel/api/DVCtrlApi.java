/*
 * Declares the control surface of a connected camera: device actions such as reset, card format,
 * time sync and Wi-Fi control, getters and setters for each setting, mode switching, card sizes
 * and capture or record state. Callers get an implementation from W18DVToolApi.getDVCtrl, which
 * returns null while the controller holds no device, so each use needs a null check first. Most
 * operations report through an int return rather than through exceptions.
 */
package com.lanterel.api;

import org.json.JSONObject;

public interface DVCtrlApi {

    int resetDevice();

    int formatDeviceCard();

    float getCaptureTime();

    int getRecordingTime();

    int setWhiteBalanceValue(int paramInt);

    int getWhiteBalanceValue();

    int getBatteryInfo();

    int setExposureValue(int paramInt);

    int getExposureValue();

    int setLightFreqValue(int paramInt);

    int getLightFreqValue();

    int setScreenSaverValue(int paramInt);

    int getScreenSaverValue();

    int reqResetWifi(String paramString1, String paramString2, String paramString3);

    int setImageRotationOnOff(int paramInt);

    int getImageRotationOnOff();

    int setTimeWaterMarkOnOff(int paramInt);

    int getTimeWaterMarkOnOff();

    int setIndicatedLightOnOff(int paramInt);

    int getIndicatedLightOnOff();

    int setRecordSoundOnOff(int paramInt);

    int getRecordSoundOnOff();

    int setRecordLoopTimeValue(int paramInt);

    int getRecordLoopTimeValue();

    /**
     * Loop time, like lapse, timer, auto and motion times, is offered four ways: an int setter and
     * getter, a String form and a JSONObject form.
     */
    String getRecordLoopTimeStr();

    JSONObject getRecordLoopTimeInfo();

    int setRecordLapseTimeValue(int paramInt);

    int getRecordLapseTimeValue();

    JSONObject getRecordLapseTimeInfo();

    String getRecordLapseTimeStr();

    int setCaptureTimerTimeValue(int paramInt);

    int getCaptureTimerTimeValue();

    String getCaptureTimerTimeStr();

    JSONObject getCaptureTimerTimeInfo();

    int syncDeviceTime();

    int setCaptureAutoTimeValue(int paramInt);

    int getCaptureAutoTimeValue();

    JSONObject getCaptureAutoTimeInfo();

    String getCaptureAutoTimeStr();

    int setCaptureMotionTimeValue(int paramInt);

    int getCaptureMotionTimeValue();

    String getCaptureMotionTimeStr();

    JSONObject getCaptureMotionTimeInfo();

    long getTFCardSizeTotal();

    long getTFCardSizeLeft();

    int abort();

    int changeMode(int paramInt);

    int getCurMode();

    int getCurModeRecord();

    /**
     * Resolution calls take an int argument on every read form and two ints on the setter, unlike
     * the other settings, whose reads take no argument.
     */
    int setModeResolutionValue(int paramInt1, int paramInt2);

    int getModeResolutionValue(int paramInt);

    JSONObject getModeResolutionInfo(int paramInt);

    String getModeResolutionStr(int paramInt);

    int launch();

    int changeCam();

    int getCurModeCapture();

    int setSetValue(String paramString, int paramInt);

    int getSetValue(String paramString);

    int getSensorMode();

    int setSensorMode(int paramInt);

    /**
     * Capturing and recording state come back as booleans rather than int codes.
     */
    boolean isCapturing();

    boolean isRecording();

    int setWifiOff();

    int reqBatteryInfo();

    int getWifiOnOff();
}
