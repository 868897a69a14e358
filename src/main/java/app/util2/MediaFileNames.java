/*
 * Builds storage paths for recorded tracks, algorithm files, snapshots and temporary images by
 * joining StorageMgr directory constants with timestamps or names derived from the input.
 */
package app.util2;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaFileNames {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

    /**
     * A negative start time yields an empty string; otherwise the duration is in whole seconds,
     * truncated, so a 65,500 ms track ends in _65 after the 14-digit start timestamp.
     */
    public static String trackFileName(DevTrack track) {
        if (track.startTime < 0) return "";

        int duration = (int) ((track.endTime - track.startTime) / 1000);

        return StorageMgr.USER_TRACK_PATH + "EDOG_" + DATE_FORMAT.format(track.startTime) + "_" + duration + ".TXT";
    }

    public static String algFileName(String url) {
        return StorageMgr.USER_ALG_PATH + FileUtils2.toFileName(url) + ".ALG";
    }

    public static String snapshotFileName(String name) {
        return StorageMgr.USER_IMG_PATH + DATE_FORMAT.format(System.currentTimeMillis()) + name + "_snap.jpg";
    }

    /**
     * Uses the current time in seconds, so two calls within the same second return the same path.
     */
    public static String cropTempFileName() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "temp_crop_" + (System.currentTimeMillis() / 1000) + ".jpg";
    }

    /**
     * Named by the string's hash code, so the same input maps to the same temp file each time.
     */
    public static String snapshotTempFileName(String s) {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "temp_snapshot_pic_" + s.hashCode() + ".jpg";
    }
}
