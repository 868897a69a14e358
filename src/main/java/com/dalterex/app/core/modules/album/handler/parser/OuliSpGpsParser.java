/*
 * Turns a device's NMEA text log for one track into a local file of space-separated records.
 * phraseHttpTxt downloads the log through the device's file transport into a temporary file, then
 * reads it line by line. RMC lines open a pending record, GGA lines add altitude, and G-sensor
 * lines complete and flush it, all sharing one ten-slot values array. The parse succeeds when at
 * least one record is written; the association call is handed to TrackAssociator, and the other
 * methods return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.download.HttpRangeDownloader;
import app.camera.device.TrackUtils;
import app.transport.Transport;
import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class OuliSpGpsParser implements IGpsParser {

    private static final String TAG = "OuliSpGpsParser";

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader httpRangeDownloader, byte[] recvBuffer,
                                  int maxPacketSize, String remoteUrl, String destUrl) {
        // Returns false for every input.
        return false;
    }

    @Override
    public boolean phraseHttpTxt(Device mCurrentDeice, VTrack vitem) {
           // The log has the track's base name with a .NMEA extension; it is downloaded to
           // localUrl plus "_tmp.mp4", and the parsed records are written to localUrl itself.
           String remoteUrl = vitem.getRemoteUrlNoExt() + ".NMEA";
           File tempFile = new File(vitem.localUrl + "_tmp.mp4");
        try {
            Transport  transportLayer = mCurrentDeice.getTransportLayer(Device.FILE_TP);
            // Only whether the temp file exists afterwards decides if parsing runs; the download
            // call's outcome is not checked directly.
            transportLayer.download(remoteUrl, tempFile, null, true);
            if (tempFile.exists()) {
                BufferedReader br = null;
                FileWriter fr = null;
                int validNum = 0;
                try {
                    br = new BufferedReader(new FileReader(tempFile));
                    fr = new FileWriter(vitem.localUrl);
                    String  sLine ;
                    // Slots: 0 time, 1 hemisphere:latitude, 2 hemisphere:longitude, 3 speed, 4
                    // course, 5 altitude, 6 placeholder, 7-9 G-sensor axes. The array is never
                    // cleared, so a slot not refreshed keeps its value from the previous record.
                    String[] values = new String[10];
                    // set after an RMC line; a record is written on the next RMC or G-sensor line
                    boolean isPrevRMC = false;
                    while ((sLine = br.readLine()) != null) {
                        if (sLine.startsWith("$GPRMC") || sLine.startsWith("$GNRMC")) {
                            // Two RMC lines in a row mean no G-sensor line came for the first, so
                            // its pending record is flushed before the new line overwrites the
                            // slots.
                            if (isPrevRMC) {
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
                                sb.append("\r\n");
                                fr.write(sb.toString());
                                validNum++;
                            }

                            isPrevRMC = true;
                            String[] gprmc = sLine.split(",");
                            // An RMC line with fewer than 10 fields leaves isPrevRMC set and the
                            // slots unchanged, so the next flush repeats the earlier values.
                            if (gprmc.length >= 10) {
                                String gpsStatus = gprmc[2];
                                // Only an active fix (status A) starts a record; a void fix clears
                                // the pending flag, so GGA and G-sensor lines are skipped until
                                // the next valid RMC.
                                if (gpsStatus.equalsIgnoreCase("A")) {
                                    values[6] = "-";
                                } else {
                                    isPrevRMC = false;
                                    continue;
                                }

                                String speed = gprmc[7];
                                values[0] = TrackUtils.formatDateTime(gprmc[9], gprmc[1]);
                                // RMC fields 3-6 are latitude, N/S, longitude, E/W, stored
                                // hemisphere first, e.g. "N:2233.1234".
                                values[1] = gprmc[4] + ":" + gprmc[3];
                                values[2] = gprmc[6] + ":" + gprmc[5];
                                values[3] = speed + " km/h";
                                if (!StringUtils.isEmpty(speed)) {
                                    try {
                                        float foo = Float.valueOf(speed);
                                        // RMC speed is in knots, and 1.852 converts it to km/h,
                                        // e.g. "10" gives about 18.52. If the text does not parse,
                                        // the raw value set above stays.
                                        foo *= 1.852f;
                                        values[3] = foo + " km/h";
                                    } catch (Exception e) {
                                        //do nothing
                                    }
                                }
                                values[4] = gprmc[8];
                            }
                        } else if (sLine.startsWith("$GPGGA")) {
                            if (isPrevRMC) {
                                String[] gpgga = sLine.split(",");
                                if (gpgga.length >= 10) {
                                    // GGA field 9 is the altitude.
                                    values[5] = gpgga[9];
                                }
                            }
                        } else if (sLine.startsWith("$GSENSORD")) {
                            if (isPrevRMC) {
                                String[] gsensord = sLine.split(",");
                                // The axes are set only with at least four fields, but the record
                                // is written either way, with older or "-" axis values.
                                if (gsensord.length >= 4) {
                                    values[7] = "x:" + gsensord[1];
                                    values[8] = "y:" + gsensord[2];
                                    values[9] = "z:" + gsensord[3];
                                }
                                // Null slots print as "-", and each record ends in CRLF.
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
                                sb.append("\r\n");
                                fr.write(sb.toString());
                                validNum++;
                            }
                            isPrevRMC = false;
                        }
                    }
                } catch (Exception e) {
                    FileLogger.errorException(TAG, e);
                } finally {
                    IoUtils.closeQuietly(fr);
                    IoUtils.closeQuietly(br);
                }
                File localGps = new File(vitem.localUrl);
                // An exception after some records were written still counts as success, since only
                // the count is checked.
                if (validNum >= 1) {
                    tempFile.delete();
                    return true;
                } else {
                    // The output and temp file are removed only when the output exists; otherwise
                    // the temp file stays.
                    if (localGps.exists()) {
                        FileLogger.error(TAG, "valid num < VALID_GPS_COUNT , ignore :" + remoteUrl);
                        localGps.delete();
                        tempFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }

        FileLogger.error(TAG, "check failed.");
        return false;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo vitem, VTrack gpsPtm) {
        // The result comes entirely from TrackAssociator.
        return TrackAssociator.associateEDogTrack(this, vitem, gpsPtm);
    }

    @Override
    public boolean phaserLocalFile(String fullfilepath, String traceUrl, int row) {
        return false;
    }
}
