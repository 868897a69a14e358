/*
 * Connects to the camera through NelloSocketManager, runs the post-connection sequence, and maps
 * album, photo and download requests onto socket commands, RemoteCommandExecutor calls or file
 * transport. Connecting sets the device clock. Once connected, it announces
 * DEVICE_CONNECTED_FIRST, queries the card, loads settings through NelloSettingRouter and
 * announces DEVICE_CONNECTED_DONE. Mic query, factory reset and camera switch send nothing and
 * return a new BaseRspMsg.
 */
package app.bytes2;

import app.media2.ThumbnailDownloader;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.callback2.DownloadListener;
import app.camera.device.SocUtils;
import app.command.RemoteCommandExecutor;
import app.error.ServiceException;
import app.nello.command.NelloCmdInfo;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.UCode;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import java.io.File;


public class NelloDeviceRouter extends AbsDeviceRouter {

    public final String tag = "NelloDeviceRouter";
    public NelloApiSender apiSender;

    /**
     * The inherited cmdSender is cast to NelloApiSender, so the base class must already hold that
     * type or construction throws ClassCastException.
     */
    public NelloDeviceRouter(Context ctx) {
        super(ctx);
        apiSender = (NelloApiSender) cmdSender;
        settingRouter = new NelloSettingRouter(ctx);
    }

    /**
     * uCode is cleared first so an old code does not survive a successful connect. A failed socket
     * connect sets DEV_AUTH_OBTAIN_SESSION_FAIL and returns -1; success sets the clock and returns
     * 0.
     */
    @Override
    public int connectDev(Device d, int iFlag, boolean forceConnect){
        d.uCode = 0;
        if (!NelloSocketManager.getInstance().connect(d)) {
            d.uCode = UCode.DEV_AUTH_OBTAIN_SESSION_FAIL;
            return -1;
        }
        initDeviceBaseInfo(d);
        return 0;
    }


    /**
     * Media type 1 picks one delete code. Make type 5, checked only when the media type is not 1,
     * picks another, and everything else gets the third. For example, mediaType 2 with makeType 5
     * gives 32773. The file name is sent as the payload.
     */
    @Override
    public boolean deleteRemoteFile(Device d, RemoteFile ef) {
        // the delete command depends on the media type and the make type
        int cmdType = -1;
        if (ef.mediaType == 1) {
            cmdType = 32769;
        } else if(ef.makeType == 5){
            cmdType = 32773;
        } else {
            cmdType = 32771;
        }
        if (cmdType != -1) {
            return NelloSocketManager.getInstance().sendCommand(NelloCmdInfo
                    .ofTypedString(cmdType, ef.name, 0)).isSuccess();
        }
        return false;
    }

    /**
     * The card query is retried once, and the second result is ignored. The settings load is
     * started asynchronously, so DEVICE_CONNECTED_DONE can be posted before settings arrive.
     */
    @Override
    public int getDevInfosWhenConnected(Device d){
        d.lastAccessDate = System.currentTimeMillis();
        d.status.isConnected = true;
        CameraEBusMsg ebMsg = new CameraEBusMsg(CameraEBusMsg.DEVICE_CONNECTED_FIRST, d);
        EventBus.getDefault().post(ebMsg);
        BaseRspMsg v = apiSender.sdcardPresentQuery(d);
        if (!v.isSuccess()) {
            apiSender.sdcardPresentQuery(d);
        }
        settingRouter.asynLoadingSetting(d);
        devDao.updateLastLoginByBssid(d);
        CameraEBusMsg connectedDoneMsg = new CameraEBusMsg(CameraEBusMsg.DEVICE_CONNECTED_DONE, d);
        EventBus.getDefault().post(connectedDoneMsg);
        return 0;
    }

    /**
     * Requests the event, video and photo lists in that order; only the photo list's reply is
     * returned, so failures of the first two are not reported.
     */
    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device d){
        RemoteCommandExecutor.executeSimple(d, AbsApi.Album_Event_FileList);
        RemoteCommandExecutor.executeSimple(d, AbsApi.Album_Video_FileList);
        return RemoteCommandExecutor.executeSimple(d, AbsApi.Album_Photo_FileList);
    }

    /**
     * The device clock is set on every connect; an unset camera index of -1 is normalised to 0.
     */
    @Override
    public int initDeviceBaseInfo(Device d){
        apiSender.setDeviceDatetime(d);
        if (d.params.camNumIndex == -1) {
            d.params.camNumIndex = 0;
        }
        return 0;
    }

    /**
     * Starts recording first if recordInfo says it is not started; the reply to that start is
     * ignored and only the capture reply is returned.
     */
    @Override
    public BaseRspMsg takePhoto(Device d, int func, int args){
        if(!d.recordInfo.isStarted){
            apiSender.setMediaRecordStatus(d,true);
        }
        return NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofCommand(16387));
    }

    /**
     * After the download, the remote copy is deleted when the local file exists and
     * SocUtils.isFeatureDisabled returns true for the device.
     */
    @Override
    public void downloadImage(Device d, RemoteFile remoteFile, DownloadListener downloadListener)throws ServiceException{
        File localFile = new File(remoteFile.getDownloadDestPath());
        d.getTransportLayer(Device.FILE_TP).download(remoteFile.remoteUrl,localFile,downloadListener,true);
        if(localFile.exists() && SocUtils.isFeatureDisabled(d)){
            deleteRemoteFile(d,remoteFile);
        }

    }

    /**
     * The video is written under the destination path with "_tmp.mp4" appended; no rename happens
     * in this method.
     */
    @Override
    public void downloadVideo( Device d,RemoteFile remoteFile, DownloadListener downloadListener) throws ServiceException{
        File localFile = new File(remoteFile.getDownloadDestPath() + "_tmp.mp4");
        d.getTransportLayer(Device.FILE_TP).download(remoteFile.remoteUrl,localFile,downloadListener,true);
    }


    /**
     * Joins scheme and host with "://" and adds remoteUrl directly, so remoteUrl must carry its
     * own leading slash.
     */
    @Override
    public String getPlayBackFileUrl(Device d, HttpHostInfo hostInfo, RemoteFile f) {
        return hostInfo.scheme + "://" + hostInfo.host + f.remoteUrl;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device d, boolean status){
        return RemoteCommandExecutor.executeWithParam(d, AbsApi.UI_Into_Setting, status);
    }

    @Override
    public BaseRspMsg queryMicStatus(Device d){
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device d){
        return new BaseRspMsg();
    }

    @Override
    public int switchCamera(Device d){
        return new BaseRspMsg().faultNo;
    }

    /**
     * The preview stream is a fixed path over plain http on the device's IP address.
     */
    @Override
    public String queryPreviewUrl(Device d) {
        return "http://" + d.ipAddrStr + "/livesubstream.h264";
    }

    @Override
    public boolean downloadFileThumbnail(Device d, RemoteFile uf) {
        return ThumbnailDownloader.downloadThumbnail(d, uf);
    }

}
