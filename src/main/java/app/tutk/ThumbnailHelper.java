/*
 * Fetches a thumbnail for a camera-stored file from the device's HTTP server on port 8082, saves
 * it to the file's local thumbnail path and returns whether that worked. For type 2, it first
 * tries the server's .thm companion and falls back to grabbing a video frame. For type 1, it
 * downloads the file itself to a temporary path and renames it into place.
 */
package app.tutk;

import android.graphics.Bitmap;

import app.download.HttpDownloader;

import app.util.FileLogger;

import app.util.FileUtils2;
import app.util2.ImageUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.io.IOException;

public class ThumbnailHelper {
	public static boolean downloadThumbnail(Device device, RemoteFile file) {
		HttpDownloader downloader = new HttpDownloader();
		
		if(file.mediaType == 2){
			String url = "http://" + device.ipAddrStr + ":8082"
					+ FileUtils2.normalizeRemotePath(file.remoteUrl) + ".thm";
			
			File localFile = new File(file.getThumbnailLocalPath());
			try {
				downloader.downloadBuffered(url, localFile, null, false);
				// Downloads of 1000 bytes or fewer count as failed and are deleted, so a short or
				// error response is not kept as a thumbnail.
				if(localFile.exists() && localFile.length() > 1000){
					return true;
				}else{
					if(localFile.exists()) {
						localFile.delete();
					}
				}
			} catch (IOException e1) {
				FileLogger.errorException("TutkUtils", e1);
			}
			
			// only large enough videos get a frame grabbed as thumbnail
			if(file.fileSize > 8 * 1000 * 1000){
				Bitmap bm = ImageUtils.getVideoFrame("http://" + device.ipAddrStr + ":8082"
						+ file.remoteUrl, 3);
				if(bm != null){
					return ImageUtils.saveBitmap(bm, file.getThumbnailLocalPath());
				}
			}else{
				FileLogger.warn("TutkUtils","file is too small for thumb,size:" + file.fileSize);
			}
			
		}else if(file.mediaType == 1){
			String desc = file.remoteUrl;
			if(desc.startsWith("/") == false){
				desc = "/" + file.remoteUrl;
			}
			String url = "http://" + device.ipAddrStr + ":8082" + desc;
			try {
				// Using a temporary name keeps the download away from the thumbnail path until the
				// size check passes.
				String tmpLocal = file.getThumbnailLocalPath() + "_tmp.jpg";
				File localFile = new File(tmpLocal);
				downloader.downloadBuffered(url, localFile, null, false);
				if(localFile.exists() && localFile.length() > 1000){
					String thumbPath = file.getThumbnailLocalPath();
					FileUtils2.renameFile(tmpLocal, thumbPath);
					return true;
				}else{
					if(localFile.exists()){
						localFile.delete();
					}
				}
			} catch (IOException e1) {
			} 
		}
		
		return false;
	}

}
