/*
 * Plays a list of cloud album videos handed over through IntentObjectHolder, adding
 * network-specific steps to the local player screen it extends. loadData copies the list into
 * cloudFiles, and rebuildPlayList derives filePaths and urlToFile from it, so both must be rebuilt
 * whenever cloudFiles changes. schedulePlayback holds playback behind a mobile-data confirmation
 * dialog, then posts a delayed playItem that sets the layout and decode mode before starting the
 * view. Download and delete run as AsyncTask2 work behind a waiting dialog, then refresh the
 * bottom menu, pager and thumbnails from the result.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.async.AsyncTask2;
import app.callback2.DownloadListener;
import app.download.HttpDownloader;
import app.error.ApiException;
import app.exit.AppExitManager;
import app.navigation2.MediaEditLauncher;
import app.share.ShareUtils;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.util.ThreadUtils;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.camera.device.SocUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.libs.video.VideoLib;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 在线视频播放界面
 */
public class CloudVideoPlayerActivity extends LocalVideoPlayerActivity {

    /**
     * Set in loadData; the delete flow uses it to remove the current item from the cloud album.
     */
    public NetdevService netdevService;

    /**
     * 文件列表
     */
    public List<CloudFile> cloudFiles = new ArrayList<CloudFile>();

    /**
     * 图片地址映射
     * 根据地址找到
     */
    public HashMap<String, CloudFile> urlToFile = new HashMap<String, CloudFile>();

    /**
     * Item shown at currentPosition; updateTitle refreshes it, and initViews sets it only if it is
     * still null.
     */
    public CloudFile cloudFile;

    // 是否配置了可以消费用户流量
    public boolean allowMobileData = false;


    public int pendingPosition = 0;

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 截图文件创建格式
     */
    public final SimpleDateFormat snapFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ",
            Locale.getDefault());

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so it is already in place while the base class sets up.
        sourceType = 2;
        // Starts from the network config's isInternetWifi flag; when false, the first
        // schedulePlayback shows a confirmation dialog before any stream starts.
        allowMobileData = DalterexSDK.getModule(PhoneService.class).netMgr.getConfig().isInternetWifi;


        super.onCreate(bundle);
    }


    @Override
    public String buildSnapshotPath() {
        // Names have one-second resolution, so two snapshots taken within the same second map to
        // the same path.
        String name = snapFormat.format(System.currentTimeMillis()) + "_snap.jpg";
        return StorageMgr.USER_IMG_PATH + name;
    }

    @Override
    public long getDuration(int position) {
        return cloudFiles.get(position).size;
    }

    @Override
    public String getSubtitle(int position) {
        CloudFile cloudFile = cloudFiles.get(position);
        // duration is in seconds and is turned into milliseconds before formatting, e.g. 90
        // becomes 90000; the long literal makes the product a long.
        return TimeUtils.formatDurationWithUnits(cloudFile.duration * 1000l);
    }

    @Override
    public void schedulePlayback(int position, long originSeek, long delay) {
        // Without mobile-data consent only the dialog is shown and nothing is queued; confirming
        // calls this method again with the same arguments, and cancelling closes the screen.
        if (!allowMobileData) {
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string
                    .devnet_album_flow_dlg_tip), "DO_NETWORK_CHOICE");
            dialog.setSecondButtonListener((v) -> onNetworkChoiceConfirmed(dialog, position, originSeek, delay, v));
            dialog.setFirstButtonColor(R.color.color_front_warn);
            dialog.setFirstButtonListener((v) -> onCancelClick(v));
            dialog.showForActivity(this);
            return;
        }
        // currentFilePath is set now, before the delay, so updatePlayerDecodeMode in playItem sees
        // the same file that will play.
        String file = filePaths.get(position);
        this.currentFilePath = file;
        // Only one pending start is kept: the runnable posted earlier is removed, so rapid page
        // changes do not start several items.
        Runnable pendingPlayRunnable = this.pendingPlayRunnable;
        if (pendingPlayRunnable != null) {
            handler.removeCallbacks(pendingPlayRunnable);
        }
        // The runnable is stored in the field before it is posted, so the next call can cancel it.
        runDelayed(this.pendingPlayRunnable = () -> {
            this.playItem(file, originSeek);
        }, delay);
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * Sets the flag for the rest of this screen's life, so later calls skip the dialog.
     */
    private void onNetworkChoiceConfirmed(BaseDialog2 dialog, int position, long originSeek, long delay, View v) {
        dialog.dismiss();
        allowMobileData = true;
        schedulePlayback(position, originSeek, delay);
    }


    private void playItem(String file, long originSeek) {
        // The activity can be destroyed during the delay; this check keeps the views from being
        // used after that.
        if (isDestroyed()) {
            return;
        }
        onPlaybackPrepared(file);
        updatePlayerLayout(isPortrait());
        // Decode mode is chosen from currentFilePath, which schedulePlayback set to this same
        // file.
        updatePlayerDecodeMode(currentFilePath);
        ((AbsPlayView) currentView).playVideo(file, originSeek, null);
    }

    @Override
    public void onPlaybackPrepared(String absPath) {
    }

    @Override
    public boolean isNotVeecarMode() {
        // Passed to refreshVipVisibility when each pager item is created.
        return true;
    }

    /**
     * 是否显示播放进度控制条
     */
    @Override
    public boolean isPlayControlEnabled() {
        return true;
    }

    @Override
    public String getThumbnailPath(int position) {
        // The thumbnail always comes from the remote thumbnail address, even for downloaded items.
        return cloudFiles.get(position).getRemoteThumb();
    }

    @Override
    public boolean canReport(int position) {
        // Only downloaded items report true.
        return cloudFiles.get(position).isDownloaded();
    }

    @Override
    public void updateTitle(int position) {
        super.updateTitle(position);
        // Reads currentPosition rather than the position argument, so callers must set
        // currentPosition first.
        cloudFile = cloudFiles.get(currentPosition);
        String fileName = StringUtils.isBlank(cloudFile.name) ? "" : cloudFile.name;
        // The counter is 1-based: position 0 of 5 files shows (1/5).
        String subs = "(" + (position + 1) + "/" + filePaths.size() + ")";
        titleText.setText(fileName + subs);
        updateBottomMenu(cloudFile);
    }


    public void updateBottomMenu(CloudFile cloudFile) {
        if (cloudFile == null) {
            return;
        }
        FileLogger.verbose(tag, "updateBottomMenu img:" + cloudFile.getRemoteUrl());
        // Downloaded items show share and hide download; items not yet downloaded show download
        // and hide share.
        boolean isDownloaded = cloudFile.isDownloaded();
        // 滤镜菜单隐藏
        landscapeFilterIcon.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        // 分享
        landscapeShareIcon.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        // 下载
        landscapeDownloadIcon.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
        downloadButtonLayout.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
        // 删除
        controlsVisible = canPlayFile(cloudFile);
        deleteButtonLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        titleDeleteButton.setVisibility(controlsVisible && isLandscape() ? View.VISIBLE : View.GONE);

        thumbAdapter.notifyDataSetChanged();
    }


    public final boolean canPlayFile(CloudFile cloudFile) {
        return true;
    }

    @Override
    public View createPlayerItem(ViewGroup pager, PlayerPagerAdapter pagerAdapter, int position) {
        // Inflated without attaching; it is added to the pager at index 0 below.
        PlayViewLayout videoItem = (PlayViewLayout)
                LayoutInflater.from(this).inflate(R.layout.video_listitem_pager, pager, false);
        SimplePlayerControllerLayout playerController = (SimplePlayerControllerLayout)
                videoItem.findViewById(R.id.play_controller_layout);

        // Each item starts in hardware-decode mode and plays once without looping.
        videoItem.setHwDecodeMode(true);
        videoItem.setPlayLoop(false);
        videoItem.controller = playerController;

        // 设置播放器
        if (hwDecodeEnabled) {
            // Player type 3 is applied here only when hwDecodeEnabled is set;
            // updatePlayerDecodeMode may switch it later for each file.
            videoItem.switchPlayer(3, null);
        }

        // 播放控制窗口
        playerController.setOsdOnShowListener(osdShowListener);
        playerController.setRemotePlay(true);
        playerController.setPlayerLib(videoItem.playerLib);

        playerController.refreshVipVisibility(isNotVeecarMode());
        if (!isPlayControlEnabled()) {
            playerController.hideProgressViews();
        }
        // The controller is stored as a tag on the item so it can be found from the view later.
        videoItem.setTag(R.id.play_controller_layout, playerController);

        String sourceThumbPath = getThumbnailPath(position);
        videoItem.setPlaybackCover(null, sourceThumbPath, true);

        // stopAllPlayers2 walks the pager's children and stops each player added here.
        pager.addView(videoItem, 0);
        return videoItem;
    }

    @Override
    public void replayCurrent() {
        // Goes through schedulePlayback, so the mobile-data dialog and the single-pending-start
        // rule apply to replays too; the restart waits one second.
        schedulePlayback(currentPosition, -1, 1000);
    }

    @Override
    public void setControlsVisible(boolean visible, boolean animate) {
        super.setControlsVisible(visible, animate);
    }

    @Override
    public void finish() {
        // 退出时停止
        stopAllPlayers2();
        super.finish();
    }

    private void stopAllPlayers2() {
        // Only direct children of the pager that are AbsPlayView instances are stopped; null and
        // other children are skipped.
        if (null != pager) {
            // 停止所有播放器
            int count = pager.getChildCount();
            int i = 0;
            for (; i < count; i++) {
                View child = pager.getChildAt(i);
                if (null == child) {
                    continue;
                }
                if (child instanceof AbsPlayView) {
                    AbsPlayView playView = (AbsPlayView) child;
                    playView.stop();
                    FileLogger.verbose(tag, "stop PlayTextureView :" + i);
                }
            }
        }
    }


    /**
     * The player is switched when the wanted decode mode differs from the current flag, or when
     * player type 3 is on a TextureView, surfaceType 1 (player 3 is forced again in that case). Type 4 is chosen
     * when the file is not importable, and type 3 otherwise.
     */
    @Override
    public void updatePlayerDecodeMode(String filePath) {
        // hwDecodeEnabled is only read here, never updated, so each file is compared against the
        // screen-wide flag.
        boolean playHw = SocUtils.isImportableVideo(filePath);
        PlayViewLayout playViewLayout = (PlayViewLayout) currentView;
        if (playHw != hwDecodeEnabled || (playViewLayout.playerType == 3 &&
                playViewLayout.surfaceType == 1)) {
            if (!playHw) {
                playViewLayout.switchPlayer(4, null);
            } else {
                playViewLayout.switchPlayer(3, null);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Requires cloudFiles to be non-empty here, because get throws IndexOutOfBoundsException
        // on an empty list.
        if (cloudFile == null) {
            cloudFile = cloudFiles.get(currentPosition);
        }
        // onClick sends both download controls to downloadCurrent.
        downloadButtonLayout.setOnClickListener(this);
        landscapeDownloadIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its clicks first; only the two download ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.file_download_btn_lay:
            case R.id.landscape_file_download:
                downloadCurrent();
                break;
            default:
                break;
        }
    }

    public final void downloadCurrent() {
        // The item is captured once, so the result applies to it even if the page changes during
        // the download.
        final CloudFile cloudFile = cloudFiles.get(currentPosition);
        if (cloudFile.isDownloaded()) {
            showInfo(R.string.file_list_item_downloaded);
            return;
        }
        // 下载进度
        final DownloadListener downloadCallback = new DownloadListener() {

            @Override
            public boolean isInterrupt() {
                return false;
            }

            @Override
            public void onDownError(ApiException e, String uri) {
                FileLogger.warnWithThrowable(tag, "doDownload.onDownError: " + uri, e);
            }

            @Override
            public void onDownloadPercent(float percent) {
                FileLogger.info(tag, "doDownload.onDownloadPercent: " + percent);
            }

            @Override
            public void onDownloadSize(long size) {
                FileLogger.info(tag, "doDownload.onDownloadSize: " + size);
            }

            @Override
            public void onFinish(String uri) {
                FileLogger.info(tag, "doDownload.onFinish: " + uri);
            }

            @Override
            public void onStart(long size) {
                FileLogger.info(tag, "doDownload.onStart: " + size);
            }

            @Override
            public void onStopped(String uri, String localUri) {
                FileLogger.info(tag, "doDownload.onStopped: uri=" + uri + " , localPath=" + localUri);
            }

        };
        WaitingDialog dialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), true);
        dialog.showTimed(this, 60);
        new AsyncTask2<Object, Object>() {

            @Override
            public Object doInBackground(Object p) {
                try {
                    // Saves from the remote URL to the local path the item reports; the third
                    // argument is null.
                    new HttpDownloader().downloadBuffered(cloudFile.getRemoteUrl(), new File(cloudFile
                            .getLocalUrl()), null, false);
                } catch (Throwable e) {
                    // 下载结果由 isDownloaded() 判断
                }
                return null;
            }


            @Override
            public void onPostExecute(Object result) {
                // Dismissed before the destroyed check, so the waiting dialog is closed in both
                // cases.
                dialog.dismiss();
                if (isDestroyed()) {
                    return;
                }
                // On success the local file is registered through localResService and
                // updateBottomMenu swaps download for share; filePaths is not rebuilt here, so the
                // list keeps the remote address for this item.
                if (cloudFile.isDownloaded()) {
                    cloudFile.localFile = localResService.newFileSave(cloudFile.getLocalUrl());
                    showError(R.string.dialog_save_to_local_album_des);
                    updateBottomMenu(cloudFile);
                } else {
                    showError(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /**
     * 文件被移除完成
     */
    @Override
    public void onFileRemoved() {
        // 删除完成
        showError(R.string.comm_file_del_done);
        // The count comes from cloudFiles, which the delete flow has already trimmed and copied
        // into filePaths.
        thumbDecoration.setItemCount(cloudFiles.size());

        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        // With no files left the screen closes; otherwise the position is clamped, e.g. deleting
        // the last of 3 items at position 2 moves to position 1.
        if (filePaths.size() <= 0) {
            finish();
        } else {
            if (currentPosition >= filePaths.size()) {
                currentPosition = filePaths.size() - 1;
            }
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            pager.setCurrentItem(currentPosition);
            updateTitle(currentPosition);
            // Playback restarts after 50 ms and thumbnails refresh after 100 ms, so the thumbnail
            // update follows the pager change.
            schedulePlayback(currentPosition, -1, 50);
            runDelayed(() -> updateThumbnails(), 100);
        }
    }

    @Override
    public void onDeleteClick() {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener((v) -> onDeleteConfirmed(dialog, v));
        dialog.showForActivity(this);
    }

    private void onDeleteConfirmed(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        // The position is checked against filePaths before any player is stopped.
        if (currentPosition < filePaths.size()) {
            final WaitingDialog waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), true);
            waitingDialog.showTimed(this, 10);
            stopAllPlayers2();
            final List<CloudFile> delList = new ArrayList<CloudFile>();
            new AsyncTask2<Object, Boolean>() {
                @Override
                public Boolean doInBackground(Object p) {
                    // The current view is destroyed inside doInBackground, before the cloud
                    // request.
                    if (currentView != null) {
                        AbsPlayView playView = (AbsPlayView) currentView;
                        playView.destroy();
                    }
                    // A fixed two-second pause follows destroying the player and comes before the
                    // cloud request.
                    ThreadUtils.sleep(2 * 1000);

                    // 从云端相册删除
                    String url = filePaths.get(currentPosition);
                    delList.add(urlToFile.get(url));
                    boolean res = netdevService.delCloudAlbumFiles(delList);
                    return res;
                }

                @Override
                public void onPostExecute(Boolean res) {
                    // If the screen is gone, only the waiting dialog is dismissed and the lists
                    // stay unchanged.
                    if (isDestroyed()) {
                        waitingDialog.dismiss();
                        return;
                    }
                    if (res) {
                        // The order matters: cloudFiles is trimmed, filePaths and urlToFile are
                        // rebuilt from it, then onFileRemoved reads the new sizes.
                        cloudFiles.removeAll(delList);
                        rebuildPlayList(); // 重定向播放列表
                        onFileRemoved();
                    } else {
                        showError(R.string.comm_file_del_failed);
                    }
                    waitingDialog.dismiss();
                }
            }.execute();
        } else {
            showError(R.string.album_con_deleted_file);
        }
    }

    @Override
    public void onShareClick() {
        String url = "";

        // Players are stopped before the local file is handed to the video editor.
        stopAllPlayers2();
        CloudFile cloudFile = cloudFiles.get(currentPosition);
        url = cloudFile.getLocalUrl();

        // Seconds are turned into milliseconds, e.g. 30 becomes 30000.
        long duration = cloudFile.duration * 1000l;
        MediaEditLauncher.openVideoEdit(CloudVideoPlayerActivity.this, 0, url, duration,
                6000, 60000);
    }

    @Override
    public void onFilterClick() {
        final CloudFile cloudFile = cloudFiles.get(currentPosition);
        // Any codec other than MJPEG counts as shareable; for MJPEG an error is shown and nothing
        // is shared.
        boolean isMp4 = VideoLib.getInstance().getVideoCodecId(cloudFile.getLocalUrl()) !=
                VideoLib.AV_CODEC_ID_MJPEG;
        if (!isMp4) {
            showError(R.string.share_need_mp4);
            return;
        }
        ShareUtils.getInstance().shareWithChooser(this, cloudFile.getLocalUrl(), ShareUtils
                .SHARE_TYPE_VIDEO);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume; it is removed once in onDestroy.
        AppExitManager.getInstance().addActivity(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Fetched here so the delete flow can use it later.
        this.netdevService = DalterexSDK.getModule(NetdevService.class);

        // The list stored through IntentObjectHolder is cast to ArrayList and copied into the
        // field.
        List<CloudFile> cloudFiles = (ArrayList<CloudFile>) IntentObjectHolder.takeObject(this);
        this.cloudFiles.addAll(cloudFiles);
        filePaths = new ArrayList<String>(this.cloudFiles.size());
        currentPosition = getIntent().getIntExtra("img_pos", 0);
        // img_pos is capped at the last index: with 3 files, 5 becomes 2; with no files it becomes
        // -1 and the method returns before building the play list.
        currentPosition = Math.min(currentPosition, this.cloudFiles.size() - 1);
        lastSettledPosition = currentPosition;
        if (this.cloudFiles.size() <= 0) {
            return;
        }
        // 重建图片列表
        rebuildPlayList();

        FileLogger.verbose(tag, "prepare data:" + this.cloudFiles.size());
    }

    public final void rebuildPlayList() {
        filePaths.clear();
        urlToFile.clear();
        for (CloudFile vf : this.cloudFiles) {
            // Downloaded items play from the local path and others stream from the remote URL; the
            // same address keys urlToFile, so two items with one address keep only the later one
            // in the map, while both stay in filePaths.
            String url = vf.isDownloaded() ? vf.getLocalUrl() : vf.getRemoteUrl();
            urlToFile.put(url, vf);
            filePaths.add(url);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg cameraEBusMsg) {
        // Only logged.
        FileLogger.verbose(tag, "[[eventBus]], new msg received:" + cameraEBusMsg.msgId);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg albumEBusMsg) {
        // Ignored once the screen is destroyed or finishing; otherwise it is only logged.
        if (isDestroyedOrFinishing()) {
            return;
        }
        FileLogger.verbose(tag, "[[eventBus]], new msg received:" + albumEBusMsg.msgId);
    }


}
