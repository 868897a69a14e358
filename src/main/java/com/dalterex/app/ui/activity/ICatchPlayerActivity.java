/*
 * Plays one remote album video file on a TextureView, with play/pause, snapshot, download and
 * delete controls whose layout switches between portrait and landscape. onCreate binds the views
 * and reads the file from the album service's shared tmpFile; once the texture's surface is
 * available, initSurface sizes the view and togglePlayback starts the stream through
 * PlaybackEngine. playMode holds one of three states, and the pause button moves between them.
 * Events reaching pancamListener and frame timestamps from the renderer become Handler messages,
 * so the spinner, time labels and button icons change on the main thread. Back navigation and the
 * end-of-file event stop the stream, while surface destruction and onDestroy release it.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.FileLogger;

import app.async.AsyncTask2;

import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.type.ICatchGLEvent;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.icatch.ICatchManager;

import app.client.PanoramaPropertyClient;
import app.client.StabilizationListener;
import app.client.PlaybackEngine;

import app.share.StringUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.display.DisplayUtils;

import dialog.BaseDialog2;

import app.share.DensityUtil;

import app.exit.AppExitManager;

import app.ui2.DialogFactory;

/**
 * One click listener serves every control; onClick dispatches on the view id.
 */
public class ICatchPlayerActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Message codes for handler below; MSG_BUFFER_CHECK is only ever posted by the handler to
     * itself, delayed after MSG_BUFFER_ING.
     */
    public static final int MSG_BUFFER_DONE = 1;
    public static final int MSG_BUFFER_ING = 2;
    public static final int MSG_TIME_UPDATE = 3;
    public static final int MSG_PLAY_END = 4;
    public static final int MSG_BUFFER_CHECK = 5;

    /**
     * Values of playMode. togglePlayback picks its action from them: IDLE starts a fresh stream,
     * PLAY pauses it, PAUSE resumes it.
     */
    public static final int MODE_VIDEO_IDLE = 0;
    public static final int MODE_VIDEO_PLAY = 1;
    public static final int MODE_VIDEO_PAUSE = 2;

    public TextView titleText;
    public ImageView backButton;
    public TextView currentTimeText;
    public TextView totalTimeText;

    public ImageView pauseButton;
    public ImageView screenSwitchButton;
    public ViewGroup playerActionLayout;
    public ViewGroup portraitCtrlMenu;
    public ViewGroup deleteLayout;
    public ViewGroup downloadLayout;
    public ViewGroup snapshotLayout;
    public ViewGroup landscapeCtrlMenu;
    public ImageView landscapeDownloadView;
    public ImageView landscapeSnapshotView;
    public ViewGroup titleBar;

    public TextureView textureView;
    public Surface surface;
    public PlaybackEngine renderer;
    public PanoramaPropertyClient panoramaPropertyClient;
    public RemoteFile remoteFile;
    public AlbumService albumService;
    /**
     * -1 means the length is unknown, and initFileInfo then hides both time labels instead of
     * showing "00:00".
     */
    public long duration = -1;
    /**
     * Set before the background save starts and cleared in onPostExecute whatever the outcome, so
     * taps during a save are ignored.
     */
    public boolean snapshotInProgress = false; // 截图正在进行中标识
    public boolean bufferDone = false;
    public boolean buffering = false;
    /**
     * Time of the latest MSG_BUFFER_ING; MSG_BUFFER_CHECK measures how long buffering has lasted
     * from here.
     */
    public long bufferStartTime = 0;
    /**
     * Taken from the file; initSurface replaces non-positive values with 1080x1920, so
     * updateSurfaceLayout has non-zero divisors from then on.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public Boolean playing = false;

    /**
     * True only from a successful startPlayback until the event-69 handling clears it; events 71
     * and 72 behave differently while it is false.
     */
    public boolean streamStarted = false;
    public ProgressBar waitProgress;
    public int playMode = MODE_VIDEO_IDLE;
    public Context context;
    /**
     * Starts at 0, so the first isFinishDebounced call always sees a large gap and lets finish()
     * run.
     */
    public long lastFinishTime;

    /**
     * Deletes the previewed file on a background task, then reports the result on the main thread.
     */
    private void deleteCurrentFile(BaseDialog2 dlg, View v) {
        dlg.dismiss();
        new AsyncTask2<Object, Boolean>() {

            @Override
            public Boolean doInBackground(Object param) {
                // The service takes a list, so the single previewed file is wrapped in one.
                List<RemoteFile> remoteFileList = new ArrayList<>();
                remoteFileList.add(remoteFile);
                return albumService.remoteResService.deleteFile(remoteFileList, false, null);
            }

            @Override
            public void onPostExecute(Boolean isSuccess) {
                // The task can finish after the activity is gone; showing messages or navigating
                // then is skipped.
                if (isDestroyed()) {
                    return;
                }

                // On success onBackPressed stops the stream and closes the preview, since the file
                // it shows no longer exists.
                if (isSuccess) {
                    showInfo(R.string.comm_file_del_done);
                    //  退出预览页面
                    onBackPressed();
                } else {
                    showInfo(R.string.comm_file_del_failed);
                }
            }
        }.execute();
    }

    /**
     * Requires remoteResService.tmpFile to be set before the activity starts, since its iCatchFile
     * is read without a null check. Runs at the end of onCreate because it writes to the text
     * views found there.
     */
    public final void initFileInfo() {
        albumService = DalterexSDK.getModule(AlbumService.class);
        remoteFile = albumService.remoteResService.tmpFile;

        duration = remoteFile.iCatchFile.getFileDuration();
        videoWidth = (int) remoteFile.iCatchFile.getFileWidth();
        videoHeight = (int) remoteFile.iCatchFile.getFileHeight();

        FileLogger.verbose("ICatchPlayerActivity", "getFileDuration:" + duration);
        titleText.setText(remoteFile.name);
        // Example: a duration of -1 makes both time labels invisible; any other value shows
        // "00:00" and "/" plus the formatted total.
        if (-1 != duration) {
            currentTimeText.setText("00:00");
            totalTimeText.setText("/" + StringUtils.formatDuration(duration));
        } else {
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
        }

        // The renderer is created here, and every surface and playback method dereferences it. The
        // texture's surface only becomes available once the view is laid out after onCreate, so
        // the renderer exists by the time the callbacks use it.
        panoramaPropertyClient = ICatchManager.getInstance().panoramaPropertyClient;
        renderer = new PlaybackEngine(panoramaPropertyClient);
    }

    public void initSurface() {
        FileLogger.verbose("ICatchPlayerActivity", "begin initSurface");
        // The renderer gets the file's own dimensions before the fallback below, so the fallback
        // affects only the view layout.
        renderer.setSurface(surface, textureView, remoteFile.iCatchFile.getFileWidth(), remoteFile.iCatchFile.getFileHeight(), false);
        FileLogger.verbose("ICatchPlayerActivity", "SurfaceViewWidth=" + videoWidth + " SurfaceViewHeight=" + videoHeight);
        // Example: a file reporting width 0 gets 1080x1920, so in portrait on a 1080-pixel-wide
        // screen the view becomes 1920*1080/1080 = 1920 pixels tall.
        if (videoWidth <= 0 || videoHeight <= 0) {
            videoWidth = 1080;
            videoHeight = 1920;
        }

        updateSurfaceLayout();
        FileLogger.verbose("ICatchPlayerActivity", "end initSurface");
    }

    /**
     * Returns true if the previous accepted call was under 5000 ms ago. Example: a call at t=10000
     * records the time and returns false; a call at t=13000 gives passTime 3000 and returns true
     * without updating the time.
     */
    public final boolean isFinishDebounced() {
        long currentTime = System.currentTimeMillis();
        long passTime = (currentTime - lastFinishTime);
        // A gap of 0 ms or a negative gap counts as not recent, so the call is accepted and the
        // time is recorded again.
        if (0 < passTime && passTime < 5000) {
            return true;
        }

        lastFinishTime = currentTime;
        return false;
    }

    /**
     * Lets finish() run at most once per 5-second window, guarding against repeated back presses.
     */
    public final void finishDebounced() {
        FileLogger.verbose("ICatchPlayerActivity", "Finish ...");
        if (isFinishDebounced()) {
            return;
        }

        finish();
    }

    /**
     * Asks the client to pause; the icon and mode change only after the call reports success.
     */
    public final void pausePlayback() {
        FileLogger.verbose("ICatchPlayerActivity", "begin pause the playing");
        boolean pauseRet = panoramaPropertyClient.pausePlayback();
        if (!pauseRet) {
            FileLogger.verbose("ICatchPlayerActivity", "failed to pausePlayback");
            return;
        }

        // On failure the early return leaves playMode as PLAY, so the next tap tries to pause
        // again.
        pauseButton.setImageDrawable(context.getDrawable(R.drawable.video_btn_pause));
        playMode = MODE_VIDEO_PAUSE;
    }

    /**
     * Single entry point for the pause button and for the first start from
     * onSurfaceTextureAvailable.
     */
    public void togglePlayback() {
        if (playMode == MODE_VIDEO_IDLE) {
            FileLogger.verbose("ICatchPlayerActivity", "start play video");
            registerPancamListeners();
            // 尝试启动视频流
            renderer.setListener(new StabilizationListener() {
                @Override
                public void onValueChanged(double pts) {
                    FileLogger.verbose("ICatchPlayerActivity", "onFramePtsChanged:" + pts);
                    Message msgUI = Message.obtain();
                    msgUI.what = MSG_TIME_UPDATE;
                    // Truncates to whole seconds, e.g. pts 65.7 becomes 65.
                    msgUI.arg1 = (int) pts;// 秒
                    handler.sendMessage(msgUI);
                }
            });

            boolean start_ret;
            // On an exception or a false result playMode stays IDLE, so the next tap runs this
            // start path again.
            try {
                start_ret = renderer.startPlayback(remoteFile.iCatchFile, false, true);
            } catch (IchGLFormatNotSupportedException e) {
                FileLogger.error("ICatchPlayerActivity", "failed to startPlaybackStream");
                return;
            }

            if (!start_ret) {
                FileLogger.error("ICatchPlayerActivity", "failed to startPlaybackStream");
                return;
            }

            playMode = MODE_VIDEO_PLAY;
            // The spinner stays visible until MSG_BUFFER_DONE hides it.
            waitProgress.setVisibility(View.VISIBLE);
            playing = true;
            streamStarted = true;
            // 视频总长度
            duration = remoteFile.iCatchFile.getFileDuration();
            totalTimeText.setText("/" + StringUtils.formatDuration(duration));
            FileLogger.verbose("ICatchPlayerActivity", "end getLength = " + duration);
        } else if (playMode == MODE_VIDEO_PAUSE) {
            resumePlayback();
        } else if (playMode == MODE_VIDEO_PLAY) {
            pausePlayback();
        }
    }

    /**
     * Called when the texture size changes; redraw makes the renderer paint at the new size at
     * once.
     */
    public void resizeSurface(int width, int height) {
        renderer.setViewSize(width, height);
        renderer.redraw();
    }

    /**
     * Guarded by panoramaPropertyClient, which initFileInfo sets, although the listeners live on
     * panoramaStateClient. Removing is repeated by several stop paths.
     */
    public void unregisterPancamListeners() {
        if (panoramaPropertyClient == null) {
            return;
        }

        // Must mirror the four event ids added in registerPancamListeners, all routed to the one
        // pancamListener.
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(67, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(69, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(72, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(71, pancamListener);
    }

    /**
     * Mirror of pausePlayback: on failure the mode stays PAUSE and the icon is unchanged.
     */
    public final void resumePlayback() {
        FileLogger.verbose("ICatchPlayerActivity", "mode == MODE_VIDEO_PAUSE");

        boolean resumePlayback_ret = panoramaPropertyClient.resumePlayback();
        if (!resumePlayback_ret) {
            FileLogger.verbose("ICatchPlayerActivity", "failed to resumePlayback");
            return;
        }

        pauseButton.setImageDrawable(context.getDrawable(R.drawable.video_btn_play));
        playMode = MODE_VIDEO_PLAY;
    }

    /**
     * With isAnimate set, isShow drives everything: hiding goes full screen and hides the title
     * bar and landscape menu. Without it, full screen is always left, the title bar shown and the
     * landscape menu hidden, which suits portrait.
     */
    public void updateControlsVisibility(boolean isShow, boolean isAnimate) {
        if (isAnimate) {
            setFullScreen(!isShow);

            titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            landscapeCtrlMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            setFullScreen(!true);

            titleBar.setVisibility(View.VISIBLE);
            landscapeCtrlMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the overlay: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE. In landscape
     * the full-screen state, title bar and landscape menu follow the same flag.
     */
    public final void toggleActionLayout() {
        int isShow = playerActionLayout.getVisibility();
        boolean isShowView = (isShow == View.VISIBLE ? false : true);
        playerActionLayout.setVisibility(isShowView ? View.VISIBLE : View.GONE);

        if (isLandscape()) {
            updateControlsVisibility(isShowView, true);
        }
    }

    /**
     * Resetting to IDLE means the next togglePlayback opens a new stream rather than resuming.
     */
    public void stopVideoStream() {
        FileLogger.verbose("ICatchPlayerActivity", "Begin stopVideoStream");
        unregisterPancamListeners();
        renderer.stopPlayback();
        playMode = MODE_VIDEO_IDLE;
        FileLogger.verbose("ICatchPlayerActivity", "End stopVideoStream");
    }

    /**
     * Applies portrait or landscape styling and then recomputes the surface size, because the
     * view's size rules differ by orientation.
     */
    public final void updateOrientationLayout() {
        if (isPortrait()) {
            portraitCtrlMenu.setVisibility(View.VISIBLE);
            updateControlsVisibility(true, false);

            findViewById(R.id.acitonbar_layout)
                    .setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_2b2f33));
            backButton.setImageResource(R.drawable.common_nav_back_black);
        } else {
            portraitCtrlMenu.setVisibility(View.GONE);
            updateControlsVisibility(false, true);

            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);

            findViewById(R.id.acitonbar_layout)
                    .setBackgroundResource(R.drawable.round_gray_preview_action);
        }

        updateSurfaceLayout();
    }

    /**
     * Portrait keeps the video's aspect ratio at full screen width. Example: width 1080 with a
     * 1920x1080 video gives 1080*1080/1920 = 607 pixels tall (integer division).
     */
    public final void updateSurfaceLayout() {
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();

        if (isPortrait()) {
            lp.width = dm.widthPixels;
            if (videoHeight == 0 || videoWidth == 0) {
                // Without known dimensions a 16:9 shape is used, e.g. 9*1080/16 = 607.
                lp.height = 9 * lp.width / 16;
            } else {
                lp.height = videoHeight * lp.width / videoWidth;
            }
            lp.topMargin = 0;

            renderer.setViewSize(lp.width, lp.height);
        } else {
            // Landscape fills the parent, and the renderer is told the full display size directly,
            // since MATCH_PARENT is not a pixel count.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;

            renderer.setViewSize(dm.widthPixels, dm.heightPixels);
        }

        textureView.setLayoutParams(lp);
        FileLogger.verbose("ICatchPlayerActivity", "update surfaceview size,width:" + lp.width + ",height:" + lp.height);
    }

    @Override
    public void onNavBack() {
        onBackPressed();
    }

    @Override
    public void onActionBack(View view) {
        // In landscape, back first returns to portrait instead of leaving the page.
        if (isLandscape()) {
            onActionOrientation(view);
        } else {
            onBackPressed();
        }
    }

    public void onActionOrientation(View view) {
        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first; the stream is then stopped and finish() is routed
        // through the 5-second debounce.
        super.onBackPressed();

        stopVideoStream();
        unregisterPancamListeners();
        finishDebounced();
    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape variants of the same action share one case, so both copies of a
        // control behave alike.
        switch (v.getId()) {
            case R.id.player_texture_surface:
                toggleActionLayout();
                break;
            case R.id.iv_pause_video:
                togglePlayback();
                break;
            case R.id.btn_title_album_delete:
            case R.id.file_delete_btn_lay:
                showDeleteDialog();
                break;
            case R.id.landscape_file_download:
            case R.id.file_download_btn_lay:
                downloadFile();
                break;
            case R.id.file_snapshot_btn_lay:
            case R.id.landscape_file_snapshot:
                takeSnapshot();
                break;
            // The overlay is flipped before the rotation, and the rotation later triggers
            // onConfigurationChanged to restyle the layout.
            case R.id.tv_play_screen_switch:
                toggleActionLayout();
                onActionOrientation(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The status bar is recomputed on each rotation because its style depends on isPortrait().
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)) && isPortrait());

        updateOrientationLayout();

        // The switch icon shows which rotation a tap will bring.
        ImageView screenSwitchView = findViewById(R.id.tv_play_screen_switch);
        if (null != screenSwitchView) {
            screenSwitchView.setImageResource(isLandscape() ?
                    R.drawable.video_btn_recovery : R.drawable.video_btn_recovery02);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the drawable lookups in the handler and in the pause and resume methods.
        this.context = this;

        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)) && isPortrait());

        setContentView(R.layout.activity_icatch_player);
        // The screen stays on through the window flag here and through setKeepScreenOn below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // init video preview views
        titleBar = findViewById(R.id.activity_title_bar);
        titleText = (TextView) findViewById(R.id.tv_album_title);
        backButton = (ImageView) findViewById(R.id.btn_album_page_back);
        currentTimeText = (TextView) findViewById(R.id.tv_current_video_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_video_time);
        textureView = (TextureView) findViewById(R.id.player_texture_surface);
        playerActionLayout = (ViewGroup) findViewById(R.id.ll_player_action_layout);
        // The overlay starts hidden, so the first tap on the video shows it.
        playerActionLayout.setVisibility(View.GONE);
        waitProgress = (ProgressBar) findViewById(R.id.wait_progress);

        portraitCtrlMenu = findViewById(R.id.protrait_ctrl_menu);
        deleteLayout = findViewById(R.id.file_delete_btn_lay);
        downloadLayout = findViewById(R.id.file_download_btn_lay);
        snapshotLayout = findViewById(R.id.file_snapshot_btn_lay);

        landscapeCtrlMenu = findViewById(R.id.landscape_ctrl_menu);
        landscapeDownloadView = findViewById(R.id.landscape_file_download);
        landscapeSnapshotView = findViewById(R.id.landscape_file_snapshot);

        pauseButton = (ImageView) findViewById(R.id.iv_pause_video);
        screenSwitchButton = (ImageView) findViewById(R.id.tv_play_screen_switch);
        textureView.setOnClickListener(this);
        playerActionLayout.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        screenSwitchButton.setOnClickListener(this);

        deleteLayout.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
        landscapeSnapshotView.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        landscapeDownloadView.setOnClickListener(this);
        // The texture's lifecycle drives the stream: available starts it, size changes resize it,
        // destroyed releases it.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                FileLogger.verbose("ICatchPlayerActivity", "[onSurfaceTextureAvailable] width:" + width + ",height:" + height);
                surface = new Surface(surfaceTexture);
                // The surface must reach the renderer before togglePlayback starts the stream.
                initSurface();
                togglePlayback();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                FileLogger.verbose("ICatchPlayerActivity", "[onSurfaceTextureSizeChanged] width:" + width + ",height:" + height);
                resizeSurface(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                releaseStream(1);
                // Returning false tells TextureView not to release the SurfaceTexture itself after
                // this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // keep the screen on during preview
        textureView.setKeepScreenOn(true);

        // Runs after all views are found, since it fills the title and time labels.
        initFileInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is registered with AppExitManager on each resume and removed here before
        // the stream is released.
        AppExitManager.getInstance().removeActivity(this);
        releaseStream(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
    }

    /**
     * The one pancamListener is added for four event ids; togglePlayback calls this before
     * starting the stream.
     */
    public void registerPancamListeners() {
        if (panoramaPropertyClient == null) {
            return;
        }

        ICatchManager.getInstance().panoramaStateClient.addEventListener(67, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(69, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(72, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(71, pancamListener);
    }

    /**
     * Unlike stopVideoStream, this also releases and destroys the renderer, and it leaves playMode
     * unchanged.
     */
    public void releaseStream(int type) {
        unregisterPancamListeners();
        renderer.release(type);
        renderer.stopPlayback();
        renderer.destroy();
    }

    public void showDeleteDialog() {
        // Two-button confirmation; only the first button is given a label, color and action here.
        BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
        // 文字描述
        dlg.setFirstButtonText(getString(R.string.comm_btn_delete));
        dlg.setFirstButtonColor(R.color.color_EB1E1E);
        // 按钮1
        dlg.setFirstButtonListener(v -> deleteCurrentFile(dlg, v));
        dlg.showForActivity(this);
    }

    /**
     * 预览视频下载功能（下载至手机）
     */
    public final void downloadFile() {
        // Already-downloaded files only show a notice; the download page is not opened.
        boolean isDownloaded = remoteFile.isDownloaded();
        if (!isDownloaded) {// not down yet
            Intent intent = new Intent(this, FileDownloadActivity.class);
            Bundle bundle = new Bundle();
            // The file goes to the download page through the shared tmpDownFileList, cleared first
            // so it holds just this file; the bundle stays empty.
            albumService.remoteResService.tmpDownFileList.clear();
            albumService.remoteResService.tmpDownFileList.add(remoteFile);

            intent.putExtras(bundle);
            startActivity(intent);
            // Leaves the preview after the download page opens, though in landscape onActionBack
            // rotates to portrait instead of closing.
            onActionBack(null);
        } else {
            showInfo(R.string.file_list_item_downloaded);
        }
    }

    /**
     * 预览截图功能
     */
    public void takeSnapshot() {
        // Ignores taps while an earlier snapshot is still saving.
        if (snapshotInProgress) {
            return;
        }

        final Format format = new SimpleDateFormat("yyyy-MMdd-HHmmssZ",
                Locale.getDefault());
        snapshotInProgress = true;
        // Name is a time stamp from the pattern above plus "_snap.jpg" under the user image
        // folder, fixed before the task so the saved path and the registered path match.
        final String fileName = StorageMgr.USER_IMG_PATH + format.format(System.currentTimeMillis()) + "_snap.jpg";

        new AsyncTask2<Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void params) {
                // Each failed check returns false, which onPostExecute reports as a failed
                // snapshot.
                if (textureView == null) {
                    return false;
                }

                if (videoWidth <= 0) {
                    return false;
                }

                // Captures the frame currently drawn on the texture, not a frame decoded from the
                // file.
                Bitmap bitmap = textureView.getBitmap();
                if (bitmap == null) {
                    return false;
                }

                FileLogger.debug("ICatchPlayerActivity", "Snapshot success");
                return DisplayUtils.saveBitmapAsJpeg(bitmap, fileName);
            }

            @Override
            public void onPostExecute(Boolean saveRst) {
                if (saveRst) {
                    showInfo(R.string.comm_btn_snapshot_success);
                    // The saved path is handed to the local album service after a successful save.
                    albumService.localResService.newFileSave(fileName);
                } else {
                    showInfo(R.string.comm_btn_snapshot_failed);
                }

                // Cleared on both outcomes so the next snapshot can start.
                snapshotInProgress = false;
            }
        }.execute();

    }

    /**
     * Turns stream events into UI work; views are changed only through handler or runOnUiThread,
     * not directly here.
     */
    public ICatchIPancamListener pancamListener = new ICatchIPancamListener() {
        @Override
        public void eventNotify(ICatchGLEvent event) {
            FileLogger.verbose("ICatchPlayerActivity", "EVENT ID:" + event.getEventID());

            // 定位视频首帧
            if (event.getEventID() == 72) {
                // Before a stream has started, event 72 only ends the buffering state and hides
                // the spinner.
                if (!streamStarted) {
                    handler.sendEmptyMessage(MSG_BUFFER_DONE);
                    return;
                }

                // Value 2 ends buffering and clears playing; value 1 sets playing; other values
                // change nothing.
                int modeReachFF = (int) event.getLongValue1();
                if (modeReachFF == 2) {
                    handler.sendEmptyMessage(MSG_BUFFER_DONE);
                    playing = false;
                    FileLogger.verbose("ICatchPlayerActivity", "the tcp first frame is come.");
                }
                else if (modeReachFF == 1) {
                    playing = true;
                }
            } else if (event.getEventID() == 71) {
                // Event 71 is ignored before the stream starts and while playing is false.
                if (!streamStarted) {
                    return;
                }

                // arg1 carries the event value, though the handler uses only the message code.
                if (playing) {// while already begun.
                    Message msgUI = Message.obtain();
                    msgUI.what = MSG_BUFFER_ING;
                    msgUI.arg1 = (int) event.getLongValue1();
                    handler.sendMessage(msgUI);
                }

            } else if(event.getEventID() == 69) {
                // Runs on the main thread because it stops the renderer and changes playMode,
                // which the UI handlers also use.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterPancamListeners();
                        // Only an active PLAY or PAUSE stream is torn down, so a repeated event
                        // cannot stop it twice or post MSG_PLAY_END again.
                        if (playMode == MODE_VIDEO_PLAY || playMode == MODE_VIDEO_PAUSE) {
                            // 预览已结束 (播放完成)
                            streamStarted = false;
                            stopVideoStream();
                            playMode = MODE_VIDEO_IDLE;
                            handler.sendEmptyMessage(MSG_PLAY_END);
                        }
                    }
                });
            } else if (event.getEventID() == 67) {
                double currentTime = event.getDoubleValue1();
            }
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * thread's looper and may touch views.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BUFFER_DONE) {
                buffering = false;
                // 播放按钮可设置为播放状态
                pauseButton.setImageDrawable(context.getDrawable(R.drawable.video_btn_play));

                waitProgress.setVisibility(View.GONE);
                bufferDone = true;
            } else if (msg.what == MSG_BUFFER_ING) {
                // Each buffering report restarts the timer and replaces any pending check, so only
                // the latest report schedules one.
                buffering = true;
                bufferStartTime = System.currentTimeMillis();
                removeMessages(MSG_BUFFER_CHECK);
                sendEmptyMessageDelayed(MSG_BUFFER_CHECK, 2000);
            } else if (msg.what == MSG_BUFFER_CHECK) {
                // Example: a report at t=0 schedules a check at t=2000; if no MSG_BUFFER_DONE has
                // cleared buffering by then, 2000 > 1800 and the spinner shows.
                if (buffering) {
                    long bufferTime = System.currentTimeMillis() - bufferStartTime;
                    if (bufferTime > 1800) {
                        waitProgress.setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == MSG_TIME_UPDATE) {
                // arg1 is whole seconds and is multiplied by 1000 before formatting, e.g. 65
                // becomes 65000.
                currentTimeText.setText(StringUtils.formatDuration(msg.arg1 * 1000));
            } else if (msg.what == MSG_PLAY_END) {
                // After the end of the file the button shows its pause icon; playMode is IDLE, so
                // the next tap starts a new stream.
                pauseButton.setImageDrawable(context.getDrawable(R.drawable.video_btn_pause));
            }
        }
    };
}
