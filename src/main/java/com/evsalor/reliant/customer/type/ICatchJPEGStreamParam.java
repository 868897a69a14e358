/*
 * Describes a motion-JPEG stream setup (width, height, frame rate, bit rate, a fixed codec value
 * and a fixed qSize) and renders it two ways. getCmdLineParam gives a URL-style query string, and
 * toString gives a JSON object that fromString turns back into an instance. Constructors fill
 * omitted values from shared defaults of 1920x960, 30 fps and 5,000,000 bit/s.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchJPEGStreamParam implements ICatchStreamParam {
    private int width;
    private int height;
    /**
     * Fixed for every instance; fromString ignores the "codec" key.
     */
    private int codec = 64;
    private int bitRate;
    private int frameRate;
    /**
     * Always 50: no constructor or setter changes it, and fromString does not read "qSize" back,
     * so a parsed copy also holds 50.
     */
    private int qSize = 50;

    public ICatchJPEGStreamParam() {
        this.width = 1920;
        this.height = 960;
        this.bitRate = 5000000;
        this.frameRate = 30;
    }

    public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public ICatchJPEGStreamParam(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitRate = 5000000;
        this.frameRate = 30;
    }

    public ICatchJPEGStreamParam(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.bitRate = 5000000;
        this.frameRate = frameRate;
    }

    public String getCmdLineParam() {
        // With the defaults this yields "MJPG?W=1920&H=960&FPS=30&BR=5000000".
        return "MJPG?W=" + this.width + "&H=" + this.height + "&FPS=" + this.frameRate + "&BR=" + this.bitRate;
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
            // The JSON names the codec "JPEG", while the command string uses "MJPG"; fromString
            // accepts only "JPEG".
            object.put("codecName", "JPEG");
            object.put("codec", this.codec);
            object.put("qSize", this.qSize);
            object.put("videoW", this.width);
            object.put("videoH", this.height);
            object.put("bitRate", this.bitRate);
            object.put("frameRate", this.frameRate);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return object.toString();
    }

    /**
     * Returns null for invalid JSON, a missing key, or a codecName other than "JPEG". The
     * exception is printed rather than thrown.
     */
    public static ICatchJPEGStreamParam fromString(String s) {
        try {
            JSONObject object = new JSONObject(s);
            String codecName = object.getString("codecName");
            if (!codecName.equals("JPEG")) {
                return null;
            } else {
                int width = object.getInt("videoW");
                int height = object.getInt("videoH");
                int bitRate = object.getInt("bitRate");
                int frameRate = object.getInt("frameRate");
                // frameRate is passed before bitRate to match the constructor's parameter order.
                return new ICatchJPEGStreamParam(width, height, frameRate, bitRate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
