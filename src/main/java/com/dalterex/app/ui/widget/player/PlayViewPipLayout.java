/*
 * Plays a main video and its attached picture-in-picture video side by side or stacked, each on
 * its own TextureView with a cover image. init inflates the layout, adds a TextureView to each
 * surface parent, registers messageHandler with the shared EventHandler and creates one IJK player
 * per surface, muting the second. startPlay opens the main source, and the pip source when the
 * video has one. Player events come back through messageHandler to dispatchMessage, which filters
 * them by the main player's data source. updateSurfaceSize arranges both play areas for the
 * orientation and gives both players and both surface parents the same size.
 */
package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.FileLogger;
import app.share.StringUtils;

import com.android.filecache.widget.VNetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;

import app.base.AbsPlayer;
import app.share.WeakHandler;
import player2.PlayerFactory;

public class PlayViewPipLayout extends AbsPlayView {
    /**
     * Cleared by the first MediaPlayerBuffering message that passes the filter in dispatchMessage.
     */
    public boolean initialCache = true;
    /**
     * Limits the MediaPlayUnsupport recovery in dispatchMessage to one recreation of both players
     * per layout instance.
     */
    public boolean playerCreated = false;

    /**
     * Drives surface1 and carries the sound. getMediaPlayer returns it, and dispatchMessage
     * compares incoming messages against its dataSource.
     */
    public AbsPlayer mainPlayer;
    /**
     * Drives surface2. It is muted each time it is created, in init and in the MediaPlayUnsupport
     * recovery.
     */
    public AbsPlayer subPlayer;
    /**
     * Non-null only while messageHandler is registered, so bindEventHandler and unbindEventHandler
     * use it as their registered flag.
     */
    public EventHandler eventHandler;
    /**
     * Last video given to startPlay. Its getPipVideo supplies the second source and the second
     * cover, and the MediaPlayUnsupport recovery replays it.
     */
    public VVideo video;
    /**
     * Set on the first init call, so later calls return without inflating a second copy of the
     * layout.
     */
    public boolean inited = false;

    public LinearLayout container;   //包含两个播放区的父容器

    public RelativeLayout playArea1, playArea2;         //播放区1/2，包含一个surface和封面

    public LinearLayout surfaceParent1;                 //surface视频父布局
    public View surface1;              //视频surface
    public VNetworkImageView cover1;                //封面视频
    public DataTplViewLayout watermark;
    public LinearLayout surfaceParent2;                 //surface视频父布局
    public View surface2;              //视频surface
    public VNetworkImageView cover2;                //封面视频

    public PlayViewPipLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayViewPipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayViewPipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Instance field initializers run after super() and before the rest of the constructor body,
     * so this handler already exists when init calls bindEventHandler.
     */
    public WeakHandler<PlayViewPipLayout> messageHandler = new WeakHandler<PlayViewPipLayout>(this) {
        @Override
        public void handleMessage(Message msg) {
            forwardMessage(PlayViewPipLayout.this, msg);
        }
    };

    /**
     * Static relay from the handler's callback into the instance's dispatchMessage.
     */
    public static void forwardMessage(PlayViewPipLayout layout, Message msg) {
        layout.dispatchMessage(msg);
    }

    /**
     * Thumbnails are loaded only when showing; hiding just sets GONE. cover2 is touched only when
     * the video has a pip video, so otherwise it keeps its previous visibility. Nothing happens
     * before a video has been started.
     */
    private void setPlaybackCover(boolean show) {
        if (null == video) {
            return;
        }
        if (show) {
            // DiskCacheStrategy.RESOURCE makes Glide keep the decoded, transformed image on disk
            // rather than the original download.
            Glide.with(activity).load(video.getThumbnailPath()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(cover1);
        }
        cover1.setVisibility(show ? View.VISIBLE : View.GONE);

        //sub视频封面
        VVideo pipVideo = video.getPipVideo();
        if (pipVideo != null) {
            if (show) {
                Glide.with(activity).load(pipVideo.getThumbnailPath()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(cover2);
            }
            cover2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Stops both players and detaches the surfaces but does not null the players.
     */
    @Override
    public void destroy() {
        FileLogger.verbose("PlayPiPViewLayout", "destroy");

        // After unbinding, EventHandler no longer delivers messages to this layout, so nothing
        // posted while the players stop reaches dispatchMessage.
        unbindEventHandler();
        if (mainPlayer != null) {
            mainPlayer.stopPlayback();
            mainPlayer.detachSurface();
        }
        if (subPlayer != null) {
            subPlayer.stopPlayback();
            subPlayer.detachSurface();
        }
    }

    /**
     * resume calls pause and pause calls stopPlayback on each player. Keep these pairs matched with the
     * player's own naming when changing either method.
     */
    @Override
    public void resume() {
        if (mainPlayer != null) {
            mainPlayer.pause();
        }

        if (subPlayer != null) {
            subPlayer.pause();
        }
    }

    @Override
    public void clearState() {
    }

    @Override
    public void pause() {
        if (mainPlayer != null) {
            mainPlayer.stopPlayback();
        }

        if (subPlayer != null) {
            subPlayer.stopPlayback();
        }

        // The field is read once, so the null check and the call use the same reference.
        SimplePlayerControllerLayout controller = this.controller;
        if (controller != null) {
            controller.setOsdVisible(false);
        }
    }

    @Override
    public AbsPlayer getMediaPlayer() {
        // Only the main player is exposed, so callers that act through this method never reach
        // subPlayer.
        return mainPlayer;
    }


    @Override
    public void updateSurfaceSize(boolean landscape, int playerWidth, int playerHeight) {
        // Both players must already exist, and both surface parents' layout params must be
        // MarginLayoutParams, or the casts and calls below throw.
        int surfaceWidth = 0;
        int surfaceHeight = 0;
        MarginLayoutParams params1 = (MarginLayoutParams) surfaceParent1.getLayoutParams();
        params1.setMarginStart(0);
        params1.topMargin = 0;

        MarginLayoutParams params2 = (MarginLayoutParams) surfaceParent2.getLayoutParams();
        params2.setMarginStart(0);
        params2.topMargin = 0;

        // Using min and max makes the result the same whichever order the caller passes width and
        // height. Only the landscape branch uses min alone for width.
        int min = Math.min(playerWidth, playerHeight);
        int max = Math.max(playerWidth, playerHeight);

        if (landscape) {
            container.setOrientation(LinearLayout.VERTICAL);

            //更新播放区域大小
            LinearLayout.LayoutParams areaParams = (LinearLayout.LayoutParams) playArea1.getLayoutParams();
            areaParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            areaParams.height = 0;
            playArea1.setLayoutParams(areaParams);

            areaParams = (LinearLayout.LayoutParams) playArea1.getLayoutParams();
            areaParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            areaParams.height = 0;
            playArea2.setLayoutParams(areaParams);

            surfaceWidth = min;
            // Display mode 2 is used with the stacked layout and mode 1 with the side-by-side
            // layout. Both players always get the same value.
            mainPlayer.setDisplayMode(AbsPlayer.SURFACE_FIT_HORIZONTAL);
            mainPlayer.setSurfaceParentWidth(surfaceWidth);
            // Height follows a 16:9 ratio with integer division. For example, playerWidth 1920 and
            // playerHeight 1080 give min 1080, so each surface parent is 1080 by 1080*9/16 = 607,
            // since the .5 is dropped.
            surfaceHeight = surfaceWidth * 9 / 16;
            mainPlayer.setSurfaceParentHeight(surfaceHeight);

            subPlayer.setDisplayMode(AbsPlayer.SURFACE_FIT_HORIZONTAL);
            subPlayer.setSurfaceParentWidth(surfaceWidth);
            subPlayer.setSurfaceParentHeight(surfaceHeight);

            params2.width = surfaceWidth;
            params1.width = surfaceWidth;
            params2.height = surfaceHeight;
            params1.height = surfaceHeight;

        } else {
            container.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams areaParams = (LinearLayout.LayoutParams) playArea1.getLayoutParams();
            areaParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            areaParams.width = 0;
            playArea1.setLayoutParams(areaParams);
            areaParams = (LinearLayout.LayoutParams) playArea1.getLayoutParams();
            areaParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            areaParams.width = 0;
            areaParams.gravity = Gravity.CENTER;
            playArea2.setLayoutParams(areaParams);

            // Each player gets half of the long side and the full short side. For example, 1920 by
            // 1080 gives two parents of 960 by 1080.
            surfaceWidth = max / 2;
            params2.width = surfaceWidth;
            params1.width = surfaceWidth;

            surfaceHeight = min;
            params2.height = surfaceHeight;
            params1.height = surfaceHeight;

            mainPlayer.setDisplayMode(AbsPlayer.SURFACE_BEST_FIT);
            mainPlayer.setSurfaceParentWidth(surfaceWidth);
            mainPlayer.setSurfaceParentHeight(surfaceHeight);

            subPlayer.setDisplayMode(AbsPlayer.SURFACE_BEST_FIT);
            subPlayer.setSurfaceParentWidth(surfaceWidth);
            subPlayer.setSurfaceParentHeight(surfaceHeight);
        }

        FileLogger.verbose("PlayPiPViewLayout", mainPlayer.hashCode() + ":surface parent:" + params1.width + "/" + params1.height);
        FileLogger.verbose("PlayPiPViewLayout", subPlayer.hashCode() + ":surface parent:" + params2.width + "/" + params2.height);

        // The new params are applied only after both players have been given their parent sizes,
        // and each player is then asked to lay out again.
        surfaceParent1.setLayoutParams(params1);
        surfaceParent1.invalidate();
        surfaceParent2.setLayoutParams(params2);
        surfaceParent2.invalidate();

        mainPlayer.requestLayout();
        subPlayer.requestLayout();
    }

    /**
     * 处理接收到的消息
     */
    public final void dispatchMessage(Message msg) {
        // A message whose Bundle carries a non-empty PARAM_KEY_1 that differs from the main
        // player's dataSource, ignoring case, is dropped. So a message naming only the sub
        // player's source is dropped unless the two sources match. Messages without a Bundle or
        // without that key always pass.
        Bundle b = (Bundle) msg.obj;
        if (null != b) {
            String dataSource = b.getString("PARAM_KEY_1");
            if (!StringUtils.isEmpty(dataSource)) {
                if (!dataSource.equalsIgnoreCase(mainPlayer.dataSource)) {
                    return;
                }
            }
        }

        switch (msg.what) {
            // Both players are stopped and detached each time. Only the first time are they
            // recreated as IJK players on the same surfaces and the stored video replayed; after
            // that they stay stopped.
            case EventHandler.MediaPlayUnsupport:
                if (null != mainPlayer) {
                    mainPlayer.stopPlayback();
                    mainPlayer.detachSurface();
                }

                if (null != subPlayer) {
                    subPlayer.stopPlayback();
                    subPlayer.detachSurface();
                }

                if (!playerCreated) {
                    playerCreated = true;

                    // Recording the type in the inherited playerType keeps it in step with the
                    // players created here.
                    playerType = PlayerFactory.MP_TYPE_IJK;
                    mainPlayer = PlayerFactory.createPlayer(surface1, activity, playerType);

                    subPlayer = PlayerFactory.createPlayer(surface2, activity, playerType);
                    subPlayer.setVideoMute(true);

                    SimplePlayerControllerLayout controller = this.controller;
                    if(controller != null){
                        // The controller must be pointed at the new main player, or it would keep
                        // acting on the stopped one.
                        controller.playerLib = mainPlayer;
                    }
                    startPlay(video);
                }

                break;
            case EventHandler.MediaPlayerVout:
                // The first video output from any message that passes the filter hides both covers
                // at once.
                cover1.setVisibility(View.GONE);
                cover2.setVisibility(View.GONE);
                break;
            case EventHandler.MediaPlayerBuffering:
                if (initialCache) {
                    initialCache = false;
                }
                if (msg.obj != null) {
                    Bundle bundle = (Bundle) msg.obj;
                    int cache100 = bundle.getInt("cache_value");
                }
                break;
            default:
                break;
        }

    }

    /**
     * context must be a BaseActivity, or the cast throws. The surfaces are added before the
     * players are created because each player is bound to its surface at creation.
     */
    public void init(Context context) {
        if (inited) {
            return;
        }

        inited = true;

        this.activity = (BaseActivity) context;

        // Inflating with this as root attaches the layout's children directly to this view, so
        // findViewById on the returned view searches this layout.
        View view = View.inflate(context, R.layout.widget_play_pip_textureview_layout, this);

        container = (LinearLayout) view.findViewById(R.id.player_container);
        // A tap on the pictures shows or hides the controls, as on the single player.
        container.setOnClickListener(v -> { if (controller != null) controller.toggleOsd(); });
        playArea1 = view.findViewById(R.id.play_area_1);
        playArea2 = view.findViewById(R.id.play_area_2);

        surfaceParent1 = (LinearLayout) view.findViewById(R.id.surface_parent_layout_1);
        surface1 = new TextureView(context);
        surfaceParent1.addView(surface1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover1 = (VNetworkImageView) view.findViewById(R.id.iv_playback_cover_1);

        watermark = view.findViewById(R.id.sport_watermark);

        surfaceParent2 = (LinearLayout) view.findViewById(R.id.surface_parent_layout_2);
        surface2 = new TextureView(context);
        surfaceParent2.addView(surface2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover2 = (VNetworkImageView) view.findViewById(R.id.iv_playback_cover_2);

        bindEventHandler();

        // Both players start as IJK here regardless of the inherited playerType. Only the recovery
        // path in dispatchMessage writes playerType.
        mainPlayer = PlayerFactory.createPlayer(surface1, context, PlayerFactory.MP_TYPE_IJK);

        subPlayer = PlayerFactory.createPlayer(surface2, context, PlayerFactory.MP_TYPE_IJK);
        subPlayer.setVideoMute(true);

    }

    public void startPlay(VVideo videoParam) {
        // videoParam must be non-null: it is dereferenced here, before the try block. Player
        // errors inside the try are logged and not rethrown.
        FileLogger.verbose("PlayPiPViewLayout", "start to play video:" + videoParam.getLocalUrl());
        try {
            this.video = videoParam;
            curVideoUrl = videoParam.getLocalUrl();

            //播放主视频
            mainPlayer.stopPlayback();
            // Each player is stopped before openSource, so a call while a video is already playing
            // replaces it.
            mainPlayer.openSource(video.getLocalUrl(), 1);

            //播放sub-pip
            VVideo pipVideo = videoParam.getPipVideo();
            // Without a pip video the sub player is neither stopped nor reopened and keeps its
            // previous state.
            if (pipVideo != null) {
                subPlayer.stopPlayback();
                subPlayer.openSource(pipVideo.getLocalUrl(), 1);
            }
            if (controller != null) {
                // Each new start resets the controller's playback speed.
                controller.resetSpeed();
            }
        } catch (Exception e) {
            FileLogger.errorException("PlayPiPViewLayout", e);
        }
    }

    /**
     * Binding is idempotent. unbindEventHandler clears the field, so the layout can be bound again
     * later.
     */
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
}
