/*
 * Implements the device router for AllWin-chip cameras on top of AbsDeviceRouter: logon and
 * post-connect setup, live-preview and playback URLs, file downloads over the device's file
 * transport, and loading the remote album. connectDev logs on and runs initDeviceBaseInfo only
 * when the logon reply has faultNo 0. getDevInfosWhenConnected runs a fixed sequence of device
 * queries between the DEVICE_CONNECTED_FIRST and DEVICE_CONNECTED_DONE events. The album comes
 * either from a device command or from a SQLite database downloaded from the device, whose rows
 * are split into image, video, lock and park lists. The methods share state through Device fields
 * such as params.camNumIndex, streamLiveUrl, uCode and status.
 */
package app.allwin;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.command.RemoteCommandExecutor;
import app.download.HttpDownloader;
import app.error.ServiceException;
import app.callback2.DownloadListener;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.share.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.UCode;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * AllWin芯片设备的路由实现
 */
public class AllWinDeviceRouter extends AbsDeviceRouter
{
    private static final String TAG = "AllWinDeviceRouter";

    public AllWinDeviceRouter(Context context)
    {
        super(context);
        // The settings router created here is the one getDevInfosWhenConnected uses to load every
        // setting after connecting.
        settingRouter = new AllWinSettingRouter(context);
    }

    /** 需要大缩略图的图片手工下载，否则通过统一的thumb接口获取 */
    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile file)
    {
        // Only files flagged for a big thumbnail with mediaType 1 are fetched by hand; every other
        // file goes through AllwinThumbUtils.
        if(file.isNeedDownBigThumb && file.mediaType == 1)
        {
            File f = new File(file.getBigThumbnailLocalPath());
            try
            {
                // The remote path is given a leading slash when it lacks one, so "mnt/a.jpg"
                // becomes "/mnt/a.jpg" while "/mnt/a.jpg" stays unchanged.
                String loadUrl = file.remoteUrl.startsWith("/") ? file.remoteUrl
                        : "/" + file.remoteUrl;
                dev.getTransportLayer(Device.FILE_TP).download(loadUrl, f, null, true);
                if(f.exists() && f.length() > 3000L)
                {
                    return true;
                }
                else
                {//不大于3000字节的文件视为无效缩略图，直接删除
                    if(f.exists())
                    {
                        f.delete();
                    }
                }
            }
            catch(ServiceException e)
            {
                // A transport failure is logged but not rethrown, so the caller only sees false.
                FileLogger.errorException(TAG, e);
            }
            return false;
        }
        else
        {
            return AllwinThumbUtils.downloadThumbnail(dev, file);
        }
    }

    @Override
    public void downloadImage(Device dev, RemoteFile file, DownloadListener downloadListener)
            throws ServiceException
    {
        String loadUrl = file.remoteUrl.startsWith("/") ? file.remoteUrl
                : "/" + file.remoteUrl;

        // Images are written straight to their final destination path, whereas videos go to a
        // temporary name.
        File f = new File(file.getDownloadDestPath());
        dev.getTransportLayer(Device.FILE_TP).download(loadUrl, f, downloadListener, true);

        // Once the local file exists, the remote copy is deleted if SocUtils reports the feature
        // as disabled for this device; the result of the delete is ignored.
        if(f.exists() && SocUtils.isFeatureDisabled(dev))
        {
            deleteRemoteFile(dev, file);
        }
    }

    @Override
    public boolean downloadTrack(Device dev, RemoteVideo remoteVideo, VTrack track)
    {
        // The gyro path is the remote URL with its extension removed by FileUtils2.removeExtension
        // and "_gyro.txt" appended. It is set before the base track download runs.
        remoteVideo.gyroPath = FileUtils2.removeExtension(remoteVideo.remoteUrl) + "_gyro.txt";
        return super.downloadTrack(dev, remoteVideo, track);
    }

    @Override
    public void downloadVideo(Device dev, RemoteFile file, DownloadListener downloadListener)
            throws ServiceException
    {
        String loadUrl = file.remoteUrl.startsWith("/") ? file.remoteUrl
                : "/" + file.remoteUrl;

        // The target is a temporary file name derived from the temporary download destination, not
        // from the final path.
        File f = new File(FileUtils2.getTempFileName(file.getTmpDownloadDestPath()));
        dev.getTransportLayer(Device.FILE_TP).download(loadUrl, f, downloadListener, true);

        //下载轨迹
        if(file.isDownloaded())
        {//下载成功
            // The cast requires that downloadVideo is only ever given a RemoteVideo.
            downloadTrack(dev, (RemoteVideo)file, new VTrack(file.remoteUrl));
        }
    }

    @Override
    public int getDevInfosWhenConnected(Device dev)
    {
        dev.lastAccessDate = System.currentTimeMillis();

        //查询摄像头数量
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Media_Play_GetCameraNum);

        DeviceParamInfo conf = dev.params;
        // A value of -1 means no camera index has been chosen yet. It becomes 1 when getCamCount
        // reports more than one camera and 0 otherwise, so a count of 2 gives index 1, which
        // queryPreviewUrl maps to "ch13" when no options are known.
        if(conf.camNumIndex == -1)
        {
            conf.camNumIndex = conf.getCamCount(dev) > 1 ? 1 : 0;
        }

        // The connected flag is set before DEVICE_CONNECTED_FIRST is posted, so listeners of that
        // event already see the device as connected.
        dev.status.isConnected = true;

        //设备连接通知
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, dev));

        cmdSender.getDeviceBaseinfo(dev);//获取设备基础信息

        //查询蓝牙信息
        RemoteCommandExecutor.executeSimple(dev, AbsApi.DEV_QUERY_BLE_info);

        // The SD-card query is retried once on failure, and the result of the retry is not
        // checked.
        BaseRspMsg baseResMsg = cmdSender.sdcardPresentQuery(dev);
        if(!baseResMsg.isSuccess())
        {//重试一次
            cmdSender.sdcardPresentQuery(dev);
        }

        //获取当前的录像状态
        cmdSender.getMediaRecordStatus(dev);

        //未在录像且SD卡正常时，按厂商配置启动录像
        if(!dev.recordInfo.isStarted
                && dev.status.sdcardState == 0
                && OemUtils.isPreviewRecordRestricted(dev))
        {
            // This check reads dev.recordInfo.isStarted and dev.status.sdcardState after the
            // record-status query above has run, so the order of these calls matters.
            cmdSender.setMediaRecordStatus(dev, true);
        }

        //一次性加载设备的所有配置
        settingRouter.asynLoadingSetting(dev);

        //保存设备信息
        devDao.save(dev);

        //通知设备信息已更新
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, dev));

        // Returns 0 whatever the individual commands returned.
        return 0;
    }

    /**
     * 获取设备远程录像的访问路径
     */
    @Override
    public String getPlayBackFileUrl(Device dev, HttpHostInfo hostInfo, RemoteFile remoteFile)
    {
        //从服务端下载,前缀需要加斜杠
        String loadUrl = remoteFile.remoteUrl.startsWith("/") ? remoteFile.remoteUrl
                : "/" + remoteFile.remoteUrl;

        return hostInfo.scheme + "://" + hostInfo.host
               + ":8082" + loadUrl;
    }

    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device dev)
    {
        BaseRspMsg baseRspMsg = new BaseRspMsg();
        // The database branch never replaces this object, so it returns faultNo -1 and delivers
        // its result through remoteFileListChanged instead.
        baseRspMsg.faultNo = -1;
        // An allWinFileListType of 1 asks the device for the list by command; any other value
        // downloads the device's SQLite database.
        if(dev.params.allWinFileListType == 1)
        {
            baseRspMsg = RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_Event_FileList);
        }
        else
        {
            HttpDownloader httpDownloader = new HttpDownloader();

            // The database is fetched over plain HTTP from port 8082 at the device's IP address.
            String url = "http://" + dev.ipAddrStr + ":8082/tmp/sqlite/sunxi.db";
            File dstFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(
                    url));
            // Any old copy is deleted first, so the existence check after the download reflects
            // only this download.
            if(dstFile.exists() && dstFile.isFile())
            {
                dstFile.delete();
            }
            SQLiteDatabase sqLiteDatabase = null;//数据库链接
            Cursor cursor = null;//数据库结果集
            try
            {
                // An IOException from the download or the database is logged, and then no list
                // change is posted.
                httpDownloader.downloadBuffered(url, dstFile, null, false);
                //打开数据库
                if(dstFile.exists())
                {
                    sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
                    cursor = sqLiteDatabase.rawQuery("select * from MediaFile",
                            new String[]{});//查询并获得游标
                    if(cursor != null)
                    {
                        List<RemoteFile> videoList = new LinkedList<RemoteFile>();
                        List<RemoteFile> imageList = new LinkedList<RemoteFile>();
                        List<RemoteFile> lockList = new LinkedList<>();
                        List<RemoteFile> parkList = new LinkedList<>();
                        RemoteFile remoteFile;
                        long t;
                        String remotePath;
                        String fileName;
                        int fSize;
                        String type;
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                                Locale.ENGLISH);
                        // Times are parsed from the file name until the first name fails to parse.
                        // From then on, every row takes the "time" column in seconds multiplied by
                        // 1000, so 1589251642 becomes 1589251642000 ms.
                        boolean needGetTime = true;
                        while(cursor.moveToNext())
                        {
                            remotePath = cursor.getString(cursor.getColumnIndex("file"));
                            fileName = FileUtils2.getFileName(remotePath);

                            if(needGetTime)
                            {
                                t = parseFileTime(fileName, format);
                                // On the row whose name fails, the time column replaces -1 only if
                                // that column exists; otherwise the row keeps -1.
                                if(-1L == t)
                                {
                                    int cTimeIdx = cursor.getColumnIndex("time");
                                    if(cTimeIdx > -1)
                                    {
                                        t = cursor.getLong(cTimeIdx) * 1000L;
                                    }
                                    needGetTime = false;
                                }
                            }
                            else
                            {
                                int cTimeIdx = cursor.getColumnIndex("time");
                                // Without a "time" column, rows after the first parse failure get
                                // a time of 0.
                                t = cTimeIdx <= -1 ? 0 : cursor.getLong(cTimeIdx) * 1000L;
                            }

                            type = cursor.getString(cursor.getColumnIndex("type"));
                            fSize = cursor.getInt(cursor.getColumnIndex("size"));
                            String gpsFilePath = null;
                            // A blank GPSPATH value is treated as null. Without that column, only
                            // the one vendor code matched below gets a derived path; all other
                            // devices get null.
                            int gpsIdx = cursor.getColumnIndex("GPSPATH");
                            if(gpsIdx > -1)
                            {
                                gpsFilePath = cursor.getString(gpsIdx);
                                if(!StringUtils.isNotBlank(gpsFilePath))
                                {
                                    gpsFilePath = null;
                                }
                            }
                            else if("HYT".equalsIgnoreCase(dev.sp))
                            {//HYT设备使用固定的GPS数据目录
                                // The GPS file takes the video's base name with a ".TXT" extension
                                // inside the fixed GPS directory.
                                gpsFilePath = "/mnt/extsd/GPSdata/" + FileUtils2.removeExtension(
                                        fileName) + ".TXT";
                            }
                            FileLogger.verbose(TAG, "FILE INFO:remotePath:" + remotePath + ",c:" + t
                                    + ",type:" + type + ",fileSize:" + fSize + ",gpsPath:"
                                    + gpsFilePath);

                            // FileUtils2.isVideoFile decides the model class, and anything it
                            // rejects is treated as an image.
                            if(FileUtils2.isVideoFile(remotePath))
                            {
                                remoteFile = new RemoteVideo();
                            }
                            else
                            {
                                remoteFile = new RemoteImage();
                            }

                            remoteFile.createTime = t;
                            remoteFile.fileSize = fSize;
                            remoteFile.name = fileName;
                            remoteFile.remoteUrl = remotePath;
                            if(dev.isMultiCam())
                            {
                                // Camera position is only filled in for multi-camera devices;
                                // single-camera files keep the field's default.
                                remoteFile.postion = getCameraPosition(type, fileName);
                            }
                            // The park check runs before the "_SOS" check, so a video matching
                            // both goes to the park list with makeType 8, not to the lock list
                            // with makeType 1.
                            if(remoteFile instanceof RemoteVideo)
                            {
                                ((RemoteVideo)remoteFile).startTime = t;
                                ((RemoteVideo)remoteFile).gpsPath = gpsFilePath;
                                //停车录像
                                if(isParkRecord(remoteFile.name, type))
                                {
                                    parkList.add(remoteFile);
                                    ((RemoteVideo)remoteFile).makeType = 8;
                                }
                                else if(type.endsWith("_SOS"))
                                {//锁定录像视频
                                    lockList.add(remoteFile);
                                    ((RemoteVideo)remoteFile).makeType = 1;
                                }
                                else
                                {
                                    videoList.add(remoteFile);
                                }
                            }
                            else
                            {
                                imageList.add(remoteFile);
                            }
                        }
                        cursor.close();
                        // All four lists are sorted by RemoteFile's natural order and then handed
                        // to AlbumService together in one call.
                        Collections.sort(imageList);
                        Collections.sort(videoList);
                        Collections.sort(lockList);
                        Collections.sort(parkList);
                        DalterexSDK.getModule(AlbumService.class).remoteResService
                                .remoteFileListChanged(imageList, videoList,
                                        lockList, parkList);
                    }
                }
            }
            catch(IOException e)
            {
                FileLogger.errorException(TAG, e);
            }
            finally
            {
                // The finally block releases the cursor and database even when a non-IO exception
                // escapes the loop.
                IoUtils.closeCursor(cursor);
                IoUtils.closeDatabase(sqLiteDatabase);
            }
        }

        return baseRspMsg;
    }

    /**
     * Returns true when type ends with "_PARK", or when the lower-cased file name contains "_t"
     * anywhere; for example, "20200512104722_T.TS" matches even with type "NORMAL". type must not
     * be null.
     */
    public static boolean isParkRecord(String fileName, String type)
    {
        if(type.endsWith("_PARK"))
        {
            return true;
        }
        else if(fileName.toLowerCase().contains("_t"))
        {//类型中无PARK标识时按文件名判断
            return true;
        }
        return false;
    }

    /**
     * @param fileName 20171027121617_B.TS或20200512104722_LPARK_LOCK.TS
     * @param format   yyyyMMddHHmmss
     * @return 解析失败时返回-1
     */
    public final long parseFileTime(String fileName, SimpleDateFormat format)
    {
        // Underscores are dropped first so "20200512104722_LPARK" keeps its 14 leading digits.
        // Names shorter than 14 characters after that return -1.
        fileName = fileName.replace("_", "");
        if(fileName.length() < 14)
        {
            return -1;
        }
        // For "20171027121617_B.TS", removing underscores gives "20171027121617B.TS", and the
        // first 14 characters "20171027121617" are parsed with the caller's format.
        String timeStr = fileName.substring(0, 14);
        long createTime;
        try
        {
            createTime = format.parse(timeStr).getTime();
        }
        catch(ParseException e)
        {
            FileLogger.errorException(TAG, e);
            // A parse error returns the same -1 that short names return, which
            // handleDeviceRemoteFileList treats as the signal to switch to the time column.
            createTime = -1;
        }
        return createTime;
    }

    /** 根据类型中的标识判断摄像头位置 */
    public final int getCameraPosition(String type, String fileName)
    {
        // The markers are tested in a fixed order (b, c, l, r), and the first match wins. A type
        // of "NORMAL_B" yields 2, and a type with none of these markers yields 1.
        String lowerType = type.toLowerCase();
        if(lowerType.contains("b_") || lowerType.contains("_b"))
        {
            return 2;
        }
        if(lowerType.contains("c_") || lowerType.contains("_c"))
        {
            return 5;
        }
        if(lowerType.contains("l_") || lowerType.contains("_l"))
        {
            return 3;
        }
        if(lowerType.contains("r_") || lowerType.contains("_r"))
        {
            return 4;
        }
        return 1;
    }

    @Override
    public int initDeviceBaseInfo(Device dev)
    {
        // uCode is reset to 0 before the date is set and the capability set is queried.
        dev.uCode = 0;

        //设置设备日期
        cmdSender.setDeviceDatetime(dev);

        //获取设备能力集
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Basic_Device_GetCapability);

        // Returns 0 whatever the two commands returned.
        return 0;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device dev, boolean inOrout)
    {
        // Entering settings stops recording first. Leaving settings re-queries the record status
        // only if the device accepted the leave command.
        if(inOrout)
        {//设置前停止录像
            cmdSender.setMediaRecordStatus(dev, false);
        }
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(dev, AbsApi.UI_Into_Setting,
                inOrout);

        if(baseRspMsg.isSuccess() && !inOrout)
        {
            cmdSender.getMediaRecordStatus(dev);//退出设置界面后查询录像状态
        }
        return baseRspMsg;
    }

    @Override
    public int connectDev(Device device, int loginLevel, boolean rePwd)
    {
        device.loginLevel = loginLevel;
        device.uCode = 0;
        BaseRspMsg baseRspMsg = cmdSender.logon(device);
        // faultNo 0 is success; on failure uCode is set and listeners receive event DEVICE_LOGON_FAILED.
        int connResult = baseRspMsg.faultNo;
        if(connResult == 0)
        {
            // The return value of initDeviceBaseInfo is not used; connectDev returns the logon
            // faultNo.
            initDeviceBaseInfo(device);
        }
        else
        {
            FileLogger.warn(TAG, "auth falied.");
            device.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_LOGON_FAILED, device));
        }
        return connResult;
    }

    /**
     * 获取实时预览地址
     */
    @Override
    public String queryPreviewUrl(Device device)
    {
        DeviceParamInfo param = device.params;
        int camIndex = param.camNumIndex;
        // With an index set and a non-empty options array, the option at that index names the RTSP
        // path on port 8554; options {"ch01","ch13"} with index 1 give ".../ch13".
        if(camIndex != -1
                && param.camNumOptions != null
                && param.camNumOptions.length > 0)
        {
            device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/"
                    + device.params.camNumOptions[device.params.camNumIndex];
        }
        else if(camIndex == 1)
        {//未获得通道列表时使用默认通道
            // An index of 1 with no known options falls back to "ch13", and every other case uses
            // "ch01".
            device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/" + "ch13";
        }
        else
        {
            device.streamLiveUrl = "rtsp://" + device.ipAddrStr + ":8554/" + "ch01";
        }
        return device.streamLiveUrl;
    }

    @Override
    public int switchCamera(Device device)
    {
        int number = 0;
        DeviceParamInfo info = device.params;
        if(info.camNumOptions != null && info.camNumOptions.length > 0)
        {
            // The index cycles through the options: index 1 of 2 options gives 0, and index -1
            // gives 0. Without options the new index is 0.
            number = (info.camNumIndex + 1) % info.camNumOptions.length;
        }

        // Only the listed vendor codes are sent the switch command; for all other devices the
        // switch only changes the locally stored index.
        if(OemUtils.isSpIn(device, "QICHENG", "LANBO"))
        {//发送切换摄像头的通知消息
            RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_SwitchCamera);
        }
        device.params.camNumIndex = number;//仅记录表示
        device.params.camNumHistoryIndex = number;//api记录
        // The result is the faultNo of a freshly built BaseRspMsg, not a reply from the device.
        return new BaseRspMsg().faultNo;
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile remoteFile)
    {
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(device,
                AbsApi.Album_Event_DeleteFile, remoteFile);
        return baseRspMsg.isSuccess();
    }

    @Override
    public int getHttpPort()
    {
        return 8082;
    }

    @Override
    public BaseRspMsg queryMicStatus(Device dev)
    {
        return RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_QUERY_Voice_Microphone);
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device dev)
    {
        return cmdSender.setDeviceReset(dev);
    }

    @Override
    public BaseRspMsg takePhoto(Device dev, int type, int channel)
    {
        return RemoteCommandExecutor
                .executeWithParam(dev, AbsApi.Media_Snapshot_TakePhotoByLive, null);
    }
}
