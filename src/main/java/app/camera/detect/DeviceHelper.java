/*
 * Groups static device helpers. The main one fetches a file's thumbnail over HTTP from the
 * camera's IP address. If that fails for a video, it retries with the file's own remote path and
 * stores the result through a temporary name. The small predicates classify parking-recording
 * filenames and exclude certain `sp` values or app-mode and device-type combinations. `removeApi`
 * drops a command from a map keyed by the API's `name()`.
 */
package app.camera.detect;

import app.util.FileLogger;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import app.util.FileUtils2;

import app.download.HttpDownloader;

import app.cmd.CameraMenu;

import app.cmd.LabeledItem;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 设备相关的通用辅助方法
 */
public class DeviceHelper {

	/**
	 * 下载远程缩略图到本地的缓存中，成功则返回true
	 */
	public static boolean downloadThumbnail(Device targetDevice, RemoteFile vrf) {
		// The cast requires the device's `cmdMap` to be a `CameraMenu`; any other type throws
		// `ClassCastException` before any download starts.
		CameraMenu cmd = (CameraMenu) targetDevice.cmdMap;
		String remoteUrl = cmd.getThumbUrl(vrf, targetDevice);
		String url = "http://" + targetDevice.ipAddrStr + remoteUrl;
		HttpDownloader downloader = new HttpDownloader();

		try {
			// Keep-alive is enabled only for devices whose `sp` is `APICAL`.
			downloader.keepAlive = OemUtils.isSpIn(targetDevice, "APICAL");
			File localFile = new File(vrf.getThumbnailLocalPath());
			downloader.downloadBuffered(url, localFile, null, false);
			// A file of 1000 bytes or fewer counts as a failed download and is deleted, so no stub
			// thumbnail stays in the cache.
			if (localFile.exists() && localFile.length() > 1000) {
				return true;
			} else if (localFile.exists()) {
				localFile.delete();
			}
		} catch (IOException e) {
			FileLogger.errorException("MStarUtils", e);
		}
		// When the first attempt fails, media type 2 gives up at once, type 1 tries a fallback,
		// and any other type returns false.
		if (vrf.mediaType == 2) {
			return false;
		}
		if (vrf.mediaType == 1) {
			// 尝试另一种缩略图下载方案
			String videoRemoteUrl;
			if (vrf.remoteUrl.startsWith("/")) {
				videoRemoteUrl = vrf.remoteUrl;
			} else {
				videoRemoteUrl = "/" + vrf.remoteUrl;
			}
			String urlPath = "http://" + targetDevice.ipAddrStr + videoRemoteUrl;
			try {
				String localPath = vrf.getThumbnailLocalPath();
				// The video is fetched into the thumbnail path plus `_tmp.jpg`, then moved onto
				// the real path, but only if it exceeds 1000 bytes.
				String videoLocalPath = "_tmp.jpg";
				File videoLocalFile = new File(localPath + videoLocalPath);
				downloader.downloadBuffered(urlPath, videoLocalFile, null, false);
				if (videoLocalFile.exists() && videoLocalFile.length() > 1000) {
					FileUtils2.moveFile(localPath + videoLocalPath, localPath);
					return true;
				} else if (videoLocalFile.exists()) {
					videoLocalFile.delete();
				}

			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	public static boolean isNotExcludedSp(Device dev) {
		return !OemUtils.isSpIn(dev, "LING_DU");
	}

	// 是否是停车录像文件
	public static boolean isParkingFile(String remoteUrl) {
		if (!StringUtils.isBlank(remoteUrl)) {
			String upperCaseFileName = remoteUrl.toUpperCase();
			// The match ignores case because the name is upper-cased first; for example,
			// `rec001_t.mp4` becomes `REC001_T.MP4`, which contains `_T.` and returns true.
			if (upperCaseFileName.contains("_T.") || upperCaseFileName.contains("[P") || upperCaseFileName.contains("PARKING")) {
				return true;// 停车录像
			}
		}
		return false;
	}

	public static boolean supportsParamQuery(Device dev) {
		// `equalsIgnoreCase` on the literals keeps a null `sp` from throwing; a null `sp` counts
		// as supporting the query.
		return !"BOTAI".equalsIgnoreCase(dev.sp) && !"Yeestek".equalsIgnoreCase(dev.sp);
	}

	// removeApi
	public static void removeApi(Map<String, LabeledItem> map, AbsApi api) {
		map.remove(api.name());
	}

	// special model
	public static boolean isSpecialModel(Device dev) {
		// Both conditions must hold: `devType` 2 and one of the seven listed app modes.
		return dev.devType == 2 && OemUtils.isAppMode(AppMode.kycam2, AppMode.Viidure, AppMode.theta, AppMode.xbhk, AppMode.sargo, AppMode.skycamm, AppMode.kaedear);
	}
}
