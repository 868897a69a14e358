/*
 * Plays a list of videos stored on the connected camera, reusing the pager, thumbnail and player
 * views of LocalVideoPlayerActivity. loadData copies the shared tmpDownFileList into remoteVideos,
 * then rebuildPlayList fills filePaths and urlVideoMap so index i of remoteVideos and of filePaths
 * is the same video, with a local URL when it is downloaded and a device playback URL otherwise.
 * Playback goes through schedulePlayback: when devType is 7 it sends a start command and plays the
 * device stream URL, otherwise it swaps in local paths and defers to the parent. Delete, download,
 * filter, share and report act on the video at currentPosition, and main-thread EventBus handlers
 * react to track, algorithm, disconnect and storage-card messages.
 */
package com.dalterex.app.ui.activity;

import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.async.AsyncTask2;
import app.async.TaskUtils;
import app.camera.capability.OemUtils;
import app.camera.command.GoPlusCommands;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import app.exit.AppExitManager;
import app.gyro.GyroUtils;
import app.live.IjkTexturePlayer;
import app.navigation2.MediaEditLauncher;
import app.report.ReportConfig;
import app.share.ShareUtils;
import app.tips.OfflineMapTips;
import app.ui2.DialogFactory;
import app.ui2.PermissionUtils;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.util.NamedTask;
import app.util.ThreadUtils;
import app.util.ViewHelper;
import app.util.FileUtils2;
import app.util2.MediaFileNames;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.video.VideoLib;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import app.net.config.NetConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;


/**
 * 远程播放页面
 * 页面分横竖屏
 */
public class RemoteVideoPlayerActivity extends LocalVideoPlayerActivity {

    //当前来源
    public int fromWhere = 0;
    /**
     * Connected device read from CameraService in loadData; when it or deviceRouter is null,
     * loadData returns before any play URL is built.
     */
    public Device device;
    public AbsDeviceRouter deviceRouter;
    /**
     * Filled in loadData by casting each entry of tmpDownFileList to RemoteVideo; its order
     * defines the positions used by filePaths, the pager and the thumbnails.
     */
    public List<RemoteVideo> remoteVideos;
    /**
     * Maps each play URL in filePaths back to its video; rebuilt with filePaths, and
     * updateDownloadedUrl moves one entry to a new key when a video turns out to be downloaded.
     */
    public HashMap<String, RemoteVideo> urlVideoMap;
    /**
     * Set from currentPosition by updateTitle and initViews; playback, track, algorithm and
     * decoder choices all read it.
     */
    public RemoteVideo currentVideo;

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Used by buildSnapshotPath, so each snapshot name carries its capture time with zone offset,
     * followed by _snap.jpg.
     */
    public final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.ENGLISH);
    /**
     * Set by finish so onDestroy does not stop the players a second time.
     */
    public boolean finished = false;

    /**
     * Runs after the delete dialog is confirmed. It only proceeds while currentPosition is inside
     * filePaths, otherwise it reports the file as already deleted. It stops every pager player,
     * waits behind a timed waiting dialog and deletes on a background task; the boolean from
     * deleteFile decides whether lists are updated or an error is shown.
     */
    private void deleteSelectedFiles(final BaseDialog2 dlg, final List addedList, View v) {
        dlg.dismiss();
        if (currentPosition < filePaths.size()) {
            final WaitingDialog dialog = WaitingDialog.showWaiting(this,
                    getString(R.string.comm_wait_simple),
                    true);
            dialog.showTimed(this, 10);
            stopAllPlayers3();
            new AsyncTask2<Object, Boolean>() {

                @Override
                public Boolean doInBackground(Object param) {
                    // With devType 8 the current player is paused as well before the delete
                    // commands are sent.
                    if (device != null && device.devType == 8) {
                        if (currentView != null) {
                            ((AbsPlayView) currentView).pause();
                        }
                    }
                    // A fixed 2000 ms wait comes before the delete calls.
                    ThreadUtils.sleep(2000);
                    // dealDoubleCamDelFile is given the full list and the selection before
                    // deleteFile removes the selection from the device.
                    albumService.remoteResService.dealDoubleCamDelFile(remoteVideos, addedList);
                    Boolean f = albumService.remoteResService.deleteFile(addedList, false, null);
                    return f;
                }

                @Override
                public void onPostExecute(Boolean f) {
                    // If the activity was destroyed during the background work, only the dialog is
                    // dismissed; no list or view is touched.
                    if (isDestroyed()) {
                        dialog.dismiss();
                        return;
                    }

                    if (f) {
                        // The deleted entries are removed and the playlist is rebuilt here on the
                        // main thread, where the pager and thumbnail adapters read them, before
                        // onFileRemoved uses the new sizes of remoteVideos and filePaths.
                        remoteVideos.removeAll(addedList);//刷新数据onFileRemoved方法会用到
                        rebuildPlayList();
                        //删除成功，更新文件列表
                        onFileRemoved();
                    } else {
                        // On failure remoteVideos and filePaths stay as they were; the dialog is
                        // dismissed in both branches.
                        showError(R.string.comm_file_del_failed);
                    }
                    dialog.dismiss();

                }
            }.execute();
        } else {
            showError(R.string.album_con_deleted_file);
        }
    }

    /**
     * Sets currentFilePath from filePaths at currentPosition, refreshes the layout for the current
     * orientation and shows the OSD; replayCurrent uses it instead of schedulePlayback when the
     * device is null or devType is 8.
     */
    private void playCurrentVideo() {
        currentFilePath = filePaths.get(currentPosition);
        updatePlayerLayout(isPortrait());
        ((AbsPlayView) currentView).controller.setOsdVisible(true);
    }

    /**
     * Stops every AbsPlayView among the pager's current children; a null pager is ignored, and
     * only views attached to the pager at the time are reached.
     */
    private void stopAllPlayers3() {
        if (pager != null) {
            final int pagerCount = pager.getChildCount();
            for (int i = 0; i < pagerCount; i++) {
                View view = pager.getChildAt(i);
                if (view != null && view instanceof AbsPlayView) {
                    ((AbsPlayView) view).stop();
                    FileLogger.verbose(tag, "stop PlayTextureView :" + i);
                }
            }
        }
    }

    /**
     * 更新路径
     */
    public final void updateDownloadedUrl(int position) {
        // When the video at position is downloaded but its path still starts with http
        // (case-insensitive), the path is replaced by the local URL and its urlVideoMap entry is
        // moved under that new key, so lookups by filePaths keep finding the same video. Paths
        // already local are left as they are.
        RemoteVideo v = remoteVideos.get(position);
        if (v.isDownloaded()) {
            String tmpUrl = filePaths.get(position);
            if (tmpUrl.toLowerCase().startsWith("http")) {
                RemoteVideo downloadedVideo = urlVideoMap.remove(filePaths.get(position));
                filePaths.set(position, v.localFile.getLocalUrl());
                urlVideoMap.put(v.localFile.getLocalUrl(), downloadedVideo);
            }
        }
    }

    /**
     * Stops the players, replaces the shared tmpDownFileList with just this video and opens
     * FileDownloadActivity with an empty extras Bundle. That is the same list loadData reads from,
     * so afterwards it holds only this one video.
     */
    public final void startDownload(RemoteVideo f) {
        stopAllPlayers3();
        Intent intent = new Intent(this, FileDownloadActivity.class);
        Bundle b = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.add(f);
        intent.putExtras(b);
        startActivity(intent);

    }

    /**
     * Clears and refills filePaths and urlVideoMap in remoteVideos order, so both stay aligned by
     * index. The host is device.ipAddrStr with NetConfig.HTTP_PORT, so device and deviceRouter
     * must be set. If two videos yield the same URL, filePaths keeps both but the map keeps only
     * the later video.
     */
    public final void rebuildPlayList() {
        filePaths.clear();
        urlVideoMap.clear();

        HttpHostInfo hostInfo = new HttpHostInfo();
        hostInfo.host = device.ipAddrStr;
        hostInfo.port = NetConfig.HTTP_PORT;

        String tmpUrl = null;
        for (RemoteVideo v : remoteVideos) {
            if (v.isDownloaded()) {
                tmpUrl = v.localFile.getLocalUrl();
            } else {
                tmpUrl = deviceRouter.getPlayBackFileUrl(device, hostInfo, v);
            }
            urlVideoMap.put(tmpUrl, v);
            filePaths.add(tmpUrl);
        }
    }

    /**
     * Reads the starting position from extra img_pos and clamps it to the last index: img_pos 5
     * with three videos gives 2. With an empty list the clamp gives -1 and the size check returns
     * before any URL is built.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        List<RemoteFile> tmp = albumService.remoteResService.tmpDownFileList;
        remoteVideos = new ArrayList<>(tmp.size());
        for (RemoteFile f : tmp) {
            remoteVideos.add((RemoteVideo) f);
        }
        urlVideoMap = new HashMap<>();
        filePaths = new ArrayList<>(remoteVideos.size());
        int pos = extras.getInt("img_pos", 0);
        pos = Math.min(pos, remoteVideos.size() - 1);
        currentPosition = pos;
        // lastSettledPosition starts at the same clamped position as currentPosition.
        lastSettledPosition = pos;

        fromWhere = extras.getInt("from_where", 0);
        device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        // Returning here leaves filePaths empty, so the pager has no items to show.
        if (device == null || deviceRouter == null || remoteVideos.size() <= 0) {
            return;
        }
        rebuildPlayList();
        FileLogger.verbose(tag, "prepare data:" + remoteVideos.size());
    }

    @Override
    public void updateTitle(int position) {
        super.updateTitle(position);

        // currentVideo is taken at currentPosition rather than at the position argument.
        currentVideo = remoteVideos.get(currentPosition);
        updateBottomMenu(currentVideo);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateBottomMenu(RemoteFile remoteFile) {
        if (remoteFile == null) {
            return;
        }

        FileLogger.verbose(tag, "updateBottomMenu img:" + remoteFile.remoteUrl);
        boolean isDownloaded = remoteFile.isDownloaded();
        boolean isEmVideo = remoteFile.makeType == 10;

        ViewHelper.setVisible(!isDownloaded,
                landscapeDownloadIcon,
                downloadButtonLayout);
        ViewHelper.setVisible(!(OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2))
                        && isDownloaded && !isEmVideo,
                landscapeFilterIcon,
                filterButton);

        ViewHelper.setVisible(!(OemUtils.isAppMode(AppMode.avylet, AppMode.kycam2)) &&
                        isDownloaded,
                landscapeShareIcon,
                shareButton);

        // The controlsVisible field holds the isPlaybackAllowed result, which then drives both
        // delete buttons.
        controlsVisible = isPlaybackAllowed(remoteFile);
        deleteButtonLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        titleDeleteButton.setVisibility(controlsVisible && isLandscape() ? View.VISIBLE : View.GONE);

        ViewHelper.setVisible(!isEmVideo, landscapeSnapshotIcon, snapshotButtonLayout);
        thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public View createPlayerItem(ViewGroup container, PlayerPagerAdapter adapter, int position) {
        PlayViewLayout view = (PlayViewLayout) LayoutInflater.from(this)
                .inflate(R.layout.video_listitem_pager, container, false);
        SimplePlayerControllerLayout controllerLay = view.findViewById(R.id.play_controller_layout);
        view.setHwDecodeMode(true);
        view.setPlayLoop(false);
        view.controller = controllerLay;
        if (hwDecodeEnabled) {
            view.switchPlayer(3, device);
        }
        controllerLay.setOsdOnShowListener(osdShowListener);
        controllerLay.setRemotePlay(true);
        // Called after the optional switchPlayer, so the controller gets whatever playerLib the
        // page holds after the switch.
        controllerLay.setPlayerLib(view.playerLib);
        controllerLay.refreshVipVisibility(isNotVeecarMode());
        controllerLay.setSupportShowPlayBtn(device.devType == 8);
        if (!isPlayControlEnabled()) {
            controllerLay.hideProgressViews();
        }
        view.setTag(R.id.play_controller_layout, controllerLay);

        // The cover uses the video's remoteUrl and the local thumbnail path from getThumbnailPath.
        view.setPlaybackCover(remoteVideos.get(position).remoteUrl,
                getThumbnailPath(position),
                true);

        container.addView(view, 0);

        return view;
    }


    @Override
    public void finish() {
        // Players are stopped and finished is set before the parent finishes.
        stopAllPlayers3();
        finished = true;
        super.finish();
    }

    @Override
    public void onPlaybackPrepared(String url) {
        boolean isSupportGyro = OemUtils.isGyroSupported(device);
        //GPS
        boolean isSupportGps = TrackUtils.hasGpsTrack(device);
        //识别开关
        boolean isSupportAlg = OemUtils.isGocamOrPapago();

        FileLogger.verbose(tag, "isSupportGyro:" + isSupportGyro + ",isSupportGps:" + isSupportGps + ",isSupportAlg:" + isSupportAlg);
        if (!isSupportAlg && !isSupportGps && !isSupportGyro) {
            return;
        }
        //识别
        if (isSupportAlg && !FileUtils2.exists(MediaFileNames.algFileName(currentVideo.remoteUrl))) {
            TaskUtils.runOnNewThread(this::downloadAlgorithm);
        }

        VTrack track = VTrack.newVTrack(device,
                currentVideo.remoteUrl,
                currentVideo.startTime,
                currentVideo.startTime + currentVideo.duration);
        // The track download is skipped only when both GPS and gyro are supported and both the
        // track and the gyro file exist; with GPS alone the download task still runs on each call.
        if (isSupportGps && track.exist()
                && isSupportGyro && GyroUtils.hasGyroFile(StorageMgr.USER_AR_PATH, currentVideo.remoteUrl)) {
            return;
        }
        new NamedTask("onPlayVideo_down_track") {
            @Override
            public void vrun() {
                //获取视频轨迹
                if (device != null && device.isConnected()) {
                    DalterexSDK.getModule(CameraService.class).deviceRouter
                            .downloadTrack(device, currentVideo, track);
                }
            }
        }.start();
    }

    @Override
    public void schedulePlayback(final int pos, final long startTime, long delay) {
        if (device != null && device.devType == 7) {
            // The stream URL is read once before the task starts, so a later change to
            // device.streamLiveUrl is not seen by this playback.
            final String liveUrl = device.streamLiveUrl;
            new NamedTask("start_playback") {
                private void playAt(String url, long startTime) {
                    if (isDestroyed()) {
                        return;
                    }
                    updatePlayerLayout(isPortrait());
                    ((AbsPlayView) currentView).playVideo(url, startTime, null);
                }

                @Override
                public void vrun() {
                    GoPlusCommands.startPlayback(currentVideo.index);

                    runDelayed(() -> playAt(liveUrl, startTime), delay);
                }
            }.start();
        } else {
            //已下载的文件改用本地路径
            updateDownloadedUrl(pos);

            super.schedulePlayback(pos, startTime, delay);
        }
    }

    @Override
    public void replayCurrent() {
        if (device != null && device.devType != 8) {
            schedulePlayback(currentPosition, -1, 1000);
        } else {
            runDelayed(this::playCurrentVideo, 0);
        }
    }

    @Override
    public void updatePlayerDecodeMode(String playUrl) {
        FileLogger.info(tag, "remote play device codec:" + device.encodec);
        //首先判断类型，
        if (device.encodec == VideoLib.AV_CODEC_ID_UNKNOW
                && device.devType == 4
                && SocUtils.isRecordableFormat(playUrl)) {
            int ret = VideoLib.getInstance().getVideoCodecId(playUrl);
            FileLogger.info(tag, "remote play check ret codec:" + ret);
            // A result of zero or less leaves encodec unknown, so the probe runs again on the next
            // call.
            if (ret > 0) {
                device.encodec = ret;
                DalterexSDK.getModule(CameraService.class).devDao.save(device);
            }
        }

        boolean useSpecialPlayer = false;
        //如果还是不支持，直接使用ijk
        if (device.devType == 4 && !currentVideo.isDownloaded()) {
            if ((device.capacity.videoDownType == 0 && device.encodec == VideoLib.AV_CODEC_ID_MJPEG) || device.capacity.videoDownType == 3) {
                PlayViewLayout i4layout = (PlayViewLayout) currentView;
                // The casts below require playerLib to be an IjkTexturePlayer once
                // switchPlayer(11, ...) has run.
                i4layout.switchPlayer(11, device);
                ((IjkTexturePlayer) i4layout.playerLib).remoteVideo = currentVideo;
                ((IjkTexturePlayer) i4layout.playerLib).device = device;
                i4layout.controller.hideProgressViews();
                i4layout.isFallbackPlayer = true;
                return;
            }
        }

        if (device.encodec == VideoLib.AV_CODEC_ID_MJPEG
                || SocUtils.isImportableVideo(playUrl)
                || SocUtils.isPlaybackRestricted(device)) {
            useSpecialPlayer = true;
        }

        PlayViewLayout playLayout = (PlayViewLayout) this.currentView;
        // The player is switched only when the needed decoder differs from hwDecodeEnabled, or
        // when the current player is type 3 on a TextureView (surfaceType 1).
        if (useSpecialPlayer != hwDecodeEnabled
                || (playLayout.playerType == 3
                && playLayout.surfaceType == 1)) {

            // With hwDecodeEnabled false and an MJPEG device, useSpecialPlayer is true and
            // differs, so type 3 is chosen; a plain format with hwDecodeEnabled false keeps the
            // current player unless it is type 3 on surfaceType 1, which then becomes type 4.
            playLayout.switchPlayer(useSpecialPlayer ?
                    3 : 4, device);
        }
    }

    @Override
    public void onDeleteClick() {
        final List<RemoteFile> addedList = new ArrayList<>();
        RemoteFile f = urlVideoMap.get(filePaths.get(currentPosition));
        addedList.add(f);
        //紧急文件保护提示
        String deleteMsg;
        if (f != null && f.makeType == 1 && OemUtils.isAppMode(AppMode.avylet)) {
            deleteMsg = getString(R.string.tips_emergency_vidoe_download);
        } else {
            deleteMsg = getString(R.string.comm_confirm_delete);
        }

        final BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(this,
                deleteMsg,
                "DO_VIDEO_DLG");

        dlg.setSecondButtonText(getString(R.string.comm_btn_delete));
        dlg.setSecondButtonColor(R.color.color_front_warn);
        dlg.setSecondButtonListener(v -> deleteSelectedFiles(dlg, addedList, v));
        dlg.showForActivity(this);
    }

    @Override
    public void onFileRemoved() {
        showError(R.string.comm_file_del_done);
        thumbDecoration.setItemCount(remoteVideos.size());
        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();

        if (filePaths.size() <= 0) {
            finish();
            return;
        }

        if (currentPosition >= filePaths.size()) {
            currentPosition = filePaths.size() - 1;
        }

        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        pager.setCurrentItem(currentPosition);
        updateTitle(currentPosition);
        schedulePlayback(currentPosition, (-1), 50);
        runDelayed(this::updateThumbnails, 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.landscape_file_download:
            case R.id.file_download_btn_lay:
                RemoteVideo f = remoteVideos.get(currentPosition);
                if (!f.isDownloaded()) {
                    //下载前检查存储权限
                    PermissionUtils.checkStoragePermission(this, () -> downloadVideo(f), RemoteVideoPlayerActivity::resetStoragePermissionInit);
                } else {
                    showInfo(R.string.file_list_item_downloaded);
                }
                break;
            case R.id.file_report_file_btn_lay:
                RemoteFile imageFile = remoteVideos.get(currentPosition);
                if (!imageFile.isDownloaded()) {
                    return;
                }
                VVideo imgF = (VVideo) imageFile.localFile;
                ReportConfig config = JsonUtils.parseJson(ReportConfig.class, SharedPrefsUtil.get("reportFileInfo_tagstring", ""));
                if (config == null) {
                    config = new ReportConfig();
                }
                // The local duration is multiplied by 1000 before it is passed, so a value of 30
                // becomes 30000.
                MediaEditLauncher.openVideoEdit(this, 1, imgF.getLocalUrl(), imgF.getDuration() * 1000L, config.minDuration, config.maxDuration);
                break;
            case R.id.iv_res_hit:
                OfflineMapTips.createTipPopup(this, R.layout.preview_res_hit, R.string.tips_playback_quality_experience)
                        .showAsDropDown(resHitIcon);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle b) {
        sourceType = 1;
        super.onCreate(b);
    }

    @Override
    public void onDestroy() {
        if (!finished) {
            stopAllPlayers3();
        }
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
        if (this.device != null && device.devApiType == 7) {
            new NamedTask(" GoPlusCmd.stopPlayback") {

                @Override
                public void vrun() {
                    //停止
                    GoPlusCommands.stopPlayback();
                }
            }.start();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        FileLogger.verbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
        // LOACL_RESOURCE_GPS_OR_GYRO_FINISH refreshes the layout and sport data only when the track that arrived belongs to
        // the video now playing.
        if (msg.msgId == AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH
                && currentVideo != null
                && new VTrack(currentVideo.remoteUrl).equals(msg.param)) {
            updatePlayerLayout(isPortrait());
            ((AbsPlayView) currentView).checkSportData();
        }

        // LOCAL_RESOURCE_ALG_FINISH loads the algorithm data only when the file that arrived matches the current file
        // path.
        if (msg.msgId == AlbumEBusMsg.LOCAL_RESOURCE_ALG_FINISH
                && currentFilePath != null
                && MediaFileNames.algFileName(currentFilePath).equals(msg.param)) {
            ((PlayViewLayout) currentView).playDataUrl((String) msg.param);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        FileLogger.verbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_DISCONNECTED:
                showInfo(R.string.comm_msg_camera_disconnect);
                finish();
                break;
            case CameraEBusMsg.SD_CARD_STATUS_CHANGED:
                //检测当前连接设备，是否移除TF卡
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService != null && cameraService.isCurDevConnected()) {
                    Device CurrentDevice = cameraService.curConnectedDevice;
                    if (CurrentDevice.status.isTFUnPlugin()) {
                        showError(R.string.file_copy_unplugin_tf);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
    }

    @Override
    public void finishFromWorker() {
        if (this.device != null && device.devApiType == 7) {
            GoPlusCommands.stopPlayback();
        }
        super.finishFromWorker();
    }


    @Override
    public void onFilterClick() {
        RemoteVideo f = remoteVideos.get(currentPosition);
        VVideo vvideo = (VVideo) f.localFile;
        if (vvideo == null) {
            return;
        }
        stopAllPlayers3();
        MediaEditLauncher.openVideoEdit(this,
                0,
                vvideo.getLocalUrl(),
                1000L * vvideo.getDuration(), 6000, 60000);

    }

    @Override
    public void onShareClick() {
        RemoteVideo f = remoteVideos.get(currentPosition);
        VVideo vvideo = (VVideo) f.localFile;
        if (vvideo == null) {
            return;
        }
        ShareUtils.getInstance().shareWithChooser(this, vvideo.getLocalUrl(),
                vvideo.getMakeType() == 10 ? ShareUtils.SHARE_TYPE_AUDIO : ShareUtils.SHARE_TYPE_VIDEO);
    }

    @Override
    public long getDuration(int index) {
        RemoteFile f = remoteVideos.get(index);
        return f.fileSize;
    }

    @Override
    public String getSubtitle(int index) {
        RemoteFile f = remoteVideos.get(index);
        return timeFormat.format(f.createTime);
    }

    @Override
    public void initViews() {
        super.initViews();

        if (currentVideo == null) {
            currentVideo = remoteVideos.get(currentPosition);
        }
        ViewHelper.setVisible(isActionsEnabled(), resHitIcon);
        downloadButtonLayout.setOnClickListener(this);
        landscapeDownloadIcon.setOnClickListener(this);
        resHitIcon.setOnClickListener(this);
    }

    @Override
    public boolean isActionsEnabled() {
        if (device == null) {
            return false;
        }
        boolean appModeSupported = DalterexSDK.appMode == AppMode.Viidure
                || DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe;
        if (!appModeSupported) {
            return false;
        }

        boolean deviceSupported = device.capacity.playbackType > 0 || device.devType == 8 || device.devType == 7;
        return deviceSupported;
    }

    private void downloadVideo(RemoteVideo f) {
        startDownload(f);
    }

    /**
     * Passed as the denial callback of the storage permission check; it clears the static flag on
     * BaseActivity.
     */
    public static void resetStoragePermissionInit() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Runs on a new thread from onPlaybackPrepared and reads currentVideo when it runs, not when
     * it was scheduled.
     */
    private void downloadAlgorithm() {
        deviceRouter.downloadAlg(device, currentVideo.remoteUrl);
    }

    /**
     * Always true for makeType other than 1; a makeType 1 file is allowed only when the
     * lock-protection check for the device passes.
     */
    public final boolean isPlaybackAllowed(RemoteFile remoteFile) {
        return remoteFile.makeType != 1 || SocUtils.isLockVideoProtected(device);
    }

    @Override
    public String buildSnapshotPath() {
        return StorageMgr.USER_IMG_PATH + fileNameFormat.format(System.currentTimeMillis()) + "_snap.jpg";
    }

    @Override
    public boolean isNotVeecarMode() {
        return OemUtils.isPlaybackUnsupported(device);
    }

    @Override
    public boolean isPlayControlEnabled() {
        return SocUtils.isDeviceUnavailable(device, currentVideo.remoteUrl);
    }

    @Override
    public void setControlsVisible(boolean visible, boolean anim) {
        super.setControlsVisible(visible, anim);
    }

    @Override
    public String getThumbnailPath(int position) {
        return remoteVideos.get(position).getThumbnailLocalPath();
    }

    @Override
    public boolean canReport(int position) {
        return remoteVideos.get(position).isDownloaded();
    }
}
