/*
 * Parses a device status JSON string into battery, signal, SD card, charger, camera ids and the
 * first GPS point. It also cycles through the camera ids. A parse failure is logged and leaves the
 * rest of the fields at their defaults, including a partly filled camids. After construction
 * camids holds at least one entry, and camid equals its first element. nextCamid reads those two
 * fields without changing them.
 */
package com.dalterex.app.core.modules.netdev.model;

import app.util.FileLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevBasestatus {
    private static final String TAG = "DevBasestatus";
    public String basestatus;
    public DevGpsPoint point;
    public String gpsline;
    public int battery;
    public int signal;
    public int status;
    public int starnum;
    public int sdcard;
    public String charger;
    public int camid;
    public ArrayList<Integer> camids = new ArrayList<>();

    public DevBasestatus(String basestatus) {
        this.basestatus = basestatus;
        try {
            JSONObject json = new JSONObject(basestatus);
            battery = json.optInt("battery");
            signal = json.optInt("signal");
            status = json.optInt("status");
            starnum = json.optInt("starnum");
            sdcard = json.optInt("sdcard");
            // This local array hides the field, so the loop adds to this.camids.
            JSONArray camids = json.optJSONArray("camids");
            if (camids != null) {
                for (int i = 0; i < camids.length(); i++) {
                    this.camids.add(camids.optInt(i));
                }
            }
            JSONArray gpslist = json.optJSONArray("gpslist");
            // Only the first gpslist entry is used, and it becomes both gpsline and point.
            if (gpslist != null && gpslist.length() > 0) {
                gpsline = gpslist.optString(0);
                point = new DevGpsPoint(gpsline);
            }
            charger = json.optString("charger");
        } catch (Throwable throwable) {
            FileLogger.errorException(TAG, throwable);
        }
        //获取默认的camid,机器保存最近一次访问camid
        if (camids.size() > 0) {
            camid = camids.get(0);
        } else {
            camids.add(camid);
        }
    }

    /**
     * 获取下一个镜头id,当前为最后一个时回到第一个镜头
     *
     * @return
     */
    public int nextCamid() {
        // With one camera there is nothing to rotate to.
        if (camids.size() < 2) {
            return camid;
        }
        int idx = camids.indexOf(camid);
        // A camid missing from the list is returned unchanged.
        if (idx < 0) {
            return camid;
        }
        // Wraps around: for camids [1,2,3], camid 2 gives 3 and camid 3 gives 1.
        return idx >= camids.size() - 1 ? camids.get(0) : camids.get(idx + 1);
    }
}
