/*
 * Plays a list of local video files in a swipeable pager, one player page per file, and offers
 * snapshot, MP4 conversion, delete, share, edit and cloud upload actions for the current file.
 * loadData fills videoList from the album service according to the "from" extra and builds
 * filePaths as an index-aligned copy of its URLs; every later insert or removal updates both lists
 * together. All playback goes through schedulePlayback, which keeps at most one delayed runnable
 * queued and then sets layout and decoder before calling playVideo on currentView. currentView is
 * whatever page the adapter last reported in setPrimaryItem. Orientation changes reach
 * updateOrientation, which sets control visibility and then the pager and map layout.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.JsonUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;
import app.util.ViewHelper;

import app.async.AsyncTask2;
import app.base.AbsPlayer;
import app.media.VideoOperator;
import app.media3.MediaFileNames;
import app.report.ReportConfig;
import app.share.DensityUtil;
import app.share.ShareUtils;
import app.share.ShareVipGuard;
import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.clouddrive.CloudUploadHelper;
import app.navigation2.MediaEditLauncher;
import app.ui2.DialogFactory;
import app.update.ui.NetworkChecker;
import app.util2.TimeUtils;
import ar.oblenex.AdasParser;
import dialog.BaseDialog2;
import dialog.WaitingDialog;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.libs.video.VideoLib;

import locator.ServiceLocator;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地视频播放器 Activity
 */
public class LocalVideoPlayerActivity extends AbsFilePagerActivity {
    public static final int KEY_FILTER_VIDEO_REQUEST = 1023;
    /**
     * Message what-code shared by the conversion progress thread, which posts it, and
     * onHandlerMessage, which turns arg1 into dialog text.
     */
    public static final int TO_MP4_PROGRESS = 10001;
    public VerticalMapView mapView;
    /**
     * Used only to name snapshot files; the pattern ends with the zone offset, so the name records
     * local time together with its offset.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());
    /**
     * Must stay index-aligned with filePaths: the adapter counts pages from filePaths but builds
     * each page from videoList.
     */
    public List<VVideo> videoList;
    /**
     * Set by schedulePlayback as soon as a play is queued, not when it runs; updatePlayerLayout
     * and updatePlayerDecodeMode read it.
     */
    public String currentFilePath;
    /**
     * Set while a snapshot is in progress so a second tap is ignored; cleared on every exit path
     * of takeSnapshot.
     */
    public boolean snapshotBusy = false;
    /**
     * The single delayed play request; replaced and its predecessor cancelled each time
     * schedulePlayback runs.
     */
    public Runnable pendingPlayRunnable;
    /**
     * Set once in onCreate; picks player type 3 when true and 4 when false for new pages, and is
     * the baseline updatePlayerDecodeMode compares against.
     */
    public boolean hwDecodeEnabled = false;
    /**
     * Set in initViews; when false, refreshFileInfo leaves the convert button as initViews set it.
     */
    public boolean showUnsupportedTip = false;
    /**
     * When false, neither branch of setControlsVisible touches the delete button's visibility.
     */
    public boolean controlsVisible = true;

    /**
     * 创建播放器列表项视图
     */
    public View createPlayerItem(final ViewGroup container, PlayerPagerAdapter adapter, int position) {
        // Inflated without attaching so the layout can be configured before it is added to the
        // container below.
        PlayViewLayout playLayout = (PlayViewLayout) LayoutInflater.from(this).inflate(R.layout.video_listitem_pager, container, false);

        playLayout.setHwDecodeMode(true);
        playLayout.setPlayLoop(false);
        SimplePlayerControllerLayout controlLayout = playLayout.findViewById(R.id.play_controller_layout);
        // Links the controller to the layout before the player switch so the controller can be
        // handed the resulting playerLib afterwards.
        playLayout.controller = controlLayout;
        controlLayout.playScreenSwitch.setOnClickListener(this::onActionOrientationSwitch);
        // Initial player choice for the page; updatePlayerDecodeMode may switch it again per file
        // once the page becomes current and plays.
        playLayout.switchPlayer(hwDecodeEnabled ? 3 : 4, null);
        controlLayout.setOsdOnShowListener(osdShowListener);
        controlLayout.setRemotePlay(false);
        controlLayout.setPlayerLib(playLayout.playerLib);
        controlLayout.refreshVipVisibility(isNotVeecarMode());
        controlLayout.setSupportShowPlayBtn(false);
        // Returns true in this class, so progress views are hidden only if a subclass overrides
        // it.
        if (!isPlayControlEnabled()) {
            controlLayout.hideProgressViews();
        }

        // position indexes videoList while page count comes from filePaths, so the two lists must
        // have equal length here.
        final String videoPath = videoList.get(position).getLocalUrl();
        final String thumbnailPath = getThumbnailPath(position);
        playLayout.setPlaybackCover(videoPath, thumbnailPath, false);
        // Keeps the controller reachable from the page view through a tag keyed by the
        // controller's id.
        playLayout.setTag(R.id.play_controller_layout, controlLayout);
        // Added at index 0; the adapter returns this same view as the page object, which
        // isViewFromObject relies on.
        container.addView(playLayout, 0);
        return playLayout;
    }

    /**
     * 生成截图文件路径
     */
    public String buildSnapshotPath() {
        // The name comes from the current time, so two snapshots taken within the same second
        // produce the same path.
        return StorageMgr.USER_IMG_PATH + dateFormat.format(System.currentTimeMillis()) + "_snap.jpg";
    }

    /**
     * 是否非 Veecar 模式
     */
    public boolean isNotVeecarMode() {
        return !OemUtils.isAppMode(AppMode.veecar);
    }

    /**
     * 是否启用播放控制
     */
    public boolean isPlayControlEnabled() {
        return true;
    }

    /**
     * 调度播放操作
     *
     * @param fileIndex 文件索引
     * @param startTime 开始时间
     * @param delayMs   延迟毫秒
     */
    public void schedulePlayback(final int fileIndex, final long startTime, long delayMs) {
        // fileIndex must be a valid index into filePaths, or this throws before anything is
        // queued.
        final String filePath = filePaths.get(fileIndex);
        currentFilePath = filePath;

        // Cancelling the previous request means rapid page changes only play the last chosen file.
        if (pendingPlayRunnable != null) {
            handler.removeCallbacks(pendingPlayRunnable);
        }

        // The path is captured now, so the run plays this file even if the lists change during the
        // delay.
        pendingPlayRunnable = () -> startPlayback(filePath, startTime);
        runDelayed(pendingPlayRunnable, delayMs);
    }

    /**
     * 执行播放操作
     *
     * @param filePath  文件路径
     * @param startTime 开始时间
     */
    private void startPlayback(String filePath, long startTime) {
        // The delayed runnable can fire after the activity is destroyed, when currentView and the
        // pager are no longer usable.
        if (isDestroyed()) return;

        onPlaybackPrepared(filePath);
        updatePlayerLayout(isPortrait());
        // The layout pass reads currentFilePath for its track check, and the decoder switch must
        // come before playVideo so the chosen player is the one that plays.
        updatePlayerDecodeMode(currentFilePath);
        ((AbsPlayView) currentView).playVideo(filePath, startTime, null);
    }

    /**
     * 播放准备回调
     *
     * @param filePath 文件路径
     */
    public void onPlaybackPrepared(String filePath) {
    }

    /**
     * 重新播放当前视频
     */
    public void replayCurrent() {
        // Replays the page at currentPosition with a 50 ms delay; -1 is the start time every
        // caller in this class passes.
        schedulePlayback(currentPosition, -1, 50);
    }

    /**
     * OSD 显示监听器
     */
    public SimplePlayerControllerLayout.OsdShowListener osdShowListener = new SimplePlayerControllerLayout.OsdShowListener() {
        @Override
        public void onOsdVisibilityChanged(boolean visible) {
            // In portrait the controller's OSD changes leave the title bar and menus alone.
            if (isLandscape()) {
                setControlsVisible(visible, true);
            }
        }

        @Override
        public void onPlayClicked() {
            // A play tap plays at once with no delay, still through schedulePlayback so any queued
            // run is cancelled.
            schedulePlayback(currentPosition, -1, 0);
        }
    };

    /**
     * 控制栏显示控制
     *
     * @param visible       是否可见
     * @param landscapeMode 是否横屏模式
     */
    public void setControlsVisible(boolean visible, boolean landscapeMode) {
        if (landscapeMode) {
            // In landscape the window is full screen exactly while the controls are hidden.
            setFullScreen(!visible);
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            landscapeCtrlMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (controlsVisible) {
                titleDeleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            // Portrait never goes full screen, always shows the title bar, hides the delete button
            // and hides the landscape menu.
            setFullScreen(false);
            titleBar.setVisibility(View.VISIBLE);
            if (controlsVisible) {
                titleDeleteButton.setVisibility(View.GONE);
            }
            landscapeCtrlMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新文件信息
     */
    public void refreshFileInfo() {
        // All of this applies only when sourceType is 0; for other sources the buttons keep their
        // current state.
        if (sourceType == 0) {
            VVideo currentVideo = videoList.get(currentPosition);
            // 转 MP4 按钮显示
            if (showUnsupportedTip) {
                // Lower-casing lets ".MP4" match; the test has no dot, so any URL ending in "mp4"
                // hides the convert button, as do audio files.
                String localUrl = currentVideo.getLocalUrl().toLowerCase();
                if (localUrl.endsWith("mp4") || FileUtils2.isAudioFile(currentVideo.getLocalUrl())) {
                    convertMp4Button.setVisibility(View.GONE);
                } else {
                    convertMp4Button.setVisibility(View.VISIBLE);
                }
            }
            // 音频文件不显示滤镜和截图
            ViewHelper.setVisible(!(currentVideo.getMakeType() == 10),
                    landscapeFilterIcon, filterButton, landscapeSnapshotIcon, snapshotButtonLayout);
            // 上传云相册按钮
            ViewHelper.setVisible(ServiceLocator.getInstance().config.cloudAlbum.isEnabled(),
                    uploadCloudButtonLayout);
        }
    }

    /**
     * 按钮点击事件处理
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own buttons first; the ids below are those this class adds.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.file_report_file_btn_lay:
                // Report editing reads videoList, so it is skipped for other source types.
                if (sourceType != 0) return;
                VVideo video = videoList.get(currentPosition);
                // Limits come from JSON stored under a fixed key; when no ReportConfig results, a
                // default instance supplies the limits.
                ReportConfig config = JsonUtils.parseJson(ReportConfig.class,
                        SharedPrefsUtil.get("reportFileInfo_tagstring", ""));
                if (config == null) config = new ReportConfig();
                // Duration is multiplied by 1000 here as in getSubtitle, e.g. 90 becomes 90000,
                // before being passed with the configured limits.
                MediaEditLauncher.openVideoEdit(this, 1,
                        video.getLocalUrl(), video.getDuration() * 1000L,
                        config.minDuration, config.maxDuration);
                break;

            // The portrait button and the landscape icon share one action with a fresh time-based
            // path.
            case R.id.file_snapshot_btn_lay:
            case R.id.landscape_file_snapshot:
                takeSnapshot(buildSnapshotPath());
                break;

            case R.id.file_tomp4_lay:
                onToMp4Click();
                break;

            case R.id.file_upload_cloud_album:
                uploadToCloudAlbum();
                break;
        }
    }

    /**
     * 截图
     */
    public void takeSnapshot(final String path) {
        // Returns at once while a snapshot is running; the flag is set before any other work so a
        // second tap cannot slip in.
        if (snapshotBusy) return;
        snapshotBusy = true;

        View view = currentView;
        // Only an AbsPlayView page has a player to snapshot; the flag is reset so later taps still
        // work.
        if (view == null || !(view instanceof AbsPlayView)) {
            snapshotBusy = false;
            return;
        }

        // The player is read on the UI thread so the background step does not touch the view.
        final AbsPlayer player = ((AbsPlayView) view).playerLib;

        new AsyncTask2<Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void param) {
                // The snapshot call runs off the UI thread; its boolean result decides the message
                // shown.
                return player.snapshot(path);
            }

            @Override
            public void onPostExecute(Boolean success) {
                if (success) {
                    showInfo(R.string.comm_btn_snapshot_success);
                    // Registers the new image with the album's local resource service only when
                    // the snapshot succeeded.
                    getAlbumService(LocalVideoPlayerActivity.this).localResService.newFileSave(path);
                } else {
                    showInfo(R.string.comm_btn_snapshot_failed);
                }
                // Cleared after either outcome, re-enabling the snapshot buttons.
                snapshotBusy = false;
            }
        }.execute();
    }

    /**
     * 转成 MP4 点击
     */
    public void onToMp4Click() {
        final VVideo video = videoList.get(currentPosition);

        // Case-insensitive suffix check, the same as in refreshFileInfo.
        if (video.getLocalUrl().toLowerCase().endsWith("mp4")) {
            showInfo(R.string.msg_to_mp4_already);
        } else {
            // The codec is probed from the file; only MJPEG sources get a confirmation prompt with
            // a time estimate.
            int codecId = VideoLib.getInstance().getVideoCodecId(video.getLocalUrl());
            if (codecId == VideoLib.AV_CODEC_ID_MJPEG) {
                // Works out to duration × 2 / 15 in integer steps: 600 gives 600·2·60 = 72000, /15
                // = 4800, /60 = 80; anything under 8 gives 0.
                int estimatedMinutes = (int) (video.getDuration() * 2L * 60L / 15L / 60L);
                String message = String.format(getString(R.string.convert_to_mp4_promp), "" + estimatedMinutes);
                final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                        message, "DO_VIDEO_DLG");
                dialog.setSecondButtonText(getString(R.string.comm_btn_confirm));
                dialog.setSecondButtonColor(R.color.color_front_warn);
                // Confirming dismisses the dialog and then starts the same conversion the
                // non-MJPEG path runs directly.
                dialog.setSecondButtonListener(view -> onConvertConfirmed(dialog, video, view));
                dialog.showForActivity(this);
            } else {
                convertToMp4(video);
            }
        }
    }

    /**
     * 转换确认
     */
    private void onConvertConfirmed(BaseDialog2 dialog, VVideo video, View view) {
        dialog.dismiss();
        convertToMp4(video);
    }

    /**
     * 执行 MP4 转换
     */
    public final void convertToMp4(final VVideo video) {
        // Kept in loadingDialog so progress messages can update its text and onPostExecute can
        // dismiss it.
        WaitingDialog waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        loadingDialog = waitingDialog;
        waitingDialog.applyTheme();
        loadingDialog.showTimed(this, 900);
        // Players are stopped before the source file is read for conversion.
        stopAllPlayers();
        // The progress denominator is 66% of the source size: a 10,000,000-byte file gives
        // 6,600,000, so a temp file of 3,300,000 bytes reports 50. A 0-byte source makes the loop
        // condition false at once, so only 100 is sent.
        final long totalSize = (long) (new File(video.getLocalUrl()).length() * 0.66);
        // A one-element array lets the anonymous poller read a flag the background task writes
        // later.
        final boolean[] cancelFlag = {false};

        new AsyncTask2<Void, Integer>() {
            // Set inside doInBackground; holds the final name the temp file is renamed to.
            public String outputPath;

            @Override
            public Integer doInBackground(Void param) {
                String outPath = MediaFileNames.buildEditedVideoPath(
                        video.getLocalUrl(), video.getDuration());
                outputPath = FileUtils2.removeExtension(outPath) + ".mp4";
                // The conversion writes to a separate temp name so the final .mp4 path only
                // appears after a successful rename.
                String tempPath = FileUtils2.removeExtension(outPath) + ".mp4_tmp.mp4";
                final File tempFile = new File(tempPath);

                // A separate thread watches the temp file's size while the conversion call below
                // blocks this background thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 200 ms until told to stop or the temp file is within 1000
                        // bytes of the estimate; output larger than the estimate ends polling
                        // early.
                        while (!cancelFlag[0] && tempFile.length() < totalSize - 1000) {
                            // The multiplication by 100 happens in long arithmetic before the
                            // division, so small files still give nonzero percentages.
                            int progress = (int) (100 * tempFile.length() / totalSize);
                            Message msg = Message.obtain();
                            msg.what = TO_MP4_PROGRESS;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                            ThreadUtils.sleep(200);
                        }
                        // 100 is posted only when polling ended by size; once the conversion
                        // returns the flag is set and no further message follows.
                        if (!cancelFlag[0]) {
                            Message msg = Message.obtain();
                            msg.what = TO_MP4_PROGRESS;
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                        }
                    }
                }, "conver_tomp4_video").start();

                // Blocks until conversion ends; 0 means success and is also the value returned to
                // onPostExecute.
                int result = VideoOperator.convertToMp4(video.getLocalUrl(), tempPath);
                // Stops the poller whatever the result.
                cancelFlag[0] = true;

                if (result == 0) {
                    // The temp file becomes the final MP4, which is then registered with the album
                    // service.
                    tempFile.renameTo(new File(outputPath));
                    AlbumService service = (AlbumService) DalterexSDK.getModule("module_album");
                    service.localResService.newFileSave(outputPath);
                } else if (tempFile.exists()) {
                    tempFile.delete();
                }
                return result;
            }

            @Override
            public void onPostExecute(Integer result) {
                // If the activity is going away, nothing in it is updated, including the dialog.
                if (isDestroyed() || isFinishing()) return;
                loadingDialog.dismiss();
                loadingDialog = null;
                if (result == 0) {
                    showInfo(R.string.msg_to_mp4_success);
                    // A successful conversion closes the player.
                    finish();
                } else {
                    showInfo(R.string.msg_to_mp4_failed);
                }
            }
        }.execute();
    }

    /**
     * 处理转换进度消息
     */
    @Override
    public void onHandlerMessage(Message msg) {
        if (msg.what == TO_MP4_PROGRESS) {
            // Read into a local because onPostExecute clears loadingDialog; progress arriving
            // after that is dropped.
            BaseDialog2 dialog = loadingDialog;
            if (dialog != null) {
                ((WaitingDialog) dialog).setMessage(
                        MessageFormat.format(
                                getString(R.string.comm_convert_simple), msg.arg1));
            }
        }
    }

    /**
     * 上传到云相册检查
     */
    public final void uploadToCloudAlbum() {
        // Playback is stopped before the guard runs, whether or not the upload goes ahead.
        stopAllPlayers();
        // shareCurrentVideo is handed to the guard as the action to run when it permits the
        // VIP_PAN feature.
        ShareVipGuard.runIfAllowed(this, Func.VIP_PAN, () -> shareCurrentVideo());
    }

    /**
     * 上传当前视频到云相册
     */
    private void shareCurrentVideo() {
        // Upload takes a list; only the current entry is sent.
        ArrayList<VBaseFile> fileList = new ArrayList<>();
        fileList.add(videoList.get(currentPosition));
        CloudUploadHelper.uploadFiles(LocalVideoPlayerActivity.this, fileList);
    }

    /**
     * 刷新播放器视图尺寸和布局
     *
     * @param isPortrait 是否竖屏
     */
    public void updatePlayerLayout(boolean isPortrait) {
        FileLogger.verbose(tag, "_updatePlayerLayout , isProtrait:" + isPortrait);
        // Scrolling is re-enabled on every layout pass.
        pager.setScrollEnable(true);
        VTrack gpsRecord = new VTrack(currentFilePath);
        // The map is shown only when a track exists for the current file and the remote-only mode
        // is on.
        boolean hasGpsPath = gpsRecord.exist() && OemUtils.isRemoteOnlyMode();
        if (mapView != null) {
            mapView.setVisibility(hasGpsPath ? View.VISIBLE : View.GONE);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
        layoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
        if (isPortrait) {
            // Width becomes the screen width and height 9/16 of it: 1080 gives 1080·9/16 = 607
            // (integer division).
            layoutParams.width = layoutParams.height = displayMetrics.widthPixels;
            layoutParams.height = layoutParams.width * 9 / 16;
            // Leaves room for the status/action bar above the video.
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.action_status_bar_height);
            pager.setLayoutParams(layoutParams);
            if (hasGpsPath) {
                // Portrait puts the map under the pager, 280 dp high with 10 dp margins on all
                // sides.
                RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                mapParams.removeRule(RelativeLayout.RIGHT_OF);
                mapParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                mapParams.addRule(RelativeLayout.BELOW, R.id.pager);
                mapParams.height = DensityUtil.dpToPx(this, 280);
                mapParams.bottomMargin = DensityUtil.dpToPx(this, 10);
                mapParams.topMargin = DensityUtil.dpToPx(this, 10);
                mapParams.leftMargin = DensityUtil.dpToPx(this, 10);
                mapParams.rightMargin = DensityUtil.dpToPx(this, 10);
                mapView.setLayoutParams(mapParams);
            }
        } else {
            // Landscape with a track gives the pager half the longer screen side, e.g. 2400 × 1080
            // gives 1200, and puts the map to its right at full height.
            if (hasGpsPath && OemUtils.isLandscapeMapEnabled()) {
                layoutParams.width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2;
                RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                mapParams.removeRule(RelativeLayout.BELOW);
                mapParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mapParams.addRule(RelativeLayout.RIGHT_OF, R.id.pager);
                mapParams.bottomMargin = 0;
                mapParams.topMargin = 0;
                mapParams.leftMargin = 0;
                mapParams.rightMargin = 0;
                mapParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                mapView.setLayoutParams(mapParams);
            } else {
                // Without a track or landscape map support the map is hidden.
                mapView.setVisibility(View.GONE);
            }
            // In landscape the pager fills the height with no top margin.
            layoutParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            pager.setLayoutParams(layoutParams);
        }
        ((AbsPlayView) currentView).updateSurfaceSize(isPortrait, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * 停止所有播放器
     */
    public final void stopAllPlayers() {
        // The pager is null after onDestroy.
        if (pager != null) {
            // Only pages currently attached are stopped; with an offscreen limit of 1 that is the
            // current page and its neighbours.
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = pager.getChildAt(i);
                if (child != null && child instanceof AbsPlayView) {
                    ((AbsPlayView) child).stop();
                    FileLogger.verbose(tag, "stop PlayTextureView :" + i);
                }
            }
        }
    }

    /**
     * 更新页面标题
     */
    @Override
    public void updateTitle(int position) {
        // Button visibility is refreshed after the base class updates the title for the new
        // position.
        super.updateTitle(position);
        refreshFileInfo();
    }

    /**
     * 页面选中回调
     */
    @Override
    public void onPageSettled(int position) {
        FileLogger.verbose(tag, "page selected:" + position);
        // Nothing is done until the adapter has reported a current page.
        if (currentView == null) return;
        int childCount = pager.getChildCount();
        FileLogger.verbose(tag, "fileViewPager count:" + childCount);
        // Every attached player is stopped before the new page is replayed, so neighbours do not
        // keep playing.
        for (int i = 0; i < childCount; i++) {
            View child = pager.getChildAt(i);
            if (child instanceof AbsPlayView) {
                FileLogger.verbose(tag, "stop player:" + i);
                ((AbsPlayView) child).stop();
            }
        }
        // The newly settled page starts after the short replay delay.
        replayCurrent();
    }

    /**
     * 生命周期 — Activity 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.setupWindow(this);
        // Sizes the pager for portrait at creation.
        updatePlayerSize(true);
        // Read once; new pages use it to pick their player type.
        hwDecodeEnabled = SocUtils.isStickDeviceSupported();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 屏幕旋转回调
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies controls and layout for the new orientation.
        updateOrientation();
    }

    /**
     * 生命周期 — Activity 恢复
     */
    @Override
    public void onResume() {
        super.onResume();

        // For sourceType 0 the file is checked on disk first, because it may have been removed
        // while the activity was paused.
        if (sourceType == 0) {
            File file = new File(filePaths.get(currentPosition));
            if (!file.exists()) {
                // A missing file is removed from both lists as if deleted here, and the next file
                // is played or the activity finishes.
                onFileRemoved();
            } else {
                // Playback resumes after 200 ms through the usual queued path.
                schedulePlayback(currentPosition, -1, 200);
            }
        } else {
            schedulePlayback(currentPosition, -1, 200);
        }
    }

    /**
     * 生命周期 — Activity 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops album events before teardown so onReceiveAlbumMsg cannot run against a cleared
        // pager.
        EventBus.getDefault().unregister(this);

        if (pager != null) {
            pager.destroyDrawingCache();
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = pager.getChildAt(i);
                // Each attached player is destroyed before the views are removed.
                if (child instanceof AbsPlayView) {
                    ((AbsPlayView) child).destroy();
                    FileLogger.verbose(tag, "destory PlayTextureView :" + i);
                }
            }
            pager.removeAllViews();
            // Nulling the pager makes stopAllPlayers and updatePlayerSize no-ops from here on.
            pager = null;
        }
    }

    /**
     * 根据横竖屏刷新界面
     */
    public void updateOrientation() {
        FileLogger.verbose(tag, "updateOrientation, isPortrait:" + isPortrait());
        if (isPortrait()) {
            // Portrait shows its menu, forces the controls on, uses a plain action bar and dark
            // title and back icon.
            protraitCtrlMenu.setVisibility(View.VISIBLE);
            setControlsVisible(true, false);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_font_normal));
            backButton.setImageResource(R.drawable.common_nav_back_black);
        } else {
            // Landscape hides the portrait menu and controls, and switches to light text and icon
            // over a grey action bar.
            protraitCtrlMenu.setVisibility(View.GONE);
            setControlsVisible(false, true);
            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);
            findViewById(R.id.acitonbar_layout)
                    .setBackgroundResource(R.drawable.round_gray_preview_action);
        }

        // The hint icon is visible only in portrait when the base class reports actions enabled.
        ViewHelper.setVisible(isActionsEnabled() && isPortrait(), resHitIcon);
        // Layout comes last so it uses the orientation just applied.
        updatePlayerLayout(isPortrait());
    }

    /**
     * 刷新播放器解码模式
     */
    public void updatePlayerDecodeMode(String filePath) {
        // Decoder selection applies only when sourceType is 0.
        if (sourceType != 0) return;
        // The file counts as a hardware-decode target if any of the three checks holds.
        boolean isHwDecodeTarget = SocUtils.isImportableVideo(filePath)
                || SocUtils.isStickDeviceSupported()
                || VideoLib.getInstance().getVideoCodecId(filePath)
                == VideoLib.AV_CODEC_ID_MJPEG;
        // The current page is assumed to be a PlayViewLayout, which createPlayerItem always
        // creates.
        PlayViewLayout playView = (PlayViewLayout) currentView;
        // The player is switched when the target decode mode differs from the current
        // hwDecodeEnabled setting. It is also switched when a type-3 player is on a TextureView (surfaceType 1), which
        // forces that player to be rebuilt.
        if (isHwDecodeTarget != hwDecodeEnabled
                || (playView.playerType == 3
                && playView.surfaceType == 1)) {
            // hwDecodeEnabled is not updated here, so every later call still compares against the
            // value read in onCreate.
            playView.switchPlayer(
                    isHwDecodeTarget
                            ? 3
                            : 4, null);
        }
    }

    /**
     * 刷新竖屏播放器视图尺寸
     *
     * @param isPortrait 是否竖屏
     */
    public void updatePlayerSize(boolean isPortrait) {
        // Returns before the pager exists or after onDestroy has cleared it.
        if (pager == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        // 16:9 height from the screen width, as in updatePlayerLayout's portrait branch.
        layoutParams.height = layoutParams.width * 9 / 16;
        // Portrait, and the papago and gosafe app modes, put the pager just under the status bar.
        if (isPortrait || DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe) {
            layoutParams.topMargin = (int) getResources().getDimension(
                    R.dimen.action_status_bar_height);
        } else {
            // Otherwise the pager is centred on half the longer side, less 45 dp: longer side
            // 2400, 45 dp as 135 px, height 607 gives 1200 − 135 − 303 = 762.
            layoutParams.topMargin = Math.max(
                    LocalVideoPlayerActivity.this.displayMetrics.widthPixels,
                    LocalVideoPlayerActivity.this.displayMetrics.heightPixels) / 2
                    - DensityUtil.dp2px(this, 45) - layoutParams.height / 2;
        }
        pager.setLayoutParams(layoutParams);
    }

    /**
     * 接收事件总线消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        FileLogger.verbose(tag, "[[eventBus]], new msg received:" + msg.msgId);
        // Events that arrive while the activity is finishing or destroyed are ignored.
        if (isFinishing() || isDestroyed()) return;
        switch (msg.msgId) {
            case AlbumEBusMsg.LOACL_RESOURCE_FILTER_VIDEO_FINISH:
                // The new file is inserted at index 0 of both lists so they stay aligned, then the
                // pager jumps to it.
                VBaseFile file = (VBaseFile) msg.param;
                filePaths.add(0, file.getLocalUrl());
                videoList.add(0, (VVideo) file);
                // Thumbnail decoration and both adapters are told the new count before the
                // position moves.
                thumbDecoration.setItemCount(videoList.size());
                pagerAdapter.notifyDataSetChanged();
                thumbAdapter.notifyDataSetChanged();
                currentPosition = 0;
                pager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 删除按钮点击事件
     */
    @Override
    public void onDeleteClick() {
        // Guards against a position left stale by earlier removals.
        if (currentPosition >= filePaths.size() || currentPosition < 0) {
            showInfo(R.string.album_con_deleted_file);
            return;
        }
        // Below API 30 the in-app dialog is always shown.
        boolean requestPermission = VideoUtils.isApi30OrAbove();
        if (requestPermission) {
            // On API 30 and later, when requestMediaDelete returns true the dialog is skipped and
            // the outcome comes back in onActivityResult under request code 13666; when it returns
            // false the dialog is shown.
            requestPermission = !FileUtils2.requestMediaDelete(
                    this, 13666,
                    filePaths.get(currentPosition), 2);
        }
        if (requestPermission || !VideoUtils.isApi30OrAbove()) {
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(
                    this, getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
            dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
            dialog.setSecondButtonColor(R.color.color_front_warn);
            dialog.setSecondButtonListener(view -> onDeleteConfirmed(dialog, view));
            dialog.showForActivity(this);
        }
    }

    /**
     * 删除确认
     */
    private void onDeleteConfirmed(BaseDialog2 dialog, View view) {
        // Playback stops before the file is deleted.
        stopAllPlayers();
        dialog.dismiss();
        // confirm is false, so deleteCurrentFile skips its result check and deletes.
        deleteCurrentFile(true, false);
    }

    /**
     * 删除权限请求结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13666:
                // RESULT_CANCELED is 0, so any other result code counts as approval.
                deleteCurrentFile(resultCode != 0, true);
                break;
        }
    }

    /**
     * 删除当前文件
     */
    public final void deleteCurrentFile(boolean requestPermission, boolean confirm) {
        // Reduces to confirm && !requestPermission: (true, false) returns, (true, true) and any
        // call with confirm false go on to delete.
        if (confirm && !(confirm && requestPermission)) return;
        // Deletes through the local resource service; success removes the entry from the lists.
        if (localResService.deleteFile(filePaths.get(currentPosition), 2)) {
            onFileRemoved();
        } else {
            showInfo(R.string.comm_file_del_failed);
        }
    }

    /**
     * 文件删除后处理
     */
    public void onFileRemoved() {
        // Removes the entry at currentPosition from both lists together to keep them aligned.
        showInfo(R.string.comm_file_del_done);
        filePaths.remove(currentPosition);
        videoList.remove(currentPosition);
        thumbDecoration.setItemCount(videoList.size());
        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        // The activity finishes when no files remain.
        if (filePaths.size() <= 0) {
            finish();
        } else {
            // Clamps after removing the last entry: three files with position 2 leave two, so
            // position becomes 1.
            if (currentPosition >= filePaths.size()) {
                currentPosition = filePaths.size() - 1;
            }
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            pager.setCurrentItem(currentPosition);
            updateTitle(currentPosition);
            // Plays the file now at the same or clamped position.
            schedulePlayback(currentPosition, -1, 50);
        }
    }

    /**
     * 横竖屏切换按钮点击
     */
    public void onActionOrientationSwitch(View view) {
        // Toggles orientation, passing the base class's orientationLocked flag either way.
        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in landscape rotates to portrait instead of leaving.
        if (isLandscape()) {
            onActionOrientationSwitch(null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // Keeps one page on each side alive, which bounds how many players stopAllPlayers and
        // onDestroy walk.
        pager.setOffscreenPageLimit(1);
        return new PlayerPagerAdapter();
    }

    /**
     * Static accessors give the inner adapter the fields it reads; the two list getters return the
     * same filePaths field.
     */
    public static int getCurrentPosition(LocalVideoPlayerActivity activity) {
        return activity.currentPosition;
    }

    public static AlbumService getAlbumService(LocalVideoPlayerActivity activity) {
        return activity.albumService;
    }

    public static List getFileListOrNull(LocalVideoPlayerActivity activity) {
        return activity.filePaths;
    }

    public static List getFileList(LocalVideoPlayerActivity activity) {
        return activity.filePaths;
    }

    public static PhotoViewPager getViewPager(LocalVideoPlayerActivity activity) {
        return activity.pager;
    }

    public class PlayerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object o) {
            // Releases the page's player before its view is removed.
            if (o instanceof AbsPlayView) {
                ((AbsPlayView) o).destroy();
            }
            container.removeView((View) o);
            FileLogger.verbose(tag, "destory item :" + i);
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int i) {
            FileLogger.verbose(tag, "instantiate item :" + i);
            return createPlayerItem(container, this, i);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Scrolling is re-enabled only when the current page changes; currentView is updated
            // on every call.
            if (currentView != object) {
                getViewPager(LocalVideoPlayerActivity.this).setScrollEnable(true);
            }
            currentView = (View) object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, needed because entries
            // shift after inserts and removals.
            return -2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, as returned by createPlayerItem.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // Reports 0 pages while filePaths is null, before loadData has run.
            return getFileListOrNull(LocalVideoPlayerActivity.this) == null ? 0 : getFileList(LocalVideoPlayerActivity.this).size();
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; loadData rebuilds the lists from the intent.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    @Override
    public String getThumbnailPath(int position) {
        // Thumbnail comes from the local resource service for the file path at this position.
        return localResService.getFileThumbnail(filePaths.get(position), 2);
    }

    @Override
    public void loadData() {
        // getExtras must return a bundle; a null bundle fails on the next line.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        int fileListType = bundle.getInt("from", 0);
        AlbumService moduleService = DalterexSDK.getModule(AlbumService.class);
        Objects.requireNonNull(moduleService);
        // "from" chooses the source list: 1, 2, 4 and 5 read from the album service, any other
        // value reads a serialized "filelist" extra.
        if (fileListType == 1) {
            videoList = moduleService.localResService.getDbNormalVideos();
        } else if (fileListType == 2) {
            videoList = moduleService.localResService.getDbAllWarn();
        } else if (fileListType == 4) {
            videoList = moduleService.localResService.pipVideoFiles;
        } else if (fileListType == 5) {
            videoList = moduleService.localResService.getDbAudio();
        } else {
            videoList = (List) bundle.getSerializable("filelist");
        }
        // Start position comes from "img_pos", default 0, and is copied into lastSettledPosition.
        currentPosition = bundle.getInt("img_pos", 0);
        lastSettledPosition = currentPosition;
        // filePaths is rebuilt as a parallel list of each video's URL, in the same order.
        filePaths = new ArrayList<>(videoList.size());
        for (VBaseFile file : videoList) {
            filePaths.add(file.getLocalUrl());
        }
        FileLogger.verbose(tag, "prepare data:" + videoList.size());
    }

    /**
     * 滤镜按钮点击事件
     */
    @Override
    public void onFilterClick() {
        VVideo video = videoList.get(currentPosition);
        // Editing is refused while AdasParser reports this file is still being analysed.
        if (AdasParser.isAnalyzing(video.getLocalUrl())) {
            showInfo(getString(R.string.msg_ar_oblenex_analzye_start) + "," + getString(R.string.comm_wait_simple));
            return;
        }
        // The avylet and kycam2 modes require an internet check to pass before editing.
        if (OemUtils.isAppMode(AppMode.avylet)
                && !NetworkChecker.checkInternetOrShowError(this, false, getString(R.string.tips_disconnect_deivce_wifi))) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.kycam2) && !NetworkChecker.checkInternet(this, false)) {
            return;
        }
        // Playback stops before the editor opens, which gets fixed limits 6000 and 60000 instead
        // of the report path's stored config.
        stopAllPlayers();
        MediaEditLauncher.openVideoEdit(this, 0,
                video.getLocalUrl(), 1000L * video.getDuration(), 6000, 60000);
    }

    /**
     * 分享按钮点击事件
     */
    @Override
    public void onShareClick() {
        // Sharing has the same mode-specific internet checks as filtering.
        if (OemUtils.isAppMode(AppMode.avylet)
                && !NetworkChecker.checkInternetOrShowError(this, false, getString(R.string.tips_disconnect_deivce_wifi))) {
            return;
        }
        if (OemUtils.isAppMode(AppMode.kycam2) && !NetworkChecker.checkInternet(this, false)) {
            return;
        }
        VBaseFile file = videoList.get(currentPosition);
        // MJPEG files are not shared; the user is told an MP4 is needed.
        if (VideoLib.getInstance().getVideoCodecId(file.getLocalUrl()) == VideoLib.AV_CODEC_ID_MJPEG) {
            showInfo(R.string.share_need_mp4);
        } else {
            // makeType 10 is shared as audio, matching the audio check in refreshFileInfo.
            boolean isAudio = file.getMakeType() == 10;
            ShareUtils.getInstance().shareWithChooser(LocalVideoPlayerActivity.this, file.getLocalUrl(),
                    isAudio ? ShareUtils.SHARE_TYPE_AUDIO : ShareUtils.SHARE_TYPE_VIDEO);
        }
    }

    @Override
    public long getDuration(int position) {
        return videoList.get(position).getFileSize();
    }

    @Override
    public void initViews() {
        // Base views are set up first; this class then fixes which landscape icons show and wires
        // snapshot buttons to onClick.
        super.initViews();
        mapView = findViewById(R.id.sport_vermap);
        landscapeDownloadIcon.setVisibility(View.GONE);
        landscapeFilterIcon.setVisibility(View.VISIBLE);
        landscapeShareIcon.setVisibility(View.VISIBLE);
        landscapeSnapshotIcon.setVisibility(View.VISIBLE);
        // The convert button shows only when SocUtils enables it and sourceType is 0.
        showUnsupportedTip = SocUtils.isDefaultEnabled() && sourceType == 0;
        convertMp4Button.setVisibility(showUnsupportedTip ? View.VISIBLE : View.GONE);
        landscapeCtrlMenu.setVisibility(View.GONE);
        snapshotButtonLayout.setVisibility(View.VISIBLE);
        snapshotButtonLayout.setOnClickListener(this);
        landscapeSnapshotIcon.setOnClickListener(this);
    }

    @Override
    public String getSubtitle(int position) {
        // Duration is multiplied by 1000 before formatting, the same conversion used when opening
        // the editor.
        return TimeUtils.formatDurationWithUnits(videoList.get(position).getDuration() * 1000L);
    }
}
