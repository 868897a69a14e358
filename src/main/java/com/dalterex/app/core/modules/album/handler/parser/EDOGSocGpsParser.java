/*
 * Links a remote video to a locally stored EDOG track by matching the video's time span against
 * track file names. It then has TrackUtils cut the matching track down to that span, into the
 * VTrack's local file. Device text tracks go through TrackAssociator.associateDeviceTrack, and
 * both file-parsing paths report false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util.FileLogger;

import app.util.FileUtils2;
import app.share.StringUtils;
import app.util2.TimeUtils;

import app.download.HttpRangeDownloader;

import app.camera.device.TrackUtils;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EDOGSocGpsParser implements IGpsParser {
    private static final String TAG = "LingDuSocGpsParser";

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        // Start and end must both be set after duration correction; either being zero aborts, as
        // no time window can be formed.
        remoteVideo.correctDuration(-1);
        if (remoteVideo.startTime == 0 || remoteVideo.endTime == 0) {
            FileLogger.error(TAG, "remoteVideo.startTime == 0 || remoteVideo.endTime == 0");
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // Video times are multiplied by 1000 to share the millisecond scale of the track times,
        // whose length field is seconds times 1000.
        final long videoStartTime = remoteVideo.startTime * 1000;
        final long videoEndTime = remoteVideo.endTime * 1000;
        File trackDir = new File(StorageMgr.USER_TRACK_PATH);
        // Accepts names EDOG_<start>_<seconds>...: with a length field of 600, the track spans
        // start to start plus 600000 ms. A video fully inside that span matches, and so does one
        // that starts inside it but ends later, which is logged as a cross-file track.
        String[] files = trackDir.list((dir, name) -> {
            if (!name.startsWith("EDOG_")) {
                return false;
            }
            String nameNoSuffix = FileUtils2.getNameNoSuffix(name);
            String[] nameTails = nameNoSuffix.split("_");

            if (nameTails.length <= 2) {
                return false;
            }

            long trackStartTime = TimeUtils.parseTime(nameTails[1], sdf);
            long trackEndTime = trackStartTime + StringUtils.parseIntSafe(nameTails[2]) * 1000L;
            if (trackStartTime > 0 && trackEndTime > 0) {
                if (videoStartTime >= trackStartTime && videoEndTime <= trackEndTime){
                    return true;
                } else if (videoStartTime >= trackStartTime && videoStartTime <= trackEndTime) {
                    FileLogger.error(TAG, "is Cross file track " + nameNoSuffix);
                    return true;
                }
            }
            return false;
        });
        if (files == null || files.length == 0) {
            FileLogger.verbose(TAG, "not found track file");
            return false;
        }
        // Only the first accepted name is used, and File.list does not promise any order among
        // several matches.
        return TrackUtils.filterTrackByTime(new File(trackDir, files[0]), new File(vTrack.localUrl), videoStartTime, videoEndTime);
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack vTrack) {
        return TrackAssociator.associateDeviceTrack(this, device, vTrack);
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDownloader downloader, byte[] gpsBuffer, int offset, String offsetUrl, String localOffsetFile) {
        return false;
    }

    @Override
    public boolean phaserLocalFile(String inFile, String outFile, int videoDuration) {
        return false;
    }
}
