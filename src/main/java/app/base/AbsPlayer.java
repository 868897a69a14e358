/*
 * Abstract base for a video player bound to an Android View. It keeps playback settings and state
 * as public fields, declares the playback calls that subclasses implement, and sizes the view
 * around the video. requestLayout posts message 1 to surfaceHandler, whose handleMessage calls
 * layoutSurface with the stored displayMode and parent size. layoutSurface turns the video size
 * and parent size into LinearLayout params, applies them, and writes the resolved mode back to
 * displayMode. Layout only produces a size once setSurfaceParentWidth/Height and
 * videoWidth/videoHeight are nonzero. reportCacheValue forwards a buffering level to the
 * EventHandler singleton.
 */
package app.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import app.display.DisplayUtils;
import app.decoder.FrameListener;
import app.share.WeakHandler;
import app.util.FileLogger;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerException;

public abstract class AbsPlayer {

    /**
     * layoutSurface understands these modes. It replaces FIT_HORIZONTAL, FIT_VERTICAL and
     * FILL_FULL with whichever fit mode matches the aspect ratios, so a completed layout never
     * stores FILL_FULL in displayMode.
     */
    public final static int SURFACE_BEST_FIT = 1;
    public final static int SURFACE_FIT_HORIZONTAL = 2;
    public final static int SURFACE_FIT_VERTICAL = 3;
    public final static int SURFACE_16_9 = 5;
    public final static int SURFACE_4_3 = 6;
    public final static int SURFACE_ORIGINAL = 7;
    public final static int SURFACE_FILL_FULL = 8;
    /**
     * layoutSurface sizes this mode exactly like SURFACE_16_9.
     */
    public final static int SURFACE_16_9_NOT_FULLSCREEN = 9;
    /**
     * 播放视频类型 直播
     */
    public final static int PLAY_TYPE_LIVE = 0;
    /**
     * 播放视频类型 回放
     */
    public final static int PLAY_TYPE_PLAYBACK = 1;

    /**
     * 播放视频类型 本地路径
     */
    public final static int PLAY_TYPE_LOCALFILE = 2;

    /**
     * 播放视频类型 网络
     */
    public final static int PLAY_TYPE_NETWORK = 3;
    /**
     * 以audio为主动来同步音视频
     */
    public static final int CLOCK_SYNC_AUDIO = 0;
    /**
     * 以video为主动来同步音视频
     */
    public static final int CLOCK_SYNC_VIDEO = 1;
    /**
     * 以system为主动来同步音视频
     */
    public static final int CLOCK_SYNC_SYSTEM = 2;
    /**
     * 初始化的播放类型
     */
    public final static int PLAY_TYPE_INIT = -1;
    public final int handlerVersion = 1;

    /**
     * 播放类型
     */
    public int playType = PLAY_TYPE_INIT;
    /**
     * The SURFACE_* mode that requestLayout lays the surface out with; layoutSurface stores the
     * mode it resolved here.
     */
    public int displayMode = SURFACE_FIT_HORIZONTAL;
    /**
     * Read only in FIT_HORIZONTAL. When the scaled surface is taller than the parent, true moves
     * it up by the whole overflow so its bottom edge meets the parent's bottom; false moves it up
     * by half, centring it.
     */
    public boolean showSurfaceBottom = true;
    /**
     * layoutSurface resets all four fields to 0 at its start, and only FIT_HORIZONTAL writes
     * topMargin. A nonzero value overrides the centring offset in the layout params.
     */
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public boolean available;
    public boolean useTcp = true;
    public boolean lowDelay = true;

    public boolean looping = false;
    /**
     * 监听外部事件
     */
    public FrameListener eventListener;
    public int cacheValue = 0;
    public String dataSource = "";


    public boolean autoResize = true;

    public View surfaceView;

    public boolean mirrored = false;

    public int streamIndex = -1;

    public boolean renderEnabled = true;

    public boolean fillScreen = true;

    /**
     * When 0, layoutSurface only records the parent size in visibleWidth/visibleHeight and leaves
     * the view and displayMode as they are.
     */
    public int surfaceStatus = -1;
    /**
     * video 实际的宽
     */
    public int videoWidth;
    /**
     * video 实际的高
     */
    public int videoHeight;
    /**
     * Written only on the surfaceStatus == 0 path of layoutSurface; other layouts just log the
     * last stored values.
     */
    public int visibleWidth;
    public int visibleHeight;
    /**
     * The handler passes these to layoutSurface. While either is 0, layout stops with a warning,
     * except on the surfaceStatus == 0 path.
     */
    public int surfaceParentWidth;
    public int surfaceParentHeight;
    public Context context;

    /**
     * view may be null here; layoutSurface then logs and returns without doing anything.
     */
    public AbsPlayer(View view, Context context) {
        this.context = context;
        this.surfaceView = view;
    }

    public void setSurfaceParentHeight(int surfaceParentHeight) {
        FileLogger.warn("AbsPlayerLib", "update surfaceParentHeight:" + surfaceParentHeight);
        this.surfaceParentHeight = surfaceParentHeight;
    }

    public void setSurfaceParentWidth(int surfaceParentWidth) {
        FileLogger.warn("AbsPlayerLib", hashCode() + ":update surfaceParentWidth:" + surfaceParentWidth);
        this.surfaceParentWidth = surfaceParentWidth;
    }

    /**
     * Only stores the flag and logs it.
     */
    public void setHwRender(boolean enable){
        hwRender=enable;
        FileLogger.warn("AbsPlayerLib", "player set hw render is :" + (enable?"true":"false"));
    }

    /**
     * Takes effect on the next layout. layoutSurface also calls this itself with the mode it
     * resolved.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int bufferCount = 0;

    public Rect surfaceRect = null;
    public boolean sendTeardown = true;

    public abstract int openSource(String source, int streamType) throws PlayerException;

    public abstract void stopPlayback();

    public abstract void pause();

    public abstract void play();

    public void setEventListener(FrameListener eventListener) {
        this.eventListener = eventListener;
    }

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    /** Position up to which the media is buffered; 0 where the player does not know it. */
    public long getBufferedPosition() {
        return 0;
    }

    /** Frames per second of the open media; 0 where the player does not know it. */
    public int getFrameRate() {
        return 0;
    }

    /** Device flag of the source (SocUtils.getQifenFlag: 1 for a QIFEN device). */
    public int deviceFlag;

    /**
     * By default a speed change is refused by returning false, and getSpeed keeps reporting 1.0.
     */
    public boolean setSpeed(float speed) {
        return false;
    }

    public float getSpeed() {
        return 1.0f;
    }

    public abstract void seekTo(long msec);

    public abstract boolean snapshot(String fileName);

    public int getDisplayMode() {
        return displayMode;
    }

    public void setSurfaceRect(Rect rect) {
        this.surfaceRect = rect;
    }

    public void setState(PlayerState2 state2) {
        this.state = state2;
    }

    public PlayerState2 getState() {
        return state;
    }

    public int getPlayType() {
        return playType;
    }

    public abstract boolean isPaused();

    public abstract boolean isBuffering();

    /**
     * Does nothing in the base class; both subclasses shown override it to flip mirrored.
     */
    public void toggleMirror() {
    }

    public void resetMirror() {
        mirrored = false;
    }

    /**
     * Sends the value under the key "cache_value" as a MediaPlayerBuffering event; the cacheValue
     * field is not updated.
     */
    public void reportCacheValue(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("cache_value", value);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering, bundle);
    }

    /**
     * surfaceView 窗口大小改变
     */
    public void requestLayout() {
        // Layout runs when the handler processes the message, so it uses the parent size and
        // displayMode current at that moment, not at the time of the call.
        Message m = surfaceHandler.obtainMessage(1);
        surfaceHandler.sendMessage(m);
    }

    /**
     * The handler holds the player weakly, but getTarget is used without a null check.
     */
    public WeakHandler<AbsPlayer> surfaceHandler = new WeakHandler<AbsPlayer>(this) {
        @Override
        public void handleMessage(Message msg) {
            AbsPlayer player = getTarget();
            switch (msg.what) {
                case 1:
                    // The stored displayMode is passed as the mode, so the last applied mode is
                    // reused.
                    layoutSurface(player.displayMode, player.surfaceParentWidth, player.surfaceParentHeight);
                    break;
            }
        }
    };

    /**
     * surface 动态 layout
     */
    public void layoutSurface(int modeType, int width, int height) {
        // Once detachSurface has cleared surfaceView, any layout posted afterwards ends here.
        if (surfaceView == null) {
            FileLogger.notice("AbsPlayerLib", "Invalid surfaceView, return.");
            return;
        }

        // Cleared on every pass so that a topMargin set by an earlier FIT_HORIZONTAL layout does
        // not carry into another mode.
        topMargin = 0;
        leftMargin = 0;
        rightMargin = 0;
        bottomMargin = 0;//reset to 0

        int tmpParentWidth = width;
        int tmpParentHeight = height;
        DisplayMetrics displayMetrics = DisplayUtils.getRealScreenMetrics(context);
        int locationHeight = displayMetrics.heightPixels;
        int locationWidth = displayMetrics.widthPixels;
        // Clamps a parent wider than the real screen when its height equals the screen height.
        // Example: screen 2400x1080, parent 2500x1080 gives a width of 2400.
        if (locationHeight == height && width > locationWidth) {
            tmpParentWidth = locationWidth;
        }

        if (surfaceStatus == 0) {
            visibleWidth = tmpParentWidth;
            visibleHeight = tmpParentHeight;
            return;
        } else {
            // A zero product would make the aspect-ratio divisions below divide by zero, so layout
            // is skipped.
            if (tmpParentWidth * tmpParentHeight == 0 || videoWidth
                    * videoHeight == 0) {
                FileLogger.warn("AbsPlayerLib", "Invalid surface size,mVideoWidth:"
                        + videoWidth + ",mVideoHeight :" + videoHeight
                        + ",width:" + tmpParentWidth + ",height :"
                        + tmpParentHeight);
                return;
            }
        }


        double lastScale = 0;
        double currentScale = 0;
        // lastScale is the video's width/height ratio and currentScale the parent's.
        lastScale = (double) videoWidth / videoHeight;
        currentScale = (double) tmpParentWidth / tmpParentHeight;
        if (modeType == SURFACE_FIT_HORIZONTAL || modeType ==
                SURFACE_FIT_VERTICAL || modeType == SURFACE_FILL_FULL) {
            // Both fit modes cover the parent and overflow one side. Example: video 1920x1080
            // (1.78) in a 1080x1920 parent (0.5625) becomes FIT_VERTICAL, giving width
            // ceil(1920*1.778)=3414, overflow 2334 and offsetLeft -1167, so the surface is centred
            // horizontally.
            if (currentScale < lastScale)
                modeType = SURFACE_FIT_VERTICAL;
            else
                modeType = SURFACE_FIT_HORIZONTAL;
        }
        double reso = lastScale;//视频本身的分辨率
        int surfaceWidth = tmpParentWidth;
        int surfaceHeight = tmpParentHeight;
        // offsets applied to the layout params only, the margin fields are left untouched
        int offsetLeft = 0;
        int offsetTop = 0;
        switch (modeType) {
            // Fits inside the parent and centres the spare space. Example: video 1920x1080 in
            // 1000x1000 gives height ceil(1000/1.778)=563 and offsetTop (1000-563)/2=218.
            case SURFACE_BEST_FIT://保持视频源比例  其余空间用0填充
                if (currentScale < lastScale) {
                    surfaceHeight = (int) Math.ceil((double) tmpParentWidth / lastScale);
                } else {
                    surfaceWidth = (int) Math.ceil((double) tmpParentHeight * lastScale);
                }
                if (surfaceWidth < tmpParentWidth)
                    offsetLeft = (tmpParentWidth - surfaceWidth) / 2;
                if (surfaceHeight < tmpParentHeight)
                    offsetTop = (tmpParentHeight - surfaceHeight) / 2;
                break;
            case SURFACE_FIT_HORIZONTAL:
                // The parent is at least as wide as the video here, so the height reaches or
                // passes the parent's. Example: video 1280x720 in 2400x1080 gives height 1350 and
                // overflow 270, so topMargin is -270 with showSurfaceBottom and -135 without.
                surfaceHeight = (int) Math.ceil((double) tmpParentWidth / reso);
                if (tmpParentHeight != 0) {
                    int tmpDis = surfaceHeight - tmpParentHeight;
                    if (tmpDis > 0) {
                        if (showSurfaceBottom) {
                            topMargin = -tmpDis;
                        } else {
                            topMargin = -tmpDis / 2;
                        }
                    } else {
                        topMargin = -tmpDis / 2;
                    }
                }
                break;
            case SURFACE_FIT_VERTICAL:
                // Only the local offsetLeft moves, by half the overflow; the margin fields stay 0.
                surfaceWidth = (int) Math.ceil((double) tmpParentHeight * lastScale);
                int tmpDis = surfaceWidth - tmpParentWidth;
                if (tmpDis > 0) {
                    offsetLeft = -tmpDis / 2;
                }
                break;
        }

        // The cases in the first switch are already sized; this switch handles the fixed-ratio and
        // original-size modes, which get no centring offsets.
        switch (modeType) {
            case SURFACE_FIT_HORIZONTAL:
            case SURFACE_FIT_VERTICAL:
            case SURFACE_BEST_FIT:
                break;
            case SURFACE_16_9:
            case SURFACE_16_9_NOT_FULLSCREEN:
                reso = 16.0 / 9.0;
                // Fits a 16:9 box inside the parent whatever the video's own ratio. Example: a
                // 1080x1920 parent gives width 1080 and height ceil(1080/1.778)=608.
                if (currentScale < reso) {
                    surfaceHeight = (int) Math.ceil((double) tmpParentWidth / reso);
                } else {
                    surfaceWidth = (int) Math.ceil((double) tmpParentHeight * reso);
                }
                break;
            case SURFACE_4_3:
                reso = 4.0 / 3.0;
                if (currentScale < reso) {
                    surfaceHeight = (int) Math.ceil((double) tmpParentWidth / reso);
                } else {
                    surfaceWidth = (int) Math.ceil((double) tmpParentHeight * reso);
                }
                break;
            case SURFACE_ORIGINAL:
                // A video that fits is shown at its native pixel size. Otherwise it is scaled down
                // keeping its aspect, sized like BEST_FIT but not centred.
                if (videoHeight > tmpParentHeight || videoWidth > tmpParentWidth) {
                    reso = (double) videoWidth / videoHeight;
                    if (currentScale < reso) {
                        surfaceHeight = (int) Math
                                .ceil((double) tmpParentWidth / reso);
                    } else {
                        surfaceWidth = (int) Math
                                .ceil((double) tmpParentHeight * reso);
                    }
                } else {
                    surfaceWidth = videoWidth;
                    surfaceHeight = videoHeight;
                }
                break;
            // Any other mode number leaves the surface at the full (clamped) parent size.
            default:
                break;
        }
        // The view's layout params must be LinearLayout.LayoutParams; any other params type makes
        // this cast throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) surfaceView
                .getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        // Start and top margins are zeroed first so that values from the previous layout do not
        // stay. Then the offsets apply, and nonzero margin fields win over them.
        lp.setMarginStart(0);
        lp.topMargin = 0;
        if (offsetLeft != 0) {
            lp.setMarginStart(offsetLeft);
        }
        if (offsetTop != 0) {
            lp.topMargin = offsetTop;
        }
        if (this.leftMargin != 0) {
            lp.setMarginStart(this.leftMargin);
        }

        if (this.topMargin != 0) {
            lp.topMargin = this.topMargin;
        }
        if (rightMargin != 0) {
            lp.setMarginEnd(rightMargin);
        }

        if (bottomMargin != 0) {
            lp.bottomMargin = bottomMargin;
        }

        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
        // A fit mode is stored as whichever fit mode won, so a later requestLayout picks between
        // the two again from the new aspect ratios.
        setDisplayMode(modeType);
        int w = lp.width;
        int h = lp.height;
        FileLogger.warn("AbsPlayerLib", hashCode() + ":mSurfaceView size,mVideoVisibleWidth:" + visibleWidth + "-mVideoVisibleHeight"
                + visibleHeight + ",video.width:" + videoWidth
                + ",video.height :" + videoHeight + ",lp.width:" + w
                + ",lp.height :" + h + ",lp.leftMargin:" + lp.leftMargin
                + ",lp.topMargin:" + lp.topMargin + ",isShowSurfaceViewBottom:" + showSurfaceBottom + ",tmpParentWidth:" + tmpParentWidth + ",tmpParentHeight:" + tmpParentHeight
                + ", modeType = " + modeType);
        FileLogger.warn("AbsPlayerLib", hashCode() + ":mSurfaceView size,leftMargin:" + leftMargin + " topMargin:" + topMargin + " rightMargin:" + rightMargin + " bottomMargin:" + bottomMargin + " ," +
                "setFixedSize ,videoWidth:" + videoWidth + " videoHeight:" + videoHeight);

    }

    /**
     * Starts at PLAYER_IDLE. setState and getState only store and return it; no transition between
     * states is checked here.
     */
    public PlayerState2 state = PlayerState2.PLAYER_IDLE;

    public enum PlayerState2 {
        PLAYER_IDLE, PLAYER_INITED,
        PLAYER_PREPARED, PLAYER_PREPARING, PLAYER_LOADING,
        PLAYER_PLAYING, PLAYER_PAUSE, PLAYER_PLAYBACK_END,
        PLAYER_STOP, PLAYER_ERR, PLAYER_END, PLAYER_UNCONNECT,
    }

    /**
     * After this call layoutSurface returns early until a view is set again.
     */
    public void detachSurface() {
        this.surfaceView = null;
    }

    public boolean hwDecode=false;
    /**
     * 使用硬解码器
     */
    public void setHwDecode(boolean enable){
        hwDecode=enable;
        FileLogger.warn("AbsPlayerLib", "player set hw decode is :" + (enable?"true":"false"));
        if(enable&&secureSinker){
            FileLogger.error("AbsPlayerLib", "hw decode is unsupport isSecSinker");
        }
    }
    public boolean hwRender=false;
    /**
     * getPosition returns this stored int widened to long; it is separate from the abstract
     * getCurrentPosition.
     */
    public int position = 0;

    public long getPosition() {
        return position;
    }

    public boolean layoutEnabled=true;


    public void setLayoutEnabled(boolean layoutEnabled){
        this.layoutEnabled=layoutEnabled;
    }

    public boolean secureSinker=false;
    public void setAvailable(boolean b) {
        available=b;
    }

    /**
     * Does nothing here; setLooping below also leaves the looping field untouched.
     */
    public void setVideoMute(boolean muted){

    }

    public void setLooping(boolean loop){

    }
}
