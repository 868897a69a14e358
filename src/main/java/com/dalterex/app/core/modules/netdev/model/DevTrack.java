/*
 * Holds one driving trip with its start and end addresses, coordinates and times, its distance and
 * speed stats, and the raw cfinfo and statinfo text. status moves through the STATUS_ constants.
 * Tracks sort by startTime, newest first.
 */
package com.dalterex.app.core.modules.netdev.model;

public class DevTrack implements Comparable<DevTrack> {
    public long id;
    public static final int INVALID = -9999;
    public static final int LOCAL_TRACK_ID = -999;
    public long userid;
    public String certid;
    public String startAddress;
    public String endAddress;
    public String startLatlng;
    public String endLatlng;
    public long startTime;
    public long endTime;
    public float altitude;
    /**
     * 单位米，统计到的行驶距离
     */
    public float distance;
    /**
     * 最大速度,单位km/h
     */
    public float speedMax;
    /**
     * 平均速度,单位km/h
     */
    public float speedAvg;
    public String cfinfo;
    public String statinfo;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SETTLE = 1;
    public static final int STATUS_FINISH = 2;
    /**
     * 0-初始化状态，1-已定型，等待平台合并，2-平台合并完成，或者已结束
     */
    public int status;

    /**
     * Being transient, trackStr and localTrackPath are skipped by Java serialization and by JSON
     * mappers that honour the modifier.
     */
    public transient StringBuilder trackStr;

    public transient String localTrackPath;

    @Override
    public int compareTo(DevTrack o) {
        // The arguments are reversed, which gives descending order, and Long.compare cannot
        // overflow the way subtraction can.
        return Long.compare(o.startTime, startTime);
    }
}
