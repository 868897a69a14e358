/*
 * Static helpers for GPS track text: one checks the layout of an already converted track line, and
 * the other turns one RMC-style sentence into the ten-slot, space-separated record layout.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.camera.device.TrackUtils;
import app.share.StringUtils;

public class ParserUtils {

    /**
     * A track line is valid when it starts with "20" and has the N/S hemisphere flag at index 20.
     */
    public static boolean isGpsLineValid(String sLine) {
        if (!StringUtils.isEmpty(sLine)) {
            sLine = sLine.trim();
            // Index 20 is read after trimming, so leading spaces do not shift it; a line needs at
            // least 21 characters.
            if (sLine.length() > 20) {
                char tFlag = sLine.charAt(20);
                if (sLine.startsWith("20") && (tFlag == 'N' || tFlag == 'S')) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String parseVideoGPRMC(String sLine) {
        // Accepts $GPRMC, $GNRMC and "GPVTG" without a dollar sign, and parses all three with RMC
        // field positions.
        if (!StringUtils.isEmpty(sLine) && (sLine.startsWith("$GPRMC") || sLine.startsWith("GPVTG") || sLine.startsWith("$GNRMC"))) {
            String[] values = new String[10];
            String speed;
            String[] gprmc = sLine.split(",");
            if (gprmc.length >= 10) {
                String gpsStatus = gprmc[2];
                // A void fix, fewer than 10 fields or another prefix yields null, so callers must
                // treat null as no point.
                if (gpsStatus.equalsIgnoreCase("A")) {
                    values[6] = "-";
                } else {
                    return null;
                }
                speed = gprmc[7];
                values[0] = TrackUtils.formatDateTime(gprmc[9], gprmc[1]);
                values[1] = gprmc[4] + ":" + gprmc[3];
                values[2] = gprmc[6] + ":" + gprmc[5];
                values[3] = speed + " km/h";
                if (!StringUtils.isEmpty(speed)) {
                    try {
                        float foo = Float.valueOf(speed);
                        foo *= 1.852f;
                        values[3] = foo + " km/h";
                    } catch (Exception e) {
                        //do nothing
                    }
                }
                // Field 8 (course) goes to slot 7 as "A:" plus its value; slots 4, 5, 8 and 9 stay
                // null and print as "-".
                speed = gprmc[8];
                if (!StringUtils.isEmpty(speed)) {
                    values[7] = "A:" + speed;
                } else {
                    values[7] = "A:-";
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    String tmpVal = values[i];
                    if (tmpVal != null) {
                        sb.append(tmpVal);
                    } else {
                        sb.append("-");
                    }
                    if (i != 9) {
                        sb.append(" ");
                    }
                }
                // No line break is appended here, unlike the records written by the file parser.
                return sb.toString();
            }
        }
        return null;
    }

    public void parseMp4Box() {
    }

}
