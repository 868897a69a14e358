/*
 * Screens GPS fix records for implausible jumps, reads track files into record lists, and converts
 * coordinates between decimal strings and the EXIF rational form for photo geotags. Both
 * readGpsTrack and acceptLiveGpsPoint screen records through acceptGpsPoint. That method appends
 * each accepted record to the list it is given, so the list serves as both history and output. The
 * live path keeps its history in one static list shared by every caller. Reading a geotag combines
 * parseExifCoordinate with getExifGpsTime. Writing one uses toExifCoordinate and then asks the
 * media scanner to re-index the file.
 */
package app.geo;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;

import app.geo2.GnrmcRecord;
import app.geo2.JpegGpsInfo;

import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class MapUtils {
    public static final String BAIDU_PACKAGE_NAME="com.baidu.BaiduMap";
    public static final String GOOGLE_MAP_PACKAGE_NAME = "com.google.android.apps.maps";
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.map";
    public static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";
    public static final String TAG = "MapUtils";
    /**
     * History length for acceptGpsPoint: once a list holds this many records, only the newest is
     * compared. acceptLiveGpsPoint trims its list back to this size after each acceptance.
     */
    public final static int LIVE_GPS_LIST_SIZE = 3;


    /**
     * Returns the initial great-circle bearing from start to end in degrees, clockwise from north,
     * in 0 to under 360. Returns -1 if either point is invalid or the two are equal. Example:
     * start (0,0) and end (0,1) give x = 0 and y = sin(1°), so atan2 yields 90 (east).
     */
    public static float calculateBearing(VLatlng start, VLatlng end) {
        if (!start.isValid() || !end.isValid() || start.equals(end))
            return -1;

        double lon1 = start.longitude;
        double lon2 = end.longitude;
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double deltaLong =  Math.toRadians(lon2-lon1);

        double y = Math.sin(deltaLong) * Math.cos(lat2);
        double x = Math.cos(lat1)*Math.sin(lat2) - Math.sin(lat1)*Math.cos(lat2)*Math.cos(deltaLong);
        double result = Math.toDegrees(Math.atan2(y, x));

        // atan2 yields -180..180; adding 360 and taking the remainder maps, for example, -90
        // (west) to 270.
        return (float)((result+360.0d)%360.0d);
    }

    /**
     * Decides whether newGpsPoint plausibly follows the records in list, and appends it if so. An
     * empty or one-record list accepts unconditionally. From two up to LIVE_GPS_LIST_SIZE - 1
     * records, both the existing gap and the new gap must pass. With LIVE_GPS_LIST_SIZE or more,
     * only the gap from the newest record is checked. A gap passes when its distance is under 200
     * m per elapsed second.
     */
    public static boolean acceptGpsPoint(List<GnrmcRecord> list, GnrmcRecord newGpsPoint) {
        GnrmcRecord curGpsPoint = null;
        boolean pass = false;

        int size = list.size();
        if (size >= LIVE_GPS_LIST_SIZE) {
            curGpsPoint = list.get(size - 1);
            double disTance = PositionUtil.distanceMeters(curGpsPoint.latLng, newGpsPoint.latLng);
            // Elapsed time in ms. A gap of 2000 ms accepts moves under 400 m (2000*200/1000). A
            // negative gap gives a negative bound, so an earlier timestamp is always rejected.
            long timeDiff = newGpsPoint.timeMillis - curGpsPoint.timeMillis;
            // Equal timestamps would make the speed bound 0 m, so a fixed 200 m radius is used
            // instead.
            if (timeDiff==0) {
                // ignore time factor
                if (disTance < 200) {
                    pass = true;
                }
            } else if ((timeDiff) <= 3 * 60 * 1000 //超过3分钟无效
                    && disTance < ((timeDiff) * 200 / 1000)) { //每秒可允许200m
                pass = true;
            }
            if (!pass)
                FileLogger.error(TAG, "check 1 gps invalid:" + newGpsPoint.toString());
        } else if (size < 2) {
            pass = true;
        } else {
            // With two records, the stored pair must itself pass the speed check, and neither gap
            // may exceed 5000 ms.
            GnrmcRecord o = list.get(0);
            curGpsPoint = list.get(1);
            double dis0 = PositionUtil.distanceMeters(o.latLng, curGpsPoint.latLng);
            double dis = PositionUtil.distanceMeters(curGpsPoint.latLng, newGpsPoint.latLng);
            long timeDiff0 = curGpsPoint.timeMillis - o.timeMillis;
            long timeDiff = newGpsPoint.timeMillis - curGpsPoint.timeMillis;
            if((timeDiff0 > 5000) || (timeDiff > 5000)) {
                pass = false;
            } else {
                boolean pass0;
                if (timeDiff0==0)
                    pass0 = (dis0<200)?true:false;
                else pass0 = (dis0 < (timeDiff0 * 200 / 1000))?true:false;

                if (timeDiff==0)
                    pass = pass0 && (dis<200)?true:false;
                else pass = pass0 && (dis<(timeDiff*200/1000))?true:false;
            }

            // On rejection the oldest record is removed inside the log call, so that call must
            // stay. The list drops to one record, and the next call is accepted unconditionally,
            // restarting the history.
            if(!pass)
                FileLogger.error(TAG, "check 2 gps invalid:" + list.remove(0).toString());
        }

        // This method never trims in the long-list branch, so callers that need a bounded window
        // remove the head themselves, as acceptLiveGpsPoint does.
        if(pass)
            list.add(newGpsPoint);

        return pass;
    }

    /**
     * History shared by every call to acceptLiveGpsPoint in the process. After an accepted call it
     * holds at most LIVE_GPS_LIST_SIZE records.
     */
    public static final List<GnrmcRecord> liveCheckGpsPointList = new LinkedList<>();

    /**
     * Appends one record at a time, so an accepted record overshoots the limit by at most one.
     * Removing the head then keeps a sliding window of the newest LIVE_GPS_LIST_SIZE records.
     * Rejections leave the size to acceptGpsPoint, which may drop the oldest record in the
     * two-record case.
     */
    public static boolean acceptLiveGpsPoint(GnrmcRecord newGpsPoint) {
        List<GnrmcRecord> list = liveCheckGpsPointList;
        boolean pass = acceptGpsPoint(list, newGpsPoint);
        if(pass && list.size() > LIVE_GPS_LIST_SIZE)
            list.remove(0);
        return pass;
    }

    /**
     * Converts a degrees-and-minutes string whose first divide characters are degrees (2 for
     * latitude, 3 for longitude) into "deg/1,min/1,sec*10000/10000". Example: "2230.5" with divide
     * 2 gives 22 degrees, 30 minutes and 0.5*60*10000 = 300000, i.e. "22/1,30/1,300000/10000".
     * Null returns null. Non-numeric text throws NumberFormatException.
     */
    public static String toExifCoordinate(String str, int divide) {
        if(str == null)
            return null;

        String ret = "";
        int minIn = (int) Double.parseDouble(str.substring(0, divide));
        int secIn = (int) Double.parseDouble(str.substring(divide));
        double secIn_ = Double.parseDouble(str.substring(divide)) - secIn;
        secIn_ = secIn_ * 60 * 10000;

        int secIn2 = (int) secIn_;
        ret += String.valueOf(minIn) + "/1,";
        ret += String.valueOf(secIn) + "/1,";
        ret += String.valueOf(secIn2) + "/10000";
        return ret;
    }

    /**
     * Inverse of toExifCoordinate. It parses three "num/den" rationals and returns the degrees,
     * zero-padded to valueHeader digits, followed by the decimal minutes, negated for S or W.
     * Example: "22/1,30/1,300000/10000" with "N" and 2: seconds 30 / 60 = 0.5, giving "22" +
     * "30.5" = "2230.5". Any exception is logged and the raw pointstr is returned.
     */
    public static String parseExifCoordinate(String pointstr, String ref, int valueHeader) {
        String ret = "";
        try {
            String[] str_ = pointstr.split(",");
            String[] ssss = str_[0].split("/");
            double jPoint = Double.parseDouble(ssss[0].trim()) / Double.parseDouble(ssss[1].trim());
            ssss = str_[1].split("/");
            double fPoint = Double.parseDouble(ssss[0].trim()) / Double.parseDouble(ssss[1].trim());
            ssss = str_[2].split("/");
            double mPoint = Double.parseDouble(ssss[0].trim()) / Double.parseDouble(ssss[1].trim());
            if (Double.isNaN(mPoint) || Double.isInfinite(mPoint)) {
                throw new NumberFormatException("invalid seconds value: " + str_[2]);
            }

            // An all-zero triple returns the empty string, which readPhotoGeoTag passes on to
            // JpegGpsInfo.
            if (jPoint + fPoint + mPoint <= 0.0) {
                return ret;
            }
            ret = String.valueOf((int) jPoint);
            int old = ret.length();
            if (old < valueHeader) {
                for (; old < valueHeader; old++) {
                    ret = "0" + ret;
                }
            }

            // seconds become a fraction of a minute, values still above one are scaled down by ten
            double divisor = 60;
            // The do-while always divides by 60 once. Example: 90 becomes 1.5 and then 0.15.
            do {
                mPoint /= divisor;
                divisor = 10;
            } while(!(mPoint <= 1));

            double ss_ = fPoint + mPoint;
            // Padding keeps the minutes at two integer digits, so minutes 5.0 become "05.0" and
            // the degrees/minutes boundary stays at valueHeader.
            if (ss_ < 10) {
                ret += "0" + String.valueOf(ss_);
            } else {
                ret += String.valueOf(ss_);
            }
            if (ref.equals("S") || ref.equals("W")) {
                ret = "-" + ret;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            ret = pointstr;
        }

        return ret;
    }

    /**
     * Joins the GPS date and time tags and parses them as UTC into epoch milliseconds. Returns -1
     * if the interface is null, either tag is missing, or the text does not match. With a
     * ParsePosition, parse returns null on a mismatch instead of throwing, and any text after the
     * seconds is ignored.
     */
    public static long getExifGpsTime(ExifInterface ei) {
        if(ei == null)
            return -1;
        long result = -1;
        try {
            String dataStr = ei.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String timeStr = ei.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            if(dataStr != null && timeStr != null) {
                String tmp = dataStr + " " + timeStr;
                ParsePosition pos = new ParsePosition(0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date strtodate = sdf.parse(tmp, pos);
                if (strtodate == null)
                    return -1;
                result = strtodate.getTime();
            }
        } catch (IllegalArgumentException e) {

        }
        return result;
    }

    /**
     * Reads one record per line and skips lines without a valid fix. Each record is built with the
     * last one accepted by filtering, or null until such a record exists. IO errors are logged,
     * and the records read so far are still returned. Video files are then densified by
     * interpolateGpsTrack.
     */
    public static ArrayList<GnrmcRecord> readGpsTrack(File file, boolean isVideoFile, boolean doFilter) {
        ArrayList<GnrmcRecord> ret = new ArrayList<>();
        BufferedReader reader = null;
        try {
            GnrmcRecord prevLegal = null;
            GnrmcRecord gpsInfo;
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                GnrmcRecord prev = prevLegal != null ? prevLegal : null;
                gpsInfo = new GnrmcRecord(line, prev);
                if (gpsInfo.isValidFix()) {
                    // Unscreened records and acceptGpsPoint both append to ret. Unscreened records
                    // therefore also become history for the screening of later ones.
                    if (gpsInfo.hasLapCount() || !doFilter)
                        ret.add(gpsInfo);
                    else if (acceptGpsPoint(ret, gpsInfo))
                        prevLegal = gpsInfo;
                }
            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(reader);
        }

        if(isVideoFile)
            ret = interpolateGpsTrack(ret);

        FileLogger.verbose(TAG, "phrase file :" + file.getAbsolutePath() + ",s gps count:"+ret.size());
        return ret;
    }

    /**
     * Inserts interpolated records between neighbours when the first gap is 1000 ms or more; the
     * first gap alone decides this for the whole list. Example: a 1000 ms gap gives size 10, and i
     * runs 1..8, adding eight records between the two originals. Gaps under 300 ms add none. A
     * one-record input has its record duplicated in place, making the first gap 0, so the list is
     * returned as is.
     */
    public static ArrayList<GnrmcRecord> interpolateGpsTrack(ArrayList<GnrmcRecord> ret) {
        if(ret.isEmpty())
            return ret;
        if(ret.size()==1) {
            ret.add(ret.get(0));
        }
        if(ret.get(1).timeMillis - ret.get(0).timeMillis < 1000)
            return ret; // High frequency gps point file, no need interpolate

        ArrayList<GnrmcRecord> ret2 = new ArrayList<>();
        GnrmcRecord prev=null;

        for (GnrmcRecord gpsInfo: ret) {
            if(prev != null) {
                int size = (int)((gpsInfo.timeMillis - prev.timeMillis)/100);
                // add a gps point for every 100 ms
                for (int i=1; i<size-1; i++) {

                    ret2.add(GnrmcRecord.interpolate(prev, gpsInfo, size,  i));
                }
            }
            ret2.add(gpsInfo);
            prev = gpsInfo;
        }

        return ret2;
    }

    /**
     * Returns null if the path is null or empty, any of the four GPS tags is missing, JpegGpsInfo
     * reports itself invalid, or an IOException occurs. Latitude is parsed with 2 degree digits
     * and longitude with 3, matching writePhotoGeoTag.
     */
    public static JpegGpsInfo readPhotoGeoTag(String filePath) {
        JpegGpsInfo ret = null;
        if (filePath == null || filePath.isEmpty())
            return ret;

        try {
            final ExifInterface exifInterface = new ExifInterface(filePath);
            String latString = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latReferString = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String latLong = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String longitdueReferString = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            long time = getExifGpsTime(exifInterface);
            // Without a usable EXIF GPS time, the file's modification time is used if the file
            // exists. Otherwise time stays at -1 or 0.
            if(time<=0) {
                File file = new File(filePath);
                if (file.exists())
                    time = file.lastModified();
            }

            FileLogger.verbose(TAG, "latRef="+latReferString+",lat="+latString+",lngRef="+longitdueReferString
                    +",latLong="+latLong
                    +",dateTimeString=" + time + ":-->"
                    +",lat="+latString+",lon="+latLong
            );
            if(latString == null || latReferString == null || latLong == null || longitdueReferString == null)
                return ret;

            String latitudeString = MapUtils.parseExifCoordinate(latString, latReferString, 2);
            String longitudeString = MapUtils.parseExifCoordinate(latLong, longitdueReferString, 3);
            ret = new JpegGpsInfo(latitudeString, longitudeString, time);
            if(!ret.isValid())
                ret = null;

        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
        }

        return ret;
    }

    /**
     * Takes the hemisphere from a leading minus sign, writes the absolute values as EXIF
     * rationals, and saves the attributes. The time is written in UTC, using the current time when
     * gpsif.time is not positive. Missing inputs return without writing, and IO errors are logged.
     */
    public static void writePhotoGeoTag(Context context, String path, JpegGpsInfo gpsif) {
        ExifInterface exifInterface;
        if (gpsif == null || path == null || path.isEmpty() || gpsif.latitude == null || gpsif.longitude == null)
            return;

        try {
            exifInterface = new ExifInterface(path);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // latRef
            String latRef = gpsif.latitude.contains("-")? "S" : "N";
            String lngRef = gpsif.longitude.contains("-")? "W" : "E";
            // lat
            String lat = MapUtils.toExifCoordinate(gpsif.latitude.replace("-", ""), 2);
            String lng = MapUtils.toExifCoordinate(gpsif.longitude.replace("-", ""), 3);
            long time = gpsif.time>0 ? gpsif.time : new Date().getTime();
            // format accepts the long as a Number. Splitting on the space yields the date and time
            // parts that getExifGpsTime joins again.
            String timeStr = dateFormat.format(time);
            FileLogger.verbose(TAG, "gpsif.latitude="+gpsif.latitude+",gpsif.longitude="+gpsif.longitude+",timeStr="+timeStr+"-->latRef="+latRef+",lat="+lat+",lngRef="+lngRef+",latLong="+lng);

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latRef);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lngRef);

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lng);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, timeStr.split(" ")[0]);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, timeStr.split(" ")[1]);

            exifInterface.saveAttributes();

            // update gallery
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
        }
    }



}
