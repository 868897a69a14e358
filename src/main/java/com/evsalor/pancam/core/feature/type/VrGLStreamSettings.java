/*
 * Holds one audio format and one video format for a stream and converts the pair to and from a
 * JSON object with the keys "audio" and "video". Each key's value is the format's own toString
 * output stored as a string. fromString reads it back with getString and the format's fromString,
 * so the two methods round-trip. getMineType separately maps a numeric codec code to a MIME-style
 * string.
 */
package com.evsalor.pancam.core.feature.type;

import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLStreamSettings {

    public static final String PAN_MINE_CODE_RGBA = "video/raw";
    /**
     * Shares its value with the RGBA constant, so codes 149 and 150 yield the same string and
     * cannot be told apart from it.
     */
    public static final String PAN_MINE_CODE_I420 = "video/raw";
    public static final String PAN_MINE_CODE_H264 = "video/avc";
    public static final String PAN_MINE_CODE_HEVC = "video/hevc";
    public static final String PAN_MINE_CODE_JPEG = "video/jpeg";
    public static final String PAN_MINE_CODE_PCM = "audio/raw";

    private ICatchAudioFormat audioFormat;
    private ICatchVideoFormat videoFormat;

    public VrGLStreamSettings() {

        // PCM audio and H.264 video
        audioFormat = new ICatchAudioFormat(144, 44100, 2, 16);
        // Code 41 is the one getMineType maps to video/avc, as 144 above maps to audio/raw.
        videoFormat = new ICatchVideoFormat(41, 1920, 1080, 30);
    }

    public VrGLStreamSettings(ICatchAudioFormat audioFormat, ICatchVideoFormat videoFormat) {

        this.audioFormat = audioFormat;
        this.videoFormat = videoFormat;

    }
    public static VrGLStreamSettings fromString(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);
            ICatchVideoFormat videoFormat = ICatchVideoFormat.fromString(jsonObject.getString("video"));
            ICatchAudioFormat audioFormat = ICatchAudioFormat.fromString(jsonObject.getString("audio"));

            return new VrGLStreamSettings(audioFormat, videoFormat);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed string or a missing "video" or "audio" key raises JSONException and
            // gives null, so callers must check the result.
            return null;
        }
    }


    public static String getMineType(int codeID) {
        switch (codeID) {

            // raw video formats
            case 149:
            case 150:
                return PAN_MINE_CODE_RGBA;
            case 41:
                return PAN_MINE_CODE_H264;
            case 49:
                return PAN_MINE_CODE_HEVC;
            case 64:
                return PAN_MINE_CODE_JPEG;
            case 144:
                return PAN_MINE_CODE_PCM;
            default:
                // Unlisted codes give null rather than a default type.
                return null;
        }
    }


    @Override
    public String toString() {

        try {
            JSONObject jsonObject = new JSONObject();
            // Both formats must be non-null, since their toString is called directly and a
            // NullPointerException is not caught here.
            jsonObject.put("audio",audioFormat.toString());
            jsonObject.put("video",videoFormat.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ICatchAudioFormat getAudioFormat() {
        return audioFormat;
    }

    public ICatchVideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setAudioFormat(ICatchAudioFormat audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setVideoFormat(ICatchVideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }
}
