/*
 * Converts degree-minute strings to decimal degrees, measures distances, and tests points against
 * a polygon. It also converts between three coordinate systems, coded GPS, BAIDU and COMMON.
 * Conversions into BAIDU are a single Baidu CoordinateConverter call. The other directions are
 * estimated from converter outputs at the same point by adding, subtracting or mirroring their
 * offsets. isOutsideChina converts to GPS first and then tests the CoordinateTable polygon.
 */
package app.geo;

import android.location.Location;

import app.geo2.CoordinateTable;
import app.util.FileLogger;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

public class PositionUtil {

    /**
     * Parses latitude dms[0] and longitude dms[1] as degree-minute strings (latitude DDMM.m,
     * longitude DDDMM.m) into decimal degrees in positon, allocating it when null. The dms array
     * is modified in place when padding is added. Example: "930.5" is padded to "0930.5", giving 9
     * + 30.5/60 = 9.5083. On any exception both values are set to 0 and the error is logged.
     */
    public static double[] parseDmsCoordinates(String[] dms, double[] positon) {
        if(positon == null)
            positon = new double[2];
        try {
            positon[0] = Double.valueOf(dms[0]);
            positon[1] = Double.valueOf(dms[1]);

            // If either value is exactly zero, the raw parsed numbers are returned without minute
            // conversion.
            if(positon[0]==0 || positon[1]==0)
                return positon;

            // already plain degrees, e.g. 22.5, don't parse it
            if(isShortDegreeString(dms[0]))
                return positon;

            String[] tmp = dms[0].split("\\.");
            if(dms[0].startsWith("-")) {
                int pad = 5-tmp[0].length();
                if(pad >0)
                    dms[0] = "-" + zeroPadding(pad) +dms[0].substring(1);

                // The sign sits inside the first three characters, and the minutes are subtracted
                // so both parts point away from zero. Example: "-930.5" pads to "-0930.5", giving
                // -9 - 30.5/60 = -9.5083.
                positon[0] = Double.parseDouble(dms[0].substring(0, 3)) -  Double.parseDouble(dms[0].substring(3)) / 60.0;
            } else {
                int pad = 4-tmp[0].length();
                if(pad >0)
                    dms[0] = zeroPadding(pad) +dms[0];

                positon[0] = Double.parseDouble(dms[0].substring(0, 2)) +  Double.parseDouble(dms[0].substring(2)) / 60.0;
            }

            tmp = dms[1].split("\\.");
            if(dms[1].startsWith("-")) {
                int pad = 6-tmp[0].length();
                if(pad >0)
                    dms[1] = "-" + zeroPadding(pad) +dms[1].substring(1);

                positon[1] = Double.parseDouble(dms[1].substring(0, 4)) -  Double.parseDouble(dms[1].substring(4))/60.0;
            } else {
                int pad = 5-tmp[0].length();
                if(pad >0) {
                    dms[1] = zeroPadding(pad)+dms[1];
                }


                positon[1] = Double.parseDouble(dms[1].substring(0, 3)) + Double.parseDouble(dms[1].substring(3)) / 60.0;
            }

        } catch (Exception e) {
            positon[0] = 0;
            positon[1] = 0;
            FileLogger.errorException("PostionUtil", e);
        }
        return positon;
    }


    /**
     * Clears out, refills it with Baidu conversions, and returns it. out must be non-null.
     */
    public static List<LatLng> toBaiduLatLngs(List<VLatlng> points, List<LatLng> out) {
        out.clear();
        for (VLatlng pt: points) {
            out.add(pt.getBaiduLatLng());
        }
        return out;
    }

    /**
     * Returns metres from Location.distanceBetween on the Google conversions of both points. A
     * null point gives 0, which acceptGpsPoint treats as no movement.
     */
    public static double distanceMeters(VLatlng pos1, VLatlng pos2) {
        if(pos1 == null || pos2==null)
            return 0;
        float[] results = new float[1];
        com.google.android.gms.maps.model.LatLng g1=pos1.getGoogleLatLng();
        com.google.android.gms.maps.model.LatLng g2=pos2.getGoogleLatLng();
        Location.distanceBetween(g1.latitude, g1.longitude, g2.latitude, g2.longitude, results);
        return results[0];
    }

    /**
     * Clears out, refills it with Google conversions, and returns it. out must be non-null.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngs(List<VLatlng> points, List<com.google.android.gms.maps.model.LatLng> out) {
        out.clear();
        for (VLatlng pt: points) {
            out.add(pt.getGoogleLatLng());
        }
        return out;
    }

    public static String zeroPadding(int pad) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<pad; i++)
            sb.append("0");
        return sb.toString();
    }
    /**
     * True only for a string with one dot whose integer part is shorter than 3 characters (4 with
     * a leading minus), e.g. "22.5" or "-9.25". Strings without a dot are never short.
     */
    public static boolean isShortDegreeString(String dms) {

        String[] tmp = dms.split("\\.");
        if(tmp.length == 2) {
            int len = 3;
            if(tmp[0].startsWith("-"))
                len = 4;
            if(tmp[0].length() < len)
                return true;
        }
        return false;
    }

    /**
     * Ray casting over vertices given as parallel arrays of equal length; an odd crossing count
     * means inside. j trails i, so the first edge tested is the closing edge from the last vertex
     * to the first. Empty arrays return false.
     */
    public static boolean isInsidePolygon(double lat, double lng, double[] latitudes, double[] longitudes) {

        boolean isInside = false;

        int i = latitudes.length, j = latitudes.length - 1;
        for (i=0; i<latitudes.length; i++) {
            // The half-open test (< on one end, >= on the other) counts a vertex lying exactly at
            // lng once. It also guarantees that the two longitudes differ, so the division below
            // is never by zero.
            if ((longitudes[i] < lng && longitudes[j] >= lng) || ( longitudes[j] < lng && longitudes[i] >= lng)) {
                // If both ends are above lat, the crossing cannot lie below it, so the
                // interpolation is skipped.
                if (latitudes[i] <= lat || latitudes[j] <= lat) {
                    double sum = (latitudes[i] + (lng - longitudes[i]) / (longitudes[j] - longitudes[i]) * (latitudes[j] - latitudes[i]));
                    if (sum < lat)
                        isInside = !isInside;
                }
            }
            j = i;
        }

        return isInside;
    }

    /**
     * Coordinate-system codes that convertCoordinate and isOutsideChina take and that the
     * CoordType methods return.
     */
    private final static int GPS =0;
    private final static int BAIDU=1;
    private final static int COMMON=2;

    /**
     * Indices into the two-element coordinate arrays.
     */
    private final static int LATITUDE = 0;
    private final static int LONGITUDE = 1;


    public static boolean isOutsideChina(double lat, double lng, int coordType) {
        if(coordType != GPS) {
            double[] ret =  convertCoordinate(lat, lng,coordType, GPS);
            lat = ret[0];
            lng = ret[1];
        }

        return !isInsidePolygon(lat, lng, CoordinateTable.latitudes, CoordinateTable.longitudes);
    }

    /**
     * Estimates BAIDU to COMMON by mirroring the converter's COMMON shift at the point: ret = 2p -
     * f(p). Example: if f maps 30.000 to 30.006, the result is 29.994. ret is allocated when null.
     */
    public static double[] reverseFromCommon(double[] common, double[] ret) {
        if(ret == null)
            ret = new double[2];
        CoordinateConverter bdconverter = new CoordinateConverter();
        bdconverter.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng bdlatlng = bdconverter.coord(new com.baidu.mapapi.model.LatLng(common[LATITUDE], common[LONGITUDE])).convert();
        ret[LATITUDE] = common[LATITUDE]*2 - bdlatlng.latitude;
        ret[LONGITUDE] = common[LONGITUDE]*2-bdlatlng.longitude;
        return ret;
    }

    /**
     * Estimates GPS to COMMON as p + (fGps(p) - fCommon(p)), the difference between the two
     * converters' outputs at p. ret is allocated when null.
     */
    public static double[] offsetFromCommon(double[] common, double[] ret) {
        if(ret == null)
            ret = new double[2];

        CoordinateConverter bdconverter = new CoordinateConverter();
        bdconverter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng bdlatlng1 = bdconverter.coord(new com.baidu.mapapi.model.LatLng(common[LATITUDE], common[LONGITUDE])).convert();

        CoordinateConverter bdconverter2 = new CoordinateConverter();
        bdconverter2.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng bdlatlng2 = bdconverter2.coord(new com.baidu.mapapi.model.LatLng(common[LATITUDE], common[LONGITUDE])).convert();

        ret[LATITUDE] = common[LATITUDE] + (bdlatlng1.latitude-bdlatlng2.latitude);
        ret[LONGITUDE] = common[LONGITUDE]+(bdlatlng1.longitude-bdlatlng2.longitude);
        return ret;
    }

    /**
     * Same mirroring as reverseFromCommon, but with the GPS converter, for BAIDU to GPS.
     */
    public static double[] reverseFromGps(double[] gps, double[] ret) {
        CoordinateConverter bdconverter = new CoordinateConverter();
        if(ret == null)
            ret = new double[2];
        bdconverter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng bdlatlng = bdconverter.coord(new com.baidu.mapapi.model.LatLng(gps[LATITUDE], gps[LONGITUDE])).convert();
        ret[LATITUDE] = gps[LATITUDE]*2 - bdlatlng.latitude;
        ret[LONGITUDE] = gps[LONGITUDE]*2-bdlatlng.longitude;
        return ret;
    }

    /**
     * Estimates COMMON to GPS by subtracting the same converter difference that offsetFromCommon
     * adds. Unlike the others it does not allocate, so ret must be non-null.
     */
    public static double[] offsetToCommon(double[] gps, double[] ret) {
        CoordinateConverter bdconverter = new CoordinateConverter();
        bdconverter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng bdlatlng1 = bdconverter.coord(new com.baidu.mapapi.model.LatLng(gps[LATITUDE], gps[LONGITUDE])).convert();

        CoordinateConverter bdconverter2 = new CoordinateConverter();
        bdconverter2.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng bdlatlng2 = bdconverter2.coord(new com.baidu.mapapi.model.LatLng(gps[LATITUDE], gps[LONGITUDE])).convert();

        ret[LATITUDE] = gps[LATITUDE] - (bdlatlng1.latitude-bdlatlng2.latitude);
        ret[LONGITUDE] = gps[LONGITUDE]-(bdlatlng1.longitude-bdlatlng2.longitude);
        return ret;
    }

    /**
     * Returns BAIDU for any position without inspecting it.
     */
    public static int baiduCoordType(com.baidu.mapapi.model.LatLng position) {
         return BAIDU;
    }

    /**
     * Returns GPS for points outside the CoordinateTable polygon and COMMON for those inside.
     */
    public static int googleCoordType(com.google.android.gms.maps.model.LatLng position) {
        return isOutsideChina(position.latitude, position.longitude, GPS)? GPS : COMMON;
    }

    /**
     * Dispatches on the (from, to) pair. Same-system pairs and unknown codes leave ret as zeros.
     */
    public static double[] convertCoordinate(double lat, double lng, int from, int to) {
        double[] ret = new double[2];
        switch (from) {
            case GPS: {
                switch (to) {
                    case COMMON: {
                        ret = offsetFromCommon( new double[]{lat, lng}, ret);
                        break;
                    }
                    case BAIDU: {
                        CoordinateConverter bdconverter = new CoordinateConverter();
                        bdconverter.from(CoordinateConverter.CoordType.GPS);
                        com.baidu.mapapi.model.LatLng bdlatlng = bdconverter.coord(new com.baidu.mapapi.model.LatLng(lat, lng)).convert();
                        ret[LATITUDE] = bdlatlng.latitude;
                        ret[LONGITUDE] = bdlatlng.longitude;
                        break;
                    }
                }
                break;
            }
            case COMMON: {
                switch (to) {
                    case GPS: {
                        ret = offsetToCommon( new double[]{lat, lng}, ret);
                        break;
                    }
                    case BAIDU: {
                        CoordinateConverter bdconverter = new CoordinateConverter();
                        bdconverter.from(CoordinateConverter.CoordType.COMMON);
                        com.baidu.mapapi.model.LatLng bdlatlng = bdconverter.coord(new com.baidu.mapapi.model.LatLng(lat, lng)).convert();
                        ret[LATITUDE] = bdlatlng.latitude;
                        ret[LONGITUDE] = bdlatlng.longitude;
                        break;
                    }
                }
                break;
            }
            case BAIDU: {
                switch (to) {
                    case GPS: {
                        ret = reverseFromGps( new double[]{lat, lng}, ret);
                        break;
                    }
                    case COMMON: {
                        ret = reverseFromCommon( new double[]{lat, lng}, ret);
                        break;
                    }
                }
                break;
            }
        }

        // nothing was converted: return the input unchanged
        if (ret[LATITUDE]==0 && ret[LATITUDE] == ret[LONGITUDE]) {
            ret[LATITUDE] = lat;
            ret[LONGITUDE] = lng;
        }

        return ret;
    }
}
