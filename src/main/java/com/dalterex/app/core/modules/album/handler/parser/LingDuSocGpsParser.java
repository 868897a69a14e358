/*
 * Reads the GPS records embedded in a video through the GpsUtils library and writes each as a text
 * line to an output file, stamping record i with the video's creation time plus i seconds.
 * phaserLocalFile drives this, and phraseLingDuGps formats one record. EDog association goes to
 * TrackAssociator, and both HTTP paths report false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.io.IoUtils;
import app.util.FileLogger;

import app.media3.MediaFileNames;

import app.download.HttpRangeDownloader;

import app.geo2.GnrmcRecord;

import cn.com.privemex.gps.GPSInfo;
import cn.com.privemex.gps.GpsUtils;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.util.List;
import java.util.Locale;

public class LingDuSocGpsParser implements IGpsParser {
    private static final String TAG = "LingDuSocGpsParser";

    /**
     * Formats one record as time, N/S:latitude, E/W:longitude and whole-number speed, then six
     * dash placeholders. Coordinates are printed unsigned with six decimals, so a latitude of
     * -22.5 with direction S gives S:22.500000. Locale.ENGLISH keeps the decimal point a dot.
     */
    private String phraseLingDuGps(long fixTime, GPSInfo gpsInfo) {
        // longitudedirection E/W
        // latitudedirection N/S
        double longitude = gpsInfo.getLongitude();
        String longitudedirection = gpsInfo.getLongitudedirection();
        double latitude = gpsInfo.getLatitude();
        String latitudedirection = gpsInfo.getLatitudedirection();
        float speed = gpsInfo.getSpeed();
        return String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h - - - - - -",
                GnrmcRecord.FORMAT.format(fixTime), latitudedirection, Math.abs(latitude),
                longitudedirection, Math.abs(longitude), speed);
    }

    @Override
    public boolean phaserLocalFile(String videoPath, String outputPath, int videoDuration) {
        boolean ret = true;
        FileWriter fileWriter = null;
        int count = 0;
        try {
            GpsUtils utils = new GpsUtils();
            utils.init(videoPath);
            // The output file is opened only when the video holds at least one record, so a video
            // without GPS leaves no file and returns false.
            if (utils.getGpsNum() > 0) {
                fileWriter = new FileWriter(outputPath);
                List<GPSInfo> gpsInfoList = utils.getVideoGpsInfoList();
                long videoCreateTime = MediaFileNames.parseCreateTime(videoPath);
                // When the name yields no creation time, the current time is used as the first
                // record's time.
                if (videoCreateTime <= 0) {
                    videoCreateTime = System.currentTimeMillis();
                }
                // one GPS record per second from the video's creation time
                for (int i = 0; i < gpsInfoList.size(); i++) {
                    String gpsString = phraseLingDuGps(videoCreateTime + i * 1000L, gpsInfoList.get(i));
                    if (ParserUtils.isGpsLineValid(gpsString)) {
                        fileWriter.write(gpsString);
                        fileWriter.write("\n");
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
        // True only if at least one formatted line passed ParserUtils.isGpsLineValid.
        if (count < 1) {
            ret = false;
        }
        FileLogger.verbose(TAG, "gps count:" + count + ",ret:" + ret);
        return ret;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        return TrackAssociator.associateEDogTrack(this, remoteVideo, vTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack vTrack) {
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] blockBuffer, int blockIdx, String offsetUrl, String localPath) {
        return false;
    }
}
