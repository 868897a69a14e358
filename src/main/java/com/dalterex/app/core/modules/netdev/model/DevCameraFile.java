/*
 * Holds one camera capture with its image and video paths, dimensions, size, time and duration.
 * toJson copies every field under a key of the same name.
 */
package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

public class DevCameraFile {
    public int camid;
    public String image;
    public String video;
    public int width;
    public int height;
    public long size;
    public long time;
    public long duration;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any put failure is swallowed, and the object is returned with whatever keys were added
        // before it.
        try {
            json.put("camid", camid);
            json.put("image", image);
            json.put("video", video);
            json.put("width", width);
            json.put("height", height);
            json.put("size", size);
            json.put("time", time);
            json.put("duration", duration);
        } catch (Throwable ignored) {
        }
        return json;
    }
}
