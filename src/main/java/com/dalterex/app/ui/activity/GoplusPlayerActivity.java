/*
 * Plays a camera's recorded videos as a live RTSP stream, one file at a time, with a horizontal
 * thumbnail strip for picking another file. The playlist is copied from the album service's shared
 * tmpDownFileList. Picking a file sends stop, restart and start-playback commands through
 * CamWrapper on a worker thread, then ffmpegWrapper decodes the stream into the GLSurfaceView. Two
 * handlers take callbacks: statusHandler gets player status from ffmpegWrapper, and wrapperHandler
 * gets camera command replies. The isLoading flag and playbackLatch keep file switches in order,
 * while progressUpdater polls the player position every 500 ms. Delete, download, snapshot and
 * portrait/landscape layout actions share the same selection state.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ThreadUtils;

import app.async.AsyncTask2;

import app.exit.AppExitManager;

import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusUtils;

import app.share.DensityUtil;

import app.anim.SizeAnimation;

import app.ui2.DialogFactory;
import app.ui2.PermissionUtils;

import app.ui.widget.SpacingItemDecoration;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dialog.BaseDialog2;

import app.util2.TimeUtils;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@SuppressLint("HandlerLeak")
public class GoplusPlayerActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = "GoplusPlayerActivity";

    /**
     * Posted to wrapperHandler 1000 ms after the camera acknowledges a playback stop; it releases
     * playbackLatch so a waiting startPlayback can go on.
     */
    public static final int GO_PLUS_PLAY_STOP = 16;
    /**
     * Posted to statusHandler 2000 ms after the stream starts while a switch is loading; it clears
     * isLoading so another file may be chosen.
     */
    public static final int GO_PLUS_PLAY_ALLOW_SWITCH = 17;

    public GLSurfaceView playerSurface;
    public ViewGroup playerActionLayout, titleBar;
    public ImageView backButton, playPauseButton, playScreenSwitch, fitScreenSwitch;
    public TextView titleText, currentTimeText, totalTimeText;
    public ProgressBar waitProgress,timeProgressBar;
    // 底部菜单
    public ViewGroup portraitCtrlMenu, deleteBtnLayout, downloadBtnLayout;
    public ViewGroup snapshotBtnLayout, landscapeCtrlMenu;
    public ImageView landscapeDownloadBtn, landscapeSnapshotBtn;
    // 底部缩略图
    public RecyclerView thumbList;
    public ThumbAdapter thumbAdapter;
    public LinearLayoutManager thumbLayoutManager;
    public SpacingItemDecoration itemDecoration;
    /**
     * Made on the first highlight and then retargeted to each newly selected thumbnail, so a
     * single animation object is reused.
     */
    public SizeAnimation thumbAnimation;

    /**
     * Set once from the decoder when the first stream starts; while either value is 0,
     * refreshSurfaceSize falls back to a 16:9 height.
     */
    public int videoWidth = 0, videoHeight = 0;
    /**
     * 视频缩放模式
     */
    public int scaleMode = 0;

    /**
     * Registered with ffmpegWrapper in onCreate, so it gets player status codes; it also runs
     * progressUpdater and the delayed GO_PLUS_PLAY_ALLOW_SWITCH message.
     */
    public final Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Status can still arrive after the activity starts finishing; dropping it keeps views
            // from being touched then.
            if (isDestroyedOrFinishing()) return;
            FileLogger.verbose(TAG, "m_StatusHandler, msg:" + msg);
            switch (msg.what) {
                // stream started
                case 0: {
                    waitProgress.setVisibility(View.GONE);
                    playPauseButton.setImageDrawable(appContext.getDrawable(R.drawable.video_btn_play));
                    isPlaying = true;
                    // Only a switch started by playFileAt sets isLoading, so file changes stay
                    // blocked until 2000 ms after the new stream's first frame.
                    if (isLoading) {
                        statusHandler.sendEmptyMessageDelayed(GO_PLUS_PLAY_ALLOW_SWITCH, 2000);
                    }
                    // Resolution is read only while unknown, so later restarts keep the first
                    // file's size; the guard rejects null, wrong-length or non-positive answers.
                    if (videoWidth == 0) {
                        int[] videoRes = ffmpegWrapper.naGetVideoRes();
                        if (null != videoRes && videoRes.length == 2 && videoRes[0] > 0 && videoRes[1] > 0) {
                            videoWidth = videoRes[0];
                            videoHeight = videoRes[1];
                            refreshSurfaceSize();
                        }
                    }
                }
                break;
                // waiting for the stream
                case 4: {
                    waitProgress.setVisibility(View.VISIBLE);
                }
                break;
                // Also removes any other pending copies, so one clear of isLoading covers several
                // start messages.
                case GO_PLUS_PLAY_ALLOW_SWITCH: {
                    isLoading = false;
                    statusHandler.removeMessages(GO_PLUS_PLAY_ALLOW_SWITCH);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Created by startPlayback on the worker thread with a count of 1; counted down by
     * GO_PLUS_PLAY_STOP or by finishPlayer.
     */
    public CountDownLatch playbackLatch;
    /**
     * Registered with CamWrapper in onResume; message 0 carries a command reply Bundle for
     * handleCommand.
     */
    public final Handler wrapperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyedOrFinishing()) return;
            FileLogger.verbose(TAG, "m_FromWrapperHandler, msg:" + msg);
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    handleCommand(data);
                    break;
                // Lets a worker thread blocked in startPlayback go on as soon as the camera has
                // confirmed the stop.
                case GO_PLUS_PLAY_STOP:
                    if (null != playbackLatch) {
                        playbackLatch.countDown();
                    }
                    break;

            }
        }
    };
    /**
     * 当前播放文件
     */
    public int playbackIndex;
    /**
     * 当前播放文件index
     */
    public int selectedIndex;
    /**
     * 当前播放文件
     */
    public RemoteVideo currentVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar style depends on the current orientation and is applied again in
        // onConfigurationChanged.
        setStatusBar(Color.TRANSPARENT, isPortrait());
        setContentView(R.layout.activity_goplus_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        titleBar = this.findViewById(R.id.activity_title_bar);
        titleText = this.findViewById(R.id.tv_album_title);
        backButton = this.findViewById(R.id.btn_album_page_back);
        currentTimeText = this.findViewById(R.id.tv_current_video_time);
        totalTimeText = this.findViewById(R.id.tv_total_video_time);

        playerSurface = this.findViewById(R.id.player_gl_surface);
        // The surface starts at screen width with a 16:9 height, e.g. 1080 px wide gives 1080 * 9
        // / 16 = 607 px, until the real resolution is known.
        FrameLayout.LayoutParams tmplp = (FrameLayout.LayoutParams) playerSurface.getLayoutParams();
        screenMetrics = DensityUtil.getDisplayMetrics(this);
        tmplp.width = screenMetrics.widthPixels;
        tmplp.height = screenMetrics.widthPixels * 9 / 16;
        playerSurface.setLayoutParams(tmplp);
        playerActionLayout = this.findViewById(R.id.ll_player_action_layout);
        playerActionLayout.setVisibility(View.GONE);
        waitProgress = this.findViewById(R.id.wait_progress);
        timeProgressBar= this.findViewById(R.id.time_progress_bar);
        portraitCtrlMenu = this.findViewById(R.id.protrait_ctrl_menu);
        deleteBtnLayout = this.findViewById(R.id.file_delete_btn_lay);
        downloadBtnLayout = this.findViewById(R.id.file_download_btn_lay);
        snapshotBtnLayout = this.findViewById(R.id.file_snapshot_btn_lay);
        landscapeCtrlMenu = this.findViewById(R.id.landscape_ctrl_menu);
        landscapeDownloadBtn = this.findViewById(R.id.landscape_file_download);
        landscapeSnapshotBtn = this.findViewById(R.id.landscape_file_snapshot);
        playPauseButton = this.findViewById(R.id.iv_pause_video);
        playScreenSwitch = this.findViewById(R.id.tv_play_screen_switch);
        fitScreenSwitch = this.findViewById(R.id.tv_fit_screen_switch);
        fitScreenSwitch.setVisibility(isPortrait() ? View.GONE : View.VISIBLE);
        thumbList = this.findViewById(R.id.image_hor_listview);
        thumbLayoutManager = new LinearLayoutManager(this);
        thumbLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        thumbList.setLayoutManager(thumbLayoutManager);
        thumbAdapter = new ThumbAdapter();
        thumbList.setAdapter(thumbAdapter);
        //初始化播放控件
        playerSurface.setEGLContextClientVersion(2);
        // GLSurfaceView needs the GLES version set before setRenderer, and the renderer set before
        // onResume calls playerSurface.onResume.
        playerSurface.setRenderer(ffmpegWrapper.getInstance());
        playerSurface.setKeepScreenOn(true);
        // appContext must be set before any status message arrives, since the handlers load
        // drawables through it.
        appContext = this;
        ffmpegWrapper.getInstance().SetViewHandler(statusHandler);
        // 设置默认缩放模式
        ffmpegWrapper.getInstance().naSetScaleMode(scaleMode);
        // albumService must exist before initPlaylist, which reads the shared file list from it.
        albumService = DalterexSDK.getModule(AlbumService.class);
        // Listeners are bound before initPlaylist runs; itemClickListener, set here, is what
        // thumbnail clicks call.
        bindClickListeners();
        initPlaylist();
    }

    /************************************************
     *              Public methods
     *************************************************/

    /**
     * 横竖屏切换
     */
    public void onActionOrientation(View view) {
        // Flips between orientations; the layout change itself is done in onConfigurationChanged
        // through updateOrientationLayout.
        if (isLandscape()) {
            reapplyPortrait();
        } else {
            reapplyLandscape();
        }
    }

    /**
     * 对横竖屏的ActionBar进行样式切换
     */
    public void updateControlVisibility(boolean stausbar, boolean isLandscape) {
        // In landscape, stausbar true shows the title bar and landscape menu and leaves full
        // screen; false hides them and goes full screen.
        if (isLandscape) {
            setFullScreen(!stausbar);
            fitScreenSwitch.setVisibility(View.VISIBLE);
            titleBar.setVisibility(stausbar ? View.VISIBLE : View.GONE);
            landscapeCtrlMenu.setVisibility(stausbar ? View.VISIBLE : View.GONE);
        } else {
            // Portrait keeps full screen off and the title bar shown, whatever stausbar holds.
            setFullScreen(!true);
            fitScreenSwitch.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            landscapeCtrlMenu.setVisibility(View.GONE);
        }
    }

    /*****************************************************************
     *              Player activity life cycle
     *****************************************************************/
    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
        // The delay gives the RecyclerView time to lay out children, which updateListHighlight
        // reads by tag.
        runDelayed(this::scrollToCurrent, 100);
        // Points camera replies at wrapperHandler; finishPlayer sets it back to null.
        CamWrapper.getComWrapperInstance().SetViewHandler(wrapperHandler, 0);
        ffmpegWrapper.getInstance().naSetStreaming(true);
        ffmpegWrapper.getInstance().naSetBufferingTime(40);
        // totalDuration comes from the thumbnail time; when it is 0 or less, the time texts and
        // progress bar stay hidden and no polling starts.
        if (totalDuration > 0) {
            totalTimeText.setText("/" + TimeUtils.formatDuration(totalDuration));
            statusHandler.postDelayed(progressUpdater, 0);
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
            timeProgressBar.setVisibility(View.GONE);
        }
        // Each resume opens the stream again, because onPause sends a stop-playback command.
        startPlaybackThread();
        playerSurface.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending camera commands are dropped before the stop, so the stop is not queued behind
        // them.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        FileLogger.verbose(TAG, "GPCamSendStopPlayback ...");
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        // Position tracking starts again from zero when the stream is reopened on resume.
        currentPosition = 0;
        lastPlayPos = 0;
        playerSurface.onPause();
    }

    @Override
    public void onBackPressed() {
        finishPlayer();
    }

    @Override
    public void onActionBack(View view) {
        // In landscape, back only rotates to portrait; in portrait it leaves the player.
        if (isLandscape()) {
            onActionOrientation(view);
        } else {
            finishPlayer();
        }
    }

    /********************************************
     *              UI actions
     *********************************************/
    private void confirmDelete(BaseDialog2 dialog, View button) {
        // Deletion runs on a background task; its result reaches the UI in onPostExecute.
        dialog.dismiss();
        new AsyncTask2<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object o) {
                List<RemoteFile> fileList = new ArrayList<>();
                fileList.add(currentVideo);
                // The list holds only currentVideo; the boolean from deleteFile picks success or
                // the failure message.
                return albumService.remoteResService.deleteFile(fileList, false, null);
            }
            @Override
            public void onPostExecute(Boolean delete) {
                // The task can finish after the activity is gone, and then its result is dropped.
                if (isDestroyed()) return;
                if (delete) {
                    // 文件删除完成，刷新界面
                    removeCurrentItem();
                } else {
                    showError(R.string.comm_file_del_failed);
                }
            }
        }.execute();
    }

    private void onRecyclerItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        FileLogger.verbose(TAG, "recycler scroll to position:" + position);
        // Goes through playFileAt, so a click while isLoading only shows the wait message.
        playFileAt(position);
    }

    /**
     * 滚动列表直到选择的项显示出来
     */
    private void scrollToCurrent() {
        // ignoreScroll stops onBindViewHolder from resizing thumbnails while the list scrolls for
        // the highlight.
        ignoreScroll = true;
        thumbList.smoothScrollToPosition(selectedIndex);
        updateListHighlight();
        ignoreScroll = false;
    }

    private void startPlayback() {
        // Runs on the goplus_start_play thread, so waiting on the latch here does not block the UI
        // thread.
        ffmpegWrapper.naStop();
        // Only a file switch waits, at most 5000 ms, for the camera's stop acknowledgment before
        // starting the next file.
        if (isLoading)
            ThreadUtils.awaitLatch(playbackLatch = new CountDownLatch(1), 5000);
        // The camera address comes from GoPlusUtils, with a fixed port and path.
        String uri = String.format("rtsp://%s:8080/?action=stream", GoPlusUtils.getIpAddress());
        String options = "timeout=-1;stimeout=-1;probesize=4096";
        // Restart then start-playback is sent before ffmpeg connects, so the camera streams the
        // file at playbackIndex.
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(playbackIndex);
        ffmpegWrapper.getInstance().naInitAndPlay(uri, options);
    }

    /**
     * Reposts itself every 500 ms on statusHandler even when it does no work, and stops only when
     * finishPlayer clears the handler.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (totalDuration > 0 && isPlaying) {
                // The player position divided by 1000 is compared with totalDuration, so both must
                // share units.
                int tmpPostion = (int) (ffmpegWrapper.getInstance().naGetPosition() / 1000);
                // A position below half the last one means the player counter started again, e.g.
                // last 40 and now 5 (5 < 20); from then on isSeeking stays set in this code.
                if (tmpPostion < currentPosition / 2) {
                    isSeeking = true;
                }
                if (isSeeking) {
                    // Example: lastPlayPos 612 and player position 5 give currentPosition 617.
                    currentPosition = tmpPostion + lastPlayPos;
                } else {
                    currentPosition = tmpPostion;
                }
                // At the end the camera stream is stopped and the bar is pinned at 100; isPlaying
                // goes false, so later runs skip this block.
                if (currentPosition >= totalDuration) {
                    isPlaying = false;
                    CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
                    CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
                    playPauseButton.setImageDrawable(appContext.getDrawable(isPlaying ? R.drawable.video_btn_play : R.drawable.video_btn_pause));
                    currentTimeText.setText(TimeUtils.formatDuration(totalDuration));
                    timeProgressBar.setProgress(100);
                } else {
                    currentTimeText.setText(TimeUtils.formatDuration(currentPosition));
                    // Percent is position * 100 / total, e.g. 30 of 120 gives 25.
                    timeProgressBar.setProgress((int)(currentPosition * 100 / totalDuration));
                }
            }
            // Posting keeps the loop on the main thread, where the views can be changed.
            statusHandler.postDelayed(this, 500);
        }
    };

    private void scrollAndAnimate(int pos, ImageView itemImage) {
        // pos is a pixel offset worked out by updateListHighlight, not a list index.
        thumbList.scrollBy(pos, 0);
        // The target width is 16:9 of the item's current height, e.g. a 90 px high item grows
        // toward 160 px.
        if (thumbAnimation == null) {
            int endWidth = (16 * itemImage.getHeight() / 9);
            thumbAnimation = new SizeAnimation(itemImage, endWidth, itemImage.getHeight());
            thumbAnimation.setDuration(200);
        } else {
            thumbAnimation.setTargetView(itemImage);
        }
        itemImage.startAnimation(thumbAnimation);
    }

    /**
     * 播放指定文件
     *
     * @param pos 文件index
     */
    public final void playFileAt(int pos) {
        // A second pick while a switch is loading is refused until GO_PLUS_PLAY_ALLOW_SWITCH
        // clears isLoading.
        if (isLoading) {
            showError(R.string.comm_wait_simple);
            return;
        }
        // isLoading makes startPlayback wait on playbackLatch and stays set until 2000 ms after
        // the new stream starts.
        isLoading = true;
        waitProgress.setVisibility(View.VISIBLE);
        selectedIndex = pos;
        // Same ignoreScroll window as scrollToCurrent, so bind calls during this scroll keep
        // thumbnail sizes.
        ignoreScroll = true;
        thumbList.smoothScrollToPosition(pos);
        updateListHighlight();
        ignoreScroll = false;
        currentVideo = videoList.get(pos);
		// The current file is stopped first; its acknowledgment is what later releases
		// playbackLatch in startPlayback.
		CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        FileLogger.verbose(TAG, "GPCamSendStopPlayback ...");
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        currentPosition = 0;
        lastPlayPos = 0;
        int fileOldIndex = currentVideo.index;
        // The camera-side index sent with start-playback is derived by GoPlusCommands, not taken
        // from the list position.
        playbackIndex = GoPlusCommands.getFileIndex(currentVideo);
        FileLogger.verbose(TAG, "fileOldIndex:" + fileOldIndex + ", index:" + playbackIndex);
        titleText.setText(currentVideo.name);
        // The thumbnail time is scaled by 1000 into totalDuration; a result of 0 hides the
        // progress UI below.
        totalDuration = GoPlusUtils.readThumbTime(currentVideo.thumbnailLocalPath) * 1000;
        if (totalDuration > 0) {
            totalTimeText.setText("/" + TimeUtils.formatDuration(totalDuration));
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            timeProgressBar.setVisibility(View.VISIBLE);
            // The old updater is removed before posting, so only one polling loop runs after a
            // switch.
            statusHandler.removeCallbacks(progressUpdater);
            statusHandler.postDelayed(progressUpdater, 0);
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
            timeProgressBar.setVisibility(View.GONE);
        }
        FileLogger.verbose(TAG, "play another file:" + currentVideo.remoteUrl);
        // Uses a new worker thread, so playFileAt returns before the stream is started.
        startPlaybackThread();
    }

    /**
     * 显示删除文件的对话框
     */
    public void showDeleteDialog() {
        // With makeType 1 in avylet app mode, the dialog shows a different message; the delete
        // button and its action stay the same.
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                currentVideo.makeType == 1
                        && OemUtils.isAppMode(AppMode.avylet)
                        ? getString(R.string.tips_emergency_vidoe_download)
                        : getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        // The lambda passes the dialog so confirmDelete can dismiss it before deleting.
        dialog.setSecondButtonListener(v -> confirmDelete(dialog, v));
        dialog.showForActivity(this);
    }

    /**
     * 打开下载页面
     */
    public final void openDownloadPage() {
        Intent intent = new Intent(this, FileDownloadActivity.class);
        //前往下载界面
        Bundle bundle = new Bundle();
        // The shared list is replaced by the one current file; videoList is a separate copy made
        // in initPlaylist and is not changed by this.
        albumService.remoteResService.tmpDownFileList.clear();
        // 只需要放一个文件即可
        albumService.remoteResService.tmpDownFileList.add(currentVideo);
        intent.putExtras(bundle);
        startActivity(intent);
        // In portrait this closes the player after the download page opens; in landscape it only
        // rotates back to portrait.
        onActionBack(null);
    }

    /**
     * 开始快照截图
     */
    public void takeSnapshot() {
        // The flag allows one snapshot at a time; it is cleared in onPostExecute on both outcomes.
        if (snapshotInProgress) return;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());
        snapshotInProgress = true;
        // The name is built from the current time with a zone offset, under
        // StorageMgr.USER_IMG_PATH.
        String snapshotPath = StorageMgr.USER_IMG_PATH + df.format(System.currentTimeMillis())
                + "_snap" + ".jpg";
        new AsyncTask2<Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void aVoid) {
                // A return of 0 from naSaveSnapshot counts as success; saving runs off the main
                // thread.
                return ffmpegWrapper.getInstance().naSaveSnapshot(snapshotPath) == 0;
            }

            @Override
            public void onPostExecute(Boolean success) {
                if (success) {
                    showError(R.string.comm_btn_snapshot_success);
                    // The new file is registered with the local album only after a successful
                    // save.
                    albumService.localResService.newFileSave(snapshotPath);
                } else {
                    showError(R.string.comm_btn_snapshot_failed);
                }
                snapshotInProgress = false;
            }
        }.execute();
    }

    /**
     * Formats createTime in the thumbnail strip with a fixed English locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public boolean snapshotInProgress = false;
    public AlbumService albumService;
    public DisplayMetrics screenMetrics;
    public List<RemoteVideo> videoList;
    /**
     * Set by playVideo to currentPosition + 600 and added to the player position once isSeeking is
     * set.
     */
    public int lastPlayPos = 0;
    /**
     * Same units as totalDuration; reset to 0 on pause, file switch and restart.
     */
    public int currentPosition = 0;
    /**
     * Read from the thumbnail time times 1000; 0 or less means the duration is unknown.
     */
    public long totalDuration;
    /**
     * Once true, progressUpdater adds lastPlayPos to the player position.
     */
    public boolean isSeeking = false;
    public boolean isPlaying = false;
    public Context appContext;
    /**
     * Guards file switches; see playFileAt and GO_PLUS_PLAY_ALLOW_SWITCH.
     */
    public boolean isLoading = false;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * True only within scrollToCurrent and playFileAt, around their scroll calls.
     */
    public boolean ignoreScroll = false;
    /**
     * Caught from the first visible item on the first highlight and kept after that.
     */
    public int thumbWidth = 0;
    public int selectedColor = 0;
    public int unselectedColor = 0;
    /**
     * Time of the last click that isRapidClick accepted.
     */
    public long lastClickTime;

    private void playVideo() {
        // Shares lastClickTime with finishPlayer, so a back press right after play/pause is also
        // ignored.
        if (isRapidClick()) {
            showError(R.string.comm_wait_simple);
            return;
        }
        // pause/resume only while the playback has not reached the end and the player is running
        if (currentPosition < totalDuration || totalDuration <= 0) {
            // The same pause command is sent for pause and resume, and isPlaying just flips.
            if (ffmpegWrapper.getInstance().naStatus() != ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Stoped.ordinal()) {
                isPlaying = !isPlaying;
                // Saves where to count on from after resume; see progressUpdater.
                lastPlayPos = currentPosition + 600;
                CamWrapper.getComWrapperInstance().GPCamSendPausePlayback();
                FileLogger.verbose(TAG, "GPCamSendPausePlayback，isPlaying：" + isPlaying + ",lastPlayPos:" + lastPlayPos);
                playPauseButton.setImageDrawable(appContext.getDrawable(isPlaying ? R.drawable.video_btn_play : R.drawable.video_btn_pause));
                return;
            }
        }
        // Reached at the end of the file or when the player is stopped, so playback starts again
        // from the beginning.
        currentPosition = 0;
        lastPlayPos = 0;
        FileLogger.verbose(TAG, "playVideoStreaming ...");
        startPlaybackThread();
        playPauseButton.setImageDrawable(appContext.getDrawable(R.drawable.video_btn_play));
    }

    /********************************************
     *              Listeners
     *********************************************/
    public final void bindClickListeners() {
        // Thumbnail clicks reach onRecyclerItemClick through this field; ThumbHolder calls it with
        // a null AdapterView.
        itemClickListener = this::onRecyclerItemClick;
        playerSurface.setOnClickListener(this);
        playerActionLayout.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        playScreenSwitch.setOnClickListener(this);
        fitScreenSwitch.setOnClickListener(this);
        deleteBtnLayout.setOnClickListener(this);
        snapshotBtnLayout.setOnClickListener(this);
        landscapeSnapshotBtn.setOnClickListener(this);
        downloadBtnLayout.setOnClickListener(this);
        landscapeDownloadBtn.setOnClickListener(this);
    }

    /**
     * Example: last accepted click at 10 000 ms; a click at 10 600 (delta 600) is rejected without
     * moving lastClickTime, and one at 11 200 is accepted.
     */
    public final boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // A delta of 0 or less, e.g. on the first click or after a clock change, counts as not
        // rapid.
        if (0 < delta && delta < 1_000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public final void finishPlayer(){
        FileLogger.verbose(TAG, "onFinish start ...");
        // Runs before the rapid-click check, so even an ignored back press sets buffering to 0.
        ffmpegWrapper.naSetBufferingTime(0);
        if (isRapidClick()) return;
        // Handlers are detached first, so no status or command reply lands during teardown.
        ffmpegWrapper.getInstance().SetViewHandler(null);
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        // super.onBackPressed is called before the camera stop, so teardown continues while the
        // activity is already finishing.
        super.onBackPressed();
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        FileLogger.verbose(TAG, "GPCamSendStopPlayback ...");
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        // Blocks the calling thread for 300 ms between the camera stop and the decoder stop.
        ThreadUtils.sleep(300);
        ffmpegWrapper.naStop();
        if (null != statusHandler) {
            statusHandler.removeCallbacksAndMessages(null);
        }
        if (null != wrapperHandler) {
            wrapperHandler.removeCallbacksAndMessages(null);
        }
        // Frees a worker thread that may still be waiting in startPlayback.
        if (null != playbackLatch) {
            playbackLatch.countDown();
        }
        finish();
    }

    /**
     * Called from onConfigurationChanged; it swaps menus, title colours and back icon, then
     * resizes the video surface.
     */
    public final void updateOrientationLayout() {
        if (isPortrait()) {
            portraitCtrlMenu.setVisibility(View.VISIBLE);
            updateControlVisibility(true, false);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_2b2f33));
            backButton.setImageResource(R.drawable.common_nav_back_black);
        } else {
            portraitCtrlMenu.setVisibility(View.GONE);
            updateControlVisibility(false, true);
            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(R.drawable.round_gray_preview_action);
        }
        // The fit/fill switch only makes sense in landscape, where the surface fills the screen.
        fitScreenSwitch.setVisibility(isPortrait() ? View.GONE : View.VISIBLE);
        refreshSurfaceSize();
    }

    public final void toggleControls() {
        // Clicks on the surface show or hide the action layout; in landscape the title bar and
        // landscape menu follow it.
        boolean toShow = playerActionLayout.getVisibility() != View.VISIBLE;
        playerActionLayout.setVisibility(toShow ? View.VISIBLE : View.GONE);
        if (isLandscape()) {
            updateControlVisibility(toShow, true);
        }
    }

    public final void startPlaybackThread() {
        FileLogger.verbose(TAG, "start to playback:" + playbackIndex);
        // Each call starts a new thread at maximum priority; calls are not merged.
        new Thread(this::startPlayback, "goplus_start_play") {{
            setPriority(MAX_PRIORITY);
        }}.start();
    }

    @Override
    public void onClick(View v) {
        // The title delete id reaches the delete dialog here only if a listener is set on it
        // elsewhere, as bindClickListeners does not bind it.
        switch (v.getId()) {
            case R.id.player_gl_surface:
                toggleControls();
                break;
            case R.id.tv_play_screen_switch:
                toggleControls();
                onActionOrientation(v);
                break;
            case R.id.iv_pause_video:
                playVideo();
                break;
            case R.id.file_delete_btn_lay:
            case R.id.btn_title_album_delete:
                showDeleteDialog();
                break;
            case R.id.file_download_btn_lay:
            case R.id.landscape_file_download:
                // Already downloaded files only show a notice; otherwise storage permission is
                // checked first.
                if (!currentVideo.isDownloaded()) {
                    PermissionUtils.checkStoragePermission(this,
                            this::openDownloadPage, GoplusPlayerActivity::resetStoragePermissionFlag);
                } else {
                    showInfo(R.string.file_list_item_downloaded);
                }
                break;
            case R.id.file_snapshot_btn_lay:
            case R.id.landscape_file_snapshot:
                takeSnapshot();
                break;
            case R.id.tv_fit_screen_switch:
                toggleControls();
                // 视频全屏/适应切换
                scaleMode = scaleMode == 0 ? 1 : 0;
                // Toggles scaleMode between 0 and 1 and passes it to the player.
                ffmpegWrapper.getInstance().naSetScaleMode(scaleMode);
                break;
            default:
        }
    }

    /**
     * Called when storage permission is refused; clears the app-wide flag in BaseActivity.
     */
    public static void resetStoragePermissionFlag() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Used as the retry step that updateListHighlight posts while the selection is off screen.
     */
    private void refreshList() {
        updateListHighlight();
    }

    public void updateListHighlight() {
        // Works only on attached child views; their tags hold adapter positions set in
        // onBindViewHolder.
        int count = thumbList.getLayoutManager().getChildCount();
        if (count > 0) {
            FrameLayout firstItem = (FrameLayout) thumbList.getLayoutManager().getChildAt(0);
            FrameLayout lastItem = (FrameLayout) thumbList.getLayoutManager().getChildAt(count - 1);
            int firstIndex = (int) firstItem.getTag();
            int lastIndex = (int) lastItem.getTag();
            // While the selected item is not among the attached children, the check is reposted to
            // the main handler until the scroll brings it into view.
            if (selectedIndex < firstIndex || selectedIndex > lastIndex) {
                MyApplication.getInstance().mainHandler.post(this::refreshList);
                return;
            }
            for (int i = 0; i < count; i++) {
                FrameLayout itemLayout = (FrameLayout) thumbList.getLayoutManager().getChildAt(i);
                ImageView itemImage = (ImageView) itemLayout.getChildAt(0);
                int position = (int) itemLayout.getTag();
                if (position == selectedIndex) {
                    itemLayout.setBackgroundColor(getResources().getColor(R.color.color_theme, null));
                    int firstPosition = (int) firstItem.getTag();
                    // thumbWidth is taken from the first visible child once, so later width
                    // changes of that child are not picked up.
                    if (thumbWidth == 0) {
                        thumbWidth = firstItem.getMeasuredWidth();
                    }
                    Rect visibleRect = new Rect();
                    thumbList.getGlobalVisibleRect(visibleRect);
                    double sight = visibleRect.right - visibleRect.left;
                    // Integer division first: thumbWidth 90 gives 160 - 90 = 70 extra pixels for
                    // the enlarged item.
                    double endWidth = (16 * thumbWidth / 9) - thumbWidth;
                    // Spacing lets the first and last items reach the centre, e.g. sight 1080:
                    // (1080 - 90 - 70) / 2 = 460.
                    itemDecoration.setSpacing((int) ((sight - thumbWidth - endWidth) / 2.0));
                    double offset = (sight - thumbWidth) / 2.0;
                    // offset is where a centred item's left edge would sit, e.g. (1080 - 90) / 2 =
                    // 495; a child at left 300 gives x = -195.
                    double x = thumbList.getChildAt(selectedIndex - firstPosition).getLeft() - offset;
                    // Half the growth is added to or taken from the offset by scroll direction,
                    // e.g. -195 + 35 = -160.
                    x = x >= 0 ? (x - endWidth / 2.0) : (x + endWidth / 2.0);
                    int pos = (int) x;
                    // Posted with a short delay so scrolling and growth start after the current
                    // layout pass.
                    MyApplication.getInstance().mainHandler.postDelayed(() -> scrollAndAnimate(pos, itemImage), 30);
                } else {
                    // Every other visible item is shrunk back to a square.
                    ViewGroup.LayoutParams lp = itemImage.getLayoutParams();
                    if (lp.width != lp.height) {
                        lp.width = lp.height;
                        itemImage.setLayoutParams(lp);
                    }
                    itemLayout.setBackgroundColor(getResources().getColor(R.color.color_bg_theme, null));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setStatusBar(Color.TRANSPARENT, isPortrait());
        updateOrientationLayout();
        // The orientation button icon follows the new orientation.
        ImageView view = findViewById(R.id.tv_play_screen_switch);
        if (null != view) {
            view.setImageResource(isLandscape() ? R.drawable.video_btn_recovery02 : R.drawable.video_btn_recovery);
        }
    }

    public final void refreshSurfaceSize() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) playerSurface.getLayoutParams();
        // Portrait uses screen width and the video ratio, e.g. 1280x720 on 1080 px gives 1080 *
        // 720 / 1280 = 607; landscape fills the parent.
        if (isPortrait()) {
            int widthSize = DensityUtil.getDisplayMetrics(this).widthPixels;
            lp.width = widthSize;
            if (videoHeight == 0 || videoWidth == 0) {
                lp.height = 9 * widthSize / 16;
            } else {
                lp.height = videoHeight * widthSize / videoWidth;
            }
            lp.topMargin = 0;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
        }
        FileLogger.verbose(TAG, "update surfaceview size,width:" + lp.width + ",height:" + lp.height);
        playerSurface.setLayoutParams(lp);
    }

    /**
     * 删除文件成功
     */
    public final void removeCurrentItem() {
        showError(R.string.comm_file_del_done);
        // Removes the item at selectedIndex, which must match currentVideo.
        videoList.remove(selectedIndex);
        // The decoration needs the new count to space the last item.
        itemDecoration.setItemCount(videoList.size());
        thumbAdapter.notifyDataSetChanged();
        // When nothing is left, onBackPressed goes through finishPlayer and the player closes.
        if (videoList.size() <= 0) {
            // Leaves the player, in landscape too.
            onBackPressed();
        } else {
            // Example: three files, last one deleted at index 2, so index clamps to 1.
            if (selectedIndex >= videoList.size()) {
                this.selectedIndex = videoList.size() - 1;
            }
            thumbAdapter.notifyDataSetChanged();
            // If a switch is still loading, playFileAt only shows the wait message and plays
            // nothing.
            playFileAt(selectedIndex);
        }
    }

    /**
     * Reads one camera reply from wrapperHandler; most branches only log, and only a playback stop
     * acknowledgment and two error codes change behaviour.
     */
    public final void handleCommand(Bundle data) {
        int CmdIndex = data.getInt("CmdIndex");
        int CmdType = data.getInt("CmdType");
        int CmdMode = data.getInt("CmdMode");
        int CmdID = data.getInt("CmdID");
        int DataSize = data.getInt("DataSize");
        byte[] dataBuf = data.getByteArray("Data");
        // CmdType 2 handles acknowledgments, and 3 handles errors whose code is in Data.
        switch (CmdType) {
            // acknowledge
            case 2:
                switch (CmdMode) {
                    case 0:
                        switch (CmdID) {
                            case 0:
                                FileLogger.verbose(TAG, "done: GPSOCK_General_CMD_SetMode ... ");
                                break;
                            case 1:
                                FileLogger.verbose(TAG, "done: GPSOCK_General_CMD_GetDeviceStatus ... ");
                                break;
                            case 2:
                                FileLogger.verbose(TAG, "done: GPSOCK_General_CMD_GetParameterFile ... ");
                                break;
                            case 4:
                                FileLogger.verbose(TAG, "done: GPSOCK_General_CMD_RestartStreaming ... ");
                                break;
                        }
                        break;
                    case 1:
                        FileLogger.verbose(TAG, "GPSOCK_MODE_Record ... ");
                        break;
                    case 2:
                        FileLogger.verbose(TAG, "GPSOCK_MODE_CapturePicture ... ");
                        break;
                    case 3:
                        FileLogger.verbose(TAG, "GPSOCK_MODE_Playback ... ");
                        switch (CmdID) {
                            case 6:
                                FileLogger.error(TAG, "GPSOCK_Playback_CMD_Stop");
                                // The 1000 ms delay gives the camera time after its stop before
                                // GO_PLUS_PLAY_STOP releases playbackLatch.
                                wrapperHandler.sendEmptyMessageDelayed(GO_PLUS_PLAY_STOP, 1000);
                                break;
                        }
                        break;
                    case 4:
                        FileLogger.verbose(TAG, "GPSOCK_MODE_Menu ... ");
                        break;
                    case 255:
                        FileLogger.verbose(TAG, "GPSOCK_MODE_Vendor ... ");
                        break;
                }
                break;
            // error, code is little-endian in the first two bytes
            case 3:
                // Needs at least two bytes in Data; e.g. bytes 0xC0, 0xFF give 0xFFC0 = 65472, the
                // lost connection case.
                int ecode = dataBuf[1] & 0xFF;
                ecode = ecode << 8;
                ecode |= (dataBuf[0] & 0xFF);
                switch (ecode) {
                    case 65534:
                        FileLogger.error(TAG, "Error_InvalidCommand ... ");
                        break;
                    case 65532:
                        FileLogger.error(TAG, "Error_ModeError ... ");
                        break;
                    case 65535:
                        FileLogger.error(TAG, "Error_ServerIsBusy ... ");
                        break;
                    case 65531:
                        FileLogger.error(TAG, "Error_NoStorage ... ");
                        break;
                    case 65530:
                        FileLogger.error(TAG, "Error_WriteFail ... ");
                        break;
                    case 65529:
                        FileLogger.error(TAG, "Error_GetFileListFail ... ");
                        break;
                    case 65528:
                        FileLogger.error(TAG, "Error_GetThumbnailFail ... ");
                        break;
                    case 65527:
                        FileLogger.error(TAG, "Error_FullStorage ... ");
                        break;
                    case 65533:
                        FileLogger.error(TAG, "Error_RequestTimeOut ... ");
                        break;
                    case 65472:
                        FileLogger.error(TAG, "Error_LostConnection ...");
                        // Losing the link or socket ends the player the same way as back,
                        // rapid-click guard included.
                        finishPlayer();
                        break;
                    case 65473:
                        FileLogger.error(TAG, "Error_SocketClosed ... ");
                        finishPlayer();
                        break;
                }
                break;
        }
    }

    /**
     * Binds videoList entries to thumbnails; selection highlight and sizing are shared with
     * updateListHighlight through selectedIndex and ignoreScroll.
     */
    public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

        @Override
        public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycle_item, parent, false);
            return new ThumbHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
            // Positions index videoList directly, so adapter updates must follow every list
            // change, as removeCurrentItem does.
            RemoteVideo video = videoList.get(position);
            String uri = video.getThumbnailLocalPath();
            Glide.with(getBaseContext()).load(uri)
                    .placeholder(R.drawable.file_placehold)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.thumbImage);
            // Shows createTime as HH:mm:ss; the text is hidden when the formatted result is empty.
            String timeText = timeFormat.format(video.createTime);
            if (StringUtils.isEmpty(timeText)) {
                holder.durationText.setVisibility(View.GONE);
            } else {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(timeText);
            }
            // A duration of 0 or less hides the seconds label.
            if (video.duration > 0L) {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(video.duration + "s");
            } else {
                holder.sizeText.setVisibility(View.GONE);
            }
            // 下载标识
            holder.downloadLabel.setVisibility(video.isDownloaded() ? View.VISIBLE : View.GONE);

            // The tag is what updateListHighlight reads to map child views back to list positions.
            holder.rootView.setTag(position);
            // Skipped during programmatic scrolls so the highlight animation is not cut short by
            // rebinding.
            if (!ignoreScroll) {
                if (position == selectedIndex) {
                    // 恢复被压缩的当前选择项的easeThumb
                    ViewGroup.LayoutParams lp = holder.thumbImage.getLayoutParams();
                    // Sets width from the current height, 16:9, e.g. height 90 gives 160.
                    lp.width = holder.thumbImage.getHeight() * 16 / 9;
                    holder.rootView.setBackgroundColor(selectedColor);
                } else {
                    // Only non-square items are reset, and only those get the unselected
                    // background here.
                    if (holder.thumbImage.getWidth() != holder.thumbImage.getHeight()) {
                        // 修改非当前选择项的easeThumb大小
                        ViewGroup.LayoutParams lp = holder.thumbImage.getLayoutParams();
                        lp.width = holder.thumbImage.getHeight();
                        holder.rootView.setBackgroundColor(unselectedColor);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        /**
         * Holds views of one thumbnail; clicks on the image are routed to the activity's
         * itemClickListener.
         */
        public class ThumbHolder extends RecyclerView.ViewHolder {

            public View rootView;

            public ImageView thumbImage;

            public TextView durationText;

            public TextView sizeText;
            public TextView downloadLabel;

            public ThumbHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                thumbImage = this.itemView.findViewById(R.id.recycler_image);
                durationText = this.itemView.findViewById(R.id.video_thumb_duration_text);
                sizeText = itemView.findViewById(R.id.video_thumb_size_text);
                downloadLabel = itemView.findViewById(R.id.tv_file_item_download);
                thumbImage.setOnClickListener(this::onThumbClick);
            }

            private void onThumbClick(View v) {
                // getAdapterPosition gives the current position; the AdapterView argument is null,
                // which onRecyclerItemClick does not read.
                itemClickListener.onItemClick(null, rootView, getAdapterPosition(), 0);
            }
        }

    }

    /**
     * Needs an "img_pos" extra and a shared list of RemoteVideo items; a missing extras Bundle, an
     * out-of-range index or a non-video entry throws here.
     */
    public final void initPlaylist() {
        selectedIndex = getIntent().getExtras().getInt("img_pos", 0);
        List<RemoteFile> fileList = albumService.remoteResService.tmpDownFileList;
        videoList = new ArrayList<>(fileList.size());
        // The copy keeps videoList apart from later changes to the shared list, e.g.
        // openDownloadPage.
        for (RemoteFile file : fileList) videoList.add((RemoteVideo) file);
        // Sets the file that onResume starts; playFileAt is not used for the first file, so
        // isLoading stays false.
        currentVideo = videoList.get(selectedIndex);
        int fileOldIndex = currentVideo.index;
        playbackIndex = GoPlusCommands.getFileIndex(currentVideo);
        FileLogger.verbose(TAG, "fileOldIndex:" + fileOldIndex + ", index:" + playbackIndex);
        titleText.setText(currentVideo.name);
        totalDuration = GoPlusUtils.readThumbTime(currentVideo.thumbnailLocalPath) * 1000;
        // Half the screen width is the start spacing; updateListHighlight sets the final value.
        itemDecoration = new SpacingItemDecoration(screenMetrics.widthPixels / 2, videoList.size());
        thumbList.addItemDecoration(itemDecoration);
        // A single file hides the strip, so the highlight logic sees no children.
        if (videoList.size() < 2) {
            thumbList.setVisibility(View.GONE);
        }
        //隐藏删除按钮
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // Delete is hidden when the device cannot delete files, or when makeType is 1 and
        // isLockVideoProtected returns false.
        if (!OemUtils.canDeleteFile(device)
                || (currentVideo.makeType == 1
                && !SocUtils.isLockVideoProtected(device))) {
            deleteBtnLayout.setVisibility(View.GONE);
            findViewById(R.id.btn_title_album_delete).setVisibility(View.GONE);
        }
        // Refreshes the adapter, which was attached in onCreate while videoList was still null.
        thumbAdapter.notifyDataSetChanged();
    }
}
