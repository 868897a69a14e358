/*
 * Fetches a thumbnail for a remote file from the device's HTTP server on port 8082. It first asks
 * for the device's own thumbnail at the file's path plus "_ths.jpg". If that fails, it falls back
 * by media type: for large videos it extracts a frame, and for images it downloads the whole
 * image. A download counts only when the result is over 1000 bytes. Returns true once a thumbnail
 * is saved at the file's thumbnail path.
 */
package app.allwin;

import android.graphics.Bitmap;

import app.download.HttpDownloader;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util2.ImageUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.io.IOException;

public class AllwinThumbUtils {

    public static boolean downloadThumbnail(Device device, RemoteFile remoteFile) {
        String url = "http://" + device.ipAddrStr + ":8082" + FileUtils2.toRemotePath(remoteFile.remoteUrl) + "_ths.jpg";
        HttpDownloader downloader = new HttpDownloader();
        File local = new File(remoteFile.getThumbnailLocalPath());

        try {
            downloader.downloadBuffered(url, local, null, false);

            // Files of 1000 bytes or less count as failed and are deleted, so that the fallback
            // below runs.
            if (local.exists() && local.length() > 1000) {
                return true;
            }

            if (local.exists()) {
                local.delete();
            }
        } catch (IOException e) {
            FileLogger.errorException("AllwinUtils", e);
        }

        // 2: video, 1: image
        if (remoteFile.mediaType == 2) {
            // Only videos over 8 * 1000 * 1000 = 8,000,000 bytes get a frame extracted; smaller
            // ones produce no thumbnail.
            if (remoteFile.fileSize > 8 * 1000 * 1000) {
                Bitmap bitmap = ImageUtils.getVideoFrame("http://" + device.ipAddrStr + ":8082" + remoteFile.remoteUrl, 3);
                if (bitmap != null) {
                    return ImageUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
                }
            } else {
                FileLogger.warn("AllwinUtils", "file is too small for thumb,size:" + remoteFile.fileSize);
            }
        } else if (remoteFile.mediaType == 1) {
            String remoteUrl = remoteFile.remoteUrl;
            // Adds a leading slash so that "a.jpg" becomes host:8082/a.jpg rather than
            // host:8082a.jpg.
            if (!remoteUrl.startsWith("/")) {
                remoteUrl = "/" + remoteUrl;
            }

            String imgUrl = "http://" + device.ipAddrStr + ":8082" + remoteUrl;
            try {
                // Downloads to a temporary path first and moves the file only if it passes the
                // size check, so a bad download never sits at the thumbnail path.
                String localPath = remoteFile.getThumbnailLocalPath() + "_tmp.jpg";
                File file = new File(localPath);
                downloader.downloadBuffered(imgUrl, file, null, false);

                if (file.exists() && file.length() > 1000) {
                    FileUtils2.moveFile(localPath, remoteFile.getThumbnailLocalPath());
                    return true;
                }

                if (file.exists()) {
                    file.delete();
                }
            } catch (IOException e) {

            }
        }

        return false;
    }
}
