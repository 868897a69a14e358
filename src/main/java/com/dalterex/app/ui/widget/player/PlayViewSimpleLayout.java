/*
 * Plays one local or network video on a SurfaceView, GLSurfaceView or TextureView chosen by
 * surfaceType, with a cover and a loading spinner. init inflates the layout, registers with
 * EventBus, adds the surface, binds messageHandler to the shared EventHandler and creates
 * playerLib through createPlayer. playVideo sends playback to playWithCache when a response
 * callback is given and to playLocal otherwise. playWithCache plays a cached temp file if present,
 * and otherwise streams through a LocalHttpServer proxy on 127.0.0.1. Player events reach
 * dispatchMessage, which filters them by data source and by whether this view is the pager's
 * current page, then drives the spinner, the cover and the surface size. destroy releases the
 * proxy, the surface, the EventHandler binding, pending messages and the EventBus registration.
 */
package com.dalterex.app.ui.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.ViewHelper;

import com.android.filecache.widget.VNetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;

import app.tracking.TrackedActivity;
import app.camera.capability.OemUtils;
import download.LocalHttpServer;
import app.util2.MediaFileNames;
import app.base.AbsPlayer;
import app.player.exo.IjkTextureVideoPlayer;
import app.share.WeakHandler;
import app.util2.ImageUtils;
import player2.PlayerFactory;
import com.dalterex.libs.transport.model.DeviceInfo2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayViewSimpleLayout extends AbsPlayView implements View.OnClickListener {

    /**
     * True until the first MediaPlayerBuffering message, which is the only one that triggers
     * syncSurfaceToView.
     */
    public boolean firstLoad = true;
    /**
     * Only playLocal reads this, and only for files on disk. Network and proxied playback never
     * loop.
     */
    public boolean playLoop = true;

    public View surface;
    public VNetworkImageView cover;        //播放封面
    public EventHandler eventHandler;
    public boolean inited = false;
    /**
     * Limits the MediaPlayUnsupport recovery in dispatchMessage to a single player recreation.
     */
    public boolean playerCreated = false;
    public final boolean cacheEnabled = false;

    /**
     * Non-null only while a proxy is running. It is stopped and cleared by pause, by destroy and
     * at the start of every playWithCache call.
     */
    public TrackedActivity proxy;
    /**
     * Created in each constructor. The proxy calls it when ready, and it posts message 266 to
     * messageHandler instead of acting inline.
     */
    public LocalHttpServer.ReadyCallback proxyListener;

    public LinearLayout surfaceParent;
    public View cacheBtnLayout;
    public ProgressBar waitProgress;
    /**
     * Last view size pushed to the player by syncSurfaceToView.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Record the arguments of the last updateSurfaceSize call with non-zero sizes.
     */
    public boolean landscape = true;
    public int videoWidth = 0;
    public int videoHeight = 0;

    public PlayViewSimpleLayout(Context context) {
        super(context);
        proxyListener = new LocalHttpServer.ReadyCallback() {
            @Override
            public void onReady() {
                Message msg = Message.obtain();
                msg.what = 266;
                messageHandler.sendMessage(msg);
            }
        };
        init(context);
    }

    public PlayViewSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        proxyListener = new LocalHttpServer.ReadyCallback() {
            @Override
            public void onReady() {
                Message msg = Message.obtain();
                msg.what = 266;
                messageHandler.sendMessage(msg);
            }
        };
        init(context);
    }

    public PlayViewSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        proxyListener = new LocalHttpServer.ReadyCallback() {
            @Override
            public void onReady() {
                Message msg = Message.obtain();
                msg.what = 266;
                messageHandler.sendMessage(msg);
            }
        };
        init(context);
    }

    @SuppressLint("HandlerLeak")
    public WeakHandler<PlayViewSimpleLayout> messageHandler = new WeakHandler<PlayViewSimpleLayout>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            forwardMessage(PlayViewSimpleLayout.this, msg);
        }
    };

    public static void forwardMessage(PlayViewSimpleLayout layout, Message msg) {
        layout.dispatchMessage(msg);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceive(EventBusMsg<?> msg) {
    }

    public LocalHttpServer getProxy() {
        return proxy;
    }

    public LocalHttpServer.ResponseCallback getProxyDownListener() {
        // Always null, so no response callback is supplied by this method.
        return null;
    }

    @Override
    public void destroy() {
        FileLogger.verbose("PlayViewSimpleLayout", "destroy");
        // The player's surface is detached but the player is not stopped here.
        if (null != proxy) {
            proxy.stop();
            proxy = null;
        }
        if (playerLib != null) {
            playerLib.detachSurface();
        }
        unbindEventHandler();
        // Drops queued messages, such as a pending delayed MediaPlayerBufferingDone, so none run
        // after teardown. The unregister matches the register in init.
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void resume() {
        if (playerLib != null) {
            playerLib.pause();
        }
    }

    @Override
    public void pause() {
        // Stopping the proxy as well ends any download it was serving. Hiding the loading state
        // also dismisses the activity-wide loading dialog for the device case in
        // setLoadingVisible.
        if (playerLib != null) {
            playerLib.stopPlayback();
        }
        if(null != proxy){
            proxy.stop();
            proxy = null;
        }

        setLoadingVisible(false);

        SimplePlayerControllerLayout controller = this.controller;
        if(controller != null){
            controller.setOsdVisible(false);
        }
    }

    @Override
    public AbsPlayer getMediaPlayer() {
        return playerLib;
    }

    @Override
    public void playVideo(String playUrl, long seekTo, LocalHttpServer.ResponseCallback listener) {
        // playerLib must exist: it is dereferenced here, before the empty-URL check.
        FileLogger.verbose("PlayViewSimpleLayout", playerLib.hashCode() + ":playVideo--videoUrl:" + playUrl + ",seekTo:" + seekTo + ",listener:" + listener);
        if (StringUtils.isEmpty(playUrl)) {
            return;
        }

        // The source is reopened unless the same URL is already loaded and paused. For example,
        // the same URL while paused with seekTo 5000 only seeks to 5000, and the paused player is
        // not resumed here.
        if (!playUrl.equals(curVideoUrl) || !playerLib.isPaused()) {
            curVideoUrl = playUrl;
            if (listener != null) {
                playWithCache(curVideoUrl, listener, true);
            } else {
                playLocal(curVideoUrl);
            }
        }

        // A negative seekTo skips seeking. Zero seeks to the start.
        if (seekTo >= 0) {
            playerLib.seekTo(seekTo);
        }

        SimplePlayerControllerLayout controller = this.controller;
        if(controller != null) {
            controller.resetSpeed();
        }
    }

    @Override
    public void updateSurfaceSize(boolean landscape, int playerWidth, int playerHeight) {
        // A zero size returns early, so the stored landscape and size fields keep their previous
        // values.
        if (playerWidth == 0 || playerHeight == 0) {
            return;
        }


        this.landscape = landscape;
        this.videoWidth = playerWidth;
        this.videoHeight = playerHeight;
        MarginLayoutParams params = (MarginLayoutParams) surfaceParent.getLayoutParams();
        params.setMarginStart(0);
        params.topMargin = 0;

        int min = Math.min(playerWidth, playerHeight);
        int max = Math.max(playerWidth, playerHeight);

        if (landscape) {
            playerLib.setSurfaceParentWidth(min);
            // Landscape uses the short side as width with a 16:9 height. For example, 1920 by 1080
            // gives 1080 by 1080*9/16 = 607, with integer division.
            int parentHeight = min * 9 / 16;
            playerLib.setSurfaceParentHeight(parentHeight);

            params.width = min;
            params.height = parentHeight;

        } else {
            // In portrait only the height is set, to the short side. The width and the player's
            // parent width keep their previous values.
            playerLib.setSurfaceParentHeight(min);
            params.height = min;

        }

        FileLogger.verbose("PlayViewSimpleLayout", playerLib.hashCode() + ":surface parent:" + params.width + "/" + params.height);

        surfaceParent.setLayoutParams(params);
        surfaceParent.invalidate();

        playerLib.requestLayout();

    }

    /**
     * 处理接收到的消息
     */
    public final void dispatchMessage(Message msg) {
        Bundle b = (Bundle) msg.obj;
        // When a message carries a non-empty PARAM_KEY_1 that differs from playerLib's dataSource,
        // ignoring case, it is dropped. Without a player, a Bundle or the key, the message passes
        // to the pager check.
        if (null != b && null != this.playerLib) {
            String dataSource = b.getString("PARAM_KEY_1");
            if (!StringUtils.isEmpty(dataSource)) {
                if (!dataSource.equalsIgnoreCase(playerLib.dataSource)) {
                    return;
                }
            }
        }

        if(activity instanceof AbsFilePagerActivity) {
            if (((AbsFilePagerActivity) activity).currentView != this) {
                //不处理非当前显示的播放窗口产生的消息
                return;
            }
        }

        switch (msg.what) {
            // Stops and detaches the player. Only on the first MediaPlayUnsupport it creates a new one and
            // replays the current source from position 0.
            case EventHandler.MediaPlayUnsupport:
                if (null != playerLib) {
                    playerLib.stopPlayback();
                    playerLib.detachSurface();
                }

                if (!playerCreated) {
                    playerCreated = true;

                    playerType = PlayerFactory.MP_TYPE_IJK;
                    // createPlayer may still return a non-IJK player when playerType is not
                    // overridden. It does so only for a connected device of the checked API type.
                    playerLib = createPlayer();

                    SimplePlayerControllerLayout controller = this.controller;
                    if(controller != null){
                        controller.setPlayerLib(playerLib);
                    }

                    // With a null listener any reopen goes through playLocal, even for a URL that
                    // was playing through the proxy, and it starts from position 0.
                    playVideo(curVideoUrl, 0, null);
                }

                break;
            case EventHandler.MediaPlayerVout:
                // The surface takes the view's current size. The cover stays visible only for
                // audio files, as artwork, and is hidden for video.
                syncSurfaceToView();
                setLoadingVisible(false);
                ViewHelper.setVisible(FileUtils2.isAudioFile(curVideoUrl), cover);
                break;
            case EventHandler.MediaPlayerBuffering:
                // The surface is sized to the view on the first MediaPlayerBuffering only.
                if (firstLoad) {
                    firstLoad = false;
                    syncSurfaceToView();
                }

                if (msg.obj != null) {
                    Bundle bundle = (Bundle) msg.obj;
                    int cache100 = bundle.getInt("cache_value");
                    // At 100 or more the spinner is hidden after 500 ms via message MediaPlayerBufferingDone. Below 100
                    // the spinner is shown and the controller's play button is suppressed.
                    if (cache100 >= 100) {
                        if (waitProgress.getVisibility() == View.VISIBLE) {
                            // The delayed empty message has no Bundle, so it passes the
                            // data-source filter when it comes back through dispatchMessage. It is
                            // still subject to the pager check.
                            messageHandler.sendEmptyMessageDelayed(EventHandler.MediaPlayerBufferingDone, 500);
                        }
                    } else {
                        // The visibility check avoids calling setLoadingVisible again, which would
                        // repeat showLoading on the activity for the device case.
                        if (waitProgress.getVisibility() != View.VISIBLE) {
                            setLoadingVisible(true);
                        }

                        SimplePlayerControllerLayout controller = this.controller;
                        if(controller != null) {
                            controller.setSupportShowPlayBtn(false); //加载中暂停时不显示播放按钮
                        }
                    }
                }

                break;
            case EventHandler.MediaPlayerBufferingDone:
                setLoadingVisible(false);
                break;
            default:
                break;
        }

    }

    public void init(Context context) {
        if (inited) {
            return;
        }

        inited = true;

        // context must be a BaseActivity, or the cast throws. activity must be set before
        // createPlayer, which passes it to the factory.
        this.activity = (BaseActivity) context;

        View view = View.inflate(context, R.layout.widget_play_textureview_simple_layout, this);

        EventBus.getDefault().register(this);

        surfaceParent = (LinearLayout) view.findViewById(R.id.surface_parent_layout);

        // surfaceType maps 0 to SurfaceView, 1 to TextureView and 2 to GLSurfaceView. The surface
        // must exist before createPlayer binds the player to it.
        if(surfaceType == 0) {
            surface = new SurfaceView(context);
        }else if(surfaceType == 2){
            surface = new GLSurfaceView(context);
        }else if(surfaceType == 1) {
            surface = new TextureView(context);
        }

        surfaceParent.addView(surface, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cacheBtnLayout = findViewById(R.id.play_cache_btn_layout);
        waitProgress = (ProgressBar) view.findViewById(R.id.wait_progress);
        cover = (VNetworkImageView) view.findViewById(R.id.iv_playback_cover);
        surfaceParent.setOnClickListener(this);

        bindEventHandler();

        playerLib = createPlayer();

    }

    public final AbsPlayer createPlayer(){
        // When a device of DEV_API_TYPE_ICATCH is connected, playerType is overwritten with IJK
        // and stays so for later calls. Otherwise the current playerType is used.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if(cameraService.isCurDevConnected() && cameraService.curConnectedDevice.devApiType == DeviceInfo2.DEV_API_TYPE_ICATCH){
            playerType = PlayerFactory.MP_TYPE_IJK;
        }
        return PlayerFactory.createPlayer(surface, activity, playerType);
    }


    public final void bindEventHandler() {
        if (null == eventHandler) {
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(messageHandler);
        }
    }

    public final void unbindEventHandler() {
        if (null != eventHandler) {
            eventHandler.removeHandler(messageHandler);
            eventHandler = null;
        }
    }

    public final void setLoadingVisible(boolean visible) {
        ViewHelper.setVisible(visible, waitProgress);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if(cameraService != null){
            // Apart from the spinner, the activity-wide loading dialog is shown or dismissed only
            // for a connected device of devType 8 that passes the OemUtils.isSpIn check.
            if(cameraService.isCurDevConnected() && cameraService.curConnectedDevice.devType == 8) {
                if (OemUtils.isSpIn(cameraService.curConnectedDevice, "GKUVISION")) {
                    if (visible) {
                        activity.showLoading(60);
                    } else {
                        activity.dismissLoading();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on this together with playWithCache, so the two never switch sources at the
     * same time.
     */
    public final synchronized void playLocal(String localFile) {
        boolean looping = false;
        int videoType;
        if (!StringUtils.isNetworkUrl(localFile)) {
            File file = new File(localFile);
            // A missing file is logged and returns early, leaving the current playback untouched.
            if (!file.exists()) {
                FileLogger.verbose("PlayViewSimpleLayout", "localFile don't exist:" + localFile);
                return;
            }
            localFile = "file://" + file.getAbsolutePath();
            videoType = 2;
            looping = playLoop;
        } else {
            videoType = 1;
        }

        //播放
        try {
            playerLib.stopPlayback();
            playerLib.openSource(localFile, videoType);
            // Looping is set after openSource, on the newly opened source.
            playerLib.setLooping(looping);
        } catch (Exception e) {
           FileLogger.errorException("PlayViewSimpleLayout", e);
        }
    }

    /**
     * 经本地代理播放网络视频，已有缓存文件时直接播放本地文件
     */
    public final synchronized void playWithCache(String videoUrl, LocalHttpServer.ResponseCallback listener, final boolean autoDownload) {
        //停止已有下载线程
        if (null != proxy) {
            // Any earlier proxy is stopped first, so at most one proxy runs for this view.
            proxy.stop();
            proxy = null;
        }

        // The startsWith check also matches https URLs. Anything else is played directly, and the
        // listener is told at once with the same URL for both paths and true.
        if (!videoUrl.startsWith("http")) {
            playLocal(videoUrl);
            if (listener != null) {
                listener.onResponse(videoUrl, videoUrl, true);
            }
            return;
        }

        // The cache name is the URL's file name under TEMP_CACHE_FILE_PATH. A hit goes through
        // playLocal, so playLoop applies, and the listener gets the original URL and the cached
        // path.
        File cacheFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + StringUtils.getFileName(videoUrl));
        if (cacheFile.exists()) {
            playLocal(cacheFile.getAbsolutePath());
            if (listener != null) {
                listener.onResponse(videoUrl, cacheFile.getAbsolutePath(), true);
            }
        } else {
            playerLib.stopPlayback();

            proxy = new TrackedActivity(videoUrl, proxyListener);
            proxy.setOneSocketResponse(true);
            proxy.setResponseCallback(listener);
            try {
                playerLib.setLooping(false);
                // The whole original URL is appended after the proxy's port as the request path,
                // so the proxy receives the source URL in each request. The player opens it as
                // type 3 without looping.
                String proxyUrl = String.format("http://127.0.0.1:%s/%s", proxy.getPort(), videoUrl);
                playerLib.openSource(proxyUrl, 3);

                // With autoDownload false the player is stopped right after opening, while the new
                // proxy stays running until it is stopped elsewhere. playVideo always passes true.
                if (!autoDownload) {
                    playerLib.stopPlayback();
                }
            } catch (Exception e) {
               FileLogger.errorException("PlayViewSimpleLayout", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Only an IJK texture player that has reached PLAYER_END gets a cover. An existing
            // snapshot file is reused, and a new snapshot is taken only when none exists. The
            // cover is shown only if a snapshot file is available.
            if (TextUtils.isEmpty(curVideoUrl)) {
                return;
            }
            if (playerLib instanceof IjkTextureVideoPlayer
                    && playerLib.getState() == AbsPlayer.PlayerState2.PLAYER_END) {
                //播放结束时用截图作为封面
                String path = MediaFileNames.snapshotTempFileName(curVideoUrl);
                boolean res = FileUtils2.isPathExists(path);
                if (!res) {
                    res = playerLib.snapshot(path);
                }
                if (res) {
                    FileLogger.verbose("PlayViewSimpleLayout", "onConfigurationChanged snapshot:" + path);
                    cover.setVisibility(VISIBLE);
                    ImageUtils.loadImage(activity, path, cover);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException("PlayViewSimpleLayout", e);
        }
    }

    public final void syncSurfaceToView() {
        // Before this view has been laid out, getWidth and getHeight return 0, and those zeros are
        // passed to the player as they are.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();

        playerLib.setSurfaceParentWidth(surfaceWidth);
        playerLib.setSurfaceParentHeight(surfaceHeight);
        playerLib.requestLayout();
    }

    public void setPlaybackCover(String filePath, String thumbnailPath, boolean show) {
        // Audio files always get the fixed music icon on black, with 240 px padding on each side,
        // whatever the value of show, and thumbnailPath is not used. Video thumbnails load through
        // Glide only when show is true.
        if (FileUtils2.isAudioFile(filePath)) {
            cover.setPadding(240, 240, 240, 240);
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cover.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_full));
            cover.setImageResource(R.drawable.v_edit_btn_addmusic);
        } else {
            if (show) {
                Glide.with(activity).load(thumbnailPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(cover);
            }
        }

        cover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHwDecodeMode(boolean enable){
        // Applies to the current player only. createPlayer does not reapply it to a player
        // recreated after MediaPlayUnsupport.
        playerLib.setHwDecode(enable);
    }

    public void setPlayLoop(boolean playLoop) {
        // Takes effect at the next playLocal of a file on disk. The looping of the current
        // playback is not changed.
        this.playLoop = playLoop;
    }
}
