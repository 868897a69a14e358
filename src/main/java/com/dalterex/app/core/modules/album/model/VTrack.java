/*
 * Represents the GPS track text file that goes with one video recording. newVTrack picks DayVTrack
 * for devices TrackUtils reports as day-track devices and a plain VTrack otherwise. The
 * constructor derives the track file name from the video path with makeFilename and places it
 * under StorageMgr.USER_TRACK_PATH, with a _pd holder path beside it. getGnrmcs parses the file
 * through MapUtils.readGpsTrack and caches the raw and smoothed lists apart; equality and hashing
 * use the name alone.
 */
package com.dalterex.app.core.modules.album.model;

import app.util.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import app.share.StringUtils;

import app.camera.device.TrackUtils;
import app.geo.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.geo2.GnrmcRecord;

public class VTrack {

    public static int REFRESH_FRAME_NORMAL = 1000;
    public static final int REFRESH_FRAME_RACE = 100;
    public static final int REFRESH_FRAME_LANELINE = 70;

    /**
     * 视频文件
     */
    public String associaVideoUrl;
    /**
     * 轨迹文件：绝对路径
     */
    public String localUrl;

    /**
     * 轨迹文件：占位
     */
    public String localHolderUrl;
    /**
     * 轨迹文件：文件名
     */
    public String name;

    private List<GnrmcRecord> gnrmcList;
    private List<GnrmcRecord> gnrmcSmoothList;

    public static VTrack newVTrack(Device device, String associaVideoUrl, long fromTime, long toTime) {
        // 尝试匹配轨迹类型
        VTrack track;
        // A null device or a blank model or brand gives a plain VTrack; fromTime and toTime reach
        // only DayVTrack.
        if (device != null
                && !StringUtils.isBlank(device.model)
                && !StringUtils.isBlank(device.brand)) {
            if (TrackUtils.isDayTrackDevice(device)) {
                track = new DayVTrack(associaVideoUrl, fromTime, toTime);
            } else {
                track = new VTrack(associaVideoUrl);
            }
        } else {
            track = new VTrack(associaVideoUrl);
        }
        return track;
    }

    public boolean delete() {
        // The holder file's result is ignored; only the track file's deletion decides the return
        // value.
        FileUtils2.deleteFileByPath(localHolderUrl);
        return FileUtils2.deleteFileByPath(localUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact class means a VTrack and a DayVTrack with the same name are never
        // equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VTrack that = (VTrack) o;
        return Objects.equals(name, that.name);
    }

    public boolean exist() {
        File file = new File(localUrl);
        // A file of 100 bytes or less counts as absent for getGnrmcs and isValid.
        return file.exists() && file.length() > 100;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Each list is read once and never refreshed, even after setLocalUrl; an absent file returns a
     * fresh empty list that is not cached.
     */
    public List<GnrmcRecord> getGnrmcs(boolean isSmooth) {
        if (exist()) {
            if (isSmooth) {
                if (gnrmcSmoothList == null) {
                    gnrmcSmoothList = MapUtils.readGpsTrack(new File(localUrl), true, true);
                }
                return gnrmcSmoothList;
            } else {
                if (gnrmcList == null) {
                    gnrmcList = MapUtils.readGpsTrack(new File(localUrl), false, true);
                }
                return gnrmcList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取文件名无后缀的远程地址
     */
    public String getRemoteUrlNoExt() {
        // String.replace swaps every /R/ segment: for video /DCIM/R/A_R.MP4 and name A_F.TXT this
        // gives /DCIM/F/A_F if getParentPath returns /DCIM/F.
        String p = associaVideoUrl.replace("/R/", "/F/");
        p = FileUtils2.getParentPath(p);
        String prefix = p + File.separator + FileUtils2.removeExtension(name);
        return prefix;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    public boolean isRace() {
        return false;
    }

    public boolean isValid() {
        // The result is stored in gnrmcList; for an absent file that is an empty list, which later
        // getGnrmcs(false) calls return from the cache.
        gnrmcList = getGnrmcs(false);
        return gnrmcList != null && gnrmcList.size() > 0;

    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VTrack(String videoUrl) {
        name = makeFilename(videoUrl);
        localUrl = StorageMgr.USER_TRACK_PATH + name;
        localHolderUrl = localUrl + "_pd";
        this.associaVideoUrl = videoUrl;
    }

    /**
     * Needs a non-empty base name, since charAt(length - 1) is read. Names ending FR or RE in any
     * case only get .TXT; otherwise a trailing _P plus one digit is cut, then a final R becomes F
     * and a final A to D becomes A, case-sensitively: CLIP_B_P2 gives CLIP_A.TXT.
     */
    public static String makeFilename(String videoUrl) {
        String filename = FileUtils2.getBaseName(videoUrl.replace("\\", "/"));
        if (filename.toUpperCase().endsWith("FR") ||
                filename.toUpperCase().endsWith("RE")) {
            filename += ".TXT";
        } else {
            // 去掉结尾的 _P<数字> 后缀
            Pattern P = Pattern.compile("(_P[0-9])$");
            Matcher m = P.matcher(filename);
            String PISC = null;
            if (m.find()) {
                PISC = m.group(1);
            }
            if (PISC != null) {
                if (filename.endsWith(PISC)) {
                    filename = filename.substring(0, filename.indexOf(PISC));
                }
            }
            char postfix = filename.charAt(filename.length() - 1);
            if (postfix == 'R') {
                filename = filename.substring(0, filename.length() - 1) +
                        "F";
            } else if (postfix == 'A' ||
                    postfix == 'B' ||
                    postfix == 'C' ||
                    postfix == 'D') {
                filename = filename.substring(0, filename.length() - 1) +
                        "A";
            }

            filename += ".TXT";
        }
        return filename;

    }
}
