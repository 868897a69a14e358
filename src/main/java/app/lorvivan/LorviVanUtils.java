/*
 * Helpers for LorviVan cameras. They fetch a small thumbnail over plain HTTP, test whether a model
 * string starts with "pk", and copy a JSONArray into a String array.
 */
package app.lorvivan;

import app.download.HttpDownloader;
import app.util.FileLogger;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import app.util.FileUtils2;
import app.share.StringUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

public class LorviVanUtils {

    public static boolean downloadThumbnail(Device device, RemoteFile f) {
        // The thumbnail URL is the device address, then the remote path from FileUtils2, then
        // ".jpg".
        String url = "http://" + device.ipAddrStr + FileUtils2.getRemotePath(f.remoteUrl) + ".jpg";
        HttpDownloader downloader = new HttpDownloader();
        File localFile = new File(f.getThumbnailLocalPath());
        try {
            downloader.downloadBuffered(url, localFile, null, false);
            // Files of 1000 bytes or less count as failed. The big-thumbnail path in the device
            // router uses 3000 instead.
            if (localFile.exists() && localFile.length() > 1000) {
                return true;
            }
            if (localFile.exists()) {
                localFile.delete();
            }
        } catch (IOException e) {
            FileLogger.errorException("LorviVanUtils", e);
            // A partial file left by an I/O error is removed so it can't pass as a finished
            // thumbnail later.
            if (localFile.exists()) {
                localFile.delete();
            }
        }
        return false;
    }

    public static boolean isPkCode(String model) {
        // The check ignores case, so "PK200" and "pk200" both match. A blank model returns false.
        return !StringUtils.isBlank(model) && model.toLowerCase().startsWith("pk");
    }

    public static String[] toStringArray(JSONArray jray) {
        // A null or empty array gives null, not an empty array.
        if (jray == null || jray.length() == 0) {
            return null;
        }

        final String[] arrays = new String[jray.length()];
        for (int n = 0 ; n < jray.length() ; ++n) {
            // optString turns non-string entries into their string form.
            arrays[n] = jray.optString(n);
        }

        return arrays;
    }
}
