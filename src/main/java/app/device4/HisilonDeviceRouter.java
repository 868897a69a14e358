/*
 * Drives a camera over its command and file transports. connectDev logs on and runs
 * initDeviceBaseInfo, after which getDevInfosWhenConnected marks the device connected, posts
 * EventBus events, loads settings and saves the device. Commands go through RemoteCommandExecutor
 * or the inherited cmdSender, and several results are then read from Device fields such as uCode,
 * streamLiveUrl and fileFolderCountMap rather than from the reply. Media files download over
 * FILE_TP, and handleDeviceRemoteFileList walks every folder, fetches each list in one request or
 * in pages, and hands sorted lists to the album service.
 */
package app.device4;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.album.sync.FileListParser;
import app.callback2.DownloadListener;
import app.camera.capability.OemUtils;
import app.camera.detect.DeviceHelper;
import app.camera.device.SocUtils;
import app.command.RemoteCommandExecutor;
import app.error.ServiceException;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ThreadUtils;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备路由
 *
 */
public class HisilonDeviceRouter extends AbsDeviceRouter {
	
	public HisilonDeviceRouter(Context ctx) {
		super(ctx);
		this.settingRouter = new CapabilitySettingRouter(ctx);
	}
	
	@Override
	public int initDeviceBaseInfo(Device dev) {
		// uCode is cleared first because any non-zero value after shakeHandsDev is returned as the
		// failure code.
		dev.uCode = 0;
		
		RemoteCommandExecutor.executeSimple(dev, AbsApi.Media_Work_GetWorkModeState);
		
		cmdSender.setDeviceDatetime(dev);
		cmdSender.getDeviceBaseinfo(dev);
		
		// 需要时与设备握手认证
		if(OemUtils.isAnyArSupported(dev)) {
			shakeHandsDev(dev);
			if(dev.uCode != 0) {
				return dev.uCode;
			}
		}
		return 0;
	}
	
	@Override
	public int getDevInfosWhenConnected(Device dev) {
		dev.lastAccessDate = System.currentTimeMillis();// 更新最近访问时间
		
		// The index is reset before the camera-count query, so the preview URL requested at the
		// end uses camera 0.
		dev.params.camNumIndex = 0;
		RemoteCommandExecutor.executeSimple(dev, AbsApi.Media_Play_GetCameraNum);
		dev.status.isConnected = true;
		// DEVICE_CONNECTED_FIRST goes out before the SD card query, the setting load and the save;
		// DEVICE_CONNECTED_DONE follows all of them.
		EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, dev));
		
		// 查询失败时重试1次
		if(!cmdSender.sdcardPresentQuery(dev).isSuccess()) {
			cmdSender.sdcardPresentQuery(dev);
		}
		
		// 加载相机支持的设置项目
		settingRouter.asynLoadingSetting(dev);
		
		devDao.save(dev);
		queryPreviewUrl(dev);
		
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, dev));// 再次广播
		return 0;
	}
	
	@Override
	public int connectDev(Device dev, int loginLevel, boolean isProbeTp) {
		// loginLevel is stored and uCode cleared before any command is sent. The logon reply is
		// ignored, and only the code from initDeviceBaseInfo decides the result.
		dev.loginLevel = loginLevel;
		dev.uCode = 0;
		cmdSender.logon(dev);
        
		int errCode = this.initDeviceBaseInfo(dev);
		if(errCode != 0) {
            FileLogger.error("HisilonDeviceRouter", "auth failed,code:" + errCode);
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_LOGON_FAILED, dev));
            return errCode;
        }
        return 0;
	}
	
	@Override
	public boolean downloadFileThumbnail(Device dev, RemoteFile remoteFile) {
		if(remoteFile.isNeedDownBigThumb) {// 大图形式的缩略图
			// A slash is prefixed only when remoteUrl lacks one. For example, a/b.jpg becomes
			// /a/b.jpg, while /a/b.jpg stays unchanged.
			final String remoteUrl = "/" + remoteFile.remoteUrl;
			final String fileUrl = remoteFile.remoteUrl.startsWith("/") ? remoteFile.remoteUrl : remoteUrl;
			final File filePath = new File(remoteFile.getBigThumbnailLocalPath());
			
			try {
				dev.getTransportLayer(Device.FILE_TP).download(fileUrl, filePath, null, true);
				// A file of 3000 bytes or less counts as a failed thumbnail and is removed. That
				// case and a ServiceException both return false.
				if(filePath.exists() && filePath.length() > 3000) {
					return true;
				}
				else if(filePath.exists()) {
					filePath.delete();
				}
			}
			catch (ServiceException e) {
				FileLogger.errorException("HisilonDeviceRouter", e);
			}
			return false;
		}
		else {
			return HisiUtils.downloadThumbnail(dev, remoteFile);
		}
	}
	
	@Override
	public String getUploadUrl(Device dev, Version versionInfo) {
		String url = "http://" + dev.ipAddrStr;
		if(OemUtils.isSpIn(dev, "HYT")) {
			url += "/sd";
		}
		else {
			url += "/cgi-bin/hisnet/otafiledownload.cgi";
		}
		return url;
	}
	
	@Override
	public void downloadImage(Device dev, RemoteFile remoteFile, DownloadListener callback) throws ServiceException {
		final String remoteUrl = "/" + remoteFile.remoteUrl;
		final String fileUrl = remoteFile.remoteUrl.startsWith("/") ? remoteFile.remoteUrl : remoteUrl;
		final File filePath = new File(remoteFile.getDownloadDestPath());
		
		dev.getTransportLayer(Device.FILE_TP).download(fileUrl, filePath, callback, true);
		// The device copy is deleted only if the local file exists and isFeatureDisabled holds for
		// dev; the delete result is ignored.
		if(filePath.exists() && SocUtils.isFeatureDisabled(dev)) {// 下载后删除设备端的图片
			deleteRemoteFile(dev, remoteFile);
		}
	}
	
	@Override
	public void downloadVideo(Device dev, RemoteFile remoteFile, DownloadListener callback) throws ServiceException {
		// 下载到本地临时文件
		final File filePath = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
		
		final String remoteUrl = "/" + remoteFile.remoteUrl;
		final String fileUrl = remoteFile.remoteUrl.startsWith("/") ? remoteFile.remoteUrl : remoteUrl;
		dev.getTransportLayer(Device.FILE_TP).download(fileUrl, filePath, callback, true);
		
		// 文件下载完成后，下载轨迹文件
		if(remoteFile.isDownloaded()) {
			RemoteVideo remoteVideo = (RemoteVideo) remoteFile;
			downloadTrack(dev, remoteVideo, new VTrack(remoteVideo.remoteUrl));
		}
	}
	
	@Override
	public String queryPreviewUrl(Device dev) {
		final DeviceParamInfo params = dev.params;
		// A value of -1 is treated as unset and replaced by 0, which is then sent as the camera
		// index in the stream URL query.
		if(params.camNumIndex == -1) {
			params.camNumIndex = 0;
		}
		
		final String camNumberIndex = String.valueOf(params.camNumIndex);
		RemoteCommandExecutor.executeWithParam(dev, AbsApi.Media_Video_GetStreamUrl, camNumberIndex);
		// If streamLiveUrl is still blank after the query, the method falls back to the fixed RTSP
		// path on port 554 for stream 0.
		if(StringUtils.isBlank(dev.streamLiveUrl)) {// 默认通路
			return "rtsp://" + dev.ipAddrStr + ":554/livestream/0";
		}
		else {
			return dev.streamLiveUrl;
		}
	}
	
	@Override
	public BaseRspMsg intoSettingUi(Device dev, boolean isEnter) {
		if(isEnter) {// 进入设置前停止录像
			cmdSender.setMediaRecordStatus(dev, false);
		}
		BaseRspMsg rspMsg = RemoteCommandExecutor.executeWithParam(dev, AbsApi.UI_Into_Setting, isEnter);
		if(rspMsg.isSuccess() && !isEnter) {
			cmdSender.getMediaRecordStatus(dev);
		}
		return rspMsg;
	}
	
	@Override
	public BaseRspMsg loadingItemsIntoSetting(Device dev) {
		// 加载支持的设置项目
		settingRouter.loadingSettingCapability(dev);
		// 获取各设置项目最新值
		return settingRouter.loadingSettingItems(dev);
	}
	
	@Override
	public BaseRspMsg restoreFactorySettings(Device dev) {
		// 恢复出厂设置 /reset.cgi?
		BaseRspMsg rspMsg = new BaseRspMsg();
		String cgiUrl = "/reset.cgi?";
		HisiUtils.sendHttpRequest(cgiUrl, dev.ipAddrStr);
		return rspMsg;
	}
	
	@Override
	public int switchCamera(Device dev) {
		final DeviceParamInfo params = dev.params;
		// Cycles the index; for example, with three camNumOptions, index 2 wraps to 0. An empty
		// options array makes the modulo throw ArithmeticException.
		int camNumIndex = (params.camNumIndex + 1) % params.camNumOptions.length;
		// With cgiSwitch set, no command is sent, yet the stored index still advances. The return
		// value is the faultNo of a new BaseRspMsg, not a device reply.
		if(!params.cgiSwitch) {
			String str = String.valueOf(camNumIndex);
			RemoteCommandExecutor.executeWithParam(dev, AbsApi.Media_Play_SwitchCamera, str);
		}
		dev.params.camNumIndex = camNumIndex;
		return new BaseRspMsg().faultNo;
	}

	@Override
	public BaseRspMsg queryMicStatus(Device dev) {
		return RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_QUERY_Voice_Microphone);
	}

	@Override
	public BaseRspMsg setMediaWorkMode(Device dev, int camWorkMode) {
		boolean isSucc = false;
		BaseRspMsg rspMsg = new BaseRspMsg();
		// 模式0或2时先停止录像
		if(camWorkMode == 0 || camWorkMode == 2) {
			cmdSender.setMediaRecordStatus(dev, false);
		}
		// The product is 2 only for modes 1 and 2 in either order, or -1 and -2. In that case no
		// mode command is sent and the empty BaseRspMsg is returned.
		if(DalterexSDK.getModule(CameraService.class).curWorkMode * camWorkMode == 2) {
			isSucc = true;
		}
		// The mode command also needs isRemoteCopyNeeded to hold for dev; otherwise the device is
		// not asked to switch.
		if(!isSucc && HisiUtils.isRemoteCopyNeeded(dev)) {
			rspMsg = RemoteCommandExecutor.executeWithParam(dev, AbsApi.Media_Work_SetWorkMode, camWorkMode);
			ThreadUtils.sleep(2000);// 等待模式切换
		}
		return rspMsg;
	}
	
	@Override
	public BaseRspMsg takePhoto(Device dev, int takePhotoCount, int interval) {
		String param = null;
		return RemoteCommandExecutor.executeWithParam(dev, AbsApi.Media_Snapshot_TakePhotoByLive, param);
	}
	
	@Override
	public boolean deleteRemoteFile(Device dev, RemoteFile remoteFile) {
		// 删除设备端文件
		BaseRspMsg rspMsg = RemoteCommandExecutor.executeWithParam(dev, AbsApi.Album_Event_DeleteFile, remoteFile);
		return rspMsg.isSuccess();
	}
	
	/**
	 * Fetches one folder's list in a single request for entries 0 to fileCount-1, parses it into
	 * remoteFilesMap, and retries once after 500 ms on failure. faultNo starts at -1 and becomes 0
	 * only after a successful parse; exceptions are logged and the latest message is returned.
	 */
	public final BaseRspMsg queryFolderFiles(Device sh500Device, FileListParser fileListParser, Map<String, List<RemoteFile>> remoteFilesMap, String fileFolderItem, int fileCount) {
		BaseRspMsg rspMsg = new BaseRspMsg();
		rspMsg.faultNo = -1;
		try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("folder", fileFolderItem);
            paramJson.put("start", "0");
            paramJson.put("end", fileCount-1);
            
            rspMsg = RemoteCommandExecutor.executeWithParam(sh500Device, AbsApi.Album_Playback_FileList, paramJson);
            if(rspMsg.isSuccess()) {
            	fileListParser.parseFileList(sh500Device, fileFolderItem, rspMsg.data, remoteFilesMap);
            	rspMsg.faultNo = 0;
            }
            else {
            	ThreadUtils.sleep(500);// 查询失败重试一次
            	rspMsg = RemoteCommandExecutor.executeWithParam(sh500Device, AbsApi.Album_Playback_FileList, paramJson);
                if(rspMsg.isSuccess()) {
                	fileListParser.parseFileList(sh500Device, fileFolderItem, rspMsg.data, remoteFilesMap);
                	rspMsg.faultNo = 0;
                }
            }
        } catch (Exception e) {
            FileLogger.errorException("HisilonDeviceRouter", e);
        }
		return rspMsg;
	}
	
	/**
	 * Requests a folder in pages of at most 100 entries and parses each successful page; failed
	 * pages are not retried. The result is the last page's message, with faultNo 0 only if that
	 * page parsed.
	 */
	public final BaseRspMsg queryFolderFilesPaged(Device sh500Device, FileListParser fileListParser, Map<String, List<RemoteFile>> remoteFilesMap, String fileFolderItem, int fileCount) {
	     final int pageSize_max = 100;
        final int fileCount_of_currentFolder = fileCount;
        // The page count rounds up. For example, 250 files give 250/100 = 2 full pages plus 1 for
        // the remainder, so 3 pages.
        final int fileCount_of_currentFolder_pageTotal = (fileCount_of_currentFolder / pageSize_max) + (fileCount_of_currentFolder % pageSize_max > 0 ? 1 : 0);
        
        BaseRspMsg rspMsg = new BaseRspMsg();
        rspMsg.faultNo = -1;
        try 
        {
            int start, end;
            for (int currentPage = 0; currentPage < fileCount_of_currentFolder_pageTotal; ) {
                if(currentPage > 0 ) {
                    ThreadUtils.sleep(100);// 前后2次请求之间加一个延时
                }
                // Every page but the last requests 100 entries; the last takes the remainder, or
                // 100 when fileCount divides evenly. For 250 files the pages cover 0-99, 100-199
                // and 200-249.
                int pageSize_current = fileCount_of_currentFolder % pageSize_max == 0 ? pageSize_max : fileCount_of_currentFolder % pageSize_max;
                if (currentPage < fileCount_of_currentFolder_pageTotal - 1) {
                    pageSize_current = pageSize_max;
                }
                start = currentPage * pageSize_max;
                end = start + pageSize_current;
                currentPage++;
                
                final JSONObject paramJson = new JSONObject();
                paramJson.put("folder", fileFolderItem);
                paramJson.put("start", start);
                paramJson.put("end", end-1);
                
                rspMsg = RemoteCommandExecutor.executeWithParam(sh500Device, AbsApi.Album_Playback_FileList, paramJson);
                if(rspMsg.isSuccess()) {
                    fileListParser.parseFileList(sh500Device, fileFolderItem, rspMsg.data, remoteFilesMap);
                    rspMsg.faultNo = 0;
                }
            }
        } 
        catch (Exception e) {
            FileLogger.errorException("HisilonDeviceRouter", e);
        }
        return rspMsg;
	}
	
	/**
	 * Refreshes the album. The folder query fills fileFolderCountMap, then each folder's count is
	 * queried, stored back into the map and used to fetch its files into remoteFilesMap. Returns
	 * the last folder or page response, or faultNo -1 when the folder query fails or yields no
	 * folders.
	 */
	@Override
    public BaseRspMsg handleDeviceRemoteFileList(Device sh500Device)
    {
        BaseRspMsg rspMsg = new BaseRspMsg();
        rspMsg.faultNo = -1;
        try {
        	// 查询文件夹
            if(!RemoteCommandExecutor.executeSimple(sh500Device, AbsApi.Album_Playback_FileFolderListQuery).isSuccess() || sh500Device.fileFolderCountMap.size() <= 0) {
                return rspMsg;
            }
            
            final FileListParser fileListParser = new FileListParser();
            final Map<String, List<RemoteFile>> remoteFilesMap = new HashMap<>();
            // All three keys exist before any folder is read, so the lists read after the loop are
            // non-null even when every folder is empty.
            remoteFilesMap.put("image", new ArrayList<>());
            remoteFilesMap.put("video", new ArrayList<>());
            remoteFilesMap.put("urgent", new ArrayList<>());
            
            int fileCount;
             for (Map.Entry<String, Integer> fileFolderCountEntry : sh500Device.fileFolderCountMap.entrySet()) {
                final String fileFolderItem = fileFolderCountEntry.getKey();
                
                // 查询文件夹下的文件总数
                rspMsg = RemoteCommandExecutor.executeWithParam(sh500Device, AbsApi.Album_Playback_FileTotalCount, fileFolderItem);
                if(rspMsg.isSuccess())
                {
                    final JsonRspBase jsonRspBase = (JsonRspBase) rspMsg;
                    final String countStr = jsonRspBase.extras.get("count");
                    // A non-numeric count makes Integer.valueOf throw, which ends the refresh in
                    // the outer catch before the album service is notified.
                    fileCount = Integer.valueOf(countStr);
                    sh500Device.fileFolderCountMap.put(fileFolderItem, fileCount);
                    if(fileCount <= 0) {
                        continue;
                    }
                    // Paged fetching is chosen for one sp value and one app mode; all other
                    // devices use a single request per folder.
                    if("ZXKJ".equalsIgnoreCase(sh500Device.sp) || OemUtils.isAppMode(AppMode.papago)) {
                    	rspMsg = this.queryFolderFilesPaged(sh500Device, fileListParser, remoteFilesMap, fileFolderItem, fileCount);
                    }
                    else {
                    	rspMsg = this.queryFolderFiles(sh500Device, fileListParser, remoteFilesMap, fileFolderItem, fileCount);
                    }
                }
            }
            
            // 当前连接设备支持相册时，把停车文件从视频列表中分出
            List<RemoteFile>videoFileList = remoteFilesMap.get("video");
            List<RemoteFile> parkingVideoList = new ArrayList<>();
            // The check uses the currently connected device, not sh500Device. When it fails,
            // parkingVideoList stays empty and every video stays in the video list.
            if(devMgr.isCurDevConnected() && SocUtils.isAlbumEnabled(devMgr.curConnectedDevice))
            {
                if(videoFileList.size() > 0) {
                    for (RemoteFile remoteFile : videoFileList) {
                        if(DeviceHelper.isParkingFile(remoteFile.remoteUrl)) {
                            parkingVideoList.add(remoteFile);
                        }
                    }
                }
                if(parkingVideoList.size() > 0) {
                    videoFileList.removeAll(parkingVideoList);// 从普通视频列表中排除掉停车文件
                }
            }
            
            DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(remoteFilesMap.get("image"), videoFileList, remoteFilesMap.get("urgent"), parkingVideoList);
        } catch (Exception e) {
            FileLogger.errorException("HisilonDeviceRouter", e);
        }
        return rspMsg;
    }
}
