/*
 * Holds a latitude, longitude and time read for a JPEG and checks whether they form a usable GPS
 * record. isValid requires both coordinate strings to match coordinatePattern in full and the time
 * to be positive.
 */
package app.geo2;

import app.share.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpegGpsInfo {
    public static final String TAG = "JpegGpsInfo";
    /**
     * Whole-string match: any number of leading minus signs, 4 or 5 digits, one more character of
     * any kind, then zero or more digits; "12345.678" passes, "123.4" fails with only three
     * leading digits.
     */
    public static Pattern coordinatePattern = Pattern.compile("(-{0,})([0-9]{4,5}).([0-9]{0,})");
    public String latitude;
    public String longitude;
    public long time;
    public int state = 0;

    public JpegGpsInfo(String latString, String lngString, long time) {
        this.latitude = latString;
        this.longitude = lngString;
        this.time = time;
    }

    /**
     * Blank or null coordinates fail first, so the matchers never see a null string.
     */
    public boolean isValid() {
        if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude)) {
            return false;
        }

        // 格式检测
        Matcher latMatcher = coordinatePattern.matcher(latitude);
        Matcher lngMatcher = coordinatePattern.matcher(longitude);
        if (!latMatcher.matches() || !lngMatcher.matches()) {
            return false;
        }

        // Zero or negative time is treated as missing, even when both coordinates are well formed.
        if (time <= 0) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "JpegGpsInfo [latitude=" + latitude + ", longitude=" + longitude + ", time=" + time + "]";
    }
}
