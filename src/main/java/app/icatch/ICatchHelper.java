/*
 * Turns camera file records into album RemoteFile objects and fetches thumbnails through the
 * shared manager's playback client. It also holds small device checks used by the router: capture
 * blocking, sp matching and work-mode number conversion. Creation times come from the leading
 * characters of each file name, through parseCreateTime.
 */
package app.icatch;

import android.graphics.Bitmap;

import app.client.ICatchFileOperation;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;

import app.util2.ImageUtils;

import app.jieli.JieliUtils;

import app.camera.capability.OemUtils;

import java.text.SimpleDateFormat;

import uri.ICatchUriUtils;
import app.util2.TimeUtils;

import app.util.FileLogger;

public class ICatchHelper {
    public static final String TAG = "ICatchHelper";
    /**
     * Type 1 builds a RemoteImage, type 2 a RemoteVideo, and any other type returns null. For
     * images, the record's date is set first but then replaced by the time parsed from the name.
     * Videos start at the creation time and end at the start plus the reported duration.
     */
    public static RemoteFile toRemoteFile(ICatchFile iCatchFile, int type
            , SimpleDateFormat simpleFormat) {
        RemoteFile rf = null;
        if (type == 1) {
            rf = new RemoteImage();
            if (!"not set".equals(iCatchFile.getFileDate())) {
                long creatTime = TimeUtils.parseTime(iCatchFile.getFileDate(), simpleFormat);
                rf.createTime = creatTime;
            }
            rf.fileSize = iCatchFile.getFileSize();
            rf.name = iCatchFile.getFileName();
            rf.remoteUrl = iCatchFile.getFilePath();
            rf.createTime = parseCreateTime(rf.name, simpleFormat);
            rf.iCatchFile = iCatchFile;
        } else if (type == 2) {
            RemoteVideo video = new RemoteVideo();
            video.fileSize = iCatchFile.getFileSize();
            video.name = iCatchFile.getFileName();
            video.remoteUrl = iCatchFile.getFilePath();
            video.createTime = parseCreateTime(video.name, simpleFormat);
            video.startTime = video.createTime;
            video.duration = iCatchFile.getFileDuration();
            video.endTime = video.startTime + video.duration;
            video.iCatchFile = iCatchFile;
            rf = video;
        }
        return rf;
    }


    /**
     * Returns true only when a thumbnail file was written. It returns false early when the URI
     * maps to no file, the manager is disabled or there is no playback client.
     */
    public static boolean downloadThumbnail(String imageUri, RemoteFile rf) {
        FileLogger.debug(TAG, "getStreamFromTUTK imageUri:" + imageUri);
        ICatchFile file = ICatchUriUtils.toICatchFile(imageUri);
        if (file == null) {
            FileLogger.debug(TAG, "file is null");
            return false;
        }
        ICatchManager surfyManager = ICatchManager.getInstance();
        if (!surfyManager.enabled) {
            FileLogger.debug(TAG, "isAllowDownThumb is false");
            return false;
        }
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        if (fileOperation ==  null) {
            return false;
        }
        boolean ret = false;
        // For image URIs, the full image is loaded, decoded scaled for a 200 by 200 target, and
        // saved as a bitmap at the thumbnail path.
        if (ICatchUriUtils.isImageUri(imageUri)) {
            ICatchFrameBuffer buffer = fileOperation.getImageBuffer(file);
            if (buffer != null) {
                Bitmap compBmp = ICatchUtils.decodeSampledBitmap(buffer.getBuffer(), 200, 200);
                if (compBmp != null) {
                    ret = ImageUtils.saveBitmap(compBmp, rf.getThumbnailLocalPath());
                }
            }
        } else if (ICatchUriUtils.isVideoUri(imageUri)) {
            // For video URIs, the thumbnail buffer is tried first, with the preview buffer as
            // fallback when it is null or empty. The raw frame is then written to the thumbnail
            // path.
            ICatchFrameBuffer buffer = fileOperation.getThumbnailBuffer(file);
            if (buffer == null || buffer.getFrameSize() <= 0) {
                FileLogger.error(TAG, "buffer == null  send _LOAD_BITMAP_FAILED 01");
                buffer = fileOperation.getPreviewBuffer(file);
            }
            if (buffer == null || buffer.getFrameSize() <= 0) {
                return false;
            }
            byte[] data = buffer.getBuffer();
            if (data != null) {
                java.io.File compBmp = JieliUtils.saveFrameAsThumbnail(rf, data, rf.getThumbnailLocalPath());
                if (compBmp != null) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Underscores are removed and the first 14 characters are parsed with the formatter; the
     * router passes yyyyMMddHHmmss. Any failure, such as a name shorter than 14 characters, is
     * logged and the current time is returned instead.
     */
    public static long parseCreateTime(String filename, SimpleDateFormat formatter) {
        long time = System.currentTimeMillis();
        try {
            filename = filename.replace("_", "");
            String format = filename.substring(0, 14);
            time = formatter.parse(format).getTime();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return time;
    }


    /**
     * Only devType 8 can be blocked. Capture is blocked unless recording is running and snapScreen
     * is 3, the same condition the router checks for its screen grab.
     */
    public static boolean isCaptureBlocked(Device dev) {
        if (dev.devType == 8) {
            return !dev.recordInfo.isStarted || dev.capacity.snapScreen != 3;
        }
        return false;
    }
    public static boolean isSpecialOemDevice(Device device){
        if (device.devType != 8) {
            return false;
        }
        return OemUtils.isSpIn(device, "FH","GKUVISION");
    }
    /**
     * When sending to the device, 0 becomes 1 and 1 becomes 2. When reading back, 1 becomes 0 and
     * 2 becomes 1. Other values pass through unchanged.
     */
    public static int convertWorkMode(int type, boolean send2Device) {
        if (send2Device) {
            switch (type) {
                case 0:
                    return 1;
                case 1:
                    return 2;
            }
        } else {
            switch (type) {
                case 1:
                    return 0;
                case 2:
                    return 1;
            }
        }
        return type;

    }

    /** Whether the device is one of the iCatch models polled for GPS in preview; none known. */
    public static boolean isFhOrGkuVision(Device device) {
        return false;
    }
}
