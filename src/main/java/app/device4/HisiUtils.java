/*
 * Static helpers for these devices. They recognise special models, fetch thumbnails over HTTP,
 * find the index of an option, decide whether photos need a remote copy, and send a CGI GET
 * request over a raw socket.
 */
package app.device4;

import app.download.HttpDownloader;
import app.util.FileLogger;
import app.io.IoUtils;
import app.util.FileUtils2;
import app.share.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

public class HisiUtils {

	/**
	 * Brand "WJC" with model "X1" or "2950", or sp "LORVIVAN" in any letter case, counts as
	 * special.
	 */
	public static boolean isSpecialDevice(Device device) {
		if (!StringUtils.isBlank(device.brand) && !StringUtils.isBlank(device.model)
				&& device.brand.equals("WJC") && (device.model.equals("X1") || device.model.equals("2950"))) {
			return true;
		}
		if("LORVIVAN".equalsIgnoreCase(device.sp)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tries the .THM file built from the media URL first. For mediaType 1 it then fetches the
	 * media file itself into a temporary path and renames it on success. A download counts only if
	 * the file exists and is over 1000 bytes; smaller files are deleted.
	 */
	public static boolean downloadThumbnail(Device device, RemoteFile file) {
		/** 直接从原视频上获取.THM的缩略图 */
		String thumbnailUrl = FileUtils2.removeExtension(file.remoteUrl) + ".THM";
		String remoteUrl = "http://"+device.ipAddrStr +"/" + thumbnailUrl;

		HttpDownloader downloader = new HttpDownloader();

		downloader.keepAlive = true;
		try {
			File tmp = new File(file.getThumbnailLocalPath());
			downloader.downloadBuffered(remoteUrl, tmp, null, false);
			
			if (tmp.exists() && tmp.length() > 1000) {
				// 下载成功
				return true;
			}
			
			if (tmp.exists()) {
				tmp.delete();
			}
		} catch (IOException e) {
			FileLogger.error("HisiUtils", e.getMessage());
		}
		
		if (file.mediaType == 1) {
			String remoteFileUrl = file.remoteUrl;
			// A leading slash is added here because this URL, unlike the first, does not insert
			// one after the IP address.
			if(!remoteFileUrl.startsWith("/")){
				remoteFileUrl = "/"+remoteFileUrl;
			}
			
			remoteUrl = "http://" +device .ipAddrStr+remoteFileUrl;
			try {
				String tmpPath = file.getThumbnailLocalPath() + "_tmp.jpg";
				File tmp = new File(tmpPath);
				downloader.downloadBuffered(remoteUrl, tmp, null, false);
				
				if (tmp.exists() && tmp.length() > 1000) {
					/**
					 * 先下载到临时路径，然后重命名为
					 * 		file.getThumbnailLocalPath()
					 */
					FileUtils2.renameFile(tmpPath, file.getThumbnailLocalPath());
					return true;
				}
				
				if (tmp.exists()) {
					tmp.delete();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}
	
	/**
	 * The query and capability paths end in "-type=" so that a type value can be appended.
	 */
	public static final String COMM_PARAM_VALUE_QUERY_PATH = "getcommparam.cgi?&-type=";
	public static final String COMM_PARAM_VALUE_SET_PATH = "setcommparam.cgi?";
	public static final String COMM_PARAM_CAPABILITY_PATH = "commparamcapability.cgi?&-type=";

	/**
	 * Returns -1 for a null or empty array or a blank value. Otherwise it returns the first exact
	 * match, so {"a","b","b"} with "b" gives 1.
	 */
	public static int indexOf(String[] values, String value) {
		if (values == null || values.length <= 0 || StringUtils.isBlank(value)) {
			return -1;
		}
		
		for (int i=0; i<values.length; i++) {
			if (value.equals(values[i])) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * True only for devApiType 3 devices that are not special and do not allow photos directly.
	 */
	public static boolean isRemoteCopyNeeded(Device device) {
		if (device.isHisiAllowPhotoDirectly) {
			return false;
		}
		if (device.devApiType == 3) {
			return !HisiUtils.isSpecialDevice(device);
		}
		return false;
	}
	
	public static void sendHttpRequest(String strUrl,String strMediaServerIp)
	{
		FileLogger.debug("HisiUtils", "strUrl = " + strUrl);
		Socket socket = null;
		OutputStream s = null;

		try
		{
			// Connects on port 80 with a six-second read timeout. The request is written but no
			// reply is read, and failures are only logged, so callers cannot tell whether it was
			// sent.
			socket = new Socket(strMediaServerIp, 80);
			socket.setSoTimeout(6000);
			s = socket.getOutputStream();
			
			// For example, strUrl "getcommparam.cgi?&-type=1" requests
			// "/cgi-bin/hisnet/getcommparam.cgi?&-type=1" on the given host.
			String header = "GET /cgi-bin/hisnet/"+strUrl+" HTTP/1.1\r\n" +
					"Host: " + strMediaServerIp+"\r\n"+
					"Connection: Keep-Alive\r\n"+
					"User-Agent: HiCamera\r\n"+
					"\r\n";
	        s.write(header.getBytes(Charset.defaultCharset()));
		}
		catch (UnknownHostException e)
		{
			FileLogger.errorWithThrowable("HisiUtils", "strUrl = UnknownHostException", e);
		}
		catch (IOException e)
		{
			FileLogger.errorWithThrowable("HisiUtils", "strUrl = IOException", e);
		}finally{
			IoUtils.closeQuietly(socket);
			IoUtils.closeQuietly(s);
		}
	}
}
