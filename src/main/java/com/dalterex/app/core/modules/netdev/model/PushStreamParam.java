/*
 * Holds the stream state of one camera: size, status, duration, data use, network speed, signal
 * and satellite count.
 */
package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

public class PushStreamParam {
    public int camid;
    public int width;
    public int height;
    public int status;
    public int duration;
    public int flowdata;
    public int netspeed;
    public int signal;
    public int starnum;

    /**
     * Only camid, width and height go into the request. The other fields are never sent, and put
     * errors are swallowed.
     */
    public JSONObject toRequestParam() {
        JSONObject json = new JSONObject();
        try {
            json.put("camid", camid);
            json.put("width", width);
            json.put("height", height);
        } catch (Exception ignore) {
        }
        return json;
    }
}
