/*
 * Turns one text line of position and sensor data into a record of time, position, speed,
 * distance, altitude, accelerometer axes and race counters, and offers accessors and checks over
 * those fields. parse2 is the only parser: it splits the line, picks a layout from an "SP:" tag or
 * from the token count, fills fields and sets valid only when a layout finishes. A record can hold
 * the record before it in previous, and parse2 reads that to fill distance from
 * MapUtils.calculateBearing when the line lacks it. interpolate builds extra records between two
 * parsed ones, and the sentinel constants mark fields that are missing or unsupported.
 */
package app.geo2;

import app.geo.MapUtils;
import app.geo.PositionUtil;

import app.util.FileLogger;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Every field is public and mutable, so parse2, interpolate and callers all write them directly;
 * the sentinels below are what parse2 stores when a token is "-" or "NA".
 */
public class GnrmcRecord {
  public static final String TAG = "Gnrmc";

  public static final String GNRMC_DATE_TIME = "yyyy/MM/dd HH:mm:ss";

  public static final int UN_PLUGIN_GPS = -99;

  /**
   * These are the literal tokens parse2 compares against: "-" marks a field the source does not
   * support and "NA" one it could not measure; in numeric fields they become UNSUPPORT_DATA_UI and
   * INVALID_DATA_UI.
   */
  public static final String UNSUPPORT_DATA = "-";

  public static final String INVALID_DATA = "NA";

  public static final int INVALID_GPS_DATA = -98;

  public static final int EFFECTIVE_GPS_DATA = 0;

  /**
   * -1 and -999 are the numeric placeholders. UNSUPPORT_DATA_UI and INVALID_DIP_DATA share -999,
   * so a stored -999 does not show which was meant, and -1 also equals the default of lapCount and
   * raceType.
   */
  public static final int INVALID_DATA_UI = -1;
  public static final int UNSUPPORT_DATA_UI = -999;
  public static final int INVALID_DIP_DATA = -999;

  /**
   * Shared formatter for GNRMC_DATE_TIME with English locale symbols; parse2 builds its own
   * formatter on each call instead of using this one.
   */
  public static final SimpleDateFormat FORMAT = new SimpleDateFormat(GNRMC_DATE_TIME,
      Locale.ENGLISH);

  public static final Random RAN = new Random();

  /**
   * Values of raceType tested by isRaceStart, isRacing and isRaceEnd; parse2 copies raceType from
   * the line without checking it against this set.
   */
  public static final int RACE_TYPE_IDEL = 0;
  public static final int RACE_TYPE_READY = 1;
  public static final int RACE_TYPE_START = 2;
  public static final int RACE_TYPE_GO = 3;
  public static final int RACE_TYPE_END = 4;
  public static final int RACE_UNSUPPORT = -1;

  /**
   * Read only by parse2, for previous.latLng and previous.distance when it fills distance; it is
   * set by the two-argument constructor.
   */
  public GnrmcRecord previous = null;
  public static final float SPEED_RATIO = 1.852f;//knot convert in km/h

  /**
   * Accelerometer axes; whenever a line marks them unsupported, parse2 writes -999 to all three
   * together.
   */
  public float accelX, accelY, accelZ;

  public String rawData;

  public VLatlng latLng;

  /**
   * speed is in km/h in layouts that apply SPEED_RATIO and as given in the others; distance holds
   * either the line's own value or the MapUtils.calculateBearing result from previous.
   */
  public float speed, distance, altitude;
  /**
   * Starts true, so a record from the no-argument constructor counts as valid until parse2 or
   * interpolate overwrites it.
   */
  public boolean valid = true;
  public int satelliteCount = INVALID_DIP_DATA;
  public double dip = INVALID_DIP_DATA;
  /**
   * Epoch milliseconds; some layouts add tenths of a second taken from the line.
   */
  public long timeMillis;
  /**
   * Stay -1 unless a layout that carries race fields sets them.
   */
  public int lapCount = -1;
  public int raceType = -1;
  public int sampleTicks;
  public int statusCode;
  public int extraCode = INVALID_DIP_DATA;

  public GnrmcRecord() {
  }

  /**
   * Linear blend with no clamping of t: t=0 gives a, t=1 gives b, and t=0.25 between 10 and 20
   * gives 12.5.
   */
  public static double lerp(double a, double b, double t) {
    return a + (b - a) * t;
  }

  /**
   * Returns the record at step order out of sides equal steps from prev to next. progression is
   * order/sides, so with sides=4, order=1 gives 0.25 and order=2 gives 0.5; order 0 returns the
   * prev object itself, and order 3 or more returns the next object itself.
   */
  public static GnrmcRecord interpolate(GnrmcRecord prev, GnrmcRecord next, int sides, int order) {
    if (order == 0) {
      return prev;
    }

    if (order >= sides - 1) {
      return next;
    }

    final int idx = order;
    final GnrmcRecord record = new GnrmcRecord();
    // valid, altitude, satellite count and the position's gpsType come from prev alone; dip, the
    // lap and race fields, rawData and previous keep their field defaults.
    record.valid = prev.valid;

    // The 1.0f factor forces floating division; with int operands alone, 1/4 would be 0.
    double progression = 1.0f * idx / sides;

    // The cast truncates toward zero: halfway between 1000 and 1001 ms gives 1000.
    record.timeMillis = (long) lerp(prev.timeMillis, next.timeMillis, progression);
    // Latitude and longitude are blended separately in degrees, which needs a non-null latLng on
    // both prev and next.
    record.latLng = new VLatlng(lerp(prev.latLng.latitude, next.latLng.latitude, progression),
        lerp(prev.latLng.longitude, next.latLng.longitude, progression),
        prev.latLng.gpsType);
    record.speed = (float) lerp(prev.speed, next.speed, progression);
    record.distance = (float) lerp(prev.distance, next.distance, progression);
    record.altitude = prev.altitude;
    record.satelliteCount = prev.satelliteCount;

    record.accelX = (float) lerp(prev.accelX, next.accelX, progression);
    record.accelY = (float) lerp(prev.accelY, next.accelY, progression);
    record.accelZ = (float) lerp(prev.accelZ, next.accelZ, progression);

    return record;
  }

  /**
   * Checks that the record is valid, has a usable position and a plausible speed;
   * logs the raw record otherwise.
   */
  public boolean isValidFix() {
    // Speed must lie in [0, 500). The -1 that parse2 stores for an "NA" or "-" speed fails this
    // test, and so does a record whose parse never set latLng.
    final boolean isValid = valid && latLng != null && latLng.isValid() && speed < 500 && speed >= 0;

    if (!isValid) {
      FileLogger.error(TAG, "check gps invalid:" + rawData);
    }
    return isValid;
  }

  /**
   * With no predecessor, distance is only what the line itself carries, or 0 on a fresh record.
   */
  public GnrmcRecord(String content) {
    this(content, null);
  }

  public GnrmcRecord(String data, GnrmcRecord p) {
    // previous has to be assigned before parse2 runs, because several layouts read previous.latLng
    // and previous.distance.
    previous = p;
    parse2(data);
  }

  /**
   * valid is cleared first and set true only as the last step of a layout that ran through. Any
   * exception (a bad number, a token array that is too short, null data, an unparseable date) is
   * caught at the end and logged, and the record keeps valid false along with whatever fields were
   * assigned before the failure.
   */
  public void parse2(String data) {
    valid = false;
    try {
      rawData = data;
      String[] tokens;
      // A comma after the first character selects comma splitting, and CRLF becomes one more
      // separator. Otherwise runs of whitespace split the line, so a comma that appears only at
      // index 0 does not count.
      if (data.indexOf(",") > 0) {
        data = data.replace("\r\n", ",");
        tokens = data.split(",");
      } else {
        data = data.replace("\r\n", " ");
        tokens = data.split("\\s+");
      }

      // Tagged lines ("SP:" plus a name) are routed by that name, and an unknown name reaches
      // default and stays invalid; untagged lines are routed by token count further down.
      if ((tokens.length > 0) && (tokens[0].startsWith("SP:"))) {
        switch (tokens[0].substring(3)) {
          case "BOTAI": {
            // Date and time arrive as separate tokens joined by a space; like every new
            // SimpleDateFormat here, this parses in the JVM default time zone.
            timeMillis =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[1] + " " + tokens[2])
                    .getTime();

            // Only the first letter is tested, so anything other than N or E counts as the
            // negative hemisphere. The two leading characters are dropped, and a minus sign is
            // added before PositionUtil.parseDmsCoordinates converts the value.
            boolean isPositiveLat = tokens[3].startsWith("N");
            boolean isPositiveLon = tokens[4].startsWith("E");
            String[] coords = {tokens[3].substring(2), tokens[4].substring(2)};

            if (!isPositiveLat) {
              coords[0] = "-" + coords[0];
            }
            if (!isPositiveLon) {
              coords[1] = "-" + coords[1];
            }

            double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
            // A result of exactly 0 on either axis ends the parse with valid still false, so
            // positions on the equator or the prime meridian are rejected as well.
            if (latlng[0] == 0 || latlng[1] == 0) return;
            latLng = new VLatlng(latlng[0], latlng[1], 0);

            // Speed is taken as given here, without the knot conversion that other layouts apply.
            speed = Float.valueOf(tokens[5]);
            // This layout has no distance token, so distance is the bearing from the previous fix
            // to this one; a -1 result carries the previous record's distance forward.
            if (previous != null) {
              distance = MapUtils.calculateBearing(previous.latLng, latLng);
              if (distance == -1F) {
                distance = previous.distance;
              }
            }

            // A "-" in the first axis token marks all three axes unsupported; otherwise each axis
            // token loses a two-character prefix before it is parsed.
            if (tokens[7].equals(UNSUPPORT_DATA)) {
              accelX =
                  accelY =
                      accelZ = UNSUPPORT_DATA_UI;
            } else {
              accelX = Float.valueOf(tokens[7].substring(2));
              accelY = Float.valueOf(tokens[8].substring(2));
              accelZ = Float.valueOf(tokens[9].substring(2));
            }

            altitude = Float.valueOf(tokens[10].substring(2));
            valid = true;
            // this format skips the app-mode altitude override below
            return;
          }
          case "MSTARUDP": {
            // With more than four tokens, tokens[3] must be A, or the record is rejected before
            // any field is read.
            if (tokens.length > 4) {
              if (!tokens[3].equalsIgnoreCase("A")) {
                valid = false;
                return;
              }
            }
            // Each variable holds the index of its sentence tag, with -1 meaning absent; the loop
            // runs to the end, so the last occurrence of a tag wins.
            int prmcFlag = -1;
            int pgsvFlag = -1;
            int gsensorFlag = -1;
            // Preset so that a line with no $GPGGA sentence reports these as unsupported rather
            // than 0.
            altitude = UNSUPPORT_DATA_UI;
            satelliteCount = GnrmcRecord.UNSUPPORT_DATA_UI;

            for (int i = 0; i < tokens.length; i++) {
              if (tokens[i].contains("$GSENSORD")) {
                gsensorFlag = i;
              } else if (tokens[i].contains("$GPRMC") || tokens[i].contains(
                  "$GNRMC")) {
                prmcFlag = i;
              } else if (tokens[i].contains("$GPGGA")) {
                pgsvFlag = i;
              }
            }
            // Axis values follow the $GSENSORD token directly. Failures here are caught locally,
            // so the position can still be read.
            if (gsensorFlag >= 0 && tokens.length >= gsensorFlag + 3) {
              try {
                accelX = Float.valueOf(tokens[gsensorFlag + 1]);
                accelY = Float.valueOf(tokens[gsensorFlag + 2]);
                accelZ = Float.valueOf(tokens[gsensorFlag + 3]);
              } catch (Exception e) {
                FileLogger.error(TAG, "G-sensor error.");
              }
            }
            // Counting from the $GPGGA token, offset 7 is read as the satellite count and offset 9
            // as altitude.
            if (pgsvFlag >= 0 && tokens.length >= pgsvFlag + 7) {
              try {
                satelliteCount = Integer.parseInt(tokens[pgsvFlag + 7]);
                altitude = Float.parseFloat(tokens[pgsvFlag + 9]);
              } catch (Exception e) {
                FileLogger.error(TAG, "starNum or altitude error.");
              }
            }
            // Offsets from the RMC tag: 1 time, 3 and 4 latitude and hemisphere, 5 and 6 longitude
            // and hemisphere, 7 speed in knots, 8 the value stored in distance, 9 date. Nothing in
            // this block is caught locally, so a failure reaches the outer catch and the record
            // stays invalid.
            if (prmcFlag >= 0 && tokens.length >= prmcFlag + 9) {
              final String time = tokens[prmcFlag + 1];
              final String date = tokens[prmcFlag + 9];
              // The ddMMyy date comes first, then the first six characters of the time token
              // (HHmmss), so any fractional seconds after them are dropped.
              timeMillis =
                  new SimpleDateFormat("ddMMyyHHmmss").parse(date + time.substring(0, 6))
                      .getTime();

              boolean isPositive = tokens[prmcFlag + 4].equalsIgnoreCase("N");
              boolean isPositiveLon = tokens[prmcFlag + 6].equalsIgnoreCase("E");

              String[] toke = {tokens[prmcFlag + 3], tokens[prmcFlag + 5]};

              if (!isPositive) {
                toke[0] = "-" + toke[0];
              }
              if (!isPositiveLon) {
                toke[1] = "-" + toke[1];
              }

              double[] latlngs = PositionUtil.parseDmsCoordinates(toke, null);
              if (latlngs[0] == 0 || latlngs[1] == 0) return;
              latLng = new VLatlng(latlngs[0], latlngs[1], 0);

              // Knots to km/h: 10 knots becomes 18.52.
              speed = Float.valueOf(tokens[prmcFlag + 7]) * SPEED_RATIO;
              // A reported 0 is replaced by the bearing from previous when previous exists.
              distance = Float.valueOf(tokens[prmcFlag + 8]);
              if (distance == 0) {
                if (previous != null) {
                  distance = MapUtils.calculateBearing(previous.latLng, latLng);
                  if (distance == -1F) {
                    distance = previous.distance;
                  }
                }
              }
            }
            // The record is marked valid even when no $GPRMC/$GNRMC token was found, so it
            // may then carry no position.
            valid = true;
            break;
          }
          default:
            break;
        }
      } else if (tokens.length >= 19) {
        timeMillis =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1]).getTime();

        // "NA" or "-" in either coordinate rejects the line before any position is parsed.
        if (tokens[2].equals(INVALID_DATA) || tokens[2].equals(UNSUPPORT_DATA) || tokens[3]
            .equals(INVALID_DATA) || tokens[3].equals(UNSUPPORT_DATA)) {
          valid = false;
          return;
        }

        boolean isPositiveLat = tokens[2].startsWith("N");

        boolean isPositiveLon = tokens[3].startsWith("E");

        String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

        if (!isPositiveLat) {
          coords[0] = "-" + coords[0];
        }
        if (!isPositiveLon) {
          coords[1] = "-" + coords[1];
        }

        double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
        if (latlng[0] == 0 || latlng[1] == 0) return;
        latLng = new VLatlng(latlng[0], latlng[1], 0);

        // A missing speed becomes -1, which later fails isValidFix.
        speed =
            tokens[4].equals(INVALID_DATA) || tokens[4].equals(UNSUPPORT_DATA) ?
                INVALID_DATA_UI :
                Float.valueOf(tokens[4]);
        if (tokens[6].equals(UNSUPPORT_DATA) || tokens[6].equals(INVALID_DATA)) {
          accelX =
              accelY =
                  accelZ = UNSUPPORT_DATA_UI;
        } else {
          accelX = Float.valueOf(tokens[6].substring(2));
          accelY = Float.valueOf(tokens[7].substring(2));
          accelZ = Float.valueOf(tokens[8].substring(2));
        }
        // The "NA" test uses contains, so "NA" anywhere in the token, even after a prefix, counts
        // as missing; a -1 distance is then taken from previous when it exists.
        distance =
            tokens[9].contains(INVALID_DATA) || tokens[9].equals(UNSUPPORT_DATA) ?
                INVALID_DATA_UI : Float.valueOf(tokens[9].substring(2));

        if (previous != null && distance == INVALID_DATA_UI) {
          distance = MapUtils.calculateBearing(previous.latLng, latLng);
          if (distance == -1F) {
            distance = previous.distance;
          }
        }
        // "-" gives -999, a token containing "NA" gives -1, and anything else is parsed after its
        // two-character prefix.
        if (tokens[11].equals(UNSUPPORT_DATA)) {
          altitude = UNSUPPORT_DATA_UI;
        } else {
          altitude =
              tokens[11].contains(INVALID_DATA) ?
                  INVALID_DATA_UI : Float.valueOf(tokens[11].substring(2));
        }
        // dip stores -1 for "NA" and -999 for "-".
        dip =
            tokens[12].equals(INVALID_DATA) ?
                INVALID_DATA_UI :
                tokens[12].equals(UNSUPPORT_DATA) ?
                    INVALID_DIP_DATA : Float.valueOf(tokens[12].substring(2));
        // After a three-character prefix, this value counts tenths of a second: 7 adds 700 ms to
        // the time parsed from the date and time tokens.
        int mils = Integer.valueOf(tokens[13].substring(3));
        timeMillis += mils * 100;
        lapCount = Integer.valueOf(tokens[14].substring(2));
        raceType = Integer.valueOf(tokens[15].substring(2));
        // The tick count is stored in hundreds: a value of 3 becomes 300.
        sampleTicks = Integer.valueOf(tokens[16].substring(2)) * 100;
        statusCode = Integer.valueOf(tokens[17].substring(2));
        extraCode = Integer.valueOf(tokens[18].substring(2));

        valid = true;
      } else if (tokens.length >= 11) {
        // Within 11 to 18 tokens, only counts 15, 11, 12 and 17 have a layout; lines of 13, 14, 16
        // or 18 tokens fill nothing and stay invalid.
        if (tokens.length == 15) {
          // Unprefixed layout: speed, altitude and distance are plain numbers at 4, 5 and 6,
          // prefixed axes sit at 7 to 9, and dip, lap, race, tick and status are plain values at
          // 10 to 14; speed is parsed with Integer.valueOf.
          timeMillis =
              new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1]).getTime();
          boolean isPositiveLat = tokens[2].startsWith("N");
          boolean isPositiveLon = tokens[3].startsWith("E");
          String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};
          if (!isPositiveLat) {
            coords[0] = "-" + coords[0];
          }
          if (!isPositiveLon) {
            coords[1] = "-" + coords[1];
          }

          double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
          if (latlng[0] == 0 || latlng[1] == 0) return;
          latLng = new VLatlng(latlng[0], latlng[1], 0);

          speed = Integer.valueOf(tokens[4]);
          altitude = Float.valueOf(tokens[5]);
          // When token 6 is "-" or "NA", distance keeps its earlier value (0 on a fresh record),
          // and a 0 is then replaced from previous.
          if (!tokens[6].equals(UNSUPPORT_DATA) && !tokens[6].equals(INVALID_DATA)) {
            distance = Float.valueOf(tokens[6]);
          }
          if (distance == 0) {
            if (previous != null) {
              distance = MapUtils.calculateBearing(previous.latLng, latLng);
              if (distance == -1F) {
                distance = previous.distance;
              }
            }
          }
          if (tokens[7].equals(UNSUPPORT_DATA)) {
            accelX =
                accelY =
                    accelZ = UNSUPPORT_DATA_UI;
          } else {
            accelX = Float.valueOf(tokens[7].substring(2));
            accelY = Float.valueOf(tokens[8].substring(2));
            accelZ = Float.valueOf(tokens[9].substring(2));
          }
          dip = Double.valueOf(tokens[10]);
          lapCount = Integer.valueOf(tokens[11]);
          raceType = Integer.valueOf(tokens[12]);
          sampleTicks = Integer.valueOf(tokens[13]);
          statusCode = Integer.valueOf(tokens[14]);

          valid = true;
        } else if (tokens.length == 11 || tokens.length == 12) {
          // The first layout applies only when none of the three markers is present: token 6 does
          // not start with x, token 9 does not start with A and token 10 does not start with H.
          // Any one of them selects the else layout.
          if (!tokens[6].toLowerCase().startsWith("x") && !tokens[9].toUpperCase().startsWith("A")
              && !tokens[10].toUpperCase().startsWith("H")) {
            timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1])
                .getTime();

            if (tokens[2].equals(INVALID_DATA) || tokens[2].equals(UNSUPPORT_DATA) || tokens[3]
                .equals(INVALID_DATA) || tokens[3].equals(UNSUPPORT_DATA)) {
              valid = false;
              return;
            }

            boolean isPositiveLat = tokens[2].startsWith("N");
            boolean isPositiveLon = tokens[3].startsWith("E");
            String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

            if (!isPositiveLat) {
              coords[0] = "-" + coords[0];
            }
            if (!isPositiveLon) {
              coords[1] = "-" + coords[1];
            }

            double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
            if (latlng[0] == 0 || latlng[1] == 0) return;
            latLng = new VLatlng(latlng[0], latlng[1], 0);

            speed =
                tokens[4].equals(INVALID_DATA) || tokens[4].equals(UNSUPPORT_DATA) ?
                    INVALID_DATA_UI :
                    Float.valueOf(tokens[4]);
            // Optional "A:" and "H:" prefixes on distance and altitude are stripped so that the
            // plain number parses.
            if (tokens[6].startsWith("A:")) {
              tokens[6] = tokens[6].substring(2);
            }
            distance =
                tokens[6].equals(INVALID_DATA) || tokens[6].equals(UNSUPPORT_DATA) ?
                    INVALID_DATA_UI : Float.valueOf(tokens[6]);
            // Only an exact -1, which comes from "NA" or "-", triggers the fallback to previous; a
            // 0 is kept here.
            if (distance == -1F) {
              if (previous != null) {
                distance = MapUtils.calculateBearing(previous.latLng, latLng);
                if (distance == -1F) {
                  distance = previous.distance;
                }
              }
            }
            if (tokens[7].startsWith("H:")) {
              tokens[7] = tokens[7].substring(2);
            }
            altitude =
                tokens[7].equals(INVALID_DATA) ?
                    INVALID_DATA_UI :
                    tokens[7].equals(UNSUPPORT_DATA) ?
                        UNSUPPORT_DATA_UI :
                        Float.valueOf(tokens[7]);
            // Satellite count maps "NA" to -1 and "-" to -999.
            satelliteCount =
                tokens[8].equals(INVALID_DATA) ?
                    INVALID_DATA_UI :
                    tokens[8].equals(UNSUPPORT_DATA) ?
                        UNSUPPORT_DATA_UI : Integer.valueOf(tokens[8]);
            if (tokens[9].equals(UNSUPPORT_DATA) || tokens[9].equals(INVALID_DATA)) {
              accelX =
                  accelY =
                      accelZ = UNSUPPORT_DATA_UI;
            } else {
              accelX = Float.valueOf(tokens[9].substring(2));
              accelY = Float.valueOf(tokens[10].substring(2));
              accelZ = Float.valueOf(tokens[11].substring(2));
            }
            valid = true;
          } else {
            // Prefixed layout like the 19-token one but without dip or race fields: axes at 6 to
            // 8, distance at 9, altitude at 10.
            timeMillis =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1]).getTime();
            boolean isPositiveLat = tokens[2].startsWith("N");
            boolean isPositiveLon = tokens[3].startsWith("E");
            String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

            if (!isPositiveLat) {
              coords[0] = "-" + coords[0];
            }
            if (!isPositiveLon) {
              coords[1] = "-" + coords[1];
            }

            double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
            if (latlng[0] == 0 || latlng[1] == 0) return;
            latLng = new VLatlng(latlng[0], latlng[1], 0);

            speed =
                tokens[4].equals(INVALID_DATA) || tokens[4].equals(UNSUPPORT_DATA) ?
                    INVALID_DATA_UI :
                    Float.valueOf(tokens[4]);
            if (tokens[6].equals(UNSUPPORT_DATA) || tokens[6].equals(INVALID_DATA)) {
              accelX =
                  accelY =
                      accelZ = UNSUPPORT_DATA_UI;
            } else {
              accelX = Float.valueOf(tokens[6].substring(2));
              accelY = Float.valueOf(tokens[7].substring(2));
              accelZ = Float.valueOf(tokens[8].substring(2));
            }
            distance =
                tokens[9].contains(INVALID_DATA) || tokens[9].equals(UNSUPPORT_DATA) ?
                    INVALID_DATA_UI : Float.valueOf(tokens[9].substring(2));

            if (previous != null && distance == INVALID_DATA_UI) {
              distance = MapUtils.calculateBearing(previous.latLng, latLng);
              if (distance == -1F) {
                distance = previous.distance;
              }
            }
            if (tokens[10].equals(UNSUPPORT_DATA)) {
              altitude = UNSUPPORT_DATA_UI;
            } else {
              altitude =
                  tokens[10].contains(INVALID_DATA) ?
                      INVALID_DATA_UI : Float.valueOf(tokens[10].substring(2));
            }

            valid = true;
          }
        } else if (tokens.length == 17) {
          // Same as the 19-token layout except that altitude is a plain value at token 7 and there
          // is no extraCode, which therefore keeps its -999 default.
          timeMillis =
              new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1]).getTime();

          if (tokens[2].equals(INVALID_DATA) || tokens[2].equals(UNSUPPORT_DATA) || tokens[3]
              .equals(INVALID_DATA) || tokens[3].equals(UNSUPPORT_DATA)) {
            valid = false;
            return;
          }

          boolean isPositiveLat = tokens[2].startsWith("N");

          boolean isPositiveLon = tokens[3].startsWith("E");

          String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

          if (!isPositiveLat) {
            coords[0] = "-" + coords[0];
          }
          if (!isPositiveLon) {
            coords[1] = "-" + coords[1];
          }

          double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
          if (latlng[0] == 0 || latlng[1] == 0) return;
          latLng = new VLatlng(latlng[0], latlng[1], 0);

          speed =
              tokens[4].equals(INVALID_DATA) || tokens[4].equals(UNSUPPORT_DATA) ?
                  INVALID_DATA_UI :
                  Float.valueOf(tokens[4]);
          distance =
              tokens[6].equals(INVALID_DATA) || tokens[6].equals(UNSUPPORT_DATA) ?
                  INVALID_DATA_UI :
                  Float.valueOf(tokens[6]);

          if (distance == -1F) {
            if (previous != null) {
              distance = MapUtils.calculateBearing(previous.latLng, latLng);
              if (distance == -1F) {
                distance = previous.distance;
              }
            }
          }
          // A "-" altitude stores INVALID_DIP_DATA, which is the same -999 as UNSUPPORT_DATA_UI.
          altitude =
              tokens[7].equals(INVALID_DATA) ?
                  INVALID_DATA_UI :
                  tokens[7].equals(UNSUPPORT_DATA) ?
                      INVALID_DIP_DATA : Float.valueOf(tokens[7]);
          if (tokens[8].equals(UNSUPPORT_DATA) || tokens[8].equals(INVALID_DATA)) {
            accelX =
                accelY =
                    accelZ = UNSUPPORT_DATA_UI;
          } else {
            accelX = Float.valueOf(tokens[8].substring(2));
            accelY = Float.valueOf(tokens[9].substring(2));
            accelZ = Float.valueOf(tokens[10].substring(2));
          }

          dip =
              tokens[11].equals(INVALID_DATA) ?
                  INVALID_DATA_UI :
                  tokens[11].equals(UNSUPPORT_DATA) ?
                      INVALID_DIP_DATA : Float.valueOf(tokens[11].substring(2));
          int mils = Integer.valueOf(tokens[12].substring(3));
          timeMillis += mils * 100;
          lapCount = Integer.valueOf(tokens[13].substring(2));
          raceType = Integer.valueOf(tokens[14].substring(2));
          sampleTicks = Integer.valueOf(tokens[15].substring(2)) * 100;
          statusCode = Integer.valueOf(tokens[16].substring(2));

          valid = true;
        }
      } else if (tokens.length == 10) {
        // Three layouts share this token count, and token 9 tells them apart below.
        timeMillis =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1]).getTime();

        boolean isPositiveLat = tokens[2].startsWith("N");
        boolean isPositiveLon = tokens[3].startsWith("E");
        String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

        if (!isPositiveLat) {
          coords[0] = "-" + coords[0];
        }
        if (!isPositiveLon) {
          coords[1] = "-" + coords[1];
        }

        double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
        if (latlng[0] == 0 || latlng[1] == 0) return;
        latLng = new VLatlng(latlng[0], latlng[1], 0);

        // PositionUtil.isShortDegreeString on the latitude text decides whether speed is already
        // in km/h or still in knots; any minus sign added for a southern value is part of the
        // string it sees.
        if (PositionUtil.isShortDegreeString(coords[0])) {
          speed = Float.valueOf(tokens[4]);
        } else {
          speed = Float.valueOf(tokens[4]) * SPEED_RATIO;
        }

        // Token 9 containing H picks the fully prefixed layout with altitude last. This test runs
        // before the A test, so a token containing both letters takes this branch.
        if (tokens[9].contains("H")) {
          accelX = Float.valueOf(tokens[5].substring(2));
          accelY = Float.valueOf(tokens[6].substring(2));
          accelZ = Float.valueOf(tokens[7].substring(2));
          distance = Float.valueOf(tokens[8].substring(2));
          altitude = Float.valueOf(tokens[9].substring(2));
        } else if (tokens[9].contains("A")) {
          if (tokens[6].equals(UNSUPPORT_DATA) || tokens[6].equals(INVALID_DATA)) {
            accelX =
                accelY =
                    accelZ = UNSUPPORT_DATA_UI;
          } else {
            accelX = Float.valueOf(tokens[6].substring(2));
            accelY = Float.valueOf(tokens[7].substring(2));
            accelZ = Float.valueOf(tokens[8].substring(2));
          }
          distance =
              tokens[9].contains(INVALID_DATA) || tokens[9].equals(UNSUPPORT_DATA) ?
                  INVALID_DATA_UI : Float.valueOf(tokens[9].substring(2));
          altitude = UNSUPPORT_DATA_UI;
        } else {
          // Otherwise altitude and distance are plain numbers at 5 and 6, and the axes follow at 7
          // to 9.
          altitude =
              Float.valueOf(tokens[5]);
          distance =
              Float.valueOf(tokens[6]);
          if (tokens[7].equals(UNSUPPORT_DATA)) {
            accelX =
                accelY =
                    accelZ = UNSUPPORT_DATA_UI;
          } else {
            accelX = Float.valueOf(tokens[7].substring(2));
            accelY = Float.valueOf(tokens[8].substring(2));
            accelZ = Float.valueOf(tokens[9].substring(2));
          }
        }

        valid = true;
      } else if (tokens.length == 8) {
        // Eight tokens: speed in knots and no altitude or distance token, so distance comes only
        // from previous and stays 0 without one; axes sit at 5 to 7.
        timeMillis = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1])
            .getTime();

        boolean isPositiveLat = tokens[2].startsWith("N");
        boolean isPositiveLon = tokens[3].startsWith("E");
        String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

        if (!isPositiveLat) {
          coords[0] = "-" + coords[0];
        }
        if (!isPositiveLon) {
          coords[1] = "-" + coords[1];
        }

        double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
        if (latlng[0] == 0 || latlng[1] == 0) return;
        latLng = new VLatlng(latlng[0], latlng[1], 0);

        speed = Float.valueOf(tokens[4]) * SPEED_RATIO;
        altitude = UNSUPPORT_DATA_UI;

        if (previous != null) {
          distance = MapUtils.calculateBearing(previous.latLng, latLng);
          if (distance == -1F) {
            distance = previous.distance;
          }
        }
        accelX =
            Float.valueOf(tokens[5].substring(2));
        accelY =
            Float.valueOf(tokens[6].substring(2));
        accelZ =
            Float.valueOf(tokens[7].substring(2));

        valid = true;
      } else if (tokens.length == 9) {
        // Nine tokens: like eight, but token 5 is skipped, the axes sit at 6 to 8, and the speed
        // unit follows the isShortDegreeString test.
        timeMillis =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tokens[0] + " " + tokens[1])
                .getTime();

        boolean isPositiveLat = tokens[2].startsWith("N");
        boolean isPositiveLon = tokens[3].startsWith("E");
        String[] coords = {tokens[2].substring(2), tokens[3].substring(2)};

        if (!isPositiveLat) {
          coords[0] = "-" + coords[0];
        }
        if (!isPositiveLon) {
          coords[1] = "-" + coords[1];
        }

        double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
        if (latlng[0] == 0 || latlng[1] == 0) return;
        latLng = new VLatlng(latlng[0], latlng[1], 0);

        if (PositionUtil.isShortDegreeString(coords[0])) {
          speed = Float.valueOf(tokens[4]);
        } else {
          speed = Float.valueOf(tokens[4]) * SPEED_RATIO;
        }
        altitude = UNSUPPORT_DATA_UI;

        if (previous != null) {
          distance = MapUtils.calculateBearing(previous.latLng, latLng);
          if (distance == -1F) {
            distance = previous.distance;
          }
        }

        accelX =
            Float.valueOf(tokens[6].substring(2));
        accelY =
            Float.valueOf(tokens[7].substring(2));
        accelZ =
            Float.valueOf(tokens[8].substring(2));

        valid = true;
      } else if (tokens.length == 7) {
        // Seven tokens: one compact yyyyMMddHHmmss timestamp, then each coordinate value followed
        // by its own hemisphere token, with no prefixes to strip.
        timeMillis =
            new SimpleDateFormat("yyyyMMddHHmmss").parse(tokens[0]).getTime();
        boolean isPositiveLat =
            tokens[2].startsWith("N");
        boolean isPositiveLon =
            tokens[4].startsWith("E");
        String[] coords = {tokens[1], tokens[3]};

        if (!isPositiveLat) {
          coords[0] = "-" + coords[0];
        }
        if (!isPositiveLon) {
          coords[1] = "-" + coords[1];
        }

        double[] latlng = PositionUtil.parseDmsCoordinates(coords, null);
        if (latlng[0] == 0 || latlng[1] == 0) return;
        latLng = new VLatlng(latlng[0], latlng[1], 0);
        speed = Float.valueOf(tokens[5]) * SPEED_RATIO;
        altitude = Float.valueOf(tokens[6]);

        if (previous != null) {
          distance = MapUtils.calculateBearing(previous.latLng, latLng);
          if (distance == -1F) {
            distance = previous.distance;
          }
        }
        // This layout has no axis data, so hasAccelData reports false for it.
        accelX = accelY = accelZ = UNSUPPORT_DATA_UI;

        valid = true;
      }
    } catch (Exception e) {
      // Every parse failure ends here; valid stays false because each layout sets it only as its
      // last step.
      FileLogger.error(TAG, e.getMessage());
    }
    if (valid) {
      // In the papago and gosafe app modes, every valid record from the untagged and MSTARUDP
      // layouts reports altitude as unsupported, whatever the line held.
      if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
        altitude = UNSUPPORT_DATA_UI;
      }
    }
  }

  // Accessors read by the data presenters. In a race record raceType is the race state
  // (RACE_TYPE_*), lapCount the race kind, statusCode the distance run in metres and extraCode
  // the heading code.
  public boolean isValid() { return valid; }
  public float getSpeed() { return speed; }
  public float getAltitude() { return altitude; }
  public double getDip() { return dip; }
  public float getEsx() { return accelX; }
  public float getEsy() { return accelY; }
  public float getEsz() { return accelZ; }
  public long getTimeMillis() { return timeMillis; }
  public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
  public int getSampleTicks() { return sampleTicks; }
  public int getRaceType() { return lapCount; }
  public int getPayload() { return statusCode; }
  public int getSpeedCode() { return extraCode; }
  /**
   * These three test raceType, while getRaceType returns lapCount.
   */
  public boolean isRaceStart() { return raceType == RACE_TYPE_START; }
  public boolean isRacing() { return raceType == RACE_TYPE_GO; }
  public boolean isRaceEnd() { return raceType == RACE_TYPE_END; }

  /**
   * Magnitude of the X and Y axes: 3 and 4 give 5. The -999 placeholder is not filtered here;
   * hasAccelData tells whether the axes hold real values.
   */
  public double horizontalAcceleration() {
    return Math.sqrt(accelX * accelX + accelY * accelY);
  }

  /**
   * Open range (0, 9999): the -1 and -999 placeholders fail, and so does an altitude of exactly 0.
   */
  public boolean isAltitudeValid() {
    return altitude > 0 && altitude < 9999;
  }

  /**
   * Only the 19-, 17- and 15-token layouts set raceType, so every other record keeps the default
   * -1 and reports false.
   */
  public boolean hasLapCount() {
    return raceType != INVALID_DATA_UI;
  }

  /**
   * Only accelX is compared with -999, which works because parse2 writes that placeholder to all
   * three axes together. Records in the peztio and navycrest app modes report false regardless.
   */
  public boolean hasAccelData() {
    return accelX != UNSUPPORT_DATA_UI && DalterexSDK.appMode != AppMode.peztio
        && DalterexSDK.appMode != AppMode.navycrest;
  }

  @Override
  public String toString() {
    return rawData;
  }
}
