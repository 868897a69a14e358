// Stand-in for the native bridge JCameraProperty of the camera SDK (vendor SDK, not served; its native library
// is not part of this build). No camera is connected through it: a call answers as a camera that
// is not there would (no session, false, -1, no value); the log settings have nothing to set.
package com.evsalor.control.core.jni;

import com.evsalor.control.customer.type.ICatchCamByteArray;

public class JCameraProperty {
    public static int getCurrentByteArrayPropertyValue_Jni(int a0, int a1, byte[] a2, int a3) { return -1; }
    public static int getCurrentNumericPropertyValue_Jni(int a0, int a1) { return -1; }
    public static String getCurrentStreamingInfo_Jni(int a0) { return null; }
    public static String getCurrentStringPropertyValue_Jni(int a0, int a1) { return null; }
    public static String getSupportedBurstNumbers_Jni(int a0) { return null; }
    public static String getSupportedCaptureDelays_Jni(int a0) { return null; }
    public static String getSupportedDateStamps_Jni(int a0) { return null; }
    public static String getSupportedImageSizes_Jni(int a0) { return null; }
    public static String getSupportedLightFrequencies_Jni(int a0) { return null; }
    public static String getSupportedCapabilities_Jni(int a0) { return null; }
    public static String getSupportedNumericPropertyValues_Jni(int a0, int a1) { return null; }
    public static String getSupportedSeamlesses_Jni(int a0) { return null; }
    public static String getSupportedStreamingInfos_Jni(int a0) { return null; }
    public static String getSupportedStringPropertyValues_Jni(int a0, int a1) { return null; }
    public static String getSupportedTimeLapseDurations_Jni(int a0) { return null; }
    public static String getSupportedTimeLapseIntervals_Jni(int a0) { return null; }
    public static String getSupportedVideoSizes_Jni(int a0) { return null; }
    public static String getSupportedWhiteBalances_Jni(int a0) { return null; }
    public static boolean setNumericPropertyValue_Jni(int a0, int a1, int a2) { return false; }
    public static boolean setStreamingInfo_Jni(int a0, String a1) { return false; }
    public static boolean setStringPropertyValue_Jni(int a0, int a1, String a2) { return false; }
    public static int getCurrentNumericPropertyValue_Jni(int a0, int a1, int a2) { return -1; }
    public static String getCurrentStringPropertyValue_Jni(int a0, int a1, int a2) { return null; }
    public static boolean setNumericPropertyValue_Jni(int a0, int a1, int a2, int a3) { return false; }
    public static boolean setStringPropertyValue_Jni(int a0, int a1, String a2, int a3) { return false; }
    public static String getSupportedNumericPropertyValues_Jni(int a0, int a1, int a2) { return null; }
    public static String getSupportedStringPropertyValues_Jni(int a0, int a1, int a2) { return null; }
    public static boolean checkCameraCapabilities_Jni(int a0, int a1) { return false; }
    public static int getCurrentBurstNumber_Jni(int a0) { return -1; }
    public static int getCurrentCaptureDelay_Jni(int a0) { return -1; }
    public static int getCurrentDateStamp_Jni(int a0) { return -1; }
    public static String getCurrentImageSize_Jni(int a0) { return null; }
    public static int getCurrentLightFrequency_Jni(int a0) { return -1; }
    public static int getCurrentSeamless_Jni(int a0) { return -1; }
    public static int getCurrentSlowMotion_Jni(int a0) { return -1; }
    public static int getCurrentTimeLapseDuration_Jni(int a0) { return -1; }
    public static int getCurrentTimeLapseInterval_Jni(int a0) { return -1; }
    public static int getCurrentUpsideDown_Jni(int a0) { return -1; }
    public static String getCurrentVideoSize_Jni(int a0) { return null; }
    public static int getCurrentWhiteBalance_Jni(int a0) { return -1; }
    public static int getCurrentZoomRatio_Jni(int a0) { return -1; }
    public static int getMaxZoomRatio_Jni(int a0) { return -1; }
    public static int getNumberOfSensors_Jni(int a0) { return -1; }
    public static int getPreviewCacheTime_Jni(int a0) { return -1; }
    public static int getProperty_Jni(int a0, int a1, byte[] a2) { return -1; }
    public static boolean setBurstNumber_Jni(int a0, int a1) { return false; }
    public static boolean setByteArrayPropertyValue_Jni(int a0, int a1, ICatchCamByteArray a2, int a3) { return false; }
    public static boolean setCaptureDelay_Jni(int a0, int a1) { return false; }
    public static boolean setDateStamp_Jni(int a0, int a1) { return false; }
    public static boolean setImageSize_Jni(int a0, String a1) { return false; }
    public static boolean setLightFrequency_Jni(int a0, int a1) { return false; }
    public static boolean setProperty_Jni(int a0, int a1, byte[] a2, int a3) { return false; }
    public static boolean setSeamless_Jni(int a0, int a1) { return false; }
    public static boolean setSlowMotion_Jni(int a0, int a1) { return false; }
    public static boolean setTimeLapseDuration_Jni(int a0, int a1) { return false; }
    public static boolean setTimeLapseInterval_Jni(int a0, int a1) { return false; }
    public static boolean setUpsideDown_Jni(int a0, int a1) { return false; }
    public static boolean setVideoSize_Jni(int a0, String a1) { return false; }
    public static boolean setWhiteBalance_Jni(int a0, int a1) { return false; }
}
