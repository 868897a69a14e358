/*
 * Holds the description of one video stream: stream number and type, a type string, codec, size,
 * bit rate, frame rate, duration, maximum input size, and two byte arrays (csd_0, csd_1), each
 * paired with its own size. toString writes the numeric fields and the type string as JSON, and
 * fromString rebuilds an instance from that text through the setters. The byte arrays and their
 * sizes stay outside the JSON, so after parsing they must be set again with setCsd_0 and setCsd_1.
 * All fields are plain mutable state with no range checks.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchVideoFormat {
    private int streamNo;
    private int streamType;
    /**
     * Read and written under the JSON key "mineType"; a null value is serialized as "none/none".
     */
    private String mineType;
    private int codec;
    private int videoW;
    private int videoH;
    private int bitrate;
    private int frameRate;
    private int durationUs;
    private int maxInputSize;
    /**
     * Each array is stored together with a size supplied by the caller, and that size is not
     * checked against the array's length.
     */
    private byte[] csd_0;
    private int csd_0_size;
    private byte[] csd_1;
    private int csd_1_size;
    /**
     * Matches the value streamNo holds until setStreamNo is called, since an int field starts at
     * 0.
     */
    public static final int DEFAULT_VIDEO_STREAM_NO = 0;

    /**
     * Leaves every number at 0 and every reference null until setters run.
     */
    public ICatchVideoFormat() {
    }

    /**
     * Sets only these four; stream number, stream type, bit rate, duration and max input size stay
     * 0, while mineType and both arrays stay null.
     */
    public ICatchVideoFormat(int codec, int videoW, int videoH, int frameRate) {
        this.codec = codec;
        this.videoW = videoW;
        this.videoH = videoH;
        this.frameRate = frameRate;
    }

    public int getStreamNo() {
        return this.streamNo;
    }

    public int getStreamType() {
        return this.streamType;
    }

    public String getMineType() {
        return this.mineType;
    }

    public int getCodec() {
        return this.codec;
    }

    public int getVideoW() {
        return this.videoW;
    }

    public int getVideoH() {
        return this.videoH;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getDurationUs() {
        return this.durationUs;
    }

    public int getMaxInputSize() {
        return this.maxInputSize;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through getCsd_0; setCsd_1 behaves the same way.
     */
    public void setCsd_0(byte[] csd_0, int csd_0_size) {
        this.csd_0 = csd_0;
        this.csd_0_size = csd_0_size;
    }

    public byte[] getCsd_0() {
        return this.csd_0;
    }

    public int getCsd_0_size() {
        return this.csd_0_size;
    }

    public void setCsd_1(byte[] csd_1, int csd_1_size) {
        this.csd_1 = csd_1;
        this.csd_1_size = csd_1_size;
    }

    public byte[] getCsd_1() {
        return this.csd_1;
    }

    public int getCsd_1_size() {
        return this.csd_1_size;
    }

    public void setStreamNo(int streamNo) {
        this.streamNo = streamNo;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public void setVideoW(int videoW) {
        this.videoW = videoW;
    }

    public void setVideoH(int videoH) {
        this.videoH = videoH;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setDurationUs(int durationUs) {
        this.durationUs = durationUs;
    }

    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = maxInputSize;
    }

    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("streamNo", this.streamNo);
            object.put("streamType", this.streamType);
            // Because of this substitution, parsing the output gives back "none/none" rather than
            // null.
            object.put("mineType", this.mineType == null ? "none/none" : this.mineType);
            object.put("codec", this.codec);
            object.put("videoW", this.videoW);
            object.put("videoH", this.videoH);
            object.put("bitrate", this.bitrate);
            object.put("frameRate", this.frameRate);
            object.put("durationUs", this.durationUs);
            object.put("maxInputSize", this.maxInputSize);
            // Only ten keys are written; csd_0, csd_1 and their sizes are left out.
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All ten keys must be present, with "mineType" as a string and the rest as ints, or the
     * JSONException is printed and null is returned. A parsed instance has null byte arrays and
     * zero sizes.
     */
    public static ICatchVideoFormat fromString(String s) {
        try {
            JSONObject object = new JSONObject(s);
            int streamNo = object.getInt("streamNo");
            int streamType = object.getInt("streamType");
            String mineType = object.getString("mineType");
            int codec = object.getInt("codec");
            int videoW = object.getInt("videoW");
            int videoH = object.getInt("videoH");
            int bitrate = object.getInt("bitrate");
            int frameRate = object.getInt("frameRate");
            int durationUs = object.getInt("durationUs");
            int maxInputSize = object.getInt("maxInputSize");
            // Built through the setters rather than the four-argument constructor, so all ten
            // parsed values are applied, not just four.
            ICatchVideoFormat format = new ICatchVideoFormat();
            format.setStreamNo(streamNo);
            format.setStreamType(streamType);
            format.setMineType(mineType);
            format.setCodec(codec);
            format.setVideoW(videoW);
            format.setVideoH(videoH);
            format.setBitrate(bitrate);
            format.setFrameRate(frameRate);
            format.setDurationUs(durationUs);
            format.setMaxInputSize(maxInputSize);
            return format;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
