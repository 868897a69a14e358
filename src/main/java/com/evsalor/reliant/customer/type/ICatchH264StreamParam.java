/*
 * Describes an H.264 stream setup (width, height, frame rate, bit rate and a fixed codec value)
 * and renders it two ways. getCmdLineParam gives a URL-style query string, and toString gives a
 * JSON object that fromString can read back. Constructors fill any omitted value from the same
 * defaults, so a JSON round trip rebuilds the same values.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchH264StreamParam implements ICatchStreamParam {
    private int width;
    private int height;
    /**
     * Fixed for every instance, since no constructor or setter changes it; fromString never reads
     * the "codec" key back.
     */
    private int codec = 41;
    private int bitRate;
    private int frameRate;

    /**
     * Defaults are 1920x960 at 30 fps and 5,000,000 bit/s; the shorter constructors reuse these
     * for whatever they omit.
     */
    public ICatchH264StreamParam() {
        this.width = 1920;
        this.height = 960;
        this.bitRate = 5000000;
        this.frameRate = 30;
    }

    /**
     * Note the argument order: frameRate comes before bitRate.
     */
    public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public ICatchH264StreamParam(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitRate = 5000000;
        this.frameRate = 30;
    }

    public ICatchH264StreamParam(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.bitRate = 5000000;
        this.frameRate = frameRate;
    }

    public String getCmdLineParam() {
        // With the defaults this yields "H264?W=1920&H=960&FPS=30&BR=5000000".
        return "H264?W=" + this.width + "&H=" + this.height + "&FPS=" + this.frameRate + "&BR=" + this.bitRate;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getCodec() {
        return this.codec;
    }

    public int getBitRate() {
        return this.bitRate;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getTransportType() {
        return -1;
    }

    public String toString() {
        JSONObject object = new JSONObject();

        try {
            object.put("codecName", "H264");
            object.put("codec", this.codec);
            object.put("videoW", this.width);
            object.put("videoH", this.height);
            object.put("bitRate", this.bitRate);
            object.put("frameRate", this.frameRate);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of text if the JSON object cannot be built.
            return null;
        }

        return object.toString();
    }

    /**
     * Returns null when the text is not valid JSON, lacks any of the five keys read, or names a
     * codec other than "H264". Such errors are printed, not thrown.
     */
    public static ICatchH264StreamParam fromString(String s) {
        try {
            JSONObject object = new JSONObject(s);
            String codecName = object.getString("codecName");
            if (!codecName.equals("H264")) {
                return null;
            } else {
                int width = object.getInt("videoW");
                int height = object.getInt("videoH");
                int bitRate = object.getInt("bitRate");
                int frameRate = object.getInt("frameRate");
                // Values are passed as width, height, frameRate, bitRate to match the
                // four-argument constructor.
                return new ICatchH264StreamParam(width, height, frameRate, bitRate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
