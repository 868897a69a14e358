/*
 * Parses one space-separated GPS line into position, time, speed, heading and altitude, and reads
 * track files made of such lines. The IDX_ constants give each token's position. The constructor
 * sets lat and lng, then sets isLineOk once both parse and isGpsOk when they fall in range. The
 * getters parse their tokens from ss at each call, gated by one of these flags. They return 0, or
 * "<0>" for the event, when the flag is unset or parsing fails. parseTrackFile builds a point per
 * line and keeps only those with isGpsOk.
 */
package com.dalterex.app.core.modules.netdev.model;

import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DevGpsPoint implements Serializable {
    private static final long serialVersionUID = -1L;
    private static final String TAG = "DevGpsPoint";
    public String line;
    public String[] ss;
    public static final int IDX_EVENT = 0;
    /**
     * 2018/06/12
     */
    public static final int IDX_DATE = 1;
    /**
     * 11:16:28
     */
    public static final int IDX_TIME = 2;

    public static final int IDX_LATITUDE = 3;
    public static final int IDX_LONGITUDE = 4;
    public static final int IDX_SPEED_VALUE = 5;
    /**
     * 一般是m/h,但是好像真实硬件上是m/s
     */
    public static final int IDX_SPEED_UNIT = 6;
    public static final int IDX_DIRECTION = 7;
    /**
     * 海拔
     */
    public static final int IDX_ALTITUDE = 8;
    /**
     * 是否可定位，可用星的数量
     */
    public static final int IDX_STAR_NUM = 9;
    public double lat;
    public double lng;
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    public DevGpsPoint(String line) {
        this.line = line;
        // A line shorter than 10 characters leaves ss null and both flags false.
        if (line == null || line.length() < 10) {
            return;
        }
        this.ss = line.split(" ");
        // At least ten tokens are needed, one for each IDX_ position from 0 to 9.
        if (ss.length < 10) {
            return;
        }
        try {
            // Each coordinate token needs a colon, and the text after the first colon is the
            // number. A token without a colon throws, which is caught, so both flags stay false.
            this.lat = Double.parseDouble(ss[IDX_LATITUDE].split(":")[1]);
            this.lng = Double.parseDouble(ss[IDX_LONGITUDE].split(":")[1]);
            isLineOk = true;
            // Checked before the sign is applied, so the raw value must be above 0 and at most 90
            // or 180. An exact 0 fails.
            isGpsOk = 0 < lat && lat <= 90 && 0 < lng && lng <= 180;
            /**
             * 南纬、西经取负值
             */
            if (ss[IDX_LATITUDE].startsWith("S:")) {
                // Example: "S:33.9" passes the check as 33.9 and becomes -33.9.
                this.lat *= -1;
            }
            if (ss[IDX_LONGITUDE].startsWith("W:")) {
                this.lng *= -1;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Both flags default to false and are set only by the constructor.
     */
    boolean isLineOk;
    boolean isGpsOk;

    /**
     * 经纬度是否在有效范围内
     *
     * @return
     */
    public boolean isGpsOk() {
        return isGpsOk;
    }

    public boolean isLineOk() {
        return isLineOk;
    }

    public long getTime() {
        try {
            // Needs only isLineOk, so a line with an out-of-range position still yields a time.
            if (isLineOk) {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Date and time tokens are joined, for example "2018/06/12 11:16:28", read as UTC
                // and returned in epoch milliseconds. A new formatter is built on each call.
                return format.parse(ss[IDX_DATE] + " " + ss[IDX_TIME]).getTime();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0L;
    }

    /**
     * m/s
     *
     * @return
     */
    public int getSpeed() {
        try {
            // Needs isGpsOk, unlike getTime and getDirection.
            if (isGpsOk) {
                double value = Double.parseDouble(ss[IDX_SPEED_VALUE]);
                String unit = ss[IDX_SPEED_UNIT];
                // Units match without regard to case. m/s is truncated and returned directly.
                if ("m/s".equalsIgnoreCase(unit)) {
                    return (int) value;
                } else if ("m/h".equalsIgnoreCase(unit)) {
                    //默认单位
                } else if ("km/h".equalsIgnoreCase(unit)) {
                    value *= 1000;
                } else {
                    //海里/小时
                    value = value * 1000 * 1.852f;
                }
                // Every other unit ends as metres per hour divided by 3600 and truncated. 90 km/h
                // gives 90000/3600 = 25. 10 in an unknown unit is treated as knots: 18520/3600
                // gives 5.
                return (int) (value / 3600);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * 海拔高度
     *
     * @return
     */
    public int getAltitude() {
        try {
            if (isGpsOk) {
                // Truncated toward zero, so 35.9 becomes 35.
                return (int) Double.parseDouble(ss[IDX_ALTITUDE]);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * 事件
     *
     * @return
     */
    public String getEvent() {
        // Without a valid line this gives "<0>", the same token parseTrackFile prepends.
        return isLineOk ? ss[IDX_EVENT] : "<0>";
    }

    /**
     * 角度
     *
     * @return
     */
    public float getDirection() {
        if (isLineOk) {
            try {
                return Float.parseFloat(ss[IDX_DIRECTION]);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return 0;
    }

    public VLatlng getLatlng() {
        return new VLatlng(lat, lng, 0);
    }

    /**
     * 解析录像文件中的轨迹
     *
     * @param filename
     * @param flag     false-包含事件，true-直接是轨迹
     * @return
     */
    public static List<DevGpsPoint> parseTrackFile(String filename, boolean flag) {
        // With flag true each line gets "<0> " in front, so its tokens shift to the IDX_
        // positions. Lines failing isGpsOk are dropped without notice.
        List<DevGpsPoint> devGpsPointList = new ArrayList<>();
        DevGpsPoint devGpsPoint;
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filename));
            while ((line = reader.readLine()) != null) {
                if (flag) {
                    line = "<0> " + line;
                }
                devGpsPoint = new DevGpsPoint(line);
                if (devGpsPoint.isGpsOk()) {
                    devGpsPointList.add(devGpsPoint);
                }
            }
        } catch (IOException e) {
            // On a read error the points gathered so far are still returned. The reader is closed
            // in the finally block either way.
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return devGpsPointList;
    }
}
