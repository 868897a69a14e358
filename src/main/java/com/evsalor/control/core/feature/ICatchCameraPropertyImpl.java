/*
 * Exposes camera settings for one native session by forwarding each call, with the stored session
 * ID, to a static JCameraProperty method. Lists of supported values are handed from native code to
 * DataTypeUtil split helpers, which produce Integer, String or ICatchVideoFormat lists. Video
 * formats are converted in both directions by the overloaded DataTypeUtil.toVideoFormat. Getters
 * return native results unchanged except the byte-array getter, which maps a non-positive length
 * to null. No setter checks a value against the supported lists; the native layer receives it as
 * given.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraProperty;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.type.ICatchCamByteArray;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.List;

public class ICatchCameraPropertyImpl implements ICatchCameraProperty {

    /**
     * Session handle set by the constructor and passed first to every native call.
     */
    private int sessionID;

    public ICatchCameraPropertyImpl(int sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public ICatchCamByteArray getCurrentByteArrayPropertyValue(int key, int extent) {
        // Fixed 1024-byte destination; the native call fills it and returns how many bytes are
        // valid, while extent is passed through untouched.
        byte[] value = new byte[1024];
        int len = JCameraProperty.getCurrentByteArrayPropertyValue_Jni(
                sessionID, key, value, extent);

        // Zero or negative length is treated as no value and yields null, so callers must
        // null-check; e.g. a return of 0 gives null, while 16 wraps the array together with length
        // 16.
        if (len <= 0) {
            return null;
        }
        ICatchCamByteArray array = new ICatchCamByteArray(value, len);
        return array;
    }

    @Override
    public int getCurrentPropertyValue(int key) {
        return JCameraProperty.getCurrentNumericPropertyValue_Jni(sessionID, key);
    }

    @Override
    public ICatchVideoFormat getCurrentStreamingInfo() {
        // DataTypeUtil.toVideoFormat converts the native result into an ICatchVideoFormat; its
        // overload in setStreamingInfo goes the other way.
        return DataTypeUtil.toVideoFormat(JCameraProperty.getCurrentStreamingInfo_Jni(sessionID));
    }

    @Override
    public String getCurrentStringPropertyValue(int key) {
        return JCameraProperty.getCurrentStringPropertyValue_Jni(sessionID, key);
    }

    @Override
    public List<Integer> getSupportedBurstNumbers() {
        // Each getSupported* getter has this shape: the native result goes to a DataTypeUtil split
        // helper, and the helper chosen decides the element type of the returned list.
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedBurstNumbers_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedCaptureDelays() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedCaptureDelays_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedDateStamps() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedDateStamps_Jni(sessionID));
    }

    @Override
    public List<String> getSupportedImageSizes() {
        return DataTypeUtil.splitStringToStringList(JCameraProperty.getSupportedImageSizes_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedLightFrequencies() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedLightFrequencies_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedProperties() {
        // Supported property IDs come from the native capabilities query rather than a
        // property-specific one.
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedCapabilities_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedPropertyValues(int key) {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedNumericPropertyValues_Jni(sessionID, key));
    }

    @Override
    public List<Integer> getSupportedSeamlesses() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedSeamlesses_Jni(sessionID));
    }

    @Override
    public List<ICatchVideoFormat> getSupportedStreamingInfos() {
        // Each entry of the native result becomes an ICatchVideoFormat rather than a plain number
        // or string.
        return DataTypeUtil.splitStringToVideoFormatList(JCameraProperty.getSupportedStreamingInfos_Jni(sessionID));
    }

    @Override
    public List<String> getSupportedStringPropertyValues(int key) {
        return DataTypeUtil.splitStringToStringList(JCameraProperty.getSupportedStringPropertyValues_Jni(sessionID, key));
    }

    @Override
    public List<Integer> getSupportedTimeLapseDurations() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedTimeLapseDurations_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedTimeLapseIntervals() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedTimeLapseIntervals_Jni(sessionID));
    }

    @Override
    public List<String> getSupportedVideoSizes() {
        return DataTypeUtil.splitStringToStringList(JCameraProperty.getSupportedVideoSizes_Jni(sessionID));
    }

    @Override
    public List<Integer> getSupportedWhiteBalances() {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedWhiteBalances_Jni(sessionID));
    }

    @Override
    public boolean setPropertyValue(int key, int value) {
        return JCameraProperty.setNumericPropertyValue_Jni(sessionID, key, value);
    }

    @Override
    public boolean setStreamingInfo(ICatchVideoFormat info) {
        boolean ret = false;
        // A null format returns false before any native call, so no camera state is touched.
        if (info == null) {
            return ret;
        }

        // Converts the format into the string form the native setter takes.
        String s = DataTypeUtil.toVideoFormat(info);

        ret = JCameraProperty.setStreamingInfo_Jni(sessionID, s);
        return ret;
    }

    @Override
    public boolean setStringPropertyValue(int key, String value) {
        return JCameraProperty.setStringPropertyValue_Jni(sessionID, key, value);
    }

    /**
     * The idx overloads pass the extra index straight to separate native overloads; the versions
     * without idx call their own native entry points instead of supplying a default index, unlike
     * setFileListAttribute in playback.
     */
    @Override
    public int getCurrentPropertyValue(int key, int idx) {
        return JCameraProperty.getCurrentNumericPropertyValue_Jni(sessionID, key, idx);
    }

    @Override
    public String getCurrentStringPropertyValue(int key, int idx) {
        return JCameraProperty.getCurrentStringPropertyValue_Jni(sessionID, key, idx);
    }

    @Override
    public boolean setPropertyValue(int key, int value, int idx) {
        return JCameraProperty.setNumericPropertyValue_Jni(sessionID, key, value, idx);
    }

    @Override
    public boolean setStringPropertyValue(int key, String value, int idx) {
        return JCameraProperty.setStringPropertyValue_Jni(sessionID, key, value, idx);
    }

    @Override
    public List<Integer> getSupportedPropertyValues(int key, int idx) {
        return DataTypeUtil.splitStringToIntList(JCameraProperty.getSupportedNumericPropertyValues_Jni(sessionID, key, idx));
    }

    @Override
    public List<String> getSupportedStringPropertyValues(int key, int idx) {
        return DataTypeUtil.splitStringToStringList(JCameraProperty.getSupportedStringPropertyValues_Jni(sessionID, key, idx));
    }

    @Override
    public boolean checkCameraCapabilities(int cmd) {
        return JCameraProperty.checkCameraCapabilities_Jni(sessionID, cmd);
    }

    /**
     * The getCurrent* getters below return the native value directly, with no null or range
     * handling on the Java side.
     */
    @Override
    public int getCurrentBurstNumber() {
        return JCameraProperty.getCurrentBurstNumber_Jni(sessionID);
    }

    @Override
    public int getCurrentCaptureDelay() {
        return JCameraProperty.getCurrentCaptureDelay_Jni(sessionID);
    }

    @Override
    public int getCurrentDateStamp() {
        return JCameraProperty.getCurrentDateStamp_Jni(sessionID);
    }

    @Override
    public String getCurrentImageSize() {
        return JCameraProperty.getCurrentImageSize_Jni(sessionID);
    }

    @Override
    public int getCurrentLightFrequency() {
        return JCameraProperty.getCurrentLightFrequency_Jni(sessionID);
    }

    @Override
    public int getCurrentSeamless() {
        return JCameraProperty.getCurrentSeamless_Jni(sessionID);
    }

    @Override
    public int getCurrentSlowMotion() {
        return JCameraProperty.getCurrentSlowMotion_Jni(sessionID);
    }

    @Override
    public int getCurrentTimeLapseDuration() {
        return JCameraProperty.getCurrentTimeLapseDuration_Jni(sessionID);
    }

    @Override
    public int getCurrentTimeLapseInterval() {
        return JCameraProperty.getCurrentTimeLapseInterval_Jni(sessionID);
    }

    @Override
    public int getCurrentUpsideDown() {
        return JCameraProperty.getCurrentUpsideDown_Jni(sessionID);
    }

    @Override
    public String getCurrentVideoSize() {
        return JCameraProperty.getCurrentVideoSize_Jni(sessionID);
    }

    @Override
    public int getCurrentWhiteBalance() {
        return JCameraProperty.getCurrentWhiteBalance_Jni(sessionID);
    }

    @Override
    public int getCurrentZoomRatio() {
        return JCameraProperty.getCurrentZoomRatio_Jni(sessionID);
    }

    @Override
    public int getMaxZoomRatio() {
        return JCameraProperty.getMaxZoomRatio_Jni(sessionID);
    }

    @Override
    public int getNumberOfSensors() {
        return JCameraProperty.getNumberOfSensors_Jni(sessionID);
    }

    @Override
    public int getPreviewCacheTime() {
        return JCameraProperty.getPreviewCacheTime_Jni(sessionID);
    }

    /**
     * The caller owns data and must size it; the native call fills it and its int result is
     * returned unchanged.
     */
    @Override
    public int getProperty(int cmd, byte[] data) {
        return JCameraProperty.getProperty_Jni(sessionID, cmd, data);
    }

    /**
     * Each setter from here returns the native boolean unchanged; sel values are not checked
     * against the getSupported* lists.
     */
    @Override
    public boolean setBurstNumber(int sel) {
        return JCameraProperty.setBurstNumber_Jni(sessionID, sel);
    }

    @Override
    public boolean setByteArrayPropertyValue(int key, ICatchCamByteArray value, int extent) {
        // The wrapper object itself, not its raw bytes, is handed to native code together with
        // extent.
        return JCameraProperty.setByteArrayPropertyValue_Jni(sessionID, key, value, extent);
    }

    @Override
    public boolean setCaptureDelay(int sel) {
        return JCameraProperty.setCaptureDelay_Jni(sessionID, sel);
    }

    @Override
    public boolean setDateStamp(int sel) {
        return JCameraProperty.setDateStamp_Jni(sessionID, sel);
    }

    /**
     * Image and video sizes are set by string, matching the String lists from
     * getSupportedImageSizes and getSupportedVideoSizes.
     */
    @Override
    public boolean setImageSize(String sel) {
        return JCameraProperty.setImageSize_Jni(sessionID, sel);
    }

    @Override
    public boolean setLightFrequency(int sel) {
        return JCameraProperty.setLightFrequency_Jni(sessionID, sel);
    }

    @Override
    public boolean setProperty(int cmd, byte[] data, int length) {
        // length is passed alongside data rather than taken from data.length.
        return JCameraProperty.setProperty_Jni(sessionID, cmd, data, length);
    }

    @Override
    public boolean setSeamless(int sel) {
        return JCameraProperty.setSeamless_Jni(sessionID, sel);
    }

    @Override
    public boolean setSlowMotion(int value) {
        return JCameraProperty.setSlowMotion_Jni(sessionID, value);
    }

    @Override
    public boolean setTimeLapseDuration(int sel) {
        return JCameraProperty.setTimeLapseDuration_Jni(sessionID, sel);
    }

    @Override
    public boolean setTimeLapseInterval(int sel) {
        return JCameraProperty.setTimeLapseInterval_Jni(sessionID, sel);
    }

    @Override
    public boolean setUpsideDown(int value) {
        return JCameraProperty.setUpsideDown_Jni(sessionID, value);
    }

    @Override
    public boolean setVideoSize(String sel) {
        return JCameraProperty.setVideoSize_Jni(sessionID, sel);
    }

    /**
     * As with the other setters, a false result comes only from the native side.
     */
    @Override
    public boolean setWhiteBalance(int sel) {
        return JCameraProperty.setWhiteBalance_Jni(sessionID, sel);
    }
}
