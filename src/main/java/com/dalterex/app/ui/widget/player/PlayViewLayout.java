/*
 * A video playback view that inflates its layout, builds a rendering surface and an AbsPlayer
 * through PlayerFactory, and reacts to player events that reach a WeakHandler registered with the
 * shared EventHandler. playVideo either opens a local file or routes an HTTP URL through a cached
 * temp file or a loopback proxy. It then posts delayed CHECK_TRACK and CHECK_ALG messages that
 * bind sport-data watermark and algorithm overlay data to the current URL. Handler messages are
 * dropped unless they match the player's data source, this view is the pager's current view and
 * the activity is resumed. Layout code sizes the surface parent and the overlay from view size,
 * video size and orientation, and destroy undoes the EventBus and EventHandler registrations made
 * in init.
 */
package com.dalterex.app.ui.widget.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.async.TaskUtils;
import app.camera.capability.OemUtils;
import app.style.DataTplManager;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import player2.PlayerFactory;
import app.player.exo.IjkTextureVideoPlayer;
import app.ui2.ImageLoader2;
import locator.ServiceLocator;
import app.util2.MediaFileNames;
import app.base.AbsPlayer;
import app.share.WeakHandler;
import app.tracking.TrackedActivity;
import app.util.DeviceUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.ViewHelper;

import com.android.filecache.widget.VNetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.otaliastudios.zoom.ZoomLayout;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;
import com.pribelio.alglib.AlgView;

import download.LocalHttpServer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayViewLayout extends AbsPlayView {
    /**
     * Called when the loopback proxy created in playHttpVideo reports it is ready; it hands a
     * message with what 266 to handler, so the reaction runs on the handler's thread and passes
     * the same filters as player events.
     */
    public final LocalHttpServer.ReadyCallback readyListener = new LocalHttpServer.ReadyCallback() {
        @Override
        public void onReady() {
            Message message = Message.obtain();
            message.what = 266;
            handler.sendMessage(message);
        }
    };
    /**
     * Last non-zero width and height given to updateSurfaceSize(boolean,int,int); switchPlayer
     * reuses them to size a recreated TextureView.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Delay in ms between UI_VIDEO_REFRESH ticks, so the overlay position is pushed about 33 times
     * a second.
     */
    public static final int UI_VIDEO_REFRESH_FREQUENCY = 30;
    /**
     * Private message ids handled in onHandleMessage next to the EventHandler ids.
     */
    public static final int UI_VIDEO_REFRESH = 888;
    public static final int CHECK_TRACK = 999;
    public static final int CHECK_ALG = 777;

    public EventHandler eventHandler;
    public TrackedActivity proxyServer;

    /**
     * Only recorded by setPlayVideoParameters; playVideo seeks with its own parameter instead.
     */
    public long seekTo;
    /**
     * Lets the first buffering message trigger one updateSurfaceSize call; nothing in this class
     * sets it back to true.
     */
    public boolean firstCacheCheck = true;
    public final boolean debugMode = false;

    public View surface;

    public DataTplViewLayout sportWatermark;
    public AlgView algView;
    /**
     * Applied to the player's looping flag only when playLocalFile opens an existing local file.
     */
    public boolean playLoop = true;

    public boolean isPortrait = true;
    /**
     * Guards init so a second call cannot inflate the layout or register listeners twice.
     */
    public boolean inflated = false;
    /**
     * Set by destroy; playCachedVideo and checkSportData check it because they run from delayed
     * messages that may still be queued.
     */
    public boolean isDestroyed = false;
    /**
     * Set on the first MediaPlayUnsupport and cleared by switchPlayer, so the fallback runs at
     * most once per player selection.
     */
    public boolean isFallbackPlayer = false; //是否已将播放器降级

    public VerticalMapView verticalMap;
    public ZoomLayout zoomLayout;
    public ViewGroup videoContainer;
    public LinearLayout surfaceParent;
    public ProgressBar waitProgress; //播放缓冲进度条
    public VNetworkImageView playbackCover;

    public PlayViewLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only records state; nothing plays here. Because curVideoUrl is set, a later playVideo with
     * the same URL while the player is paused just seeks instead of reloading.
     */
    public void setPlayVideoParameters(String videoUrl, long seekTo, LocalHttpServer.ResponseCallback listener) {
        this.curVideoUrl = videoUrl;
        this.seekTo = seekTo;
    }

    @Override
    public AbsPlayer getMediaPlayer() {
        return playerLib;
    }

    /**
     * Audio files get a fixed music icon on black with 240 px padding whatever imgUrl is; other
     * files load imgUrl through Glide only when cover is true. In both cases the cover's
     * visibility follows cover.
     */
    public void setPlaybackCover(String assetUrl, String imgUrl, boolean cover) {
        if (FileUtils2.isAudioFile(assetUrl)) {
            playbackCover.setPadding(240, 240, 240, 240);
            playbackCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playbackCover.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_full));
            playbackCover.setImageResource(R.drawable.v_edit_btn_addmusic);
        } else {
            if (cover) {
                Glide.with(activity).load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(playbackCover);
            }
        }
        ViewHelper.setVisible(cover, playbackCover);
    }

    /**
     * @param enable 使能视频放大缩小
     */
    public void setSupportVideoZoom(boolean enable) {
        // Zoom and scroll are switched together, so a disabled layout can neither scale nor pan
        // the video.
        zoomLayout.setZoomEnabled(enable);
        zoomLayout.setScrollEnabled(enable);
    }

    public void setHwDecodeMode(boolean open) {
        playerLib.setHwDecode(open);
    }

    public void setPlayLoop(boolean playLoop) {
        this.playLoop = playLoop;
    }

    /**
     * The context is cast to BaseActivity, so the view must be created with such an activity.
     * findViews must come first because registerListeners uses surfaceParent and applyZoomSetting
     * uses zoomLayout.
     */
    public void init(Context context) {
        if (inflated) {
            return;
        }
        inflated = true;
        activity = (BaseActivity) context;
        View layout = View.inflate(context, R.layout.widget_play_textureview_layout, this);

        findViews(layout);
        registerListeners();
        applyZoomSetting();
    }

    /**
     * Besides the bubble bitmaps and a default rate of 40, this sets a non-null tag on algView.
     * updateCoverLayout and updateSurfaceSize test that tag to decide whether to size the overlay
     * and which display mode to use.
     */
    public final void setupBubbles() {
        Resources res = algView.getResources();
        algView.setBubble(BitmapFactory.decodeResource(res, R.drawable.blue_bubble),
                BitmapFactory.decodeResource(res, R.drawable.red_bubble),
                BitmapFactory.decodeResource(res, R.drawable.yellow_bubble));
        algView.setRate(40);
        algView.setTag(true);
        updateCoverLayout(getWidth(), getHeight());
    }

    /**
     * EventBus registration feeds onMsgReceive, and the EventHandler registration feeds player
     * events into handler; destroy removes both.
     */
    public final void registerListeners() {
        EventBus.getDefault().register(this);
        registerEventHandler();
        surfaceParent.setOnClickListener(v -> onSurfaceClick(v));
    }

    private void onSurfaceClick(View v) {
        if (controller != null) {
            controller.toggleOsd();
        }
    }

    /**
     * verticalMap is looked up in the whole activity rather than this layout, so it can be null.
     * surfaceType comes from the parent class; values other than 0, 1 or 2 leave surface null,
     * nothing is added, and the player is created with a null surface. The player is created last
     * because it needs the surface.
     */
    public final void findViews(View layout) {
        verticalMap = ((Activity) getContext()).findViewById(R.id.sport_vermap);
        zoomLayout = layout.findViewById(R.id.zl_layout);
        videoContainer = layout.findViewById(R.id.fl_video_contain);
        algView = layout.findViewById(R.id.alg_view);
        sportWatermark = layout.findViewById(R.id.sport_watermark);
        waitProgress = layout.findViewById(R.id.wait_progress);
        playbackCover = layout.findViewById(R.id.iv_playback_cover);
        surfaceParent = layout.findViewById(R.id.surface_parent_layout);

        // 0: SurfaceView, 2: GLSurfaceView, 1: TextureView
        if (surfaceType == 0) {
            surface = new SurfaceView(activity);
        } else if (surfaceType == 2) {
            surface = new GLSurfaceView(activity);
        } else if (surfaceType == 1) {
            surface = new TextureView(activity);
        }
        if (null != surface) {
            surfaceParent.addView(surface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        playerLib = createPlayerLib();
    }

    /**
     * When the connected device uses the ICATCH API type, the playerType field itself is
     * overwritten with IJK, so the choice also sticks for later recreations. deviceFlag is taken
     * from SocUtils.getQifenFlag with no device.
     */
    public final AbsPlayer createPlayerLib() {
        CameraService service = DalterexSDK.getModule(CameraService.class);
        if (service != null && service.isCurDevConnected()) {
            Device device = service.curConnectedDevice;
            if (device.devApiType == Device.DEV_API_TYPE_ICATCH) {
                this.playerType = PlayerFactory.MP_TYPE_IJK; //该类设备固定使用此播放器类型
            }
        }

        AbsPlayer ret = PlayerFactory.createPlayer(surface, activity, playerType);
        if (null != ret) {
            ret.deviceFlag = SocUtils.getQifenFlag(null);
        }
        return ret;
    }

    /**
     * Pending refresh ticks are removed before loading so only one UI_VIDEO_REFRESH chain can run.
     * The size callback goes through postDataSize to onDataSizeUpdated, which restarts the ticks
     * when enough data is found.
     */
    public void playDataUrl(String url) {
        algView.resetGroup();
        handler.removeMessages(UI_VIDEO_REFRESH);
        algView.setDataUrl(url, size -> postDataSize(size));
    }

    @SuppressLint("HandlerLeak")
    public WeakHandler<PlayViewLayout> handler = new WeakHandler<PlayViewLayout>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            onHandleMessage(msg);
        }
    };

    /**
     * Any non-null msg.obj is cast to Bundle, so senders must attach a Bundle or nothing. A
     * message whose PARAM_KEY_1 URL is non-empty and differs from the player's dataSource,
     * ignoring case, is dropped; an empty or absent URL passes. It is also dropped when another
     * pager page is current or the activity is null or not resumed.
     */
    public final void onHandleMessage(Message msg) {
        Bundle data = msg.obj != null ? (Bundle) msg.obj : null;
        if (data != null && playerLib != null) {
            String url = data.getString("PARAM_KEY_1");
            if (!StringUtils.isEmpty(url) && !url.equalsIgnoreCase(playerLib.dataSource)) {
                return;
            }
        }

        if (activity instanceof AbsFilePagerActivity) {
            AbsFilePagerActivity fileActivity = (AbsFilePagerActivity) activity;
            if (fileActivity.currentView != this) {
                return;
            }
        }
        if (activity == null || !activity.isResumed()) { //界面没有resume时忽略消息
            return;
        }

        switch (msg.what) {
            case EventHandler.MediaPlayerBuffering://缓冲进度更新
                // Only the first buffering event after construction resizes the surface.
                if (firstCacheCheck) {
                    firstCacheCheck = false;
                    updateSurfaceSize();
                }
                if (msg.obj != null) {
                    // At 100 or more the spinner is hidden through a delayed
                    // MediaPlayerBufferingDone message, which passes the same filters again when
                    // it arrives.
                    if (((Bundle) msg.obj).getInt("cache_value") >= 100) {
                        if (waitProgress.getVisibility() == View.VISIBLE) {
                            // Hiding the spinner is delayed 500 ms through message MediaPlayerBufferingDone rather than
                            // done directly, and it is only scheduled if the spinner is still
                            // visible.
                            handler.sendEmptyMessageDelayed(EventHandler.MediaPlayerBufferingDone, 500);
                        }
                    } else {
                        // Below 100 the spinner is shown if hidden, and the controller's play
                        // button is suppressed while buffering.
                        if (waitProgress.getVisibility() != View.VISIBLE) {
                            showWaitProgress(true);
                        }
                        if (controller != null) {
                            controller.setSupportShowPlayBtn(false);
                        }
                    }
                }
                break;
            case EventHandler.MediaPlayerBufferingDone://缓冲完成
                showWaitProgress(false);
                break;
            case EventHandler.MediaPlayerVout://播放准备完成
                // The cover stays visible only for audio files, which have no frames to show.
                updateSurfaceSize();
                showWaitProgress(false);
                ViewHelper.setVisible(FileUtils2.isAudioFile(curVideoUrl), playbackCover);
                break;
            case UI_VIDEO_REFRESH:
                // A positive controller.savedPosition takes priority over the player's position.
                // The message re-posts itself every 30 ms, so the loop runs until playDataUrl or
                // destroy removes it, or one of the filters above returns before reaching the
                // repost.
                if (algView.getVisibility() == View.VISIBLE) {
                    if (controller != null && controller.savedPosition > 0) {
                        algView.setPosition(controller.savedPosition);
                    } else {
                        algView.setPosition(playerLib.getCurrentPosition());
                    }
                }
                handler.sendEmptyMessageDelayed(UI_VIDEO_REFRESH,
                        UI_VIDEO_REFRESH_FREQUENCY);
                break;
            case CHECK_TRACK:
                checkSportData();
                break;
            case CHECK_ALG:
                playCachedVideo();
                break;
            // The failed player is stopped and detached from the surface before any replacement,
            // so two players never share it.
            case EventHandler.MediaPlayUnsupport: {
                //播放失败
                if (playerLib != null) {
                    playerLib.stopPlayback();
                    playerLib.detachSurface();
                }
                if (!isFallbackPlayer) {
                    isFallbackPlayer = true;
                    playerType = PlayerFactory.MP_TYPE_IJK;//尝试降级播放器
                    // The replacement is an IJK player on the same surface, and the controller is
                    // repointed so its controls act on the new instance.
                    playerLib = createPlayerLib();
                    if (controller != null) {
                        controller.setPlayerLib(playerLib);
                    }
                    // With a null listener playVideo goes through playLocalFile, which passes
                    // network URLs straight to the player. Seeking to 0 restarts from the
                    // beginning.
                    playVideo(curVideoUrl, 0, null); //重载当前文件
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Plays the algorithm data only when the cache file derived from curVideoUrl by
     * MediaFileNames.algFileName already exists.
     */
    public void playCachedVideo() {
        if (sportWatermark != null && !isDestroyed) {
            String cacheFile = MediaFileNames.algFileName(curVideoUrl);
            if (FileUtils2.isFileExists(cacheFile)) {
                playDataUrl(cacheFile);
            }
        }
    }

    /**
     * Runs on the background side of TaskUtils.runAsync in checkSportData; the returned array is
     * read as [isSportData, showMap].
     */
    private boolean[] getSportFlagsCopy() {
        return sportWatermark.bindVideo(curVideoUrl);
    }

    @Override
    public void checkSportData() {
        // When the watermark is missing or the view is destroyed, it only logs and returns.
        if (sportWatermark == null || isDestroyed) {
            FileLogger.error("PlayViewLayout", "sportDataView= " + sportWatermark + " isDestroy= " + isDestroyed);
            return;
        }
        TaskUtils.runAsync(() -> getSportFlagsCopy()
                , ret -> onTplCheckDone(ret));
    }

    //修正surface大小
    public final void updateSurfaceSize() {
        // Only at zoom 1 is the surface resized to this view's size, so a zoomed picture keeps its
        // current surface size.
        if (zoomLayout != null && zoomLayout.getRealZoom() == 1f) {
            int width = getWidth();
            int height = getHeight();
            playerLib.setSurfaceParentWidth(width);
            playerLib.setSurfaceParentHeight(height);
            playerLib.requestLayout();
            updateCoverLayout(getWidth(), getHeight());
        }
    }

    @Override
    public void resetZoom() {
        // Jumps back to zoom 1 without animation.
        if (zoomLayout != null && zoomLayout.getRealZoom() != 1.0f) {
            zoomLayout.zoomTo(1f, false);
        }
    }

    @Override
    public void playVideo(String videoUrl, long seekTo, LocalHttpServer.ResponseCallback listener) {
        // The log line dereferences playerLib, so a player must exist before playVideo is called.
        FileLogger.warn("PlayViewLayout", playerLib.hashCode() + ":playVideo--videoUrl:" + videoUrl + ",seekTo:" + seekTo + ",listener:" + listener);
        if (StringUtils.isEmpty(videoUrl)) { //空地址直接返回
            return;
        }
        // Reloading happens unless the URL is unchanged and the player is paused; a paused
        // player at the same URL only seeks.
        if (!videoUrl.equals(curVideoUrl) || !playerLib.isPaused()) {
            //播放路径或资源状态发生变化
            curVideoUrl = videoUrl;
            // A listener selects the proxy or cache route of playHttpVideo; without one the URL is
            // opened directly.
            if (null != listener) {
                playHttpVideo(videoUrl, listener, true);
            } else {
                playLocalFile(videoUrl);
            }
        }
        // Any seekTo of 0 or more seeks even when the URL was not reloaded; a negative value skips
        // seeking.
        if (seekTo >= 0) {
            playerLib.seekTo(seekTo);
        }
        // Remote URLs check GPS support on the connected device and wait 1000 ms; local ones check
        // GPS without a device, wait 100 ms and first queue the file for AR parsing.
        if (curVideoUrl.startsWith("http")) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            if (null != service && TrackUtils.hasGpsModule(service.curConnectedDevice)) {
                handler.sendEmptyMessageDelayed(CHECK_TRACK, 1000);
            }
            if (OemUtils.isGocamOrPapago()) {
                handler.sendEmptyMessageDelayed(CHECK_ALG, 1000);
            }
        } else {
            if (!StringUtils.isNetworkUrl(videoUrl)) {
                ((AlbumService) DalterexSDK.getModule("module_album")).localResService.addARParserVideo(videoUrl);
            }
            //解析gps信息
            if (TrackUtils.hasGpsModule(null)) {
                handler.sendEmptyMessageDelayed(CHECK_TRACK, 100);
            }
            if (OemUtils.isGocamOrPapago()) { //解析算法信息
                handler.sendEmptyMessageDelayed(CHECK_ALG, 100);
            }
        }

        // Each playVideo call resets playback speed, including calls that only seek.
        if (controller != null) {
            controller.resetSpeed();
        }
    }

    @Override
    public void pause() {
        if (null != playerLib) {
            playerLib.pause();
        }
    }

    /**
     * Besides the spinner, a connected device of devType 8 that passes the OemUtils.isSpIn vendor
     * check also shows or hides the activity's loading dialog.
     */
    public final void showWaitProgress(boolean show) {
        ViewHelper.setVisible(show, waitProgress);
        CameraService service = DalterexSDK.getModule(CameraService.class);
        if (service != null && service.isCurDevConnected()) {
            Device device = service.curConnectedDevice;
            if (device.devType == 8) {
                if (OemUtils.isSpIn(device, "GKUVISION")) {
                    if (show) {
                        activity.showLoading(60);
                    } else {
                        activity.dismissLoading();
                    }
                }
            }
        }
    }

    /**
     * Stops playback and the proxy but keeps the EventBus and EventHandler registrations, so the
     * view can play again; destroy is the final teardown.
     */
    @Override
    public void stop() {
        if (null != playerLib)
            playerLib.stopPlayback();
        if (null != proxyServer) {
            proxyServer.stop();
            proxyServer = null;
        }
        showWaitProgress(false);
        if (controller != null) {
            controller.setOsdVisible(false);
        }
    }

    /**
     * Pending handler messages are cleared after unregistering, so queued refresh, track or
     * fallback messages never run on a destroyed view.
     */
    @Override
    public void destroy() {
        FileLogger.warn("PlayViewLayout", "destroy");
        isDestroyed = true;
        if (null != proxyServer) {
            proxyServer.stop();
            proxyServer = null;
        }
        if (null != playerLib) {
            playerLib.detachSurface();
        }
        unregisterEventHandler();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shares its monitor with the block in playLocalFile, so proxy setup and local opening cannot
     * interleave. An earlier proxy is stopped first. Non-HTTP URLs play locally, and the listener
     * gets the same URL twice.
     */
    public final synchronized void playHttpVideo(String videoUrl, LocalHttpServer.ResponseCallback listener, boolean async) {
        if (null != proxyServer) {
            proxyServer.stop();
            proxyServer = null;
        }
        if (!videoUrl.startsWith("http")) {
            playLocalFile(videoUrl);
            if (null != listener) {
                listener.onResponse(videoUrl, videoUrl, true);
            }
        } else {
            // A temp file named by StringUtils.getCacheName in the temp cache folder is played
            // instead of streaming again, and the listener gets its path as the second argument.
            File tmp = new File(StorageMgr.TEMP_CACHE_FILE_PATH + StringUtils.getCacheName(videoUrl));
            if (tmp.exists()) {
                playLocalFile(tmp.getAbsolutePath());
                if (null != listener) {
                    listener.onResponse(videoUrl, tmp.getAbsolutePath(), true);
                }
            } else {
                playerLib.stopPlayback();
                proxyServer = new TrackedActivity(videoUrl, readyListener);
                proxyServer.setOneSocketResponse(true); // 异步缓存
                proxyServer.setResponseCallback(listener);
                try {
                    playerLib.looping = false;
                    //播放本地端口视频
                    playerLib.openSource(String.format("http://127.0.0.1:%s/%s",
                            proxyServer.getPort(), videoUrl), 3);
                    if (!async) {
                        playerLib.stopPlayback();
                    }
                } catch (Exception e) {
                    FileLogger.errorException("PlayViewLayout", e);
                }
            }
        }
    }

    /**
     * When the current player is IJK on a TextureView, the surface is always rebuilt and a new
     * player created, even if playerType is unchanged; otherwise a player is created only when the
     * type changes. controller is dereferenced in both branches, so it must be set first.
     */
    public void switchPlayer(int playerType, Device device) {
        isFallbackPlayer = false;
        if (this.playerType == PlayerFactory.MP_TYPE_IJK && surfaceType == 1) {
            // 重新创建TextureView
            surfaceParent.removeAllViews();
            surface = new TextureView(activity);
            surfaceParent.addView(surface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            updateSurfaceSize(isPortrait, videoWidth, videoHeight);
            this.playerLib = PlayerFactory.createPlayer(surface, activity, playerType);
            // 通知播放器改变
            controller.setPlayerLib(playerLib);
            if (SocUtils.isDevType10(device)) { // 不自动调节屏幕
                playerLib.autoResize = false;
            }
        } else {
            if (this.playerType != playerType) {
                this.playerType = playerType;
                this.playerLib = PlayerFactory.createPlayer(surface, activity, playerType);
                // 通知播放器改变
                controller.setPlayerLib(playerLib);
            }
        }
        //当前播放器状态
        if (device != null && playerLib != null) {
            // Playback type 2 plays over UDP.
            playerLib.useTcp = device.capacity.playbackType != 2;
        }
        // deviceFlag is recomputed for the given device whichever branch ran.
        if (playerLib != null) {
            playerLib.deviceFlag = SocUtils.getQifenFlag(device);
        }
    }

    @Override
    public void updateSurfaceSize(boolean isPortrait, int width, int height) {
        if (width == 0 || height == 0)
            return;

        this.isPortrait = isPortrait;
        videoWidth = width;
        videoHeight = height;
        //重新设置宽高时重置边距
        ViewGroup.LayoutParams vlp = videoContainer.getLayoutParams();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) vlp;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceParent.getLayoutParams();
        lp.setMarginStart(0);
        lp.topMargin = 0;
        flp.setMarginStart(0);
        flp.topMargin = 0;

        int videoWidth = Math.min(width, height);
        int videoHeight = Math.max(width, height);
        // Best fit is used once setupBubbles has tagged algView, else fill. Landscape below always
        // overrides this with best fit.
        playerLib.setDisplayMode(algView.getTag() != null ? AbsPlayer.SURFACE_BEST_FIT : AbsPlayer.SURFACE_FILL_FULL);
        if (isPortrait) {
            playerLib.setSurfaceParentWidth(videoWidth);
            // Portrait uses a 16:9 box on the short side: for 1080 by 1920 the parent becomes 1080
            // wide and 1080*9/16 = 607 high after integer truncation.
            int vh = videoWidth * 9 / 16;
            playerLib.setSurfaceParentHeight(vh); //重置高度
            lp.width = videoWidth;
            lp.height = vh;
        } else { //横向
            playerLib.setDisplayMode(AbsPlayer.SURFACE_BEST_FIT);
            playerLib.setSurfaceParentHeight(videoWidth);
            lp.height = videoWidth;
            // In landscape the height is the short side. The width is half the long side when the
            // vertical map is visible and landscape maps are enabled (1920 gives 960); otherwise
            // it is the full screen width.
            if (verticalMap != null && verticalMap.getVisibility() == VISIBLE && OemUtils
                    .isLandscapeMapEnabled()) {
                lp.width = videoHeight / 2;
                playerLib.setSurfaceParentWidth(lp.width);
            } else {
                int w = DeviceUtils.getScreenSize(activity).x;
                lp.width = w;
                playerLib.setSurfaceParentWidth(w);
            }
        }
        FileLogger.warn("PlayViewLayout", playerLib.hashCode() + ":surface parent:" + lp.width + "/" + lp.height);
        // The video container is given the same size as the surface parent so the two boxes line
        // up.
        flp.width = lp.width;
        flp.height = lp.height;
        surfaceParent.setLayoutParams(lp);
        surfaceParent.invalidate();

        playerLib.requestLayout();
        resetZoom();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //在停止状态下切换旋转屏幕时预览封面图
        try {
            if (TextUtils.isEmpty(curVideoUrl)) {
                return;
            }
            if (playerLib instanceof IjkTextureVideoPlayer && playerLib.getState() == AbsPlayer.PlayerState2.PLAYER_END) {
                String formatFileUrl = MediaFileNames.snapshotTempFileName(curVideoUrl);
                boolean testExists = FileUtils2.isFileExists(formatFileUrl);
                if (testExists || playerLib.snapshot(formatFileUrl)) {
                    FileLogger.warn("PlayViewLayout", "onConfigurationChanged snapshot:" + formatFileUrl);
                    playbackCover.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(activity, formatFileUrl, playbackCover);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException("PlayViewLayout", e);
        }
    }

    public final void playLocalFile(final String videoUrl) {
        synchronized (this) {
            String formatFilePath = videoUrl;
            boolean loop = false;
            int type = 1;
            if (!StringUtils.isNetworkUrl(videoUrl)) {
                File file = new File(videoUrl);
                if (file.exists()) {
                    formatFilePath = "file://" + file.getAbsolutePath();
                    type = 2;
                    loop = playLoop;
                } else {
                    FileLogger.warn("PlayViewLayout", "localFile don't exist:" + videoUrl);
                    return;
                }
            }
            try {
                playerLib.stopPlayback(); //先停止当前播放
                playerLib.openSource(formatFilePath, type);
                // Looping is set after openSource, so it applies to the source just opened.
                playerLib.looping = loop;
            } catch (Exception e) {
                FileLogger.errorException("PlayViewLayout", e);
            }

        }
    }


    /**
     * Nulling the field lets registerEventHandler add the handler again later.
     */
    public final void unregisterEventHandler() {
        if (null != eventHandler) {
            eventHandler.removeHandler(handler);
            eventHandler = null;
        }
    }

    //分析结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceive(EventBusMsg<?> eventBusMsg) {
        switch (eventBusMsg.msgId) {
            case CameraEBusMsg.VIDEO_AR_ANALYZE_START:
            case CameraEBusMsg.VIDEO_AR_ANALYZE_DONE:
                // param must be a String and param2 a Boolean; a null param2 would fail on
                // unboxing.
                String url = (String) eventBusMsg.param;
                boolean result = (Boolean) eventBusMsg.param2;
                if (TextUtils.isEmpty(url)) { //地址为空,直接返回
                    return;
                }
                //添加本地数据分析, 只分析当前页面正在播放的本地视频
                boolean newAnalyze = false;
                if (activity instanceof AbsFilePagerActivity) {
                    // Message VIDEO_AR_ANALYZE_DONE for another file while a local video is current here queues
                    // the current one; if that queueing returns true the check below waits for its
                    // own completion message.
                    if (((AbsFilePagerActivity) activity).currentView == this && eventBusMsg.msgId == CameraEBusMsg.VIDEO_AR_ANALYZE_DONE && !curVideoUrl.equalsIgnoreCase(url) && !StringUtils.isNetworkUrl(curVideoUrl)) {
                        AlbumService albumService = (AlbumService) DalterexSDK.getModule("module_album");
                        newAnalyze = albumService.localResService.addARParserVideo(curVideoUrl);
                    }
                }
                // When the current URL's message arrives and no new analysis was queued, the
                // watermark is rebound off the main thread and only its visibility is updated;
                // unlike onTplCheckDone, no map track is set.
                if (curVideoUrl.equalsIgnoreCase(url) && !newAnalyze) { // 检查播放中数据
                    FileLogger.warn("PlayViewLayout", "video ar analyze done 2222: " + url + ",ret:" + result);
                    TaskUtils.runAsync(this::getSportFlags, ret -> onArAnalyzed(ret));
                }
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCoverLayout(w, h);
    }

    private boolean[] getSportFlags() {
        boolean[] dataTplSportFlags = sportWatermark.bindVideo(curVideoUrl);
        return dataTplSportFlags;
    }

    /**
     * Expects at least two flags; only the first is acted on here, the second is only logged.
     */
    private void onArAnalyzed(boolean[] result) {
        FileLogger.warn("PlayViewLayout", "ar msg,check data tpl,is SportData:" + result[0] + ",is showMap:" + result[1]);
        showSportData(result[0]);
    }

    /**
     * Showing binds the current data template to this player and tells the controller to include
     * the watermark in its OSD; hiding uses GONE so it takes no layout space.
     */
    public void showSportData(boolean show) {
        if (show) {
            sportWatermark.setVisibility(VISIBLE);
            sportWatermark.setDataTpl(DataTplManager.getInstance().getCurrentTpl(), playerLib);
            if (controller != null) {
                controller.setDataTplOsd(true, sportWatermark);
            }
        } else {
            sportWatermark.setVisibility(GONE);
            if (controller != null) {
                controller.setDataTplOsd(false, sportWatermark);
            }
        }

    }

    /**
     * Moves the data-size result onto the handler's thread before any view is touched.
     */
    private void postDataSize(int position) {
        handler.post(() -> onDataSizeUpdated(position));
    }

    public final void updateCoverLayout(int w, int h) {
        // Runs only with a positive view size, a known video width and the tag set by
        // setupBubbles. The rate is milliseconds per frame: 25 fps gives 1000/25 = 40, the same as
        // the default.
        if (w > 0 && h > 0 && playerLib.videoWidth > 0 && algView.getTag() != null) {
            if (playerLib.getFrameRate() > 0) {
                algView.setRate(1000 / (float) playerLib.getFrameRate());
            }
            // The larger of the two video-to-view ratios fits the video inside the view. A 1920 by
            // 1080 video in a 1080 by 1920 view gives max(1.78, 0.56) = 1.78, so the overlay
            // becomes 1080 by 607 and is centered.
            float max =
                    Math.max((float) playerLib.videoWidth * 1.0f / (float) w, (float) playerLib.videoHeight * 1.0f / (float) h);
            FileLogger.debug("PlayViewLayout", "lumo max :" + max);
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) algView.getLayoutParams();
            params.width = (int) (playerLib.videoWidth / max);
            params.height = (int) (playerLib.videoHeight / max);
            params.gravity = Gravity.CENTER;
            algView.setLayoutParams(params);
            algView.setMax(max);
        }
    }

    private void onDataSizeUpdated(int size) {
        FileLogger.debug("PlayViewLayout", "lumo数据大小 :" + size);
        // More than 10 counts as usable data; only then are the bubbles set up and the 30 ms
        // refresh loop started. The overlay and its OSD entry follow the same flag.
        boolean found = size > 10;
        if (found) {
            setupBubbles();
            handler.sendEmptyMessageDelayed(UI_VIDEO_REFRESH,
                    UI_VIDEO_REFRESH_FREQUENCY);
        }
        ViewHelper.setVisible(found, algView);
        if (controller != null) {
            controller.setAlgOsd(found, algView);
        }
    }

    /**
     * The map gets the watermark's track only when the second flag is true and the map view was
     * found in the activity.
     */
    private void onTplCheckDone(boolean[] result) {
        FileLogger.warn("PlayViewLayout", "check data tpl,is SportData:" + result[0] +
                ",is showMap:" + result[1]);
        showSportData(result[0]);
        if (result[1] && verticalMap != null) {
            verticalMap.setTrack(sportWatermark.dataSource.track, playerLib);
        }
    }

    public final void applyZoomSetting() {
        // Zoom support follows the player config in ServiceLocator when the view is created;
        // setSupportVideoZoom can change it later.
        setSupportVideoZoom(ServiceLocator.getInstance().config.playerConfig.isZoomEnabled());
    }

    public final void registerEventHandler() {
        // The null check keeps the handler from being added twice to the shared EventHandler.
        if (null == eventHandler) {
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(handler);
        }
    }

}
