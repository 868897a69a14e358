/*
 * Drives the live preview screen for the camera device held by CameraService. It picks a render
 * surface from the device's decoder type, builds and tunes a player wrapped in a
 * LivePlayerPresenter, and lays out record, snapshot, microphone, mirror, camera-switch,
 * live-mode, lock, album and settings controls for portrait and landscape. onCreate must run
 * bindViews before setupPreview, because setupPreview reads previewType and the views bindViews
 * finds. On the first resume onResume logs on, asks the device to start live and calls startLive
 * on a worker task; onPause and the leaving actions call stopLive. User actions are gated by the
 * shared operationIdle flag and by device.recordInfo.uiHistoryStatus, device commands run in
 * AsyncTask2 workers whose onPostExecute updates views, and device changes arrive as CameraEBusMsg
 * events while timed work goes through the inherited handler.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import app.util.CancellableTimer;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;
import app.util.ViewHelper;

import app.async.AsyncTask2;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.app.ui.activity.abs.AbsPlayerUiActivity;
import com.dalterex.app.ui.widget.imageview.RecycledImageView;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.xiaojinzi.component.anno.RouterAnno;

import app.base.AbsPlayer;
import app.base.PlayerCallback;

import app.camera.capability.OemUtils;

import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusUtils;

import app.camera.device.SocUtils;

import app.command.RemoteCommandExecutor;

import app.device4.HisiUtils;

import app.exit.AppExitManager;

import app.geo.MapUtils;

import app.boot.ErrCodeStrings;

import app.display.DisplayUtils;

import app.icatch.ICatchHelper;

import app.jieli.JieliManager;

import app.nvt.NvtUtils;

import app.share.DensityUtil;

import app.tips.OfflineMapTips;

import app.toast.ToastUtil;

import app.ui2.DeviceIcons;

import app.share.StringUtils;
import app.util2.TimeUtils;
import app.util.VideoUtils;

import ar.oblenex.CarDetVideoParser;

import locator.ServiceLocator;

import dialog.WaitingDialog;

import tortenia.com.GPCamLib.CamWrapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.StreamPlayer;
import player.ui.LivePlayerPresenter;

import player2.PlayerFactory;

import app.style.DataTplManager;

/**
 * Registered with the router under host app and path device_preview. onCreate reads the stick
 * device from CameraService and uses it at once, so a device must already be held there when this
 * screen opens.
 */
@RouterAnno(host = "app", path = "device_preview")
public class CameraPreviewActivity extends AbsPlayerUiActivity<LivePlayerPresenter> {

    /**
     * What values onHandlerMessage reacts to on handler. 1 refreshes the record timer, 2 retries live,
     * 3 ticks the OSD clock, 4 closes the resolution hint popup. These two constants must stay
     * clear of 1 to 4.
     */
    public static final int MSG_DELAY_HIDE_SNAPSHOT = 6;
    public static final int MSG_MEIXIN_RESTAR_LIVE = 5;
    /**
     * Static, so one value is shared by every instance. onPlayerError compares retryCount against
     * it: with 5, the first five errors without output in between each schedule a retry and the
     * sixth shows playErrInfo. onPlayerOutput resets the count to 0 once output arrives.
     */
    public static int maxRetryCount = 5;

    public RecycledImageView surfaceThumb;
    public LinearLayout snapshotRecHor;
    public TextView previewResWarnText;
    public TextView playErrInfo;
    public VerticalPanelView sportPanel;
    public View noSportPanel;
    public ImageView micVer;
    public ImageView micHor;
    //竖屏录像按键
    public ImageView recordVer;
    //横屏录像按键
    public ImageView recordHor;
    public ImageView recordSport;
    public ImageView mirrorVer;
    public View mirrorLyHor;
    public ImageView snapshotThumb;
    public ImageView switchCameraBtnHor;
    public ImageView switchCameraBtnVer;
    public ImageView sportPanelSwitch;
    public ViewGroup snapshotLayoutHor;
    public ImageView snapshotProgressHor;
    public ViewGroup snapshotLayoutVer;
    public ImageView snapshotProgressVer;
    public ViewGroup snapshotLayoutSport;
    public ImageView snapshotProgressSport;
    public ViewGroup previewOsdLayout;
    public TextView previewOsdDateTxt;
    /**
     * Pattern used by handler message 3 to print the current time on the OSD overlay;
     * Locale.ENGLISH keeps the digits and separators independent of the device language.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public ImageView recProgressHor;
    public ImageView recProgressVer;
    public ImageView recProgressSport;
    public View recordLayout;
    public TextView rec_title;
    public TextView recordTimer;
    /**
     * Per-second timer that advances or queries the record duration. refreshRecordUi creates it
     * only while recording on devices passing SocUtils.isSpecialRecorder, and its null check
     * prevents a second one; onPause and a stopped recording cancel it and set it back to null.
     */
    public CancellableTimer recordTimerTask;
    public ImageView recordNormalStatus;
    public ImageView recordSensorStatus;
    /**
     * Shared busy flag: each gated action checks it first, sets it false while its background work
     * runs and sets it true when done. onResume starts with it false, so taps are refused until
     * the first live start finishes.
     */
    public boolean operationIdle = true;
    public SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load in setupPreview, -1 before that; playShutterSound plays
     * it and onDestroy unloads it.
     */
    public int soundId = -1;
    /**
     * True until the first onResume worker finishes. While true that worker closes the RTSP
     * demuxer, logs on and may query the mic, and onResume may show the resolution hint popup.
     */
    public boolean resHitFirst = true;
    /**
     * Set on the worker thread in onActionMicSwitch and cleared in its onPostExecute.
     */
    public boolean micOperating = false;
    public CameraService cameraService;//设备服务类
    public LivePlayerPresenter previewController; //直播画面
    public Device device;
    public AbsPlayer player;
    public boolean actionBarVisible = true;
    public RelativeLayout acitonbarLayoutHor;
    public boolean sportMode = false;
    public View resHitView;
    /**
     * Decoder type, 9 until bindViews replaces it with SocUtils.getDecoderType. 8 selects the
     * GLSurfaceView and GL player, 10 and 12 the TextureView, any other value the SurfaceView; 9
     * and 10 also offer the sport OSD switch.
     */
    public int previewType = 9;
    public PopupWindow resHitPopup;
    /**
     * Player errors retried since the last output; compared with maxRetryCount in onPlayerError.
     */
    public int retryCount = 0;
    public DataTplViewLayout watermarkLayout;
    /**
     * Whether a live start has been issued and not yet stopped. startLive sets it before calling
     * the presenter, so it is true even while that start is still failing; onPlayerError clears it
     * so that the retry's startLive is not skipped.
     */
    public boolean isLiveing = false;
    public RelativeLayout mediaLayout;
    /**
     * Whether the cached preview bitmap may cover the surface while live starts; setupPreview
     * turns it off for G10-capable devices.
     */
    public boolean showCachedPreview = true;
    public ViewGroup surfaceLayout;
    public RelativeLayout mediaLoadingLayout;
    /**
     * Mirror state last chosen for a rear camera. switchCamera reapplies it to the player when
     * moving to a camera other than the first, and onActionMirror and toggleRearMirror record it
     * after a local flip.
     */
    public boolean rearMirrorStatus;
    public SurfaceView surfaceView;
    public GLSurfaceView glSurfaceView;
    public TextureView textureSurfaceView;

    /**
     * Returns no player; this class builds its own in setupPreview through PlayerFactory and keeps
     * it in the player field.
     */
    @Override
    public AbsPlayer createPlayer() {
        return null;
    }

    /**
     * Callback target handed to switchWorkMode by onActionRecord, so recording starts only after
     * the work-mode switch succeeds.
     */
    private void startRecordDelayed(View view) {
        startRecord(view);
    }

    /**
     * Callback target handed to switchWorkMode by onActionSnapshot, so the photo is taken only
     * after the work-mode switch succeeds.
     */
    private void takeSnapshotDelayed(View view) {
        takeSnapshot(view);
    }

    /**
     * The order below matters: device must be set before bindViews, which reads it to choose the
     * decoder and controls, and bindViews must run before setupPreview, which uses previewType and
     * the views it found. EventBus registration comes last so no device message reaches
     * onDeviceMsgReceive before those views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);

        // The status bar is made dark only when the status_bar_black string resource is non-blank.
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)));

        sportPanel = (VerticalPanelView) findViewById(R.id.sport_panel);
        sportPanel.setCycleSpeedVisible(View.GONE);
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.getStickDevice();
        // Cleared at entry so a true value left by an earlier operation is not seen here; the
        // record, mic, audio and album actions set it again while they talk to the device.
        device.recordInfo.isOperating = false;
        bindViews();
        setupPreview();
        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up the views, makes one of the three render surfaces visible according to previewType,
     * and shows or hides each control from the device's capabilities and the current orientation.
     * Visibilities set here are revised later by setupPreview, updateOrientationLayout and
     * onResume.
     */
    public final void bindViews() {

        mediaLayout = (RelativeLayout) findViewById(R.id.rl_media_layout);
        surfaceLayout = (ViewGroup) findViewById(R.id.ll_surface_layout);
        watermarkLayout = (DataTplViewLayout) findViewById(R.id.sport_watermark);
        mediaLoadingLayout = (RelativeLayout) findViewById(R.id.rl_media_loading_layout);

        playErrInfo = (TextView) findViewById(R.id.play_err_info);
        ((MyLoadingView) findViewById(R.id.wait_progress)).setTextVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);

        textureSurfaceView = (TextureView) findViewById(R.id.texture_surface_view);
        previewType = SocUtils.getDecoderType(device);

        // previewType 8 renders through OpenGL ES 2 with the ffmpegWrapper singleton as renderer;
        // a GLSurfaceView needs setEGLContextClientVersion before setRenderer.
        if (previewType == 8) {
            glSurfaceView.setVisibility(View.VISIBLE);
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(ffmpegWrapper.getInstance());
        } else if (12 == previewType || 10 == previewType) {
            textureSurfaceView.setVisibility(View.VISIBLE);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
        }
        sportPanelSwitch = (ImageView) findViewById(R.id.tv_sport_panel_switch);
        // bindDevice returning true means the sport watermark applies to this device; the OSD
        // toggle is then offered for decoder types 9 and 10, starting from the saved choice, which
        // defaults to shown.
        if (null != watermarkLayout && watermarkLayout.bindDevice(device)) {
            if (9 == previewType || 10 == previewType) {
                sportPanelSwitch.setVisibility(View.VISIBLE);
                boolean sportsOsdSwitch = SharedPrefsUtil.get("sport_data_osd_switch_tagboolean", Boolean.TRUE).booleanValue();
                setSportOsdVisible(sportsOsdSwitch);
            }
        }
        surfaceThumb = (RecycledImageView) findViewById(R.id.iv_surface_thumb);
        snapshotRecHor = (LinearLayout) findViewById(R.id.iv_snapshot_rec_hor);
        previewResWarnText = (TextView) findViewById(R.id.preview_res_warn_txt);
        // The resolution warning text is visible for car dashcams and hidden for every other
        // device.
        previewResWarnText.setVisibility(OemUtils.isCarDashcam(device) ? View.VISIBLE : View.GONE);
        noSportPanel = findViewById(R.id.no_sport_panel);
        micVer = (ImageView) findViewById(R.id.iv_mic_ver);
        micHor = (ImageView) findViewById(R.id.iv_mic_hor);
        recordVer = (ImageView) findViewById(R.id.iv_record_ver);
        recordHor = (ImageView) findViewById(R.id.iv_record_hor);

        recordSport = (ImageView) findViewById(R.id.iv_record_sport);

        snapshotThumb = (ImageView) findViewById(R.id.iv_snapshot_thumb);
        switchCameraBtnHor = (ImageView) findViewById(R.id.switch_camera_btn_hor);

        switchCameraBtnVer = (ImageView) findViewById(R.id.switch_camera_btn_ver);
        // With one camera or none both switch buttons are hidden; code that shows them later
        // checks the count again.
        if (device.params.getCamCount(device) <= 1) {
            switchCameraBtnHor.setVisibility(View.GONE);
            switchCameraBtnVer.setVisibility(View.GONE);
        }

        mirrorVer = (ImageView) findViewById(R.id.iv_mirror_ver);
        mirrorLyHor = findViewById(R.id.iv_mirror_ly_hor);
        // The mirror and mic controls each have a vertical and a horizontal copy; when the device
        // supports the feature, the copy matching the current orientation is shown and the other
        // hidden.
        mirrorLyHor.setVisibility(SocUtils.isPlaybackRestricted(device) && isLandscape() ? View.VISIBLE : View.GONE);
        mirrorVer.setVisibility(SocUtils.isPlaybackRestricted(device) && !isLandscape() ? View.VISIBLE : View.GONE);
        micVer.setVisibility(OemUtils.hasMicrophone(device) && !isLandscape() ? View.VISIBLE : View.GONE);
        micHor.setVisibility(OemUtils.hasMicrophone(device) && isLandscape() ? View.VISIBLE : View.GONE);

        snapshotLayoutHor = (ViewGroup) findViewById(R.id.layout_snapshot_hor);
        snapshotProgressHor = (ImageView) findViewById(R.id.iv_snapshot_progress_hor);
        snapshotLayoutVer = (ViewGroup) findViewById(R.id.layout_snapshot_ver);
        snapshotProgressVer = (ImageView) findViewById(R.id.iv_snapshot_progress_ver);
        snapshotLayoutSport = (ViewGroup) findViewById(R.id.iv_snapshot_sport);
        snapshotProgressSport = (ImageView) findViewById(R.id.iv_snapshot_progress_sport);
        previewOsdLayout = (ViewGroup) findViewById(R.id.preview_osd_ly);
        previewOsdDateTxt = (TextView) findViewById(R.id.preview_osd_date_txt);
        recProgressHor = (ImageView) findViewById(R.id.iv_rec_progress_hor);
        recProgressVer = (ImageView) findViewById(R.id.iv_rec_progress_ver);
        recProgressSport = (ImageView) findViewById(R.id.iv_rec_progress_sport);

        recordLayout = findViewById(R.id.record_status_layout);
        recordNormalStatus = (ImageView) findViewById(R.id.iv_record_normal_status);

        recordSensorStatus = (ImageView) findViewById(R.id.iv_record_sensor_status);
        recordSensorStatus.setVisibility(device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE);
        rec_title = (TextView) findViewById(R.id.tv_rec_title);
        recordTimer = (TextView) findViewById(R.id.tv_rec_duration);
        // Devices whose capability forbids recording lose the horizontal and vertical record
        // layouts and the divider line.
        boolean recOperationAllowed = ServiceLocator.getInstance().capabilityManager.getCapability(device).canRecord();
        if (!recOperationAllowed) {
            findViewById(R.id.layout_rec_hor).setVisibility(View.GONE);
            findViewById(R.id.layout_rec_ver).setVisibility(View.GONE);
            findViewById(R.id.layout_rec_ver_line).setVisibility(View.GONE);
        }

        acitonbarLayoutHor = (RelativeLayout) findViewById(R.id.acitonbar_layout_hor);

        // The video-lock controls for portrait, landscape and sport layouts all follow
        // canLockVideo together.
        boolean lockVideoAllowed = OemUtils.canLockVideo(device);
        if (lockVideoAllowed) {
            findViewById(R.id.layout_video_lock_ver).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_video_lock_hor).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_rec_ver_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_lock_sport).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_video_lock_hor).setVisibility(View.GONE);
            findViewById(R.id.layout_video_lock_ver).setVisibility(View.GONE);
            findViewById(R.id.layout_rec_ver_line2).setVisibility(View.GONE);
            findViewById(R.id.iv_lock_sport).setVisibility(View.GONE);
        }
        // G10-capable devices get the live-mode button; otherwise the listed app modes get the
        // resolution hint button. resHitView stays null in every other case, which
        // onActionShowResHit checks before showing the popup.
        if (OemUtils.isG10OrCapable(device)) {
            findViewById(R.id.iv_live_mode_ver).setVisibility(View.VISIBLE);
        } else if (OemUtils.isAppMode(AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.gocam)) {
            resHitView = findViewById(R.id.iv_res_hit);
            resHitView.setVisibility(View.VISIBLE);
        }

        ViewHelper.setVisible(OemUtils.isGuestUse(device), findViewById(R.id.iv_audio_record));
    }

    /**
     * Finishes setup after bindViews: titles, shutter sound, snapshot and sport-panel visibility,
     * then the player and its tuning, the watermark binding and the presenter that drives the
     * player. It ends with updateOrientationLayout, which sizes the media area and passes that
     * size to the presenter created just before.
     */
    public final void setupPreview() {
        showCachedPreview = !OemUtils.isG10OrCapable(device);

        // Under the hfkeyr app mode the device model is the title when it is non-empty; otherwise
        // the device name is used.
        if (OemUtils.isAppMode(AppMode.hfkeyr) && !TextUtils.isEmpty(device.model)) {
            ((TextView) findViewById(R.id.tv_title_hor)).setText(device.model);
            ((TextView) findViewById(R.id.tv_title_ver)).setText(device.model);
        } else {
            ((TextView) findViewById(R.id.tv_title_hor)).setText(device.deviceName);
            ((TextView) findViewById(R.id.tv_title_ver)).setText(device.deviceName);
        }

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Up to three shutter sounds can overlap. SoundPool.load is asynchronous, so soundId is
        // known at once but the sample may not be decoded yet when first played.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(audioAttributes)
                .build();
        soundId = soundPool.load(this, R.raw.snapshot, 1);

        // One capability check drives the horizontal, vertical and sport snapshot buttons, so the
        // three layouts agree.
        boolean showSnapshot = SocUtils.isSnapshotAllowed(device, true);
        snapshotLayoutHor.setVisibility(showSnapshot ? View.VISIBLE : View.GONE);
        snapshotLayoutVer.setVisibility(showSnapshot ? View.VISIBLE : View.GONE);
        snapshotLayoutSport.setVisibility(showSnapshot ? View.VISIBLE : View.GONE);

        // Sport mode needs both the sport-panel capability and portrait orientation; onResume and
        // the GPS, tire and GPS-plugin messages compute it again with the same rule.
        sportMode = ServiceLocator.getInstance().capabilityManager.getCapability(device).hasSportPanel() && isPortrait();
        sportPanel.setVisibility(sportMode ? View.VISIBLE : View.GONE);
        noSportPanel.setVisibility(sportMode ? View.GONE : View.VISIBLE);
        // In portrait sport mode the horizontal camera-switch and mic buttons are shown as well,
        // each only when the device has the matching feature.
        if (sportMode && !isLandscape()) {
            switchCameraBtnHor.setVisibility(device.params.getCamCount(device) > 1 ? View.VISIBLE : View.GONE);
            micHor.setVisibility(OemUtils.hasMicrophone(device) ? View.VISIBLE : View.GONE);
        }
        //播放控件设置
        if (8 == previewType) {
            // The GL player gets none of the tuning applied to the other decoders below.
            player = PlayerFactory.createPlayer(glSurfaceView, this, 8);
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(0);
            glSurfaceView.setZOrderMediaOverlay(true);
        } else {
            // setZOrderMediaOverlay exists only on SurfaceView, so the TextureView decoders 10 and
            // 12 skip it.
            boolean useTextureView = 12 == previewType || 10 == previewType;
            if (!useTextureView) {
                surfaceView.setZOrderMediaOverlay(true);
            }

            player = PlayerFactory.createPlayer(useTextureView ? textureSurfaceView : surfaceView, this, previewType);
            // Stream settings come from SoC checks: TCP unless the device has a low-latency
            // stream, looping on, and hardware decoding for the listed device families.
            // onPlayerError can later flip useTcp for devType 7 and turn hardware decoding off.
            player.surfaceStatus = 0;
            player.useTcp = !SocUtils.isLowLatencyStream(device);
            player.lowDelay = SocUtils.isNeverSupported(device);
            player.looping = true;
            player.fillScreen = SocUtils.isNotFitcamSargo();
            player.sendTeardown = SocUtils.isNotFhV210(device);
            player.setHwDecode(SocUtils.isOuliOrGkuDevice(device));
            // The casts to PlayerCallback below assume that PlayerFactory returns that type for
            // every non-8 decoder. Another player class would fail here with ClassCastException.
            player.bufferCount = SocUtils.getRefreshInterval(device);
            // Cache limits and mode value by device: 8 and 4 with 1500000 for large-buffer devices
            // and for devType 8, 24 and 6 with 2000000 for max-large-buffer devices, and 6 and 3
            // otherwise. The first matching branch wins, so a device passing both buffer checks
            // gets the large-buffer values.
            if (SocUtils.isLargeBufferPreview(device)) {
                ((PlayerCallback) player).setCacheLimits(8, 4);
                ((PlayerCallback) player).onModeChanged(1500000);
            } else if (SocUtils.isMaxLargeBufferPreview(device)) {
                ((PlayerCallback) player).setCacheLimits(24, 6);
                ((PlayerCallback) player).onModeChanged(2000000);
                player.looping = true;
            } else if (device.devType == 8) {
                ((PlayerCallback) player).setCacheLimits(8, 4);
                ((PlayerCallback) player).onModeChanged(1500000);
                player.looping = true;
            } else {
                ((PlayerCallback) player).setCacheLimits(6, 3);
            }
            // For devType 4 with a StreamPlayer, the Jieli manager is handed that player's demux
            // listener.
            if (player instanceof StreamPlayer && device.devType == 4) {
                JieliManager.getInstance().demuxListener = ((StreamPlayer) player).getDemuxListener();
            }

            if (SocUtils.isFeatureDisabled(device)) {
                player.autoResize = true;
            }
        }

        // The watermark is bound a second time here because its data template needs the player,
        // which did not exist during bindViews.
        if (null != watermarkLayout && watermarkLayout.bindDevice(device)) {
            watermarkLayout.setDataTpl(DataTplManager.getInstance().getCurrentTpl(), player);
        }

        // Created after the player is fully configured and before updateOrientationLayout, so that
        // method's applyVideoLayout call reaches the presenter on the first layout.
        previewController = new LivePlayerPresenter(this, player, this);

        updateOrientationLayout();
        surfaceLayout.setOnClickListener(this::onPreviewClick);
    }

    /**
     * Surface taps toggle the overlay controls in landscape; portrait taps are ignored.
     */
    private void onPreviewClick(View v) {
        if (!isLandscape()) return;
        // Flips actionBarVisible in place and passes the new value: true becomes false, hiding the
        // landscape controls and entering full screen, and the next tap reverses it.
        setActionBarVisible(actionBarVisible ^= true);
    }

    /**
     * Shows or hides the landscape overlay controls; hiding them also switches to full screen.
     * Feature-dependent buttons stay hidden when the device lacks the feature, whatever nextVis
     * is.
     */
    public final void setActionBarVisible(boolean nextVis) {
        setFullScreen(!nextVis);
        acitonbarLayoutHor.setVisibility(nextVis ? View.VISIBLE : View.GONE);
        snapshotRecHor.setVisibility(nextVis ? View.VISIBLE : View.GONE);
        micHor.setVisibility(OemUtils.hasMicrophone(device) && nextVis ? View.VISIBLE : View.GONE);
        mirrorLyHor.setVisibility(SocUtils.isPlaybackRestricted(device) && nextVis ? View.VISIBLE : View.GONE);
        // Without a second camera the switch button is left untouched, and bindViews already hid
        // it.
        if (device.params.getCamCount(device) > 1) {
            switchCameraBtnHor.setVisibility(nextVis ? View.VISIBLE : View.GONE);
        }
        ViewHelper.setVisible(OemUtils.isGuestUse(device) && nextVis, findViewById(R.id.iv_audio_record_hor));
    }

    /**
     * Lays out controls for the current orientation and resizes the media area. It runs from
     * setupPreview and after each configuration change, and also refreshes the record, storage,
     * battery and album-guide views.
     */
    public final void updateOrientationLayout() {

        boolean landOrientation = isLandscape();
        DisplayMetrics dm = DisplayUtils.getScreenMetrics(this);
        acitonbarLayoutHor.setVisibility(landOrientation ? View.VISIBLE : View.GONE);
        findViewById(R.id.acitonbar_layout_ver).setVisibility(landOrientation ? View.GONE : View.VISIBLE);
        snapshotRecHor.setVisibility(landOrientation ? View.VISIBLE : View.GONE);
        mirrorLyHor.setVisibility(SocUtils.isPlaybackRestricted(device) && landOrientation ? View.VISIBLE : View.GONE);
        mirrorVer.setVisibility(SocUtils.isPlaybackRestricted(device) && !landOrientation ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_orientation_ver).setVisibility(landOrientation ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_orientation_hor).setVisibility(landOrientation ? View.VISIBLE : View.GONE);
        if (device.params.getCamCount(device) > 1) {
            switchCameraBtnHor.setVisibility((landOrientation || sportMode) ? View.VISIBLE : View.GONE);
            switchCameraBtnVer.setVisibility((landOrientation || sportMode) ? View.GONE : View.VISIBLE);
            switchCameraBtnHor.setImageLevel(device.params.camNumIndex);
            switchCameraBtnVer.setImageLevel(device.params.camNumIndex);
        }
        findViewById(R.id.rl_ctrl_ver).setVisibility(landOrientation ? View.GONE : View.VISIBLE);
        boolean showSb = !StringUtils.isBlank(getString(R.string.status_bar_black));
        setStatusBar(0, showSb && !landOrientation);
        RelativeLayout.LayoutParams mediaLayoutParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        RelativeLayout.LayoutParams recordLayoutParams = (RelativeLayout.LayoutParams) recordLayout.getLayoutParams();
        RelativeLayout.LayoutParams snapshotThumbParams = (RelativeLayout.LayoutParams) snapshotThumb.getLayoutParams();
        // Portrait media area: a square on the shorter screen side cut to 16:9. For a 1080 by 2340
        // screen, width is 1080 and height 1080 * 9 / 16 = 607 after integer division.
        if (isPortrait()) {
            mediaLayoutParams.height = mediaLayoutParams.width = Math.min(dm.widthPixels, dm.heightPixels);
            mediaLayoutParams.height = mediaLayoutParams.height * 9 / 16;
            recordLayoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_8));
            // The top margin copies the dp_8 start margin set on the line above.
            recordLayoutParams.topMargin = recordLayoutParams.getMarginStart();
            snapshotThumbParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_80);

            micVer.setVisibility(OemUtils.hasMicrophone(device) ? View.VISIBLE : View.GONE);
            micHor.setVisibility(sportMode && OemUtils.hasMicrophone(device) ? View.VISIBLE : View.GONE);
            sportPanel.setVisibility(sportMode ? View.VISIBLE : View.GONE);
            ViewHelper.setVisible(false, findViewById(R.id.iv_audio_record_hor));
        } else {
            // Landscape fills the screen and starts with the controls hidden; actionBarVisible is
            // reset to false so the first tap on the surface shows them.
            mediaLayoutParams.width = mediaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            recordLayoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_48));
            recordLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_38);
            snapshotThumbParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);

            micVer.setVisibility(View.GONE);
            sportPanel.setVisibility(View.GONE);
            actionBarVisible = false;
            setActionBarVisible(false);
        }

        mediaLayout.setLayoutParams(mediaLayoutParams);
        recordLayout.setLayoutParams(recordLayoutParams);
        snapshotThumb.setLayoutParams(snapshotThumbParams);
        // previewController is null after onDestroy; otherwise the presenter is told the new video
        // box and orientation.
        LivePlayerPresenter ctrl = previewController;
        if (null != ctrl) {
            ctrl.applyVideoLayout(mediaLayoutParams.width, mediaLayoutParams.height, isPortrait());
        }

        refreshRecordAndSdcard();
        updateBatteryUi();

        showAlbumGuide();
    }

    /**
     * Called from the record-status message handler; logs, then redraws the record indicators.
     */
    public final void updateRecStatus() {
        FileLogger.verbose(tag, "--updateRecStatus--");
        refreshRecordUi();
    }

    /**
     * Runs on every return to the screen: resets the trip marker, attaches the player handler,
     * shows the cached frame, starts live on a worker and refreshes the record, mic, camera-switch
     * and sport-mode views.
     */
    @Override
    public void onResume() {

        super.onResume();
        // Taps are refused until the start worker below sets this back to true in onPostExecute.
        operationIdle = false;
        // -1 means no album or settings trip is pending. Those trips store 0 or 1 here and the
        // gated actions wait while it is not -1, so resetting it on return reopens them.
        device.recordInfo.uiHistoryStatus = -1;
        //监听开启
        EventHandler.getInstance().addHandler(previewController.handler);
        AppExitManager.getInstance().addActivity(this);

        DensityUtil.setupDensity(this);
        // Set true while resumed and false again in onPause.
        CarDetVideoParser.getInstance().dropPending = true;

        HeartbeatMgr.isGpsPaused = false;
        // Heartbeat pausing is lifted for devType 7 only, while the GPS pause is lifted for every
        // device type.
        if (device.devType == 7) {
            HeartbeatMgr.isPaused = false;
        }
        // A visible GLSurfaceView must get the activity's resume and pause calls so its render
        // thread follows the lifecycle.
        if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
            glSurfaceView.onResume();
        }

        // The resolution hint appears only while the saved flag is still true, and the flag is
        // cleared before the popup shows after 300 ms. Message 4 closes it after 10 seconds unless
        // onStop drops that message first.
        if (resHitFirst && OemUtils.isAppMode(AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.gocam)
                && SharedPrefsUtil.get("res_hit_first_tagboolean", Boolean.TRUE).booleanValue()) {
            SharedPrefsUtil.put("res_hit_first_tagboolean", Boolean.FALSE);
            handler.postDelayed(this::showResHitDelayed, 300L);
            handler.sendEmptyMessageDelayed(4, 10000L);
        }

        //预览缓存画面
        Bitmap snapshotCache = cameraService.cachePriviewBitmap;
        // The last cached frame covers the surface until showPreviewOverlay hides it after the
        // first output.
        if (snapshotCache != null && !snapshotCache.isRecycled() && showCachedPreview) {
            surfaceThumb.setVisibility(View.VISIBLE);
            surfaceThumb.setImageBitmap(snapshotCache);
        }

        waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        waitingDialog.showTimed(this, 10);
        // Starts live off the main thread; the waiting dialog stays up until onPostExecute
        // dismisses it.
        new AsyncTask2<Object, Boolean>("start_preview_iCatch") {
            // Read on the main thread when the worker is built: -1 means the mic state is not
            // known, so it is queried during the first start and the icons are redrawn afterwards.
            public boolean micUnknown = device.params.voiceMicrophone == -1;

            @Override
            public Boolean doInBackground(Object params) {
                // Only on the first resume: close any RTSP demuxer, mark AR invalid (onDestroy
                // sets it back to true), log on and fetch the mic state if unknown. Later resumes
                // go straight to the live start.
                if (resHitFirst) {
                    cameraService.closeRtspDemuxer();
                    cameraService.isArValid = false;
                    cameraService.cmdSender.logon(device);
                    if (micUnknown) {
                        cameraService.deviceRouter.queryMicStatus(device);
                    }
                }
                FileLogger.verbose(tag, "start preview first.");
                // The device is told to start live with parameter 1 before the local player is
                // started.
                RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Start_Live, 1);
                startLive();
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean params) {
                if (isDestroyedOrFinishing()) return;
                // operationIdle must be true before the resumed-recording call below, because
                // onActionRecord refuses to run while it is false.
                resHitFirst = false;
                operationIdle = true;
                if (device.recordInfo.previewResumeRecord) {//进相册被迫停止录像时需要恢复
                    device.recordInfo.previewResumeRecord = false;
                    FileLogger.info(tag, "previewResumeRecord...");
                    // onActionRecord passes its gates now because operationIdle was set just above
                    // and onResume reset uiHistoryStatus to -1; the button for the current
                    // orientation decides which spinner turns.
                    onActionRecord(isLandscape() ? recordHor : recordVer);
                }
                waitingDialog.dismiss();
                // After the first start has queried the mic, both icons are redrawn and the
                // vertical one is shown in portrait when the device has a mic.
                if (micUnknown) {
                    ViewHelper.setImageResource(getMicIconRes(true, device.params.voiceMicrophone), micVer);
                    ViewHelper.setImageResource(getMicIconRes(false, device.params.voiceMicrophone), micHor);
                    micVer.setVisibility(!OemUtils.hasMicrophone(device) || isLandscape() ? View.GONE : View.VISIBLE);
                }
            }

        }.execute();

        // These refreshes run at once on the main thread and do not wait for the start worker, so
        // they reflect the device state known before it.
        refreshRecordAndSdcard();
        boolean hasMicrophone = OemUtils.hasMicrophone(device);
        micVer.setVisibility(hasMicrophone && !isLandscape() ? View.VISIBLE : View.GONE);
        micHor.setVisibility(hasMicrophone && isLandscape() ? View.VISIBLE : View.GONE);
        ViewHelper.setImageResource(getMicIconRes(true, device.params.voiceMicrophone), micVer);
        ViewHelper.setImageResource(getMicIconRes(false, device.params.voiceMicrophone), micHor);
        // devType 1 first reloads all config values on a worker thread so the camera count is
        // fresh before the switch buttons are decided; other types decide from the current count.
        if (device.devType == 1) {
            updateCameraSwitchVisibility();
        } else {
            if (device.params.getCamCount(device) <= 1) {
                switchCameraBtnHor.setVisibility(View.GONE);
                switchCameraBtnVer.setVisibility(View.GONE);
            } else {
                switchCameraBtnHor.setVisibility((isLandscape() || sportMode) ? View.VISIBLE : View.GONE);
                switchCameraBtnVer.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            }
        }

        // Sport mode is worked out again on each resume with the same rule as setupPreview.
        sportMode = ServiceLocator.getInstance().capabilityManager.getCapability(device).hasSportPanel() && isPortrait();
        sportPanel.setVisibility(sportMode ? View.VISIBLE : View.GONE);
        noSportPanel.setVisibility(sportMode ? View.GONE : View.VISIBLE);
        if (sportMode && !isLandscape()) {
            switchCameraBtnHor.setVisibility(device.params.getCamCount(device) > 1 ? View.VISIBLE : View.GONE);
            micHor.setVisibility(OemUtils.hasMicrophone(device) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Undoes onResume: pauses the GL view, detaches the player handler, stops live on a named
     * thread, pauses heartbeats and the GPS pause flag, and cancels the record timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
            glSurfaceView.onPause();
        }

        EventHandler.getInstance().removeHandler(previewController.handler);
        // Live is stopped unless the device passes isAlwaysSupported while not live; stopLive
        // itself returns early when nothing is live.
        if (!SocUtils.isAlwaysSupported(device) || isLiveing) {
            new NamedTask("onPause_stop_player") {
                @Override
                public void vrun() {
                    stopLive();
                }
            }.start();
        }

        CarDetVideoParser.getInstance().dropPending = false;

        if (device.devType == 7) {
            HeartbeatMgr.isPaused = true;
        }
        // The timer is dropped here and rebuilt by refreshRecordUi on the next resume if recording
        // is still on.
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        recordTimer.setText("--:--");
        HeartbeatMgr.isGpsPaused = true;
        // The live GPS point list is emptied on each pause.
        MapUtils.liveCheckGpsPointList.clear();
    }

    public final void refreshRecordAndSdcard() {
        refreshRecordUi();
        updateSdcardInfo();
    }

    /**
     * Redraws each record indicator from device.recordInfo and device.params: timer visibility and
     * task, status icon or title text, the three record buttons and the audio-record state.
     */
    public final void refreshRecordUi() {

        recordTimer.setVisibility(View.GONE);

        if (device.recordInfo.isStarted) {
            if (SocUtils.isSpecialRecorder(device)) {
                recordTimer.setVisibility(View.VISIBLE);
                // A timer is created only when none is running and the device status lacks
                // long-connection duration info.
                if (recordTimerTask == null && !device.status.hasLongConnectRecDurationInfo) {
                    recordTimerTask = new CancellableTimer("rec_duration");
                    recordTimerTask.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick either asks the device for the duration or counts one
                            // second locally. It asks when times sits on a whole multiple of 10
                            // seconds, or on every tick for live or timelapse recording: at 20000
                            // ms 20 % 10 is 0 so it queries, at 21000 ms it adds 1000. Message 1
                            // then redraws the text.
                            if (device.recordInfo.times / 1000 % 10 == 0 || SocUtils.isLiveOrTimelapse(device)) {
                                cameraService.cmdSender.getMediaRecordDuration(device);
                            } else {
                                device.recordInfo.times += 1000;
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }, 0, 1000);
                }
            }
            // Calling stop before start restarts the record drawable from its first frame; the
            // cast needs the status image to hold an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) recordNormalStatus.getDrawable();
            animationDrawable.stop();
            animationDrawable.start();
        } else {
            if (recordTimerTask != null) {
                recordTimerTask.cancel();
                recordTimerTask = null;
            }
            recordTimer.setText("--:--");

        }
        // In the aiguozhe app mode the record icon is never shown, so the status title is shown
        // instead even while recording.
        boolean showRecordIcon = DalterexSDK.appMode != AppMode.aiguozhe && device.recordInfo.isStarted;
        ViewHelper.setVisible(showRecordIcon, recordNormalStatus);
        ViewHelper.setVisible(!showRecordIcon, rec_title);
        rec_title.setText(getRecordStatusText(device.recordInfo.isStarted, device.params.audioRecord == 1));
        recordVer.setImageDrawable(getDrawable(device.recordInfo.isStarted ? R.drawable.camer_ic_video_02 : R.drawable.camer_ic_novideo_02));
        recordHor.setImageDrawable(getDrawable(device.recordInfo.isStarted ? R.drawable.camer_ic_video_03 : R.drawable.camer_ic_novideo_03));
        recordHor.setImageAlpha(device.recordInfo.isStarted ? 255 : 127);//0.5
        recordSport.setImageDrawable(getDrawable(device.recordInfo.isStarted ? R.drawable.camer_icon_video_01 : R.drawable.camer_ic_novideo_01));
        // Both audio-record buttons are selected, and the status badge shown, when audioRecord is
        // 1.
        ViewHelper.setSelectedState(device.params.audioRecord == 1, findViewById(R.id.iv_audio_record), findViewById(R.id.iv_audio_record_hor));
        ViewHelper.setVisible(device.params.audioRecord == 1, findViewById(R.id.iv_audio_record_status));
    }

    /**
     * An empty error text from DeviceIcons means storage is usable and both tips hide; otherwise
     * the tip for the current orientation shows that text.
     */
    public final void updateSdcardInfo() {
        TextView noSDCardTipTextHor = (TextView) findViewById(R.id.tv_sdcard_hor);
        TextView noSDCardTipTextVer = (TextView) findViewById(R.id.tv_sdcard_ver);
        String title = DeviceIcons.getPreviewStorageErrorText(this, device);
        ViewHelper.setVisible(!TextUtils.isEmpty(title) && isLandscape(), noSDCardTipTextHor);
        ViewHelper.setVisible(!TextUtils.isEmpty(title) && !isLandscape(), noSDCardTipTextVer);
        if (!TextUtils.isEmpty(title)) {
            noSDCardTipTextHor.setText(title);
            noSDCardTipTextVer.setText(title);
        }
    }

    /**
     * Picks the status title in priority order: photo work mode, then recording, then audio
     * recording, then an idle text that depends on app mode. For example curWorkMode 0 returns the
     * photo-mode text even while recording is on.
     */
    public final int getRecordStatusText(boolean recording, boolean audioRecording) {
        if (cameraService.curWorkMode == 0) {
            return R.string.msg_photo_mode;
        }
        if (recording) {
            return R.string.msg_recording;
        }
        if (audioRecording) {
            return R.string.msg_audio_record;
        }
        return DalterexSDK.appMode == AppMode.aiguozhe ? R.string.msg_preview : R.string.comm_msg_rec_unrec;
    }

    //录像开关
    public synchronized void onActionRecord(View v) {
        // Synchronized on the activity, the same lock as startLive and stopLive. A busy screen or
        // a pending album or settings trip refuses the tap with a wait hint.
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        if (device.recordInfo.uiHistoryStatus != -1) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        operationIdle = false;
        // These device families and devType 8 must be in work mode 1 before recording; otherwise
        // the mode is switched first and recording starts from the switch callback, with
        // operationIdle kept false through both steps.
        boolean workModeNeedSwitch = HisiUtils.isRemoteCopyNeeded(device)
                || GoPlusUtils.isSnapScreenDisabled(device) || NvtUtils.isNeoDevice(device)
                || device.devType == 8;
        if (workModeNeedSwitch && cameraService.curWorkMode != 1) {
            switchWorkMode(() -> startRecordDelayed(v));
        } else {
            startRecord(v);
        }

    }

    /**
     * Toggles recording on a worker thread and spins the progress ring of the tapped button. It
     * expects operationIdle already false and releases it itself, one second after the result or
     * at once when the storage check fails.
     */
    public final void startRecord(View v) {
        // Storage is checked only when starting, so a running recording can still be stopped after
        // a card error.
        if (!device.recordInfo.isStarted) {
            if (!checkSdcardReady()) {
                operationIdle = true;
                return;
            }
        }

        Animation animation;
        if (v.getId() == R.id.iv_record_hor) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            animation.setInterpolator(new LinearInterpolator());
            recProgressHor.setAnimation(animation);
            recProgressHor.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_record_ver) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            animation.setInterpolator(new LinearInterpolator());
            recProgressVer.setAnimation(animation);
            recProgressVer.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_record_sport) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            animation.setInterpolator(new LinearInterpolator());
            recProgressSport.setAnimation(animation);
            recProgressSport.setVisibility(View.VISIBLE);
        }
        // For plain DVR types live is stopped around the record command and restarted after it,
        // with the loading cover shown meanwhile.
        final boolean stopPreviewFirst = SocUtils.isPlainDvrType(device);
        if (stopPreviewFirst) mediaLoadingLayout.setVisibility(View.VISIBLE);
        new AsyncTask2() {
            public boolean previewRestart = false;

            @Override
            public Object doInBackground(Object params) {
                // isOperating is set from the worker and cleared in the delayed release below, or
                // in onPostExecute when the screen is gone.
                device.recordInfo.isOperating = true;
                if (stopPreviewFirst) {
                    stopLive();
                    previewRestart = true;
                }
                if (device.params.audioRecord == 1 && OemUtils.isCgiDevice(device)) {
                    cameraService.cmdSender.setAudioRecord(device, false);
                }
                // Requests the opposite of the current state; onPostExecute reads isStarted afresh
                // to pick the on or off success text.
                BaseRspMsg rspMsg = cameraService.cmdSender.setMediaRecordStatus(device, !device.recordInfo.isStarted);
                // devApiType 3 gets one second after the command before live restarts.
                if (device.devApiType == 3) ThreadUtils.sleep(1000L);
                if (previewRestart) {
                    startLive();
                }
                return rspMsg;
            }

            @Override
            public void onPostExecute(Object result) {
                // On a destroyed or finishing screen only isOperating is cleared and operationIdle
                // is left false.
                if (isDestroyed() || isFinishing()) {
                    device.recordInfo.isOperating = false;
                    return;
                }
                BaseRspMsg rspMsg = (BaseRspMsg) result;
                // faultNo 0 is success; devType 4 gets no toast or refresh here.
                if (rspMsg.faultNo == 0) {
                    if (device.devType != 4) {
                        showInfo(device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success);
                        refreshRecordAndSdcard();
                    }
                } else if (rspMsg.faultNo == 8199) {
                    showInfo(R.string.comm_msg_rec_on_emr_failed);
                    if (device.devType == 1 || device.devType == 4) {
                        mediaLoadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    // For other failures devType 7 with no SD card gets the storage text, devType
                    // 4 gets nothing and the rest get the generic failure text.
                    if (device.devType == 7 && GoPlusCommands.isNoSdCard) {
                        showInfo(R.string.preview_lable_sdcard_error);
                    } else if (device.devType != 4)
                        showInfo(R.string.comm_msg_rec_on_failed);
                }
                // Any view other than the two main record buttons, including the sport button,
                // falls into the last branch.
                if (v.getId() == R.id.iv_record_hor) {
                    recProgressHor.clearAnimation();
                    recProgressHor.setVisibility(View.GONE);
                } else if (v.getId() == R.id.iv_record_ver) {
                    recProgressVer.clearAnimation();
                    recProgressVer.setVisibility(View.GONE);
                } else {
                    recProgressSport.clearAnimation();
                    recProgressSport.setVisibility(View.GONE);
                }
                // The busy flags are released one second after the result on a separate thread,
                // keeping further taps out for that extra second.
                new NamedTask("clean_isAllowedOptionMenu") {
                    @Override
                    public void vrun() {
                        ThreadUtils.sleep(1000L);
                        operationIdle = true;
                        device.recordInfo.isOperating = false;
                    }
                }.start();
            }
        }.execute();
    }

    //抓拍
    public synchronized void onActionSnapshot(View v) {
        // Gates run in order: busy screen, audio recording on (returns without a hint), storage
        // not ready, then a recording conflict on devType 8.
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        if (device.params.audioRecord == 1) {
            return;
        }

        if (!checkSdcardReady()) {
            return;
        }

        if (checkRecordingConflict(device, true))
            return;

        operationIdle = false;
        // These devices need work mode 0 for a snapshot. G10-capable devices only switch mode and
        // take no picture afterwards; others chain takeSnapshot after the switch.
        boolean workModeNeedSwitch = HisiUtils.isRemoteCopyNeeded(device)
                || GoPlusUtils.isSnapScreenDisabled(device)
                || NvtUtils.isNeoDevice(device)
                || ICatchHelper.isCaptureBlocked(device);
        if (workModeNeedSwitch && cameraService.curWorkMode != 0) {
            Runnable onWorkModeSwitched = null;
            if (!OemUtils.isG10OrCapable(device)) {
                onWorkModeSwitched = () -> takeSnapshotDelayed(v);
            }
            switchWorkMode(onWorkModeSwitched);
        } else {
            takeSnapshot(v);
        }
    }

    //点击抓拍头像
    public void onActionSnapshotThumb(View v) {
        // Passing snapshotThumb itself makes onActionGotoAlbum treat this as a thumbnail tap,
        // which skips the storage picker and opens the last snapshot.
        onActionGotoAlbum(snapshotThumb);
        snapshotThumb.setVisibility(View.GONE);
    }

    //切换直播源
    public void onActionLiveModeSwitch(View v) {
        // The option list depends on work mode and model; devices matching no branch get no list
        // and the tap does nothing. The A7/A13 check comes before isSpecialDevType, so those
        // models get the five-item list without rec_type_4.
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        String[] itemArray = null;

        if (cameraService.curWorkMode == 0) {
            if (SocUtils.isSpecialDevType(device)) {
                itemArray = new String[]{
                        getString(R.string.snapshot_type_1),
                        getString(R.string.snapshot_type_2),
                        getString(R.string.snapshot_type_3)
                };

            } else if (OemUtils.isG10Series(device)) {
                itemArray = new String[]{
                        getString(R.string.snapshot_type_1),
                        getString(R.string.snapshot_type_2)
                };
            }
        } else if (cameraService.curWorkMode == 1) {

            if (OemUtils.isA7OrA13(device)) {
                itemArray = new String[]{
                        getString(R.string.rec_type_1),
                        getString(R.string.rec_type_2),
                        getString(R.string.rec_type_3),
                        getString(R.string.rec_type_5),
                        getString(R.string.rec_type_6),
                };

            } else if (SocUtils.isSpecialDevType(device)) {
                itemArray = new String[]{
                        getString(R.string.rec_type_1),
                        getString(R.string.rec_type_2),
                        getString(R.string.rec_type_3),
                        getString(R.string.rec_type_4),
                        getString(R.string.rec_type_5),
                        getString(R.string.rec_type_6)
                };

            } else if (OemUtils.isG10Series(device)) {
                itemArray = new String[]{
                        getString(R.string.rec_type_1),
                        getString(R.string.rec_type_2),
                        getString(R.string.rec_type_3),
                        getString(R.string.rec_type_4)
                };

            }
        }
        if (itemArray == null)
            return;
        // The dialog opens with the current live-mode index selected.
        BottomSelectDialog popup = new BottomSelectDialog(this, (dialog, position, index) -> {
            onLiveModeSelected(dialog, position, index);
        }, cameraService.curLiveModeIndex, itemArray);
        popup.showDialog();

    }

    /**
     * Runs the chosen index through switchLiveMode on a worker thread with live stopped. A movie
     * recording in work mode 1 is stopped around the switch and started again after it, then live
     * restarts.
     */
    private void onLiveModeSelected(BottomSelectDialog popup, List list, int index) {
        popup.dismiss();
        operationIdle = false;
        final WaitingDialog wd = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        wd.showTimed(this, 10);
        new AsyncTask2<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object o) {
                stopLive();
                boolean movieRecording = cameraService.curWorkMode == 1 && device.recordInfo.isStarted;
                if (movieRecording) {
                    cameraService.cmdSender.setMediaRecordStatus(device, false);
                }
                Boolean ret = cameraService.switchLiveMode(device, index);
                if (movieRecording) {
                    cameraService.cmdSender.setMediaRecordStatus(device, true);
                }
                startLive();
                return ret;
            }

            @Override
            public void onPostExecute(Boolean ret) {
                wd.dismiss();
                operationIdle = true;
                micVer.setVisibility(OemUtils.hasMicrophone(device) && !isLandscape() ? View.VISIBLE : View.GONE);
                micHor.setVisibility(OemUtils.hasMicrophone(device) && isLandscape() ? View.VISIBLE : View.GONE);
                ViewHelper.setImageResource(getMicIconRes(true, device.params.voiceMicrophone), micVer);
                ViewHelper.setImageResource(getMicIconRes(false, device.params.voiceMicrophone), micHor);
                ToastUtil.show(R.string.comm_msg_set_success);
                if (!isDestroyed()) {
                    isFinishing();
                }
            }
        }.execute();
    }

    /**
     * Leaves for the settings screen. Gates match onActionRecord, plus the devType 8 recording
     * conflict.
     */
    public void onActionGotoSetting(View v) {
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        if (device.recordInfo.uiHistoryStatus != -1) {
            showInfo(R.string.comm_wait_simple);
            return;
        }

        if (checkRecordingConflict(device, false))
            return;

        operationIdle = false;
        // Records whether recording was on (1) or off (0) when leaving; actions stay blocked until
        // onResume resets it to -1.
        device.recordInfo.uiHistoryStatus = device.recordInfo.isStarted ? 1 : 0;
        // Devices failing isAlwaysSupported open settings straight away with live still running.
        if (!SocUtils.isAlwaysSupported(device)) {
            startActivity(new Intent(this, CameraSettingActivity.class));
            operationIdle = true;
            return;
        }
        waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        waitingDialog.showTimed(this, 10);
        new AsyncTask2<Object, Boolean>("stop_preview_icatch") {
            @Override
            public Boolean doInBackground(Object params) {

                // Before settings: stop audio recording on CGI devices, stop video recording on
                // devType 7, stop live, and move remote-copy devices to work mode 1.
                if (device.params.audioRecord == 1 && OemUtils.isCgiDevice(device)) {
                    cameraService.cmdSender.setAudioRecord(device, false);
                }
                if (device.devType == 7) {
                    cameraService.cmdSender.setMediaRecordStatus(device, false);
                }
                FileLogger.verbose(tag, "into setting stop preview first.");
                stopLive();
                boolean workModeNeedSwitch = HisiUtils.isRemoteCopyNeeded(device);
                if (workModeNeedSwitch && cameraService.curWorkMode != 1) {
                    cameraService.swithchWorkMode(device, 1);
                }
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean params) {
                if (isDestroyed() || isFinishing())
                    return;
                waitingDialog.dismiss();
                // doInBackground returns TRUE on every path, so settings open whenever the screen
                // is still alive.
                if (params) {
                    startActivity(new Intent(CameraPreviewActivity.this, CameraSettingActivity.class));
                } else {
                    showInfo(R.string.comm_msg_set_failed);
                }
                operationIdle = true;
            }

        }.execute();
    }

    // 去相册
    public void onActionGotoAlbum(View v) {
        // Opens the album from the main button or the snapshot thumbnail, after storage checks
        // and, for multi-storage devices, a choice of card.
        if (!operationIdle || device.recordInfo.uiHistoryStatus != -1) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        boolean hasMultiStorage = device.params.hasMultiStorage();
        // An unplugged card blocks the album unless the device reports multiple storages.
        if (device.status.isTFUnPlugin() && !hasMultiStorage) {
            showInfo(R.string.storage_con_dev_sdcard_format_unplugin);
            return;
        }
        // Storage that cannot work, and is not just full, shows an error. The papago, gocam and
        // gosafe app modes, devType 7 and 8, and devApiType 1 and 4 stop there; others still go on
        // to the album.
        if (!device.status.isStorageCanWork() && !device.status.isTFCardFullNoRec()) {
            if (device.status.isTFExpNeedFormat()) {
                showInfo(R.string.comm_lable_sdcard_exp);
            } else
                showInfo(R.string.preview_lable_sdcard_error);
            if (OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe))
                return;
            if (device.devType == 8 ||
                    device.devType == 7 ||
                    device.devApiType == 1 ||
                    device.devApiType == 4)
                return;
        }
        // Entering the album also dismisses the album guide and clears its saved flag.
        if (findViewById(R.id.ll_album_guide).getVisibility() == View.VISIBLE) {
            onActionGuideAlbum(null);
        }

        if (checkRecordingConflict(device, false))
            return;
        // A tap that came from the snapshot thumbnail arrives with snapshotThumb itself as v.
        boolean fromMainButton = v != snapshotThumb;
        if (fromMainButton && hasMultiStorage) {
            int availableStorageCount = 0;
            int onlyAvailableStorageIndex = 0;

            // Counts storages whose status is not 2 and remembers the last such index. Statuses
            // [0, 2] give count 1 and index 0, opening that storage directly; [0, 1] give count 2
            // and the picker; with none available, index 0 is used.
            for (int i = 0; i < device.params.storageList.size(); i++) {
                if (device.params.storageList.get(i).getStatus(device) != 2) {
                    availableStorageCount++;
                    onlyAvailableStorageIndex = i;
                }
            }
            if (availableStorageCount > 1) {
                // Picker labels come from sdcardLabels, translated one by one, and the chosen
                // position becomes the storage index.
                String[] storageLabelList = new String[device.params.sdcardLabels.length];
                for (int i = 0; i < device.params.sdcardLabels.length; i++) {
                    storageLabelList[i] = ErrCodeStrings.translateText(device.params.sdcardLabels[i]);
                }
                BottomSelectDialog bsd = new BottomSelectDialog(this, (dialog, list, index) -> {
                    onStorageSelected(dialog, list, index);
                }, -1, storageLabelList);
                bsd.showDialog();
                return;
            } else {
                openAlbum(fromMainButton, hasMultiStorage, onlyAvailableStorageIndex);
            }
        } else {
            openAlbum(fromMainButton, hasMultiStorage, -1);
        }

    }

    /**
     * Picker callback: closes the dialog and opens the album as a main-button entry on the chosen
     * storage.
     */
    private void onStorageSelected(BottomSelectDialog popup, List list, int storageIndex) {
        popup.dismiss();
        openAlbum(true, true, storageIndex);
    }

    /**
     * Stops recording and live as needed on a worker thread, selects the storage, then opens the
     * album or the download screen. uiHistoryStatus and isOperating are set first so this screen's
     * actions wait while the trip is under way.
     */
    public final void openAlbum(boolean fromMainButton, boolean hasMultiStorage, int storageIndex) {
        operationIdle = false;
        device.recordInfo.uiHistoryStatus = device.recordInfo.isStarted ? 1 : 0;
        waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        waitingDialog.showTimed(this, 10);
        device.recordInfo.isOperating = true;
        new AsyncTask2() {
            public boolean recStopped = false;
            public boolean previewStopped = false;

            @Override
            public Object doInBackground(Object params) {
                int faultNo = 0;
                // devType 7 stops recording before live; other types turn off CGI audio recording,
                // stop live, then stop recording.
                if (device.devType == 7) {
                    if (device.recordInfo.isStarted) {
                        faultNo = cameraService.cmdSender.setMediaRecordStatus(device, false).faultNo;
                        if (faultNo == 0) {
                            recStopped = true;
                        } else {
                            FileLogger.error(tag, "into album stop rec failed.");
                        }
                    }
                    if (SocUtils.isAlwaysSupported(device)) {
                        FileLogger.verbose(tag, "into album stop preview first.");
                        stopLive();
                        previewStopped = true;
                    }
                } else {
                    if (device.params.audioRecord == 1 && OemUtils.isCgiDevice(device)) {
                        cameraService.cmdSender.setAudioRecord(device, false);
                    }
                    if (SocUtils.isAlwaysSupported(device)) {
                        FileLogger.verbose(tag, "into album stop preview first.");
                        stopLive();
                        previewStopped = true;
                    }
                    if (device.recordInfo.isStarted) {
                        faultNo = cameraService.cmdSender.setMediaRecordStatus(device, false).faultNo;
                        if (faultNo == 0) {
                            recStopped = true;
                        } else {
                            FileLogger.error(tag, "into album stop rec failed.");
                        }
                    }
                }
                // With multiple storages from the main button the chosen card is selected. faultNo
                // -13, which onPostExecute reports with the unplugged-card text, restarts the
                // recording and live stopped above and clears uiHistoryStatus so actions work here
                // again.
                if (fromMainButton && hasMultiStorage) {
                    faultNo = cameraService.cmdSender.setSelectSdCard(cameraService.curConnectedDevice, storageIndex).faultNo;
                    if (faultNo == -13) {
                        if (recStopped) {
                            cameraService.cmdSender.setMediaRecordStatus(device, true);
                            device.recordInfo.uiHistoryStatus = -1;
                        }
                        if (previewStopped)
                            startLive();
                    }
                }
                // Returns the last faultNo set: the storage selection result when one was made,
                // otherwise the record-stop result, or 0.
                return faultNo;
            }

            @Override
            public void onPostExecute(Object params) {
                if (isDestroyed() || isFinishing()) {
                    device.recordInfo.isOperating = false;
                    return;
                }
                // The -13 result shows the unplugged-card text and stays on this screen; any other
                // result opens the next screen.
                if ((Integer) params == -13 && hasMultiStorage) {
                    showInfo(getString(R.string.storage_con_dev_sdcard_format_unplugin));
                    device.recordInfo.uiHistoryStatus = -1;
                } else {
                    if (!fromMainButton) {
                        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
                        // A non-null tag is cast to RemoteFile and passed to the download screen
                        // as a one-item list; with no tag the album opens on tab 1, and the main
                        // button opens it on tab 0.
                        if (null != snapshotThumb.getTag()) {
                            RemoteFile remoteFile = (RemoteFile) snapshotThumb.getTag();
                            remoteFile.datetime = getString(R.string.just_now);
                            albumService.remoteResService.tmpDownFileList.clear();
                            albumService.remoteResService.tmpDownFileList.add(remoteFile);
                            Intent downloadIntent = new Intent(CameraPreviewActivity.this, FileDownloadActivity.class);
                            downloadIntent.putExtras(new Bundle());
                            startActivity(downloadIntent);
                        } else {
                            Intent albumIntent = new Intent(CameraPreviewActivity.this, CameraAlbumActivity.class);
                            albumIntent.putExtra("index_tab", 1);
                            startActivity(albumIntent);
                        }
                    } else {
                        Intent intent = new Intent(CameraPreviewActivity.this, CameraAlbumActivity.class);
                        intent.putExtra("index_tab", 0);
                        startActivity(intent);
                    }
                    if (recStopped) {
                        showInfo(R.string.comm_msg_rec_off_success);
                    }
                }

                // The dialog and busy flags are released in every non-destroyed case, whether the
                // album opened or not.
                waitingDialog.dismiss();
                operationIdle = true;
                device.recordInfo.isOperating = false;
            }
        }.execute();
    }

    /**
     * orientationLocked comes from the parent class and is passed through unchanged.
     */
    public void onActionOrientationSwitch(View v) {

        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    /**
     * Checks run in order: device support, storage, recording active, busy screen. The lock
     * command runs on a worker thread; faultNo 0 refreshes the sensor-record icon and any other
     * value shows the lock failure text.
     */
    public void onActionLockVideo(View view) {
        if (!OemUtils.canLockVideo(device)) {
            showInfo(R.string.comm_dev_unsupport);
            return;
        }
        if (!checkSdcardReady()) {
            return;
        }
        if (!device.recordInfo.isStarted) {
            showInfo(R.string.msg_rec_not_start);
            return;
        }
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        operationIdle = false;
        waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        waitingDialog.showTimed(this, 10);
        new AsyncTask2<Object, BaseRspMsg>() {
            @Override
            public void onPostExecute(BaseRspMsg rspMsg) {
                // operationIdle and the dialog are released before the destroyed check, so a
                // closing screen does not stay busy.
                operationIdle = true;
                Dialog dialog = waitingDialog;
                if (dialog != null && dialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                if (isDestroyed() || isFinishing())
                    return;
                int faultNo = rspMsg.faultNo;
                if (faultNo == 0) {
                    recordSensorStatus.setVisibility(device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE);
                } else if (faultNo == -99) {
                    showInfo(R.string.comm_msg_video_lock_failed);
                } else {
                    showInfo(R.string.comm_msg_video_lock_failed);
                }
            }

            @Override
            public BaseRspMsg doInBackground(Object params) {
                return cameraService.cmdSender.setLockVideo(device);
            }
        }.execute();
    }

    /**
     * Flips the device microphone. The icon changes before the command and is put back on failure,
     * and the preview may restart around it.
     */
    public synchronized void onActionMicSwitch(View view) {
        if (!operationIdle || device.recordInfo.uiHistoryStatus != -1) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        int devType = device.devType;
        // devType 7 must be in GoPlusCommands mode 0, and devType 8 must not be recording unless
        // its sp is GKUVISION.
        if (devType == 7 && GoPlusCommands.curMode != 0) {
            showInfo(R.string.mic_need_switch_to_rec);
            return;
        }
        if (devType == 8 && device.recordInfo.isStarted && !OemUtils.isSpIn(device, "GKUVISION")) {
            showInfo(getString(R.string.comm_msg_rec_stop_first));
            return;
        }
        final boolean restartLive = OemUtils.needRestartLiveOnMic(device);
        operationIdle = false;
        // A live frame refreshes the cache unless a snapshot thumbnail is showing; with no live
        // frame the previous cache is used for the cover.
        Bitmap bmp = previewController.getSnapshot();
        if (bmp == null) {
            bmp = cameraService.cachePriviewBitmap;
        } else if (snapshotThumb.getVisibility() == View.GONE) {
            cameraService.updatePreviewCachedBitmap(bmp);
        }
        // Devices that restart live on a mic change show the cached frame and loading cover during
        // the restart.
        if (restartLive) {
            if (bmp != null && !bmp.isRecycled() && showCachedPreview) {
                surfaceThumb.setVisibility(View.VISIBLE);
                surfaceThumb.setImageBitmap(bmp);
            }
            mediaLoadingLayout.setVisibility(View.VISIBLE);
        }
        final boolean wasRecording = device.recordInfo.isStarted;
        // voiceMicrophone 1 means on; any other value, including -1, counts as off, so the request
        // turns the mic on.
        final boolean micOn = device.params.voiceMicrophone == 1;
        // 先显示切换后的图标，失败时再恢复
        ViewHelper.setImageResource(getMicIconRes(true, micOn ? 0 : 1), micVer);
        ViewHelper.setImageResource(getMicIconRes(false, micOn ? 0 : 1), micHor);
        new AsyncTask2<Object, BaseRspMsg>("switchMic") {
            @Override
            public BaseRspMsg doInBackground(Object params) {
                // micOperating makes mic-state messages (MIC_STATUS_CHANGED) skip the UI update, so they do
                // not overwrite the icon shown ahead of the result.
                micOperating = true;
                device.recordInfo.isOperating = true;
                // Recording is stopped first where the device requires it and, if its state
                // changed by the time the mic command returns, set back to what it was.
                if (wasRecording && OemUtils.isNeedStopRecordOnMic(device)) {
                    cameraService.cmdSender.setMediaRecordStatus(device, false);
                }
                if (restartLive) {
                    stopLive();
                }
                if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam) {
                    FileLogger.verbose(tag, "acme before set mic, sleep 100ms.");
                    ThreadUtils.sleep(200L);
                }
                BaseRspMsg rspMsg = cameraService.cmdSender.setVoiceMicrophone(device, !micOn);
                if (wasRecording != device.recordInfo.isStarted) {
                    cameraService.cmdSender.setMediaRecordStatus(device, wasRecording);
                }
                if (restartLive) {
                    startLive();
                }
                // Waits one second after the command before the result is applied.
                ThreadUtils.sleep(1000L);
                return rspMsg;
            }

            @Override
            public void onPostExecute(BaseRspMsg rspMsg) {
                // The busy flags stay set if the screen is gone by the time the result arrives.
                if (isDestroyed() || isFinishing())
                    return;
                operationIdle = true;
                micOperating = false;
                device.recordInfo.isOperating = false;
                if (rspMsg.isSuccess()) {
                    showInfo(!micOn ? R.string.comm_msg_mic_on_success : R.string.comm_msg_mic_off_success);
                } else {
                    ViewHelper.setImageResource(getMicIconRes(true, micOn ? 1 : 0), micVer);
                    ViewHelper.setImageResource(getMicIconRes(false, micOn ? 1 : 0), micHor);
                    showInfo(R.string.comm_msg_set_failed);
                }
            }
        }.execute();
    }

    /**
     * Taps within one second of the last are ignored. With a rear camera selected (camNumIndex
     * above 0) on a multi-camera device, mirroring goes to the device through toggleRearMirror,
     * which releases operationIdle; otherwise the local player flips its image at once.
     */
    public void onActionMirror(View view) {
        if (ViewHelper.isRapidClickView(view, 1000L)) {
            return;
        }

        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        operationIdle = false;
        if (device != null && device.params.camNumIndex > 0 && device.params.getCamCount(device) >= 2) {
            toggleRearMirror();
            return;
        }
        player.toggleMirror();
        rearMirrorStatus = player.mirrored;
        operationIdle = true;
        FileLogger.verbose(tag, "rearMirrorStatus1 = " + rearMirrorStatus);
    }

    public void onActionSwitchCamera(View view) {
        switchCamera(false);
    }

    /**
     * Flips the saved sport OSD choice and applies it.
     */
    public void onActionSportOSDSwitch(View view) {
        setSportOsdVisible(!SharedPrefsUtil.get("sport_data_osd_switch_tagboolean", Boolean.TRUE).booleanValue());
    }

    /**
     * In landscape, back returns to portrait first. In portrait live is stopped on a worker thread
     * before the activity finishes through the parent's onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        if (isLandscape()) {
            setOrientationPortrait(orientationLocked);
            return;
        }
        final WaitingDialog wd = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
        wd.showTimed(this, 10);
        new AsyncTask2<Object, Boolean>("stop_preview_icath") {
            @Override
            public Boolean doInBackground(Object params) {
                FileLogger.verbose(tag, "leave page stop preview first.");
                stopLive();
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean params) {
                if (isDestroyed() || isFinishing())
                    return;
                wd.dismiss();
                CameraPreviewActivity.super.onBackPressed();
                operationIdle = true;
            }
        }.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout();
    }

    /**
     * Logs out on a named thread so the main thread does not wait for the device command.
     */
    @Override
    public void onDestroy() {

        new NamedTask("log_out") {
            @Override
            public void vrun() {
                cameraService.cmdSender.logout(device);
            }
        }.start();

        // All pending handler messages are dropped, so delayed retries, clock ticks and restarts
        // cannot reach a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        //销毁activity
        AppExitManager.getInstance().removeActivity(this);

        //注销监听
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        // The SoundPool is released after super.onDestroy, and the field is nulled so it is not
        // released a second time.
        if (null != soundPool) {
            soundPool.autoPause();
            soundPool.unload(soundId);
            soundPool.release();
            soundPool = null;
        }

        // The presenter is released and nulled, which updateOrientationLayout checks for.
        // isArValid, cleared on the first resume, is set back to true.
        previewController.release();
        previewController = null;
        cameraService.isArValid = true;
    }

    /**
     * Runs on the main thread as set in Subscribe, and returns at once when the screen is going
     * away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // AR and GPS change messages are not logged.
        if (msg.msgId != CameraEBusMsg.DEVICE_AR_CHANGED && msg.msgId != CameraEBusMsg.DEVICE_GPS_CHANGED) {
            FileLogger.verbose(tag, "rev msg1:" + msg.msgId);
        }
        switch (msg.msgId) {
            // On disconnect the player is put into its error state and the screen closes.
            case CameraEBusMsg.DEVICE_DISCONNECTED:
                player.setState(AbsPlayer.PlayerState2.PLAYER_ERR);
                finish();
                break;
            case CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE:
                recordSensorStatus.setVisibility(device.recordInfo.isSensorRecOn ? View.VISIBLE : View.GONE);
                // Record status changes redraw the UI only while resumed and when recordInfo does
                // not ask to ignore them during an operation.
                if (isResumed() && !device.recordInfo.isIgnoreWhenOperating(device)) {
                    updateRecStatus();
                }
                break;
            case CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE:
                recordSensorStatus.setVisibility(((Boolean) msg.param).booleanValue() ? View.VISIBLE : View.GONE);
                break;
            case CameraEBusMsg.DEVICE_BATTARY_EXHAUSTED:
            case CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED:
            case CameraEBusMsg.DEVICE_BATTARY_VALUE_CHANGED:
                updateBatteryUi();
                break;
            case CameraEBusMsg.DEVICE_RECORD_TIME_CHANGED:
                if (isResumed()) {
                    if (device.recordInfo.isStarted) {
                        recordTimer.setVisibility(View.VISIBLE);
                        recordTimer.setText(TimeUtils.formatMinutesSeconds(device.recordInfo.times));
                    } else {
                        recordTimer.setText("--:--");
                        recordTimer.setVisibility(View.GONE);
                    }
                }
                break;
            case CameraEBusMsg.GPS_SIGNAL_CHANGE:
            case CameraEBusMsg.TIRE_INFO_FIRST_COME:
            case CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED:
                // Same sport-mode rule as setupPreview; in portrait the horizontal mic and switch
                // buttons follow it.
                boolean newSportModeStatus = ServiceLocator.getInstance().capabilityManager.getCapability(device).hasSportPanel() && isPortrait();
                sportMode = newSportModeStatus;
                sportPanel.setVisibility(newSportModeStatus ? View.VISIBLE : View.GONE);
                noSportPanel.setVisibility(sportMode ? View.GONE : View.VISIBLE);
                if (isPortrait()) {
                    micHor.setVisibility(sportMode && OemUtils.hasMicrophone(device) ? View.VISIBLE : View.GONE);
                    switchCameraBtnHor.setVisibility((sportMode && device.params.getCamCount(device) > 1) ? View.VISIBLE : View.GONE);
                }
                break;
            case CameraEBusMsg.MIC_STATUS_CHANGED:
                if (isResumed() && !micOperating) {
                    micVer.setVisibility(OemUtils.hasMicrophone(device) && !isLandscape() ? View.VISIBLE : View.GONE);
                    micHor.setVisibility(OemUtils.hasMicrophone(device) && isLandscape() ? View.VISIBLE : View.GONE);
                    ViewHelper.setImageResource(getMicIconRes(true, device.params.voiceMicrophone), micVer);
                    ViewHelper.setImageResource(getMicIconRes(false, device.params.voiceMicrophone), micHor);
                }
                break;
            case CameraEBusMsg.SD_CARD_STATUS_CHANGED:
                updateSdcardInfo();
                break;
            case CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED:
                // A camera change flagged by the device restarts the picture: devType 10 goes
                // through switchCamera, which stops and restarts live and leaves the flag set;
                // other types restart preview and clear the flag.
                if (isResumed() && device.params.camNeedSwitchByPlugin) {
                    if (device.devType == 10) {
                        switchCamera(true);
                    } else {
                        restartPreview();
                        device.params.camNeedSwitchByPlugin = false;
                    }
                }
                if (device.params.getCamCount(device) > 1) {
                    switchCameraBtnHor.setVisibility((isLandscape() || sportMode) ? View.VISIBLE : View.GONE);
                    switchCameraBtnVer.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                } else {
                    switchCameraBtnHor.setVisibility(View.GONE);
                    switchCameraBtnVer.setVisibility(View.GONE);
                }
                break;
            case CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED:
            case CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW:
                FileLogger.verbose(tag, "DEVICE_NEED_RESTART_PREVIEW msg come.");
                // Restarts only when resumed, live and idle; the worker waits 500 ms before
                // restarting through the presenter.
                if (isResumed() && isLiveing && operationIdle) {
                    FileLogger.verbose(tag, "DEVICE_NEED_RESTART_PREVIEW msg come, do it");
                    operationIdle = false;
                    mediaLoadingLayout.setVisibility(View.VISIBLE);
                    new AsyncTask2<Object, Boolean>() {

                        @Override
                        public Boolean doInBackground(Object params) {
                            ThreadUtils.sleep(500L);
                            previewController.restartLiveSync(device);
                            return Boolean.TRUE;
                        }

                        @Override
                        public void onPostExecute(Boolean params) {
                            mediaLoadingLayout.setVisibility(View.GONE);
                            operationIdle = true;
                        }
                    }.execute();
                }
                break;
            default:
                break;

        }

    }

    /**
     * Returns -1 for an unknown (negative) status. front picks the mic_on/mic_off pair used for
     * micVer, otherwise the _w pair used for micHor; status 1 is on and any other non-negative
     * value is off.
     */
    public final int getMicIconRes(boolean front, int status) {
        if (status < 0) return -1;
        if (front)
            return status == 1 ? R.drawable.mic_on : R.drawable.mic_off;
        return status == 1 ? R.drawable.mic_on_w : R.drawable.mic_off_w;
    }

    /**
     * Only recording on devType 8 can conflict. A snapshot passes when capacity.snapScreen is 3,
     * and gkugo-mode GKUVISION D900 or D1000 devices pass for every action; a conflict shows the
     * stop-recording text and returns true.
     */
    public final boolean checkRecordingConflict(Device dv, boolean snapshot) {
        if (!dv.recordInfo.isStarted)
            return false;
        if (dv.devType == 8) {
            if (snapshot && dv.capacity.snapScreen == 3) {
                return false;
            }
            if (OemUtils.isAppMode(AppMode.gkugo) && OemUtils.isSpIn(dv, "GKUVISION")
                    && OemUtils.isModelIn(dv, "D900", "D1000")) {
                return false;
            }
            showInfo(getString(R.string.comm_msg_rec_stop_first));
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending close of the resolution hint popup.
        handler.removeMessages(4);
    }

    /**
     * Stops live before the parent releases the player; marked for worker threads because stopLive
     * calls the presenter's synchronous stop.
     */
    @Override
    @WorkerThread
    public void releasePlayer() {
        stopLive();
        super.releasePlayer();
    }

    /**
     * Called on player output: resets retries, refreshes the cached frame, arms the special-model
     * restart and clears the cover 200 ms later.
     */
    @Override
    public void onPlayerOutput() {
        retryCount = 0;
        FileLogger.info(tag, "onPlayerOutput...");
        // Guest-use devices with a 4:3 stream draw into the rectangle from 0,60 to 720,465 without
        // filling the screen.
        if (OemUtils.isGuestUse(device) && VideoUtils.isRatio4by3(player.videoWidth, player.videoHeight)) {
            player.setSurfaceRect(new Rect(0, 60, 720, 465));
            player.fillScreen = false;
        }

        Bitmap snapshot = previewController.getSnapshot();
        if (null != snapshot && snapshotThumb.getVisibility() == View.GONE) {
            cameraService.updatePreviewCachedBitmap(snapshot);
        }
        // Special models get a live restart 300000 ms (five minutes) after the latest output; each
        // output removes the pending message first, so only one is queued.
        if (SocUtils.isSpecialModel(device)) {
            handler.removeMessages(MSG_MEIXIN_RESTAR_LIVE);
            handler.sendEmptyMessageDelayed(MSG_MEIXIN_RESTAR_LIVE, 300000L);
        }
        runDelayed(this::showPreviewOverlay, 200L);
    }

    @Override
    public void onPlayerError(int errorCode) {
        // Only PREVIEW_MP_RTSP_ERROR and PREVIEW_MP_HW_DECODE_ERROR are retried; the latter also falls
        // back to software decoding. After maxRetryCount failures, the error text is shown.
        switch (errorCode) {
            case EventHandler.PREVIEW_MP_RTSP_ERROR:
            case EventHandler.PREVIEW_MP_HW_DECODE_ERROR:
                isLiveing = false;
                if (retryCount >= maxRetryCount) {
                    mediaLoadingLayout.setVisibility(View.GONE);
                    playErrInfo.setVisibility(View.VISIBLE);
                } else {
                    retryCount++;
                    if (device.devType == 7) {
                        // devType 7 alternates its preview transport on each error: previewMode 0
                        // becomes 1 with useTcp true, and 1 becomes 0 with useTcp false.
                        GoPlusCommands.previewMode = GoPlusCommands.previewMode == 0 ? 1 : 0;
                        player.useTcp = GoPlusCommands.previewMode == 1;
                        FileLogger.info(tag, "onPlayerError.isUnsupport, change to udp:" + (GoPlusCommands.previewMode == 0));
                    }
                    FileLogger.info(tag, "onPlayerError: " + errorCode + ", try count :" + retryCount + ", set isLiving :" + isLiveing);
                    switch (errorCode) {
                        case EventHandler.PREVIEW_MP_RTSP_ERROR:
                            cameraService.isPreviewRunning = false;
                            // Message 2 arrives after 300 ms, retries only if the screen is
                            // resumed and waits one more second before startLive; isLiveing was
                            // cleared above so that start is not skipped.
                            handler.sendEmptyMessageDelayed(2, 300L);
                            break;
                        case EventHandler.PREVIEW_MP_HW_DECODE_ERROR:
                            cameraService.isPreviewRunning = false;
                            // Hardware decoding stays off for later starts on this player.
                            player.setHwDecode(false);
                            handler.sendEmptyMessageDelayed(2, 300L);
                            break;
                        default:
                            // Unreachable, because the outer switch only lets these two codes
                            // through.
                            mediaLoadingLayout.setVisibility(View.GONE);
                            playErrInfo.setVisibility(View.VISIBLE);
                            break;
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerBuffering(int cache) {

        // The loading cover is shown on buffering only for devices failing isAlwaysSupported.
        if (!SocUtils.isAlwaysSupported(device)) {
            mediaLoadingLayout.setVisibility(View.VISIBLE);
        }

        FileLogger.info(tag, "onPlayerBuffering.cache: " + cache);
    }

    @Override
    public void onPlayerEnd(String fileName) {
        FileLogger.info(tag, "onPlayerEnd.fileName: " + fileName);
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 1 comes every second while the record timer runs, so it is left out of the log.
        if (msg.what != 1) {
            FileLogger.verbose(tag, "handleMsg:" + msg.what);
        }
        if (msg.what == 1) {

            recordTimer.setText(TimeUtils.formatMinutesSeconds(device.recordInfo.times));

        } else if (msg.what == 2) {

            // A retry arriving while paused is dropped; onResume starts live again in any case.
            if (isResumed()) {
                FileLogger.verbose(tag, "retry toPlayLive");
                operationIdle = false;
                waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), Boolean.TRUE);
                waitingDialog.showTimed(this, 10);
                new AsyncTask2<Object, Boolean>("retry_toPlayLive") {

                    @Override
                    public Boolean doInBackground(Object params) {
                        ThreadUtils.sleep(1000L);
                        startLive();
                        return Boolean.TRUE;
                    }

                    @Override
                    public void onPostExecute(Boolean params) {
                        if (isDestroyedOrFinishing()) return;
                        waitingDialog.dismiss();
                        operationIdle = true;
                    }
                }.execute();
            }

        } else if (msg.what == 3) {
            // The OSD clock stops once the error text is visible and reschedules itself every
            // second while resumed; showPreviewOverlay starts it again.
            if (playErrInfo.getVisibility() == View.VISIBLE)
                return;
            if (isResumed()) {
                previewOsdDateTxt.setText(dateFormat.format(System.currentTimeMillis()));
                handler.sendEmptyMessageDelayed(3, 1000L);
            }
        } else if (msg.what == 4) {
            if (null != resHitPopup) {
                resHitPopup.dismiss();
                resHitPopup = null;
            }
        } else if (msg.what == MSG_MEIXIN_RESTAR_LIVE) {
            // Goes through the DEVICE_NEED_RESTART_PREVIEW case of onDeviceMsgReceive, which acts
            // only when resumed, live and idle.
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_NEED_RESTART_PREVIEW, Boolean.TRUE));
        } else if (msg.what == MSG_DELAY_HIDE_SNAPSHOT) {
            // Hides the thumbnail three seconds after the last snapshot animation and drops the
            // file reference kept in its tag.
            if (snapshotThumb.getVisibility() == View.VISIBLE) {
                snapshotThumb.setVisibility(View.GONE);
                snapshotThumb.setTag(null);
            }
        }
    }

    private void showResHitDelayed() {
        onActionShowResHit(resHitView);
    }

    /**
     * Needs resHitView, which bindViews sets only for the listed app modes; the popup is kept in
     * resHitPopup so message 4 can close it.
     */
    public void onActionShowResHit(View v) {
        if (isDestroyedOrFinishing()) return;
        if (null != resHitView) {
            resHitPopup = OfflineMapTips.createTipPopup(this, R.layout.preview_res_hit, R.string.preview_res_warn_txt);
            resHitPopup.showAsDropDown(resHitView);
        }

    }

    /**
     * Runs 200 ms after output: hides the cached frame, loading cover and error text, and starts
     * the OSD clock when the device has OSD enabled.
     */
    private void showPreviewOverlay() {
        surfaceThumb.setVisibility(View.GONE);
        mediaLoadingLayout.setVisibility(View.GONE);
        playErrInfo.setVisibility(View.GONE);
        if (OemUtils.isOsdEnabled(device)) {
            previewOsdLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(3);
        } else {
            previewOsdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles audioRecord on a worker thread. A running video recording is stopped first when
     * OemUtils.canDeleteFile holds and is not restarted here; on success the record UI is redrawn.
     */
    public void onActionAudioRecord(View v) {
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        showLoading(10);
        operationIdle = false;
        final boolean remoteMicOn = (device.params.audioRecord == 1);
        new AsyncTask2<Object, BaseRspMsg>("switchAudioRecord") {
            @Override
            public BaseRspMsg doInBackground(Object params) {
                device.recordInfo.isOperating = true;
                if (device.recordInfo.isStarted) {
                    if (OemUtils.canDeleteFile(device)) {
                        cameraService.cmdSender.setMediaRecordStatus(device, false);
                    }
                }
                BaseRspMsg rspMsg = cameraService.cmdSender.setAudioRecord(device, !remoteMicOn);
                ThreadUtils.sleep(1000L);
                return rspMsg;
            }

            @Override
            public void onPostExecute(BaseRspMsg rspMsg) {
                if (isDestroyed() || isFinishing())
                    return;
                if (rspMsg.isSuccess()) {
                    refreshRecordUi();
                } else {
                    showInfo(R.string.comm_msg_set_failed);
                }
                dismissLoading();
                operationIdle = true;
                device.recordInfo.isOperating = false;
            }
        }.execute();
    }

    /**
     * Takes a device photo on a worker thread, plays the shutter sound at once, and on success
     * animates the frame shown at tap time into the thumbnail. It expects operationIdle false and
     * sets it true when the result arrives.
     */
    public final void takeSnapshot(View v) {

        //如果当前的画面是正在流的，使用getSnapshot(),否则取预览缓存
        Bitmap bmp = previewController.getSnapshot();
        // Uses the live frame when the presenter has one, else the cached preview; the live frame
        // also refreshes the cache unless a thumbnail is visible.
        if (bmp == null) {
            bmp = cameraService.cachePriviewBitmap;
        } else if (snapshotThumb.getVisibility() == View.GONE) {
            cameraService.updatePreviewCachedBitmap(bmp);
        }

        if (v.getId() == R.id.iv_snapshot_hor) {
            Animation snapshotAnimator = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            snapshotAnimator.setInterpolator(new LinearInterpolator());
            snapshotProgressHor.setAnimation(snapshotAnimator);
            snapshotProgressHor.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_snapshot_ver) {
            Animation snapshotAnimator = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            snapshotAnimator.setInterpolator(new LinearInterpolator());
            snapshotProgressVer.setAnimation(snapshotAnimator);
            snapshotProgressVer.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_snapshot_sport) {
            Animation snapshotAnimator = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
            snapshotAnimator.setInterpolator(new LinearInterpolator());
            snapshotProgressSport.setAnimation(snapshotAnimator);
            snapshotProgressSport.setVisibility(View.VISIBLE);
        }

        // On devApiType 1, non-Neo devices outside papago mode get a hint when not recording, and
        // the photo is still taken.
        if (!device.recordInfo.isStarted
                && device.devApiType == 1
                && !NvtUtils.isNeoDevice(device)
                && DalterexSDK.appMode != AppMode.papago
        ) {
            showInfo(R.string.comm_msg_rec_when_snapshot);
        }

        playShutterSound();
        // Live is stopped around the photo for the B100 and for G10-capable devices in photo mode.
        final boolean stopBefore = OemUtils.isPapagoB100(device)
                || (cameraService.curWorkMode == 0 && OemUtils.isG10OrCapable(device));

        Bitmap cachePreviewBitmap = bmp;
        new AsyncTask2<Object, BaseRspMsg>() {

            @Override
            public BaseRspMsg doInBackground(Object params) {

                if (stopBefore) stopLive();
                BaseRspMsg rspMsg = cameraService.takePhoto(device);
                if (stopBefore) startLive();

                return rspMsg;
            }

            @Override
            public void onPostExecute(BaseRspMsg rspMsg) {
                if (isDestroyed() || isFinishing())
                    return;
                if (rspMsg.faultNo == 0) {
                    showInfo(R.string.comm_msg_snapshot_success);

                    if (cachePreviewBitmap != null && !cachePreviewBitmap.isRecycled()) {
                        // INVISIBLE keeps the thumbnail laid out with the new frame, and tag TRUE
                        // lets showSnapshotAnimation run and make it visible. Without a usable
                        // frame the tag is FALSE and no animation plays.
                        snapshotThumb.setVisibility(View.INVISIBLE);
                        snapshotThumb.setImageBitmap(cachePreviewBitmap);
                        snapshotThumb.setTag(Boolean.TRUE);
                    } else {
                        snapshotThumb.setTag(Boolean.FALSE);
                    }
                    if (rspMsg.attachment instanceof RemoteFile) {
                        showSnapshotAnimation((RemoteFile) rspMsg.attachment);
                    } else {
                        showSnapshotAnimation(null);
                    }
                    if (HisiUtils.isRemoteCopyNeeded(device) || device.devApiType == 5) {//拍照后更新显示可用存储空间
                        refreshRecordAndSdcard();
                    }

                } else {
                    snapshotThumb.setVisibility(View.GONE);
                    // faultNo -100 from a JSON response carrying error text shows that text in the
                    // unsupported-resolution message.
                    if (rspMsg.faultNo == -100 && rspMsg instanceof NormalJsonRspMsg) {
                        NormalJsonRspMsg njrspMsg = (NormalJsonRspMsg) rspMsg;
                        if (!TextUtils.isEmpty(njrspMsg.errorInfo)) {
                            showInfo(String.format(getString(R.string.tips_unsupport_snapshot_at_resolution), njrspMsg.errorInfo));
                        }
                    }
                }

                if (v.getId() == R.id.iv_snapshot_hor) {
                    snapshotProgressHor.clearAnimation();
                    snapshotProgressHor.setVisibility(View.GONE);
                } else if (v.getId() == R.id.iv_snapshot_ver) {
                    snapshotProgressVer.clearAnimation();
                    snapshotProgressVer.setVisibility(View.GONE);
                } else {
                    snapshotProgressSport.clearAnimation();
                    snapshotProgressSport.setVisibility(View.GONE);
                }

                operationIdle = true;
            }
        }.execute();

    }

    /**
     * Saves the choice first, then applies it to the watermark, if present, and to the switch
     * icon.
     */
    public final void setSportOsdVisible(boolean visible) {
        SharedPrefsUtil.put("sport_data_osd_switch_tagboolean", visible);
        if (watermarkLayout != null) watermarkLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        sportPanelSwitch.setImageResource(visible ? R.drawable.video_btn_sr_on : R.drawable.video_btn_sr_off);
    }

    /**
     * Ready when DeviceIcons returns no error text; otherwise that text is shown and false
     * returned.
     */
    public final boolean checkSdcardReady() {
        String message = DeviceIcons.getPreviewStorageErrorText(this, device);
        boolean sdcardReady = TextUtils.isEmpty(message);
        if (!sdcardReady) {
            showInfo(message);
        }
        return sdcardReady;
    }

    /**
     * Reloads all config values on a worker thread, then decides the switch buttons from the
     * camera count; the response itself is not read.
     */
    public final void updateCameraSwitchVisibility() {
        new AsyncTask2<Object, BaseRspMsg>() {

            @Override
            public BaseRspMsg doInBackground(Object params) {
                return RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Items_Value);
            }

            @Override
            public void onPostExecute(BaseRspMsg params) {
                if (isDestroyed() || isFinishing())
                    return;
                if (device.params.getCamCount(device) <= 1) {
                    switchCameraBtnHor.setVisibility(View.GONE);
                    switchCameraBtnVer.setVisibility(View.GONE);
                } else {
                    switchCameraBtnHor.setVisibility(isLandscape() || sportMode ? View.VISIBLE : View.GONE);
                    switchCameraBtnVer.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                }
            }

        }.execute();
    }

    /**
     * Shown in portrait while the saved flag is true: the guide moves vertically (fromY -5, toY 5)
     * through six cycles over 6000 ms and closes itself after 6000 ms, clearing the flag so it is
     * not shown again.
     */
    public final void showAlbumGuide() {
        boolean showGuide = isPortrait() && SharedPrefsUtil.get("need_guide_into_camera_album_tagboolean", Boolean.TRUE).booleanValue();
        if (showGuide) {
            Animation leftRightAnim = new TranslateAnimation(0, 0, -5, 5);
            leftRightAnim.setInterpolator(new CycleInterpolator(6));
            leftRightAnim.setDuration(6000);
            findViewById(R.id.ll_album_guide).setAnimation(leftRightAnim);
            findViewById(R.id.ll_album_guide).setVisibility(View.VISIBLE);

            runDelayed(() -> onActionGuideAlbum(findViewById(R.id.ll_album_guide)), 6000L);
        } else {
            findViewById(R.id.ll_album_guide).setVisibility(View.GONE);
        }

    }

    /**
     * Also called by the guide timer and by onActionGotoAlbum; clearing the flag keeps
     * showAlbumGuide from showing the guide again.
     */
    public void onActionGuideAlbum(View v) {
        SharedPrefsUtil.put("need_guide_into_camera_album_tagboolean", Boolean.FALSE);
        findViewById(R.id.ll_album_guide).setVisibility(View.GONE);
    }

    /**
     * A negative battery status hides both battery layouts. Otherwise the percentage is written
     * when the device has a battery and hidden for status 5, and the icon follows the status: 0
     * full, 1 medium, 2 low, 3 empty, 4 exhausted, 5 charging with its own label, 8 high; any
     * other value keeps the previous icon.
     */
    @SuppressLint("SetTextI18n")
    public final void updateBatteryUi() {
        if (device.status.getBatteryStatus() < 0) {
            findViewById(R.id.ll_battery_layout_ver).setVisibility(View.GONE);
            findViewById(R.id.ll_battery_layout_hor).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_battery_layout_ver).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_battery_layout_hor).setVisibility(View.VISIBLE);
            TextView mTvBatteryTextVer = (TextView) findViewById(R.id.tv_camera_battery_ver);
            TextView mTvBatteryTextHor = (TextView) findViewById(R.id.tv_camera_battery_hor);
            TextView mTvBatteryValueVer = (TextView) findViewById(R.id.tv_camera_battery_value_ver);
            TextView mTvBatteryValueHor = (TextView) findViewById(R.id.tv_camera_battery_value_hor);
            ImageView mImgBatteryStatusVer = (ImageView) findViewById(R.id.iv_camera_battery_ver);
            ImageView mImgBatteryStatusHor = (ImageView) findViewById(R.id.iv_camera_battery_hor);
            mTvBatteryTextVer.setText(R.string.setting_table_name_battery);
            mTvBatteryTextHor.setText(R.string.setting_table_name_battery);
            if (OemUtils.hasBattery(device)) {
                mTvBatteryValueVer.setText(device.status.batteryCapactiy + "%");
                mTvBatteryValueHor.setText(device.status.batteryCapactiy + "%");
            }
            int batteryStasus = device.status.getBatteryStatus();
            ViewHelper.setVisible(batteryStasus != 5, mTvBatteryValueVer, mTvBatteryValueHor);
            switch (batteryStasus) {
                case 0:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_full_gray);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_full_white);
                    break;
                case 1:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_med_gray);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_med_white);
                    break;
                case 2:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_low_gray);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_low_white);
                    break;
                case 3:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_empty_gray);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_empty_white);
                    break;
                case 4:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_exhausted_red);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_exhausted_red);
                    break;
                case 5:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_charge_green);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_charge_green);
                    mTvBatteryTextVer.setText(R.string.setting_table_name_battery_charging);
                    mTvBatteryTextHor.setText(R.string.setting_table_name_battery_charging);
                    break;
                case 8:
                    mImgBatteryStatusVer.setImageResource(R.drawable.battery_high_gray);
                    mImgBatteryStatusHor.setImageResource(R.drawable.battery_high_white);
                    break;
            }
        }
    }

    /**
     * Switches to the next camera on a worker thread. byDeviceChanged, set when the device reports
     * a camera change, forces live to stop and restart as for devices that need it; others just
     * wait 500 ms after the switch.
     */
    public final void switchCamera(boolean byDeviceChanged) {
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        operationIdle = false;
        final boolean stopBefore = OemUtils.needStopOnSwitchCamera(device) || byDeviceChanged;
        if (stopBefore) {
            mediaLoadingLayout.setVisibility(View.VISIBLE);
        }
        DeviceParamInfo params = device.params;
        String[] camNumOptions = params.camNumOptions;
        // Mirror is set before the switch from the next index: (camNumIndex + 1) %
        // camNumOptions.length is 0 when the current camera is the last. With two options, index 1
        // gives 2 % 2 = 0 and resets mirroring; index 0 gives 1 and reapplies rearMirrorStatus if
        // the player differs.
        if (camNumOptions != null) {
            // 切回首个镜头时恢复默认状态，否则保持后镜头的镜像状态
            if ((params.camNumIndex + 1) % camNumOptions.length <= 0) {
                player.resetMirror();
            } else if (player.mirrored != rearMirrorStatus) {
                player.toggleMirror();
            }
            // The surface thumbnail's visibility follows whether the app mode is pelseedashcam or
            // vycol.
            ViewHelper.setVisible(OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol), surfaceThumb);
        }
        new AsyncTask2<Object, Integer>("switchCamera") {

            @Override
            public Integer doInBackground(Object params) {
                if (stopBefore) {
                    stopLive();
                }
                int switchResult = cameraService.switchCamera(device);
                if (device.devType == 3) {
                    OemUtils.isSpIn(device, "LORVIVAN");
                }
                if (stopBefore) {
                    startLive();
                } else {
                    ThreadUtils.sleep(500L);
                }
                return switchResult;
            }

            @Override
            public void onPostExecute(Integer result) {
                if (isDestroyed() || isFinishing()) return;
                // On result 0 the mirror buttons and the camera icon level follow the new camera;
                // any other result leaves them as they were.
                if (result.intValue() == 0) {
                    mirrorLyHor.setVisibility(SocUtils.isPlaybackRestricted(device) && isLandscape() ? View.VISIBLE : View.GONE);
                    mirrorVer.setVisibility(!SocUtils.isPlaybackRestricted(device) || !isPortrait() ? View.GONE : View.VISIBLE);
                    switchCameraBtnHor.setImageLevel(device.params.camNumIndex);
                    switchCameraBtnVer.setImageLevel(device.params.camNumIndex);
                } else {
                    result.intValue();
                }
                operationIdle = true;
            }

        }.execute();
    }

    /**
     * Asks the device to flip its rear mirror value (0 becomes 1, anything else 0). When
     * rearMirror is -1 no command is sent and a faultNo -1 reply is built locally; any non-zero
     * faultNo falls back to flipping the local player and saving that in rearMirrorStatus.
     */
    public final void toggleRearMirror() {
        // Live is stopped around the command only for HUAXIN devices with a known rear mirror
        // value.
        final boolean stopBefore = device.params.rearMirror != -1 && "HUAXIN".equalsIgnoreCase(device.sp);
        if (stopBefore)
            mediaLoadingLayout.setVisibility(View.VISIBLE);

        new AsyncTask2<Object, BaseRspMsg>() {

            @Override
            public BaseRspMsg doInBackground(Object params) {
                if (device.params.rearMirror != -1) {
                    if (stopBefore)
                        stopLive();
                    BaseRspMsg rspMsg = cameraService.cmdSender.setRearMirror(device, device.params.rearMirror == 0 ? 1 : 0);
                    if (stopBefore)
                        startLive();
                    return rspMsg;
                }
                return new BaseRspMsg(-1);
            }

            @Override
            public void onPostExecute(BaseRspMsg rspMsg) {
                if (isDestroyed() || isFinishing()) return;

                if (rspMsg.faultNo != 0) {
                    player.toggleMirror();
                    rearMirrorStatus = player.mirrored;
                    FileLogger.verbose(tag, "rearMirrorStatus2 = " + rearMirrorStatus);
                }
                operationIdle = true;
            }

        }.execute();


    }

    /**
     * Runs only when takeSnapshot tagged the thumbnail TRUE. It scales from preview size down to
     * thumbnail size, pivoting on the thumbnail's bottom-left corner, adds an upward move in
     * portrait, then replaces the tag with the photo's RemoteFile or null and schedules hiding
     * after 3000 ms.
     */
    public final void showSnapshotAnimation(RemoteFile snapshotImageFile) {

        if (snapshotThumb.getTag() == null || !(Boolean) snapshotThumb.getTag())
            return;

        AnimationSet set = new AnimationSet(false);
        set.setDuration(isPortrait() ? 350 : 200);

        int imageWidth = snapshotThumb.getWidth(), imageHeight = snapshotThumb.getHeight();

        // An unmeasured thumbnail falls back to 88 by 49 dp.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = DensityUtil.dp2px(this, 88);
            imageHeight = DensityUtil.dp2px(this, 49);
        }

        if (isPortrait()) {
            // In portrait the thumbnail starts shifted up by the space left beside the preview and
            // the vertical action bar, as a fraction of the preview height: with root 2000,
            // preview 600 and bar 400 px the start offset is -(1000 / 600), about -1.67 of the
            // thumbnail's own height.
            View verOperateView = findViewById(R.id.acitonbar_layout_ver);
            //上移动画
            Animation upMoveAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -((findViewById(R.id.root_view).getHeight() - surfaceLayout.getHeight() - verOperateView.getHeight()) * 1.0f / surfaceLayout.getHeight()),
                    Animation.RELATIVE_TO_SELF, 0);
            set.addAnimation(upMoveAnim);
        }

        // Start scale is preview size over thumbnail size: a 1080 by 607 preview and a 264 by 147
        // thumbnail give about 4.09 and 4.13, so the thumbnail starts covering the preview and
        // shrinks to scale 1.
        float ax = surfaceLayout.getWidth() * 1f / imageWidth;
        float ay = surfaceLayout.getHeight() * 1f / imageHeight;
        Animation scaleAnim = new ScaleAnimation(ax, 1, ay, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        //缩放动画
        scaleAnim.setDuration(isPortrait() ? 350 : 200);
        set.addAnimation(scaleAnim);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        snapshotThumb.setTag(snapshotImageFile);
        snapshotThumb.setAnimation(set);
        snapshotThumb.setVisibility(View.VISIBLE);
        // Removing before sending restarts the three-second hide timer for each new snapshot.
        handler.removeMessages(MSG_DELAY_HIDE_SNAPSHOT);
        handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_SNAPSHOT, 3000L);

    }

    /**
     * Restarts live through the presenter on a worker thread with the loading cover shown; refused
     * with a wait hint while another action runs.
     */
    public final synchronized void restartPreview() {
        if (!operationIdle) {
            showInfo(R.string.comm_wait_simple);
            return;
        }
        operationIdle = false;
        mediaLoadingLayout.setVisibility(View.VISIBLE);
        new AsyncTask2<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object params) {
                previewController.restartLiveSync(device);
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean params) {
                mediaLoadingLayout.setVisibility(View.GONE);
                operationIdle = true;
            }
        }.execute();
    }

    /**
     * Flips the work mode: 0 goes to 1, any other mode goes to 0, and the dialog text names the
     * target before the switch. A storage error aborts before any command and releases
     * operationIdle; devType 7 switches with live running, others stop and restart it.
     */
    public final void switchWorkMode(Runnable onSwitched) {
        final WaitingDialog wd = WaitingDialog.showWaiting(this,
                getString(cameraService.curWorkMode == 0 ? R.string.comm_msg_mode_rec_success
                        : R.string.comm_msg_mode_photo_success), Boolean.TRUE);
        wd.applyTheme();
        wd.showTimed(this, 10);
        if (!checkSdcardReady()) {
            wd.dismiss();
            operationIdle = true;
            return;
        }
        final boolean stopBefore = device.devType != 7;
        new AsyncTask2<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object params) {
                if (stopBefore) {
                    stopLive();
                }
                boolean switched = cameraService.swithchWorkMode(device, cameraService.curWorkMode == 0 ? 1 : 0);
                if (stopBefore) {
                    startLive();
                }
                return switched;
            }

            @Override
            public void onPostExecute(Boolean switched) {
                if (isDestroyed() || isFinishing())
                    return;
                wd.dismiss();
                operationIdle = true;
                // operationIdle is released before onSwitched runs; startRecord and takeSnapshot
                // do not check it and release it themselves. The mic buttons are hidden in photo
                // mode.
                if (switched) {
                    if (cameraService.curWorkMode == 0) {
                        showInfo(R.string.comm_msg_mode_photo_success);
                        rec_title.setText(R.string.msg_photo_mode);
                    } else {
                        showInfo(R.string.comm_msg_mode_rec_success);
                    }
                    if (onSwitched != null) {
                        onSwitched.run();
                    }
                    boolean micShown = OemUtils.hasMicrophone(device) && cameraService.curWorkMode != 0;
                    ViewHelper.setVisible(!isLandscape() && micShown, micVer);
                    ViewHelper.setVisible(isLandscape() && micShown || !isLandscape() && micShown && sportMode, micHor);
                    ViewHelper.setImageResource(getMicIconRes(true, device.params.voiceMicrophone), micVer);
                    ViewHelper.setImageResource(getMicIconRes(false, device.params.voiceMicrophone), micHor);
                } else {
                    showInfo(R.string.comm_msg_mode_switch_failed);
                }
            }
        }.execute();
    }

    /**
     * Synchronized with stopLive and the gated actions, so two worker threads cannot both start
     * live. isLiveing is set before startLiveSync, so a later call returns without starting again.
     */
    public final synchronized void startLive() {
        if (isLiveing) {
            FileLogger.verbose(tag, "already living.");
            return;
        }
        isLiveing = true;
        previewController.startLiveSync(device);
    }

    /**
     * isLiveing is cleared only after stopSync returns, so startLive waits on the lock rather than
     * overlapping a stop.
     */
    public final synchronized void stopLive() {
        if (!isLiveing) {
            FileLogger.verbose(tag, "already not living.");
            return;
        }
        previewController.stopSync();
        isLiveing = false;
    }

    /**
     * Plays the shutter sample once at full left and right volume, priority 0, no loop, normal
     * rate.
     */
    public final void playShutterSound() {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
