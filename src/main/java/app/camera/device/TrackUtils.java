/*
 * Helpers for device GPS tracks. loadTrack turns a parsed GPS log into a track summary with
 * distance, speeds, and start and end positions. filterTrackByTime copies the log lines that fall
 * within a time window to another file. Several checks decide from device capability, device type,
 * device strings and the app mode whether GPS and tracks are offered. hasGpsTrack builds on
 * hasGpsModule, and isGpsTrackSupported and isGpsSupportedForMoto build on those two.
 */
package app.camera.device;

import android.location.Location;

import androidx.annotation.Nullable;

import app.camera.capability.OemUtils;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util2.TimeUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

public class TrackUtils {
    //读取轨迹信息
    @Nullable
    public static DevTrack loadTrack(String localTrackPath) {
        // A file that yields no records returns null, so callers must handle a missing track.
        ArrayList<GnrmcRecord> recordList = MapUtils.readGpsTrack(new File(localTrackPath), false, false);
        if (recordList.isEmpty()) {
            return null;
        }
        DevTrack track = new DevTrack();
        float speedMax = 0.0f;
        float speedTotal = 0.0f;
        float distance = 0;
        VLatlng lastLatLng = null;
        VLatlng startLatLng = null;
        VLatlng endLatLng = null;
        for (int i = 0; i < recordList.size(); i++) {
            GnrmcRecord record = recordList.get(i);
            // While startTime is not positive, the current record sets the start time and
            // position; with positive timestamps that happens on the first record only.
            if (track.startTime <= 0) {
                track.startTime = record.timeMillis;
                startLatLng = record.latLng;
            }
            track.endTime = record.timeMillis;
            endLatLng = record.latLng;

            // Adds the metres between each record and the one before it, as given by the
            // platform's Location.distanceBetween, so n records add n-1 segments.
            if (i > 0) {
                GnrmcRecord lastRecord = recordList.get(i - 1);
                lastLatLng = lastRecord.latLng;
                float[] results = new float[1];
                Location.distanceBetween(lastLatLng.latitude,
                        lastLatLng.longitude, endLatLng.latitude, endLatLng.longitude, results);
                distance += results[0];
            }
            float currentSpeed = record.speed;
            speedTotal += currentSpeed;
            if (speedMax < currentSpeed) {
                speedMax = currentSpeed;
            }
        }
        track.id = -999;
        track.localTrackPath = localTrackPath;
        track.distance = distance;
        // The factor 1000/3600 turns km/h into m/s. Example: speeds 36 and 72 total 108, giving
        // 108000 / 3600 / 2 = 15.
        track.speedAvg = speedTotal * 1000 / 3600 / recordList.size();
        track.speedMax = speedMax * 1000 / 3600;
        track.altitude = -9999;
        // Positive values give N or E, and zero or negative values give S or W. The address puts
        // absolute values after the letter, while the latlng string keeps signs. Example: -33.5,
        // 151.2 gives "S:33.500000/E:151.200000" and "-33.500000/151.200000".
        if (startLatLng != null) {
            String latTp = "N";
            String lngTp = "E";
            if (startLatLng.latitude > 0) {
                latTp = "N";
            } else {
                latTp = "S";
            }
            if (startLatLng.longitude > 0) {
                lngTp = "E";
            } else {
                lngTp = "W";
            }
            track.startLatlng = String.format(Locale.ENGLISH, "%f/%f",
                    startLatLng.latitude,
                    startLatLng.longitude);
            track.startAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f",
                    latTp, Math.abs(startLatLng.latitude),
                    lngTp, Math.abs(startLatLng.longitude));
        }
        // This is a reference comparison: with a single record, start and end are the same object
        // and the end strings copy the start ones. Otherwise the end strings are formatted the
        // same way from the last record.
        if (startLatLng == endLatLng) {
            track.endLatlng = track.startLatlng;
            track.endAddress = track.startAddress;
        } else {
            String latTp = "N";
            String lngTp = "E";
            if (endLatLng.latitude > 0) {
                latTp = "N";
            } else {
                latTp = "S";
            }
            if (endLatLng.longitude > 0) {
                lngTp = "E";
            } else {
                lngTp = "W";
            }
            track.endLatlng = String.format(Locale.ENGLISH, "%f/%f",
                    endLatLng.latitude,
                    endLatLng.longitude);
            track.endAddress = String.format(Locale.ENGLISH, "%s:%f/%s:%f",
                    latTp, Math.abs(endLatLng.latitude),
                    lngTp, Math.abs(endLatLng.longitude));

        }
        return track;
    }

    //读取日期格式
    public static String formatDateTime(String date, String time) {
        // Characters 4-5 of date become the year after a fixed "20", 2-3 the month and 0-1 the
        // day, so "DDMMYY" becomes "20YY/MM/DD". Time "HHMMSS" becomes "HH:MM:SS". Either string
        // must have at least six characters, or substring throws.
        String label = "20" + date.substring(4, 6) + "/"
                + date.substring(2, 4) + "/" + date.substring(0, 2);
        String time1 = time.substring(0, 2) + ":"
                + time.substring(2, 4) + ":" + time.substring(4, 6);
        return label + " " + time1;
    }

    //判断是否有支持GPS
    public static boolean hasGpsModule(Device device) {
        // The first matching rule wins. Large-screen mode gives false. A capacity.gps of 0 gives
        // false and a positive one gives true, so only negative values fall through to the
        // device-type and app-mode rules.
        if (SocUtils.isDaPingMode()) {
            return false;
        }
        if (device != null) {
            if (device.capacity.gps == 0) {
                return false;
            }
            if (device.capacity.gps > 0) {
                return true;
            }
            // devType 7 or 11 gives false, and devType 8 gives true only for the two sp values
            // listed, compared ignoring case.
            if (device.devType == 7 || device.devType == 11) {
                return false;
            }
            if (device.devType == 8) {
                return "GKUVISION".equalsIgnoreCase(device.sp) || "FH".equalsIgnoreCase(device.sp);
            }
        }
        // In this first group of app modes, a null device counts as having GPS. For a device, one
        // sp value and one brand are decided by whether a gpsid is set (that brand also accepts
        // one model). Another sp value gives false unless the device is one of three listed model
        // and brand pairs; everything else gives true.
        boolean mode = OemUtils.isAppMode(AppMode.Viidure, AppMode.looking, AppMode.fitcamx,
                AppMode.pasens, AppMode.carpotato,
                AppMode.onreal, AppMode.gaadicam, AppMode.mufuvideo
                , AppMode.onreal2, AppMode.avylet);
        if (mode) {
            if (device != null) {
                if ("ROADRAY".equals(device.sp)) {
                    return !StringUtils.isBlank(device.gpsid);
                }
                if ("KY".equals(device.brand)) {
                    return device.isSameModelAndBrand("MT20C", "KY")
                            || !StringUtils.isBlank(device.gpsid);
                }
                if (!device.isSameModelAndBrand("MK", "nello") && !device.isSameModelAndBrand("G3Pro", "pasens")
                        && !device.isSameModelAndBrand("G9S", "pasens") && "HALO".equalsIgnoreCase(device.sp)) {
                    return false;
                }
                return true;
            } else {
                return true;
            }
        }
        // Any case that reaches here, including a null device, is decided only by whether the app
        // mode is in this second list.
        return OemUtils.isAppMode(AppMode.fitcamx, AppMode.aspiring, AppMode.honourrobot, AppMode.kycam2, AppMode.pioneer,
                AppMode.kroad, AppMode.xbhk, AppMode.kaedear, AppMode.papago,
                AppMode.gocam, AppMode.motocam, AppMode.theta, AppMode.redtiger, AppMode.wolfbox,AppMode.peztio,
                AppMode.navycrest,AppMode.skycamm,AppMode.sargo,AppMode.joyhouse,AppMode.finalcamx,AppMode.kinta,AppMode.zjty,AppMode.km99,
                AppMode.pasens, AppMode.gaadicam,AppMode.lenovo,AppMode.gosafe,AppMode.akeeyo,AppMode.pelseedashcam
                ,AppMode.geqimo,AppMode.faninso,AppMode.asanicam,AppMode.roadvideo,AppMode.feichang,AppMode.dualview,AppMode.mgdvrpro,
                AppMode.comcam,AppMode.veecar,AppMode.aobenma,AppMode.camaster,AppMode.hfkeyr,AppMode.youche,AppMode.hugologdash,AppMode.nicedvr
                ,AppMode.honnmono,AppMode.gkugo,AppMode.kamatto,AppMode.connectcam,AppMode.vycol,AppMode.yiqixing,AppMode.boult,
                AppMode.spedal,AppMode.coolcrazy,AppMode.airide,AppMode.mohawk,AppMode.gekogear,AppMode.carlover,AppMode.rpgcam
                ,AppMode.autosight);
    }


    /**
     * A capacity.gps of 2 or more means tracks regardless of type. Otherwise device types 8 and 4
     * get none, and the rest defer to hasGpsModule. Unlike hasGpsModule, this dereferences device
     * at once, so it needs a non-null device.
     */
    public static boolean hasGpsTrack(Device device) {
        if (device.capacity.gps >= 2) {
            return true;
        }
        if (device.devType == 8 || device.devType == 4) {
            return false;
        }
        return hasGpsModule(device);
    }

    //判断是否支持gps
    public static boolean isGpsTrackSupported(Device device) {
        // Two sp values, compared ignoring case, turn track support off even when hasGpsTrack is
        // true.
        return hasGpsTrack(device) && !"OULI".equalsIgnoreCase(device.getSp())
                && !"YF".equalsIgnoreCase(device.getSp());
    }

    /**
     * Returns false in one app mode regardless of hardware, and hasGpsModule's answer otherwise.
     */
    public static boolean isGpsSupportedForMoto(Device device) {
        boolean hasGpsModule = hasGpsModule(device);
        if (DalterexSDK.appMode == AppMode.motocam) {
            return false;
        }
        return hasGpsModule;
    }

    /**
     * The device argument is not used: the result is true only when license plates are supported
     * and a standby device is found.
     */
    public static boolean isLocationReady(Device device) {
        if (!OemUtils.isLicensePlateSupported()) {
            return false;
        }
        if (SocUtils.findStandbyDevice() != null) {
            return true;
        }
        return false;
    }
    //过滤和复制GPS
    public static boolean filterTrackByTime(File src, File dest, long minTimeMillis, long maxTimeMillis) {
        // Copies each line whose first two whitespace-separated fields parse, in
        // GnrmcRecord.FORMAT, to a time within the inclusive range. It returns true when at least
        // one line was copied. FileWriter overwrites dest rather than appending, and an
        // IOException is logged and ends copying, leaving the lines written so far.
        long time = System.currentTimeMillis();
        Writer writer = null;
        BufferedReader reader = null;
        int count = 0;
        String line = null;
        try {
            writer = new FileWriter(dest);
            reader = new BufferedReader(new FileReader(src));
            while ((line = reader.readLine()) != null) {
                String[] strings = line.split("\\s+");
                long timeCurrent = TimeUtils.parseTime(strings[0] + " " + strings[1],
                        GnrmcRecord.FORMAT);
                if (timeCurrent >= minTimeMillis && timeCurrent <= maxTimeMillis) {
                    writer.write(line);
                    writer.write("\n");
                    count++;
                }
            }
        } catch (IOException e) {
            FileLogger.errorException("GpsUtils", e);
        } finally {
            // Closing both in finally means that if the reader fails to open, the writer opened
            // before it is still closed.
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(writer);
        }
        time = System.currentTimeMillis() - time;
        FileLogger.verbose("GpsUtils", "cost:" + time + ",count:" + count);
        return count < 1 ? false : true;
    }

    public static boolean isMkNello(Device device) {
        // The model prefix match is case-sensitive, while the brand match ignores case.
        return device.model.startsWith("MK")
                && device.brand.equalsIgnoreCase("nello");
    }

    /** Whether the device keeps its GPS track in one file a day; none known. */
    public static boolean isDayTrackDevice(Device device) {
        return false;
    }
}
