/*
 * Handles connection, media listing, downloads and deletion for devices reached through
 * W18DVToolApi and an HTTP server on port 8082. Connecting switches the device mode and fetches
 * base info through the command sender. The connected-info step reads the SD card state and posts
 * the connection events. Listing downloads the device's SQLite media database, converts its rows
 * into sorted video and image lists, and hands them to the album service. Download and playback
 * URLs are built from the device address plus each file's remote path.
 */
package app.tutk;

import com.lanterel.api.W18DVToolApi;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callback2.DownloadListener;
import app.download.HttpDownloader;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.lanterel.api.W18DVToolApi;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TutkDeviceRouter extends AbsDeviceRouter {

    public final String tag = "TutkDeviceRouter";

    public TutkDevApiSender sender;

    public HttpDownloader downloader;

    public static int ALBUM_CNT_PRE_PAGE = 500;
    public int currentPage = 0;

    public BaseRspMsg okResult  = new BaseRspMsg();
    public BaseRspMsg errorResult = new BaseRspMsg(-1);

    public TutkDeviceRouter(Context context) {
        super(context);
        // The sender is taken from the device manager and cast, so that manager's cmdSender must
        // be a TutkDevApiSender.
        this.sender = (TutkDevApiSender)devMgr.cmdSender;
        this.downloader = new HttpDownloader();
    }

    @Override
    public int initDeviceBaseInfo(Device device) {
        device.uCode = 0;
        int result = 0;

        // The device is switched to mode 0 before its base info is read.
        W18DVToolApi.getDVCtrl().changeMode(0);

        sender.getDeviceBaseinfo(device);

        return result;
    }

    @Override
    public int connectDev(Device device, int connectType, boolean fastConnection) {
        initDeviceBaseInfo(device);
        return 0;
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        device.lastAccessDate = System.currentTimeMillis();

        sender.sdcardPresentQuery(device);

        device.status.isConnected = true;
        // The events are posted in order: first-connect, then done. Subscribers therefore see the
        // SD card info and the connected flag already set.
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));

        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));

        return 0;
    }

    @Override
    public int switchCamera(Device device) {
        return 0;
    }

    @Override
    public void interruptDownload(Device device, RemoteFile download, DownloadListener listener) {
    }

    @Override
    public BaseRspMsg takePhoto(Device device, int photoMode, int count) {
        return okResult;
    }

    @Override
    public BaseRspMsg queryMicStatus(Device device){
        return okResult;
    }

    /**
     * The method is synchronized so that two calls on one router do not overwrite the same
     * temporary database file.
     */
    @Override
    public synchronized BaseRspMsg handleDeviceRemoteFileList(Device device) {
        BaseRspMsg rsp = new BaseRspMsg();
        rsp.faultNo = -1;
        HttpDownloader downloader = new HttpDownloader();
        String url = "http://" + device.ipAddrStr + ":" + "8082" + "/tmp/data/.data/sqlite/sunxi.db";
        File dbUrl = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(url));
        // Any old local copy is removed first. The existence check after the download then
        // reflects only this download.
        if (dbUrl.exists() && dbUrl.isFile()){
            dbUrl.delete();
        }
        Cursor c = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            downloader.downloadBuffered(url, dbUrl, null, false);
            if (!dbUrl.exists()){
                return rsp;
            }
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbUrl, null);
            c = sqLiteDatabase.rawQuery("select * from MediaFile100", new String[]{});
            if (c != null){
                // Times in the database use colon-separated dates. They are reformatted into the
                // 14-digit compact form used in file names, for example "V_" + 14 digits + "_" +
                // the original name.
                SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                SimpleDateFormat foamatSdf = new SimpleDateFormat("yyyyMMddHHmmss");
                List<RemoteFile> videoList = new LinkedList<>();
                List<RemoteFile> picList = new LinkedList<>();
                while (c.moveToNext()){
                    String filePath = c.getString(c.getColumnIndex("file"));
                    String fileName = FileUtils2.getFileName(filePath);
                    long createTime = parseTime(c.getString(c.getColumnIndex("createtime")), parseSdf);
                    String tmpTime = foamatSdf.format(createTime);
                    int type = c.getInt(c.getColumnIndex("type"));
                    long fileSize = c.getLong(c.getColumnIndex("size"));
                    FileLogger.verbose(tag, "FILE INFO:remotePath:" + filePath + ",c:" + createTime + ",type:" + type + ",fileSize:" + fileSize);
                    RemoteFile file;
                    // The type is chosen only by FileUtils2.isVideoFile on the path. The type
                    // column is logged but never used for this choice.
                    if (FileUtils2.isVideoFile(filePath)) {
                        file = new RemoteVideo();
                        file.createTime = createTime;

                        file.fileSize = fileSize;
                        file.name = "V_" + tmpTime + "_" + fileName;
                        file.remoteUrl = filePath;
                        ((RemoteVideo) file).startTime = createTime;
                        videoList.add(file);
                    }else {
                        file = new RemoteImage();
                        file.createTime = createTime;

                        file.fileSize = fileSize;
                        file.name = "I_" + tmpTime + "_" + fileName;
                        file.remoteUrl = filePath;
                        picList.add(file);
                    }
                }
                c.close();
                // Both lists are sorted by RemoteFile's natural order before being passed on. The
                // last two lists passed to the album service are always empty.
                Collections.sort(picList);
                Collections.sort(videoList);
                DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(picList, videoList, new ArrayList<>(),  new ArrayList<>());
            }
        }catch (IOException e){
            FileLogger.errorException(tag, e);
        }finally {
            IoUtils.closeQuietly(c);
            IoUtils.closeDatabase(sqLiteDatabase);
        }
        return rsp;
    }

    @Override
    public synchronized List<RemoteFile> handleDeviceRemoteFileMoreList(Device device, int deletePageIndex) {
        // Everything comes from the single full listing, so no further pages are ever returned.
        return new LinkedList<>();
    }

    @Override
    public boolean downloadTrack(Device device, RemoteVideo video, VTrack track) {
        // The gyro file path is the remote path passed through FileUtils2.removeExtension with
        // "_gyro.txt" appended. It is set before the base class downloads the track.
        video.gyroPath = FileUtils2.removeExtension(video.remoteUrl) + "_gyro.txt";
        return super.downloadTrack(device, video, track);
    }

    public final long parseTime(String timeStr, SimpleDateFormat formator){
        try {
            return formator.parse(timeStr).getTime();
        } catch (ParseException e) {
            FileLogger.errorException(tag, e);
        }

        // On a parse failure -1 is returned and the error is logged. Callers receive -1 as the
        // create time.
        return -1;
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile file) {
        // Only the file name is sent, not the full remote path. The library's return code is
        // logged, and true is returned whatever it is.
        int ret = W18DVToolApi.deleteDevFile(FileUtils2.getFileName(file.remoteUrl));
        FileLogger.verbose(tag, "delete:" + file.remoteUrl + ",ret:" + ret);
        return true;
    }

    @Override
    public String queryPreviewUrl(Device device){
        // An empty string is returned for the preview URL.
        return "";
    }

    @Override
    public void downloadImage(Device device, RemoteFile image, DownloadListener listener) {
        String url = "http://" + device.ipAddrStr + ":8082" + image.remoteUrl;
        File dest = new File(image.getDownloadDestPath());
        downloader.downloadWithProgress(url, dest, listener);
    }

    @Override
    public void downloadVideo(Device device, RemoteFile video, DownloadListener listener) {
        String url = "http://" + device.ipAddrStr + ":8082" + video.remoteUrl;
        // Videos go to a temporary name derived from their temporary destination. Images go
        // straight to their final path.
        File dest = new File(FileUtils2.getTempFileName(video.getTmpDownloadDestPath()));
        downloader.downloadWithProgress(url, dest, listener);
    }

    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile file) {
        return ThumbnailHelper.downloadThumbnail(device, file);
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device device) {
        return okResult;
    }

    @Override
    public BaseRspMsg setMediaWorkMode(Device device, int mode) {
        return okResult;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device device, boolean zoomLabel) {
        return okResult;
    }

    @Override
    public String getPlayBackFileUrl(Device device, HttpHostInfo httpHost, RemoteFile file) {

        // The scheme and host come from httpHost, but the port is always 8082.
        return httpHost.scheme + "://" + httpHost.host + ":" + "8082" + file.remoteUrl;
    }
}
