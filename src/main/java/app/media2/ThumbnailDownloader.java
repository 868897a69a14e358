/*
 * Downloads a remote file's thumbnail from the device over HTTP into a temporary file, which is
 * the thumbnail path plus _tmp.jpg, and moves it to the thumbnail path only when it is large
 * enough. downloadThumbnail asks the device's getthumbnail endpoint and, for media type 1, can
 * fall back to fetchThumbnail, which fetches the file's own path.
 */
package app.media2;

import app.download.HttpDownloader;
import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.io.IOException;

public class ThumbnailDownloader {

    
    public static final int FORMAT_DURATION_MAX = 70;

    public static boolean fetchThumbnail(HttpDownloader downloader, Device device, RemoteFile remoteFile) {
        String remoteUrl;
        // Makes the path start with one slash: media/a.jpg becomes /media/a.jpg, while
        // /media/a.jpg is kept as it is.
        if (remoteFile.remoteUrl.startsWith("/")) {
            remoteUrl = remoteFile.remoteUrl;
        } else {
            remoteUrl = "/" + remoteFile.remoteUrl;
        }
        String url = "http://" + device.ipAddrStr  + remoteUrl;
        try {
            String tmpLocalPath = remoteFile.getThumbnailLocalPath() + "_tmp.jpg";
            File tmpLocalFile = new File(tmpLocalPath);
            downloader.downloadBuffered(url, tmpLocalFile, null, false);
            // A result of 1000 bytes or less counts as a failure and is deleted without being
            // moved to the final path.
            if (tmpLocalFile.exists() && tmpLocalFile.length() > 1000) {
                FileUtils2.moveFile(tmpLocalPath,remoteFile.getThumbnailLocalPath());
                return true;
            } else {
                if (tmpLocalFile.exists()) {
                    tmpLocalFile.delete();
                }
            }
        } catch (IOException e) {
            FileLogger.verbose("DalterexUtils", e.getMessage());
        }
        return false;
    }

    public static boolean downloadThumbnail(Device device, RemoteFile remoteFile) {
    	HttpDownloader downloader = new HttpDownloader();
        
        // When device.soc is XM, media type 1 skips the thumbnail endpoint and fetches the file
        // path directly.
        if(remoteFile.mediaType == 1 && "XM".equals(device.soc)) {
            return fetchThumbnail(downloader, device, remoteFile);
        }
        try {
            String url = "http://" + device.ipAddrStr  + "/app/getthumbnail?file=" + remoteFile.remoteUrl;
            String tmpLocalPath = remoteFile.getThumbnailLocalPath() + "_tmp.jpg";
            File tmpLocalFile = new File(tmpLocalPath);
            downloader.downloadBuffered(url, tmpLocalFile, null, false);
            // This endpoint uses a lower limit of 100 bytes; a result that is too small returns
            // false without trying fetchThumbnail, which runs only after an IOException.
            if (tmpLocalFile.exists() && tmpLocalFile.length() > 100) {
                FileUtils2.moveFile(tmpLocalPath,remoteFile.getThumbnailLocalPath());
                return true;
            } else {
                if (tmpLocalFile.exists()) {
                    tmpLocalFile.delete();
                }
            }
        } catch (IOException e) {
            FileLogger.error("DalterexUtils", e.getMessage());
            if (remoteFile.mediaType == 1) {
                return fetchThumbnail(downloader, device,remoteFile);
            }
        }
        return false;
    }

    public static boolean isPagingDevice(Device device) {
        // Comparing from the literal keeps a null soc from throwing; such a device pages only if
        // params.needPaging is set.
        return "eeasytech".equals(device.soc) || "lombotech".equals(device.soc) || "iCatch".equals(device.soc)
                || "sigmastar".equals(device.soc) || device.params.needPaging;
    }
}
