/*
 * Drives one camera family through connection, state sync, file listing, downloads, URL building,
 * photo capture and mode or camera switching. Most methods send named commands through
 * RemoteCommandExecutor or the inherited cmdSender. Some then read Device fields those commands
 * leave behind, such as streamLiveUrl or uCode. Connection runs connectDev then
 * initDeviceBaseInfo; afterwards getDevInfosWhenConnected leads into finishDeviceLogin,
 * syncDeviceState and fetchDeviceInfo. Shared state lives in the Device, in CameraService's mode
 * fields and in command templates in device.cmdMap, which some methods rewrite for one call and
 * then restore. Progress is announced with EventBus messages.
 */
package app.nvt;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.album.remote.RemoteFileParser;
import app.callback2.DownloadListener;
import app.camera.capability.NeoMeFeatures;
import app.camera.capability.OemUtils;
import app.camera.device.CameraConstants;
import app.camera.device.SocUtils;
import app.cmd.LabeledItem;
import app.command.RemoteCommandExecutor;
import app.error.ServiceException;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ThreadUtils;
import app.util2.MediaFileNames;
import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NvtDeviceRouter extends AbsDeviceRouter {
	private static final String TAG = "NvtDeviceRouter";

	/**
	 * Installs a LiveModeRouter as settingRouter, which syncDeviceState and
	 * loadingItemsIntoSetting later use to load setting capability and items.
	 */
	public NvtDeviceRouter(Context application) {
		super(application);
		this.settingRouter = new LiveModeRouter(application);
	}

	/**
	 * Returns a copy timeout of twice the video duration, or 120 when there is no positive
	 * duration, scaled by 1000. For example, a duration of 45 gives 45*120/60 = 90, returned as
	 * 90000; a non-video always gets 120000.
	 */
	public final long getFileDurationMillis(RemoteFile remoteFile) {
		long duration=120;
		if (remoteFile instanceof RemoteVideo) {
			RemoteVideo rVideo=(RemoteVideo)remoteFile;
			if (rVideo.duration>0) duration=rVideo.duration*120/60;
		}
		return duration*1000;
	}

	@Override
	public int emmcCopy2SdCard(Device device, RemoteFile remoteFile, ICopyTfFileListener iCopyTfFileListener) {
		// If the check-plugin query answers with value 0, the method returns status 6 at once and
		// starts no copy.
		BaseRspMsg ret=RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Emmc_copyto_sdcard_check_plugin);
		if (ret.hasValidData() && (NvtUtils.getValue((XmlRspMsg)ret)==0)) {
			remoteFile.copyStatus=6;
			return 6;
		}
		// The copy command's name is a format template; it is filled with remoteUrl for this one
		// call and put back afterwards, so the next copy formats the original template again.
		Map<String, LabeledItem> containerMap=device.cmdMap.getItems();
		LabeledItem item=containerMap.get(AbsApi.Album_Emmc_copyto_sdcard.name());
		String oName=item.name;
		item.name=String.format(oName, remoteFile.remoteUrl);
		ret=RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Emmc_copyto_sdcard, remoteFile);
		item.name=oName;
		if (!ret.hasValidData()) return -1;
		// The poll loop runs only while copyStatus is 2, and this method never sets 2 itself, so
		// the caller must set it beforehand; otherwise the method just returns the status it was
		// given.
		long progress, timeout=getFileDurationMillis(remoteFile);
		while (timeout>=0 && remoteFile.copyStatus==2 && !iCopyTfFileListener.isInterrupt()) {
			// 超时按文件时长的2倍计算
			ThreadUtils.sleep(1000);
			// The budget drops by 1000 per one-second poll and the loop still runs at zero. A
			// 90000 budget therefore allows about 91 polls before it reaches -1000 and the copy is
			// marked 7.
			timeout-=1000;
			ret=RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Emmc_copyto_sdcard_progress);
			if (ret.hasValidData()) {
				progress=NvtUtils.getValue((XmlRspMsg)ret);
				FileLogger.verbose(TAG, "@@@@ progress:"+progress+",timeOut:"+timeout);		
				// Progress from 0 to 100 is a percentage of fileSize; for example, fileSize 1000
				// at progress 37 reports 370. Any value outside that range ends the loop: 9952
				// gives status 5, and every other value gives 7.
				if (progress>=0 && progress <=100) {
					remoteFile.copySize=remoteFile.fileSize*progress/100;
					iCopyTfFileListener.copySize(remoteFile, remoteFile.copySize);
					if (progress==100) remoteFile.copyStatus=4;//complete
				} else if (progress==9952)remoteFile.copyStatus=5;
				else if (progress==9951) remoteFile.copyStatus=7;
				else remoteFile.copyStatus=7;  
			}
		}
		if (timeout<0) {
			FileLogger.error(TAG, "copy timeout.");
			remoteFile.copyStatus=7;
		}
		return remoteFile.copyStatus;
	}

	@Override
	public int getDevInfosWhenConnected(Device device) {
		// For capable devices, the device's current mode is read from the mailbox status. It is
		// looked up first among the snapshot live modes, which sets work mode 0, then among the
		// recording modes, which sets work mode 1. If it matches neither list, CameraService is
		// left unchanged. Other devices are simply forced into media work mode 1.
		OemUtils.isSpIn(device, "YOUQING");
		if (OemUtils.isG10OrCapable(device)) {
			LiveModeRouter.applyLiveModeOptions(device);
			BaseRspMsg ret = RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Msg_MailBox);
			if (ret instanceof XmlRspMsg) {
				int curmode=(int) NvtUtils.getStatus((XmlRspMsg)ret);
				CameraService cameraService=DalterexSDK.getModule (CameraService.class);
				int index=DeviceParamInfo.indexOf(device.params.liveModeSnapshotOptions, curmode);
				if (index >= 0) {
					cameraService.curWorkMode=0;
					cameraService.curLiveMode=curmode;
					cameraService.curLiveModeIndex=index;
					cameraService.lastPhotoLiveModeIndex=index;
				} else {
					index=DeviceParamInfo.indexOf(device.params.liveModeRecOptions, curmode);
					if (index >= 0) {
						cameraService.curWorkMode=1;
						cameraService.curLiveMode=curmode;
						cameraService.curLiveModeIndex=index;
						cameraService.lastMovieLiveModeIndex=index;
					}
				}
				FileLogger.verbose(TAG, "cur curWorkMode:"+cameraService.curWorkMode+",curLiveMode:"+cameraService.curLiveMode);
			}
        } else {
			setMediaWorkMode(device, 1);
        }
		return finishDeviceLogin(device);
	};

	/**
	 * Marks the device connected and brackets the full state sync with DEVICE_CONNECTED_FIRST and
	 * DEVICE_CONNECTED_DONE, so listeners see DONE only after the sync and the login-date save. It
	 * always returns 0.
	 */
	public final int finishDeviceLogin(Device device){
        device.lastAccessDate=System.currentTimeMillis();
		device.status.isConnected=true;
		EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));
		syncDeviceState(device);
		devDao.updateLastLoginByBssid(device);

		EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));
		return 0;
	};

	public final void syncDeviceState(Device device) { 
		// Resetting camNumIndex to -1 makes the next switchCamera land on index 0, since (-1+1) %
		// length is 0.
		device.params.camNumIndex=-1;
		RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
		BaseRspMsg retload=cmdSender.sdcardPresentQuery(device);
		// A failed SD-card presence query is retried exactly once; the second result is not
		// checked.
		if (retload.faultNo!=0) {
			retload=cmdSender.sdcardPresentQuery(device);
		}
		// Whether base info succeeded is passed to fetchDeviceInfo, which asks again only when
		// this first attempt failed.
		boolean isGetBaseinfo= cmdSender.getDeviceBaseinfo(device).faultNo==0;
		RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_GetCameraNum);
		settingRouter.asynLoadingSetting(device);
		devDao.save(device);
		cmdSender.gpsPresentQuery(device);

		//device status & params loading
		cmdSender.getMediaRecordStatus(device);
		// Recording is started here only when it is not already running, the SD card state is 0
		// and the device is one whose preview needs recording.
		if (!device.recordInfo.isStarted && device.status.sdcardState==0
				&& OemUtils.isPreviewRecordRestricted(device)) {
			cmdSender.setMediaRecordStatus(device, true);
		}
		queryPreviewUrl(device);
		fetchDeviceInfo(device, isGetBaseinfo);
    }

	public final void fetchDeviceInfo(Device device, boolean isGetBaseinfo) {
		if (!isGetBaseinfo) {
			cmdSender.getDeviceBaseinfo(device);
		}
		cmdSender.getUpdateUploadUrl(device);
	}

	@Override
	public int connectDev(Device device, int level, boolean isAuthDevice) {
		device.loginLevel=level;
		// uCode is cleared before logon, so the value initDeviceBaseInfo returns reflects only
		// this connection attempt.
		device.uCode=0;
		RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_GetSupportCmd);
		cmdSender.logon(device);

		int code=initDeviceBaseInfo(device);
        // A non-zero code posts DEVICE_LOGON_FAILED and is handed back unchanged to the caller.
        if (code != 0) {
			FileLogger.error(TAG, "auth failed,code:"+code);
			EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_LOGON_FAILED, device));
		}
		return code;
	}

	@Override
	public int initDeviceBaseInfo(Device device) {
		device.uCode=0;
		cmdSender.setDeviceDatetime(device);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_GetCapability);
		cmdSender.logout(device);
		RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_GetModel);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_GetMac);
        if (OemUtils.isAnyArSupported(device)) {
			// When any AR feature is supported, a handshake runs. A non-zero uCode from it stops
			// all remaining queries and becomes the return value.
			shakeHandsDev(device);
			if (device.uCode!=0) return device.uCode;
        }
		RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_GET_VERSION);
		// The OTA version query is skipped for the "ARK" vendor only.
		if (!OemUtils.isSpIn(device, "ARK")) {
			RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_GET_OTA_VERSION);
		}
        RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_QUERY_BLE_info);
        RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_GET_BATTERY_STATUS);
		RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_GET_BATTERY_VALUE);
		return  0;
	};

	@Override
	public boolean downloadTrack(Device device, RemoteVideo remoteVideo, VTrack vtrack) {
		return super.downloadTrack(device, remoteVideo, vtrack);
	}

	@Override
	public void downloadAlg(Device device, String eventPathUrl) {
		if (!OemUtils.isGocamOrPapago()) return;
		try {
			// The ALG file is fetched only when no local copy exists yet. Its remote path swaps
			// every "MP4" for "ALG" and prefixes "/sd01"; for example, "/CAR/A.MP4" becomes
			// "/sd01/CAR/A.ALG".
			String algName = MediaFileNames.algFileName(eventPathUrl);
			File f=new File(algName);
			if (f.exists()) return;
			String filename=eventPathUrl.replace("MP4", "ALG");
			if (filename.startsWith("/"))
				filename="/sd01"+filename;
			else filename="/sd01/"+filename;
			device.getTransportLayer(Device.FILE_TP).download(filename, f, null, true);
			// Results of 100 bytes or less are deleted rather than announced. Exceptions are
			// logged and swallowed, so a failed ALG never blocks the video download that calls
			// this.
			if (f.exists() && f.length()>100) {
				EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOCAL_RESOURCE_ALG_FINISH, algName));
			} else f.delete();
		}catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
	}

	@Override
	public boolean downloadFileThumbnail(Device device, RemoteFile remoteFile) {
		if (remoteFile.isNeedDownBigThumb) {
			if(remoteFile.isThumbnailBigExists()){
				return true;
			}else{
				// The remote path comes from remoteUrl, gaining a leading "/" if it lacks one, or
				// from the image folder fragment plus the name when remoteUrl is blank. For
				// example, "DCIM/a.jpg" becomes "/DCIM/a.jpg".
				String filename=null;
				if (StringUtils.isBlank(remoteFile.remoteUrl)) {
					filename=CameraConstants.NVT_IMG_PATH_FRAGMENT+remoteFile.name;
				} else {
					filename="/"+remoteFile.remoteUrl;
					if(remoteFile.remoteUrl.startsWith("/")){
						filename=remoteFile.remoteUrl;
					}
				}
				try{
					File f=new File(remoteFile.getBigThumbnailLocalPath());
					device.getTransportLayer(Device.FILE_TP).download(filename, f, null, true);
					// A big thumbnail counts only above 3000 bytes. Smaller files are removed so
					// that isThumbnailBigExists does not accept them next time.
					if (f.exists() && f.length()>3000)
						return true;
					else {
						if(f.exists()){
							f.delete();
						}
					}
				}catch (Exception e) {
					FileLogger.errorException(TAG, e);
				}
			}
			return false;
		} else {
			// Small thumbnails are delegated entirely to NvtUtils.fetchThumbnail.
			return NvtUtils.fetchThumbnail(device, remoteFile);
		}
	}

	@Override
	public boolean deleteRemoteFile(Device device, RemoteFile remoteFile) {
		return (RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_DeleteFile, remoteFile).faultNo==0);
	}

	@Override
	public String getUploadFilename(Device device, Version version) {
		String realModel = version.getRealModel();
		DeviceVersionInfo deviceVersionInfo = device.getDeviceInfoByModel(realModel);
		// Returns "" when the matched version path has no dot in its file name, but null when the
		// fallback updateUrlAction has none or is blank, so callers see two different "no name"
		// values.
		String uploadFilename="";
		if (deviceVersionInfo!=null) {
			uploadFilename = FileUtils2.getFileName(deviceVersionInfo.Path);
			if (uploadFilename.contains(".")) {
				return uploadFilename;
			} else return "";
		} else if (!StringUtils.isBlank(device.updateUrlAction)) {
			uploadFilename = FileUtils2.getFileName(device.updateUrlAction);
			if (uploadFilename.contains(".")) {
				return uploadFilename;
			} else return null;
		} else return null;
	}

    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device device) {
        List<BaseRspMsg> responses = new ArrayList<>();
        // For NeoMe, the device is first asked for its file count. The list command's template is
        // then formatted with offset 0 and that count for a single request, and restored
        // afterwards. Parsed results go through RemoteFileParser, and an empty BaseRspMsg is
        // returned whatever happened. A count of 0 or an invalid reply parses an empty list.
        if(NeoMeFeatures.isNeoMe) {
            Map<String, LabeledItem> containerMap=device.cmdMap.getItems();
            LabeledItem item=containerMap.get(AbsApi.Album_Event_FileList.name());
            String tmp_name=item.name;
            int[] i_fileOffset={0};
            BaseRspMsg retload= RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileCount, 0);
            if(retload.hasValidData() && retload instanceof XmlRspMsg){
                long fileCount = NvtUtils.getValue((XmlRspMsg) retload);
                if (fileCount > 0) {
                    item.name=String.format(tmp_name, i_fileOffset[0], fileCount);
                    BaseRspMsg retload_list = RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Event_FileList);
                    responses.add(retload_list);
                }
            }
            item.name=tmp_name;
            RemoteFileParser.parseFileList(responses);
            return new BaseRspMsg();
        }else {
            // For other devices, base info is refreshed before the list is fetched, and the raw
            // list response is both parsed and returned.
            cmdSender.getDeviceBaseinfo(device);
            BaseRspMsg retload = RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Event_FileList);
            responses.add(retload);
            RemoteFileParser.parseFileList(responses);
            return retload;
        }
    }

	@Override
	public BaseRspMsg doUpdateAfterSendPackage(Device device, int updateMode) {
        return super.doUpdateAfterSendPackage(device, updateMode);
    }

	@Override
	public void downloadImage(Device device, RemoteFile remoteFile, DownloadListener downloadListener) throws ServiceException {
		String filename=null;
		if (StringUtils.isBlank(remoteFile.remoteUrl)) {
			filename=CameraConstants.NVT_IMG_PATH_FRAGMENT+remoteFile.name;
		} else {
			filename="/"+remoteFile.remoteUrl;
			if(remoteFile.remoteUrl.startsWith("/")){
				filename=remoteFile.remoteUrl;
			}
		}
		// Without a listener, the local file record is created and downStatus is set to 4 right
		// after the transport call returns.
		File destFile=new File(remoteFile.getDownloadDestPath());
		device.getTransportLayer(Device.FILE_TP).download(filename, destFile, downloadListener, true);
		if (downloadListener==null) {
			remoteFile.localFile=DalterexSDK.getModule(AlbumService.class).localResService.newFileDownload(remoteFile);
			remoteFile.downStatus=4;
		}
        // When the SoC check reports true, the remote copy is deleted after the download.
        if (SocUtils.isFeatureDisabled(device)) {
            deleteRemoteFile(device, remoteFile);
        }
	}
	@Override
	public void downloadVideo(Device device, RemoteFile remoteFile, DownloadListener downloadListener) throws ServiceException {
		String filename=null;
		if (StringUtils.isBlank(remoteFile.remoteUrl)) {
			filename=CameraConstants.NVT_VIDEO_PATH_FRAGMENT+remoteFile.name;
		} else {
			filename="/"+remoteFile.remoteUrl;
			if(remoteFile.remoteUrl.startsWith("/")){
				filename=remoteFile.remoteUrl;
			}
		}
		// The track data and the ALG side file are fetched before the video itself. The video is
		// written under a temporary name derived from the temporary download path.
		downloadTrack(device, (RemoteVideo)remoteFile, new VTrack(remoteFile.remoteUrl));
		downloadAlg(device, filename);
		File destFile=new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
		device.getTransportLayer(Device.FILE_TP).download(filename, destFile, downloadListener, true);
	}

	@Override
	public BaseRspMsg intoSettingUi(Device device, boolean direct) {
		BaseRspMsg ret = null;
		// Direct entry stops any running recording, sends Media_Start_Live with 0, refreshes the
		// SD list and returns base info. Leaving sends 1 and returns the result of saving all
		// values.
		if (direct) {
            if (device.recordInfo.isStarted) cmdSender.setMediaRecordStatus(device, false);
			RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 0);
			RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
			ret = cmdSender.getDeviceBaseinfo(device);
		} else {
			RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 1);
			ret = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Save_Value);
		}
		return ret;
	}

	@Override
	public BaseRspMsg intoPlaybackUi(Device device, boolean direct) {
        BaseRspMsg ret;
        // The order mirrors entry and exit. Live is set to 0 before the setting UI is entered, and
        // on leaving the UI is left before live is set back to 1.
        if (direct) {
			RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 0);
			ret=RemoteCommandExecutor.executeWithParam(device, AbsApi.UI_Into_Setting, true);
        }else{
			ret=RemoteCommandExecutor.executeWithParam(device, AbsApi.UI_Into_Setting, false);
			RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 1);
		}
		return ret;
	}

    @Override
	public BaseRspMsg loadingItemsIntoSetting(Device device) {
		settingRouter.loadingSettingCapability(device);
		return settingRouter.loadingSettingItems(device);
	}

	@Override
	public String queryPreviewUrl(Device device) {
		// If the device still supplies no stream URL, a fixed RTSP path on the device address is
		// returned. It is not stored, so the next call queries the device again.
		if (StringUtils.isBlank(device.streamLiveUrl)) {
			RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Video_GetStreamUrl);
			if (StringUtils.isBlank(device.streamLiveUrl)) {
				return  "rtsp://"+device.ipAddrStr+"/xxxx.mov";
			}
		}
		return device.streamLiveUrl;
	}

	@Override
	public BaseRspMsg restoreFactorySettings(Device device) {
		BaseRspMsg ret = cmdSender.setDeviceReset(device);
		return  ret;
	}

	@Override
	public BaseRspMsg queryMicStatus(Device device) {
		return RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Items_Value);
	}

	@Override
	public String getPlayBackFileUrl(Device device, HttpHostInfo httpHostInfo, RemoteFile remoteFile) {
		int pbType=device.capacity.playbackType;
		String url="";
		if(pbType==2||pbType==1){
			url = remoteFile.remoteUrl;
			if (!url.startsWith("/")) url=File.separator+url;
			url="rtsp://"+httpHostInfo.host+url;
		}else{
			String filePath=null;
			if (StringUtils.isBlank(remoteFile.remoteUrl)) {
				filePath=CameraConstants.NVT_VIDEO_PATH_FRAGMENT+remoteFile.name;
			} else {
				filePath="/"+remoteFile.remoteUrl;
				if(remoteFile.remoteUrl.startsWith("/")){
					filePath=remoteFile.remoteUrl;
				}
			}

			url=httpHostInfo.scheme+"://"+httpHostInfo.host+":"+httpHostInfo.port+filePath;
		}
		FileLogger.verbose(TAG, "playback path:"+url);
		return url;
	}

	@Override
	public String getUploadUrl(Device device, Version version) {
		String realModel = version.getRealModel();
		DeviceVersionInfo deviceVersionInfo = device.getDeviceInfoByModel(realModel);
        if (deviceVersionInfo!=null) {
			// A path whose last segment is empty already names a directory and is returned as is.
			// Otherwise its parent is used. For the "LZX" vendor, or a blank updateUrlAction, that
			// value is returned untouched.
			if(TextUtils.isEmpty(Uri.parse(deviceVersionInfo.Path).getLastPathSegment())){
				return deviceVersionInfo.Path;
			}else{
				return FileUtils2.getParentPath(deviceVersionInfo.Path);
			}
        } else if (TextUtils.isEmpty(device.updateUrlAction)||"LZX".equalsIgnoreCase(device.sp)) {
			return device.updateUrlAction;
        }else{
			if(TextUtils.isEmpty(Uri.parse(device.updateUrlAction).getLastPathSegment())){
				return device.updateUrlAction;
			}else{
				return FileUtils2.getParentPath(device.updateUrlAction);
			}
		}
	}

	@Override
	public BaseRspMsg takePhoto(Device device,int tpMode, int isCanGo) {
		// A null return means storage is not usable, or the temporary recording start failed;
		// callers must handle null as well as a failed response.
		if (!device.status.isStorageCanWork())
			return null;
		if (NvtUtils.isNeoDevice(device)) {
			BaseRspMsg ret = takePhotoByLive(device, tpMode);
			// On a Neo device, a successful capture with isCanGo 4 waits another 5 seconds before
			// returning.
			if (ret.isSuccess() && isCanGo==4) {
				app.util.ThreadUtils.sleep(5000);
			}
			return ret;
		}
		if (NeoMeFeatures.isNeoMe) {
			return takePhotoByLive(device, tpMode);
		}
		if(OemUtils.isSpIn(device, "Goke", "GSHJ")||OemUtils.isPapagoB100(device)||device.capacity.snapScreen==2){
			return RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
		}
		BaseRspMsg response;
		boolean isSwithRec=!device.recordInfo.isStarted;
		// recording is started only for the snapshot and stopped again afterwards
		if(isSwithRec){
			response=cmdSender.setMediaRecordStatus(device, true);
			if(response.faultNo!=0){
				return null;
			}
			app.util.ThreadUtils.sleep(2500);
		}
        response = RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
		// When recording was already running and the snapshot returns -13, recording is restarted
		// with one-second pauses and the snapshot is tried once more. Any other failure gets one
		// retry after one second.
		if(!isSwithRec && response.faultNo==-13){
			cmdSender.setMediaRecordStatus(device, false);
			app.util.ThreadUtils.sleep(1000);
			cmdSender.setMediaRecordStatus(device, true);
			app.util.ThreadUtils.sleep(1000);
			response = RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
		}else if(!response.isSuccess()){
			// 增加异常重试
			app.util.ThreadUtils.sleep(1000);
			response = RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
		}
		if(isSwithRec){
			app.util.ThreadUtils.sleep(1000);
			// Recording started here is stopped again. The status event is posted only if the
			// device still reports recording and the stop succeeded.
			if(device.recordInfo.isStarted && cmdSender.setMediaRecordStatus(device, false).isSuccess()){
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, Boolean.FALSE));
			}
		}
		return response;
	}

    public BaseRspMsg takePhotoByLive(Device device, int tpMode) {
		BaseRspMsg response;
		// Only mode 0 with usable storage reaches the device. Anything else returns a local
		// response with faultNo -1 and sends no command.
		if(device.status.isStorageCanWork()&&tpMode==0){
			response=RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Snapshot_TakePhotoByLive, null);
		}else{
			response=new BaseRspMsg();
			response.faultNo=-1;
		}
		return response;
	}

    @Override
	public BaseRspMsg setMediaWorkMode(Device device, int mode) {
		BaseRspMsg ret =null;
		ret=RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Work_SetWorkMode, String.valueOf(mode));
		// faultNo is replaced by the status value parsed from the XML reply, so callers check that
		// status instead of the transport result. The one-second sleep runs even when the reply is
		// invalid.
		if(ret.hasValidData()){
			ret.faultNo=(int) NvtUtils.getStatus((XmlRspMsg) ret);
		}
		ThreadUtils.sleep(1000);
		if(NeoMeFeatures.isNeoMe) {
			if (ret.hasValidData()) {
				// On NeoMe, mode 0 points the stream to HTTP on port 8192 and mode 1 points it to
				// the RTSP path. Other modes leave the URL unchanged.
				if (mode == 0)
					device.streamLiveUrl = "http://" + device.ipAddrStr + ":8192";
				else if (mode == 1)
					device.streamLiveUrl = "rtsp://" + device.ipAddrStr + "/xxxx.mov";
			}
		}
		return  ret;
	}

	@Override
	public int switchCamera(Device device) {
		DeviceParamInfo paramInfo=device.params;
		int i_idx=paramInfo.camNumIndex;
		// The index advances cyclically; with 3 options, index 2 wraps to 0. It is stored only
		// when the device accepts the switch, so a failure keeps the previous camera selected.
		i_idx+=1;
		i_idx%=paramInfo.camNumOptions.length;
		BaseRspMsg ret=RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Play_SwitchCamera, paramInfo.camNumOptions[i_idx]);
		if (ret.faultNo==0) {
			device.params.camNumIndex=i_idx;
		}
		return ret.faultNo;
	}
}
