/*
 * Turns the GPS and G-sensor stream of an MStar SoC video into text lines, one per fix. VideoLib
 * walks the file and calls back onRevDataBlock for each block. A 12-byte type-2 block replaces the
 * latest accelerometer sample, and each 32-byte block is a GPS fix formatted with whatever sample
 * arrived last, all zeros before the first one. The result is true when at least one valid line
 * was written; the HTTP methods always return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.download.HttpRangeDownloader;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.VideoUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.video.VideoLib;

import java.io.FileWriter;
import java.util.Locale;

public class MstarSocGpsParser implements IGpsParser {
    private static String TAG = "MstarSocGpsParser";

    /**
     * Fix layout: lat double at 0, lon double at 8, heading int at 16, speed short at 20, then one
     * byte each for year since 1900, zero-based month, day, hour, minute, second and two unused
     * flags. For example, year byte 124 gives 2024 and month byte 0 gives 1. Hemisphere letters
     * come from the coordinate's sign, and the signed value is still printed. Accelerometer ints
     * are scaled by 1/10000, so 9800 prints as 0.980. Returns null when the month/day check fails.
     */
    private String phraseOneBlockGps(byte buf[], byte[] lastGsensor) {
        int i = 0;
        double lat = VideoUtils.readDouble64LE(buf, i);
        int ns = lat < 0 ? 'S' : 'N';
        i += 8;
        double lon = VideoUtils.readDouble64LE(buf, i);
        int ew = lon < 0 ? 'W' : 'E';
        i += 8;
        int heading = VideoUtils.readIntLE(buf, i);
        i += 4;
        int speed = VideoUtils.readShortLE(buf, i);
        i += 2;
        int year = 1900 + buf[i++];
        int month = 1 + buf[i++];
        int day = (int) buf[i++];
        int hour = (int) buf[i++];
        int min = (int) buf[i++];
        int sec = (int) buf[i++];
        int flag = (int) buf[i++];
        int flag1 = (int) buf[i++];

        i = 0;
        int accX = VideoUtils.readIntLE(lastGsensor, i);
        i += 4;
        int accY = VideoUtils.readIntLE(lastGsensor, i);
        i += 4;
        int accZ = VideoUtils.readIntLE(lastGsensor, i);
        i += 4;
        String line = null;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            line = String.format(Locale.ENGLISH,
                    "%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d km/h x:%.3f y:%.3f z:%.3f - H:%d -",
                    year,
                    month, day, hour,
                    min, sec, ns, lat,
                    ew, lon, speed,
                    accX / 10000.0f, accY / 10000.0f, accZ / 10000.0f, heading);
        }
        return line;
    }

    @Override
    public boolean phaserLocalFile(String path, String accelerometerFilePath, int detail) {
        // A one-element array so the anonymous listener can increment the count.
        int[] count = new int[]{0};
        FileWriter gpsFileWriter = null;
        try {
            gpsFileWriter = new FileWriter(accelerometerFilePath);
            FileWriter finalGpsFileWriter = gpsFileWriter;
            int phraseRet = VideoLib.getInstance().phraseSocVideoGpsInfoMStar(path, new VideoLib.GpsDataListener() {
                byte[] lastGsensor = new byte[12];

                @Override
                public void onRevDataBlock(int type, byte[] block) {
                    // 32-byte blocks are treated as GPS whatever their type.
                    if (block.length == 32) {
                        try {
                            String gpsLine = phraseOneBlockGps(block, this.lastGsensor);
                            boolean valid = ParserUtils.isGpsLineValid(gpsLine);
                            if (valid) {
                                finalGpsFileWriter.write(gpsLine);
                                finalGpsFileWriter.write("\n");
                                count[0]++;

                            }
                        } catch (Exception ex) {
                            // a block that fails to parse or write is skipped
                        }
                    } else if (type == 2 && block.length == 12) {
                        // Copied into the listener's own buffer so that a later reuse of block by
                        // the caller cannot change the stored sample.
                        System.arraycopy(block, 0, lastGsensor, 0, lastGsensor.length);
                    }

                }
            });
            // The native return code is only logged; the result depends only on the valid-line
            // count.
            FileLogger.verbose(TAG, "phraseSocVideoGpsInfoMStar ret:" + phraseRet + ",path:" + path + ", valid count:" + count[0]);
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        } finally {
            IoUtils.closeQuietly(gpsFileWriter);
        }
        boolean ret = count[0] >= 1;
        FileLogger.verbose(TAG, "gps count:" + count[0] + ",ret:" + ret);
        return ret;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack track) {
        return TrackAssociator.associateEDogTrack(this, video, track);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] buf, int dataLen, String localVideoPath, String gpsPath) {
        return false;
    }
}
