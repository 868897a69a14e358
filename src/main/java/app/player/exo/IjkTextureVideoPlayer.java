/*
 * Plays a media path through an IjkMediaPlayer that renders into a TextureView, and reports
 * progress and state through EventHandler callbacks. openSource and setMediaPath mark a prepare as
 * in flight and start a background thread that runs doPrepare, which creates or resets the player,
 * sets its options and data source and calls prepareAsync. The player's listener callbacks then
 * move the shared state field. Playback is started, or a user pause applied, by whichever of
 * onPrepared and onVideoSizeChanged arrives second. The object's monitor, playStarting, state and
 * the seek flags are shared by caller threads, the prepare thread and the callbacks, and
 * stopPlayback waits on the monitor for an in-flight prepare before releasing the player.
 */
package app.player.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedThread;
import app.share.StringUtils;
import app.util.ThreadUtils;

import app.base.AbsTexturePlayer;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.player.PlayerException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

// 基于IjkMediaPlayer和TextureView的播放器
public class IjkTextureVideoPlayer extends AbsTexturePlayer {
    private static final String LOG_TAG="IjkMediaTextureLib";
    /**
     * Null until initPlayer runs and again after releasePlayer, so most uses check it directly or
     * through one of the can* state checks.
     */
    public IjkMediaPlayer player; // player instance

    public boolean videoSizeKnown = false;   // whether the size of the video is known
    public boolean audioMuted; // whether audio is muted
    /**
     * Set by every seekTo that passes the throttle, even when seeking is not yet allowed, so
     * onPrepared can replay it; only values above 0 are replayed, and the field is reset to -1
     * afterwards.
     */
    public long seekTarget2 = -1;  //准备完成后需要执行的seek位置
    /**
     * Last position returned by getDuration, used to hide a backward jump that is not caused by a
     * seek or looping.
     */
    public long lastPosition = -1; //上一次获取的播放位置
    public boolean seeking = false;    //当前是否在seek中
    /**
     * While true, seekTo ignores new requests; it is set when a seek is issued and cleared by
     * onSeekComplete or releasePlayer.
     */
    public boolean seekPending=false;//当前seek是否未完成
    /**
     * Set by pause even when nothing is playing yet, so the prepared or size-changed callback
     * pauses instead of starting; play and stopPlayback clear it.
     */
    public boolean pausedByUser; // whether the user pressed pause explicitly
    /**
     * Kept even when no player exists, so onPrepared can apply it to each newly prepared player.
     */
    public boolean looping2 = false; //是否需要循环播放
    public Surface surface;    //当前播放的Surface
    public boolean formatProbe=false; //是否设置格式探测大小
    /**
     * True from setMediaPath until onPrepared, a failed prepare, an error callback or
     * stopPlayback; it gates both new prepares and doPrepare itself.
     */
    public boolean playStarting=false; //是否有播放开始
    /**
     * Holds only positive durations, so it stays 0 until the player has reported a real length.
     */
    public long durationCache=0; //最近一次有效的时长
    public boolean isRtsp=false;
    /**
     * False for paths that start with rtsp or http, compared in lower case; a path beginning with
     * https also counts as non-local because it starts with http.
     */
    public boolean isLocalFile=true;
    /**
     * Time of the last completed seek; seekTo needs at least 300 ms to have passed since then.
     */
    public long lastSeekTime=0;

    public IjkTextureVideoPlayer(TextureView surfaceView, Context mContext) {
        super(surfaceView,mContext);
        // Hardware decoding starts enabled for every instance; doPrepare also always turns on the
        // mediacodec options.
        hwDecode=true;
    }

    /**
     * 设置循环播放，直接调用ijk 内部循环播放，减小时间间隔
     * @param isLoop
     */
    @Override
    public void setLooping(boolean isLoop){
        // Before the player is active the value is only stored, and onPrepared later passes
        // looping2 to the player.
        if(isActive()){
            player.setLooping(isLoop);
        }
        looping2=isLoop;
    }


    /**
     * 更改播放地址
     * @param needToPlayNow：视频是否需要立即播放
     */
    public synchronized int setMediaPath(String videoPath, int seekToValue,boolean needToPlayNow) {
        // The path is classified before the empty check, and isRtsp later selects RTSP-specific
        // options in doPrepare.
        isRtsp=videoPath.toLowerCase().startsWith("rtsp");
        isLocalFile=!isRtsp;
        if(isLocalFile){
            isLocalFile=!videoPath.toLowerCase().startsWith("http");
        }
        FileLogger.verbose(LOG_TAG, "setMediaPath:" + videoPath + ",isRtsp:" + isRtsp+",is local:"+isLocalFile);
        if (StringUtils.isEmpty(videoPath)) {   //假如视频路径无效
            FileLogger.info(LOG_TAG, "setMediaPath is invalid:" + videoPath);
            return -1;
        }

        // Only one prepare may run at a time; the flag is cleared in onPrepared, when the prepare
        // fails, or by stopPlayback, and a second call while it is set is rejected with -1.
        if(playStarting){
            FileLogger.info(LOG_TAG, "isPlayStarting now, return");
            return -1;
        }
        // The flag is set under the monitor before the thread starts, so a second call made before
        // the prepare finishes returns -1.
        playStarting=true;

        if(needToPlayNow){
            // When playback is wanted, buffering values 0, 5 and 10 are reported as the prepare
            // moves along, here, after player setup and after prepareAsync.
            sendBufferingEvent(0,0);
        }

        // The prepare runs off the calling thread, so a return of 0 means only that it was
        // started, not that the source opened.
        startPrepareThread(videoPath,needToPlayNow);
        return 0;
    }

    @Override
    public synchronized int openSource(String videoPath, int seekToValue){
        // Stored in the inherited seekTarget field before the prepare starts; play passes that
        // field back in when it has to reopen.
        seekTarget = seekToValue;  //若有seek先
         return setMediaPath( videoPath,  seekToValue,true);
    }

    /**
     * 启动准备线程
     * @param videoPath
     * @param needPlay
     */
    public final void startPrepareThread(final String videoPath,final boolean needPlay){
        new NamedThread("ijk_playing"){
            @Override
            public void vrun() {
                try{
                    // callReset is always true here, so an existing player is reset and given the
                    // data source again.
                    doPrepare(videoPath,needPlay,true);
                }catch (Exception e){
                    // Exceptions are only logged; doPrepare handles its own failures and clears
                    // playStarting itself.
                    FileLogger.errorException(LOG_TAG,e);
                }
            }
        }.start();
    }

    @Override
    public void setVideoMute(boolean mute){
        // The flag is kept so that doPrepare applies the same volume to a newly created or reset
        // player.
        audioMuted=mute;
        if(null!=player) {
            if (mute) {
                player.setVolume(0,0);
            }else{
                player.setVolume(100,100);
            }
        }
    }

    @Override
    public boolean setSpeed(float value) {
        if (player != null) {
            // The speed is not stored, so a call made with no player has no effect on a later
            // player, yet true is still returned.
            player.setSpeed(value);
        }
        return true;
    }


    @Override
    public synchronized void stopPlayback() {
        FileLogger.verbose(LOG_TAG, "start to stop,cur status:"+state);

        int waitTimes=0;
        // Waits up to 3000 ms in 300 ms steps (at most 10 waits, releasing the lock) for an
        // in-flight prepare to reach prepareAsync, so the player is not stopped and released
        // while the prepare thread is still using it.
        while (playStarting&&state!=PlayerState2.PLAYER_PREPARING&&waitTimes<3*1000){//prepare play completion
            try {
                wait(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            waitTimes+=300;
        }
        // Cleared after the wait so that a prepare thread which has not yet entered doPrepare
        // returns at once without touching the player.
        playStarting=false;

        state =PlayerState2.PLAYER_STOP;
        videoSizeKnown = false;
        pausedByUser = false;

        // Resets the inherited position value that onBufferingUpdate fills in for network sources.
        position=0;
        if (null != player) {
            player.stop();
        }
        // releasePlayer then sets state to PLAYER_END, so PLAYER_STOP set above is only visible
        // while this method runs.
        releasePlayer(true);
    }

    @Override
    public void detachSurface(){
        // A player that stopPlayback has already stopped and released is not released a second
        // time when the surface goes away.
        if (state ==PlayerState2.PLAYER_STOP) return;
        releasePlayer(true);
        FileLogger.verbose(LOG_TAG, "destroyed.");
    }

    @Override
    public long getDuration() {
        if(canGetPosition()) {
            long value=player.getCurrentPosition();
            // Example: if the last value was 5000 and the player now reports 4980 with no seek and
            // no looping, 5000 is returned and lastPosition is kept.
            if(value<lastPosition&&!seeking&&!looping2){ //非seek、非循环时位置回退则沿用上次位置
                return lastPosition;
            }
            lastPosition=value;
            // Once the position passes the last known positive duration and looping is off,
            // playback is stopped through stopPlayback; durationCache stays 0 until getCurrentPosition
            // has seen a positive value, so this never fires before that.
            if(durationCache>0&&value>durationCache&&!this.looping2) {
                // stopPlayback is synchronized, so this call can wait for the monitor while
                // another thread holds it.
                stopPlayback();
            }
            return value; //毫秒
        }
        position=0;
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if(canGetDuration()) {
            long value=player.getDuration();
            if(value>0) {
                durationCache = value;
            }
            return value; //毫秒
        }else{
            return durationCache;
        }
    }

    /**
     * 获取播放速度
     */
    @Override
    public float getSpeed(){
        if(null != player) {
            // Without a player the normal rate 1.0 is returned, even if setSpeed was called
            // earlier.
            return player.getSpeed(0);
        }
        return 1.0f;
    }

    /**
     * Synchronized with the other state-changing methods, so stopPlayback and releasePlayer cannot
     * interleave with option setup on the prepare thread.
     */
    public final synchronized void doPrepare(String videoPath, boolean needPlayNow,boolean callReset) {
        // A prepare whose source was already stopped by stopPlayback is skipped.
        if(!playStarting){
            // Covers a stopPlayback that ran between thread start and this point; the player is
            // left untouched.
            return;
        }
        try {
            boolean need_set_data = false;
            if (player == null) {
                // initPlayer also attaches the surface and listeners, so only an existing player
                // needs resetSurface here.
                initPlayer();
                need_set_data = true;
            } else {
                if(callReset){
                    player.reset();
                    need_set_data=true;
                }
                // resetSurface sets state to PLAYER_IDLE, which makes isActive false until the
                // data source is set.
                resetSurface();
            }

            if(needPlayNow) {
                sendBufferingEvent(5,0);
            }

            try {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                // Shifts give byte sizes: 1<<20 is 1048576, and further down 100<<10 is 102400 and
                // 200<<10 is 204800.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1<<20);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);    //队列中数据包个数的门限
                // The transport is picked from the useTcp flag, and the same flag is logged as "use
                // tcp" after preparing.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", useTcp?"tcp":"udp");
                // Only these protocols are allowed when opening the source.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "protocol_whitelist", "file,udp,tcp,http,rtp");
                if(formatProbe){
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "formatprobesize", 100<<10);
                }
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "probesize", 200<<10);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "scan_all_pmts", 0);

                // For RTSP, packet buffering and stream-info probing are both set to 0; other
                // sources get 1.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", isRtsp?0:1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", isRtsp?0:1);
                // cacheValue is the inherited field passed to clock_sync; sendBufferingEvent has a
                // parameter of the same name that does not affect it.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "clock_sync", cacheValue);

                if(audioMuted){
                    player.setVolume(0, 0);
                }else {
                    player.setVolume(100, 100);
                }
                // When an existing player is reused without a reset, its earlier data source
                // stays, and dataSource is not updated from videoPath.
                if(need_set_data){
                    FileLogger.verbose(LOG_TAG, "ijkPlayer.setDataSource");
                    dataSource =videoPath;
                    player.setDataSource(dataSource);
                    state =PlayerState2.PLAYER_INITED;
                    // State goes to PLAYER_INITED before prepareAsync and PLAYER_PREPARING after
                    // it; stopPlayback's wait loop ends on PLAYER_PREPARING.
                    EventHandler.getInstance().callback(EventHandler.MediaSetDataSource, null);
                }

                player.prepareAsync();
                state =PlayerState2.PLAYER_PREPARING;
            }catch (IllegalStateException e){
                FileLogger.info(LOG_TAG, "reset when IllegalStateException");
                // A single retry resets the player and reuses the dataSource field, which still
                // holds the previous path if the new one was never set.
                try{
                    player.reset();
                    player.setDataSource(dataSource);
                    state =PlayerState2.PLAYER_INITED;
                    player.prepareAsync();
                    state =PlayerState2.PLAYER_PREPARING;
                }catch (IllegalStateException e2){
                    FileLogger.info(LOG_TAG, "reset when IllegalStateException2");
                    // This failure path matches the outer catch and the error listener: release,
                    // mark the player type unsupported, and send MediaPlayUnsupport.
                    state =PlayerState2.PLAYER_ERR;
                    playStarting=false;
                    releasePlayer(true);
                    PlayerConfig.isSupportCurPlayer =0;
                    EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport,null);
                }
            }

            // Reached after the retry path as well, including when it failed, so buffering value
            // 10 is still sent in that case.
            FileLogger.verbose(LOG_TAG, "PLAYER_PREPARING,next  to start. use tcp:"+useTcp);
            if(needPlayNow){
                sendBufferingEvent(10,0);
            }
        } catch (Exception e) {
            FileLogger.error(LOG_TAG, "doPrepare Exception:"+e);
            state =PlayerState2.PLAYER_ERR;
            playStarting=false;
            releasePlayer(true);
            PlayerConfig.isSupportCurPlayer =0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport,null);
        }
    }

    @Override
    public boolean isBuffering() {
        boolean isPlaying= null!=player&&player.isPlaying();
        if(isPlaying){
            state =PlayerState2.PLAYER_PLAYING;
        }
        return state !=PlayerState2.PLAYER_PLAYING ? false:true;
    }

    public void resetSurface(){
        // Requires a non-null player; callers reach this only from initPlayer or with an existing
        // player.
        state =PlayerState2.PLAYER_IDLE;
        videoSizeKnown = false;
        pausedByUser = false;

        textureView.setSurfaceTextureListener(surfaceListener);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If the texture is not ready yet, surfaceListener attaches a Surface in
        // onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            surface = new Surface(textureView.getSurfaceTexture());
            player.setSurface(surface);
        }
    }

    /**
     * initialize the player obj and set the listeners to it
     */
    public final void initPlayer() {
        FileLogger.verbose(LOG_TAG, "init media player.");
        player = new IjkMediaPlayer();
        // Native profiling starts here and ends in releasePlayer before release.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player.reset();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // The surface is attached before the listeners, and all of this finishes before doPrepare
        // calls prepareAsync.
        resetSurface();

        // 监听视频播放画面的尺寸(仅当视频的尺寸改变时，才会被调用)
        player.setOnVideoSizeChangedListener(videoSizeListener);

        // 监听视频播放是否已准备就绪(准备完毕时，会回调)
        player.setOnPreparedListener(preparedListener);

        // 视频缓冲监听
        player.setOnBufferingUpdateListener(bufferingListener);

        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);

        player.setOnInfoListener(infoListener);
        player.setOnSeekCompleteListener(seekListener);
    }

    @Override
    public boolean isPaused() {
        return  state == PlayerState2.PLAYER_PAUSE;
    }

    @Override
    public synchronized void pause() {
        // Recorded even when not playing, so a pause during preparing is applied by the prepared
        // or size-changed callback.
        pausedByUser = true;

        // Only a player in PLAYER_PLAYING is paused; in any other state only the flag changes.
        if (isPlayingState()) {
            FileLogger.verbose(LOG_TAG, "pause");
            player.pause();
            state =PlayerState2.PLAYER_PAUSE;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused,null);
        }
    }

    @Override
    public synchronized void play(){
        FileLogger.verbose(LOG_TAG, "play");
        pausedByUser = false;

        // An empty dataSource means no source has been set yet, so there is nothing to start or
        // reopen.
        if (StringUtils.isEmpty(dataSource)) {//假如视频路径无效
            FileLogger.verbose(LOG_TAG, "videoPath is invalid when play");
            return ;
        }

        if (null != player && canStart()) {
            FileLogger.verbose(LOG_TAG, "play start");
            // After playback end, the position is moved back to 0 before start, so play restarts
            // from the beginning.
            if(state ==PlayerState2.PLAYER_PLAYBACK_END){//已经结束的情况下，需要重新play再seek
                seekTo(0);
            }
            playStart();
            state =PlayerState2.PLAYER_PLAYING;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
        } else {
            try {
                // Any other state, including no player after a stop, reopens the last source,
                // passing seekTarget back in.
                openSource(dataSource,seekTarget);
            } catch (Exception e) {
                FileLogger.errorException(LOG_TAG,e);
            }
        }
    }

    @Override
    public void seekTo(long position) {
        if(position<0){
            FileLogger.verbose(LOG_TAG,"seek value invalid :"+position);
            return;
        }

        // Two throttles: a seek still in progress, or less than 300 ms since the last one
        // completed, drops the request.
        if(!seekPending&&System.currentTimeMillis()-lastSeekTime>=300) {
            seekTarget2=position;//记录目标位置，播放器准备好时会再seekTo
            if(canSeek()){
                // This local name hides the seekTarget field, so the field used by openSource is
                // not changed here.
                long seekTarget=position;
                FileLogger.verbose(LOG_TAG,"set seekTo:"+position);
                // Targets at or past the end wrap to the start; example: with a duration of 60000
                // ms, seekTo(60000) seeks to 0.
                if( seekTarget>=player.getDuration()){
                    seekTarget=0;
                    FileLogger.info(LOG_TAG,"real to set seekTo 0");
                }
                // A local file, or any source not at playback end, seeks in place on the current
                // player.
                if(isLocalFile||state !=PlayerState2.PLAYER_PLAYBACK_END){
                    player.seekTo(seekTarget);
                    seeking=true;
                    seekPending=true;
                }else{
                    try {
                        // A network source at playback end is first reopened, which starts another
                        // prepare thread, and the seek is then issued on the player as it is right
                        // after that call.
                        openSource(dataSource,1);
                        player.seekTo(seekTarget);
                        seeking=true;
                        seekPending=true;
                    } catch (Exception e) {
                        FileLogger.errorException(LOG_TAG,e);
                    }
                }
            }else{
                FileLogger.verbose(LOG_TAG,"current is not allowed seekTo:"+seekTarget2+" "+state);
            }
        }else{
            FileLogger.verbose(LOG_TAG,"has seeking,wait.");
        }
    }

    public final void playStart(){
        if (player != null) {
            FileLogger.verbose(LOG_TAG, "playStart start");
            player.start();
            // Sets PLAYER_PLAYING without sending an event; callers that need MediaPlayerPlaying
            // send it themselves.
            state =PlayerState2.PLAYER_PLAYING;
        }
    }

    /**
     * this releases the media player obj. One should call this whenever he finished using the media player obj (when he's finished playing the video)
     */
    @SuppressLint("NewApi")
    public final synchronized void releasePlayer(boolean needCallbackClose) {
        FileLogger.verbose(LOG_TAG, "release:"+needCallbackClose);
        if (player != null) {
            // The display is cleared before the native release, and player is set to null even if
            // release throws.
            player.setDisplay(null);
            try {
                IjkMediaPlayer.native_profileEnd();
                player.release();
            } catch (Exception e) {
                FileLogger.errorException(LOG_TAG, e);
            }
            player = null;
        }
        // State and flags are reset even when there was no player, and clearing seekPending lets
        // the next source accept seeks.
        state =PlayerState2.PLAYER_END;
        videoSizeKnown = false;
        pausedByUser = false;
        seekPending=false;
    }


    /**
     * Allowed in prepared, playing, paused, stopped and playback-end states; canGetPosition
     * accepts exactly the same states.
     */
    public boolean canGetDuration(){
        if (player != null) {
            PlayerState2 current = state;
            if (current == PlayerState2.PLAYER_PREPARED || current == PlayerState2.PLAYER_PLAYING || current == PlayerState2.PLAYER_PAUSE
                    || current == PlayerState2.PLAYER_STOP || current == PlayerState2.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }

    public boolean canGetPosition(){
        if (player != null) {
            PlayerState2 current = state;
            if (current == PlayerState2.PLAYER_PREPARED || current == PlayerState2.PLAYER_PLAYING || current == PlayerState2.PLAYER_PAUSE
                    || current == PlayerState2.PLAYER_STOP || current == PlayerState2.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频是否正在播放
     */
    public boolean isPlayingState(){
        return null!=player&& state ==PlayerState2.PLAYER_PLAYING;
    }

    /**
     * Like canGetDuration but excludes PLAYER_STOP; canStart accepts the same set of states.
     */
    public boolean canSeek(){
        if (player != null) {
            PlayerState2 current = state;
            if (current == PlayerState2.PLAYER_PREPARED || current == PlayerState2.PLAYER_PLAYING || current == PlayerState2.PLAYER_PAUSE
                    || current == PlayerState2.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any state with a player except idle, end and error, so PLAYER_INITED and
     * PLAYER_PREPARING also count.
     */
    public boolean isActive(){
        if (player != null) {
            PlayerState2 current = state;
            if (current != PlayerState2.PLAYER_IDLE && current != PlayerState2.PLAYER_END && current != PlayerState2.PLAYER_ERR) {
                return true;
            }
        }
        return false;
    }

    public boolean canStart(){
        if (player != null) {
            PlayerState2 current = state;
            if (current == PlayerState2.PLAYER_PREPARED || current == PlayerState2.PLAYER_PAUSE || current == PlayerState2.PLAYER_PLAYING
                    || current == PlayerState2.PLAYER_PLAYBACK_END) {
                return true;
            }
        }
        return false;
    }


    // Surface监听
    public TextureView.SurfaceTextureListener surfaceListener=new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            FileLogger.verbose(LOG_TAG,"[onSurfaceTextureAvailable] width:"+width+",height:"+height);
            if (null != player) {
                // Covers a texture that became ready after resetSurface ran, and a texture that
                // was recreated later.
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            FileLogger.verbose(LOG_TAG,"[onSurfaceTextureSizeChanged] width:"+width+",height:"+height);
            // Until a video size is known, the view size is used as the video size.
            if(videoWidth==0){
                videoWidth=width;
                videoHeight=height;
            }
            if(width!=0&&height!=0) {
                // Layout is requested only for a non-zero size that differs from the stored
                // visible size.
                if(visibleWidth!=width||visibleHeight!=height) {
                    visibleWidth = width;
                    visibleHeight = height;
                    requestLayout();
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false leaves releasing the SurfaceTexture to the caller, as TextureView
            // defines for this callback.
            detachSurface();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * 播放出错时释放播放器并通知不支持当前格式
     */
    public IMediaPlayer.OnErrorListener errorListener =new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            FileLogger.error(LOG_TAG, "player err:"+what+",extra:"+extra);
            // releasePlayer then replaces PLAYER_ERR with PLAYER_END;
            // PlayerConfig.isSupportCurPlayer is set to 0 so other code can see this player
            // failed.
            state =PlayerState2.PLAYER_ERR;
            playStarting=false;
            releasePlayer(true);
            PlayerConfig.isSupportCurPlayer =0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport,null);
            // Returning false reports the error as not handled to the player.
            return false;
        }
    };

    public IMediaPlayer.OnPreparedListener preparedListener =new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            FileLogger.verbose(LOG_TAG, "player onPrepared seekTo:"+seekTarget2);
            state =PlayerState2.PLAYER_PREPARED;

            // A stored target of 0 is not replayed, since a new prepare already begins at 0.
            if(seekTarget2 >0){
                FileLogger.verbose(LOG_TAG, "play seekTo:"+seekTarget2);
                player.seekTo(seekTarget2);
                seeking=true;
                seekPending=true;
                seekTarget2=-1;
            }
            // Passes looping2 to each new player, since setLooping only reaches the player while
            // it is active.
            player.setLooping(looping2);
            FileLogger.verbose(LOG_TAG,"isCanStart:"+canStart()+",isVideoSizeKnown:"+videoSizeKnown+",isPauseInitiative:"+pausedByUser);
            if (canStart()) {
                // If the size is not known yet, state stays PLAYER_PREPARED and onVideoSizeChanged
                // later starts or pauses.
                if(videoSizeKnown) {
                    if (pausedByUser) {
                        FileLogger.verbose(LOG_TAG, "player pause...");
                        player.pause();
                        state = PlayerState2.PLAYER_PAUSE;
                        pausedByUser = false;
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
                    } else {
                        FileLogger.verbose(LOG_TAG, "player start...");
                        state = PlayerState2.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
                    }
                }
            }

            // Cleared last so stopPlayback waiting on it sees the prepare as finished.
            playStarting=false;
        }
    };

    /**
     * 视频缓冲监听
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener=new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if(!isLocalFile) {
                // Only network sources update position; example: percent 40 with a length of
                // 120000 ms gives 48000.
                position = (int) (percent*getCurrentPosition()) / 100;
            }
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            FileLogger.verbose(LOG_TAG,"[onVideoSizeChanged]player vvideo width("+ width+") or height("+ height+")");
            // A zero dimension keeps the previous size, but videoSizeKnown is still set below, so
            // start is not held back.
            if(0==width||0==height) {
                FileLogger.error(LOG_TAG, "player invalid video width(" + width + ") or height(" + height + ")");
            }else{
                videoWidth=width;
                videoHeight=height;
                // The first real video size also becomes the visible size when the view has not
                // reported one.
                if(visibleWidth==0){
                    visibleWidth=width;
                    visibleHeight=height;
                }
            }

            videoSizeKnown =true;
            // Portrait video (height above width) switches display mode to 1.
            if(videoHeight>videoWidth){
                setDisplayMode(SURFACE_BEST_FIT);
            }
            requestLayout();
            FileLogger.verbose(LOG_TAG,"isCanStart:"+canStart()+",isVideoSizeKnown:"+ videoSizeKnown+",isPauseInitiative:"+pausedByUser);
            if(canStart()){
                // The PLAYER_PREPARED check means this starts playback only when onPrepared came
                // first and saw an unknown size.
                if(state ==PlayerState2.PLAYER_PREPARED){
                    if (pausedByUser) {
                        FileLogger.verbose(LOG_TAG, "player pause...");
                        player.pause();
                        state =PlayerState2.PLAYER_PAUSE;
                        pausedByUser = false;
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
                    }else{
                        playStart();
                        state =PlayerState2.PLAYER_PLAYING;
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
                    }
                } else if(state ==PlayerState2.PLAYER_PLAYING&&!player.isPlaying()){
                    //处于playing状态但播放器未在播放时重新启动
                    FileLogger.verbose(LOG_TAG, "player start when wait too long");
                    playStart();
                }
            }
        }
    };
    /**
     * how to continue when the playing of a video finished
     */
    public final IMediaPlayer.OnCompletionListener completionListener =new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer ijkMediaPlayer) {
            FileLogger.verbose(LOG_TAG, "[onCompletion]player --onCompletioned--");
            // The player's own looping flag decides the branch, so looping set through setLooping
            // takes effect here.
            state =PlayerState2.PLAYER_PLAYBACK_END;
            // When looping, state is moved back to PLAYING and callback MediaPlayerEndReached carries the file name
            // of dataSource.
            if(player.isLooping()){
                playStart();
                state =PlayerState2.PLAYER_PLAYING;
                Bundle bundle=new Bundle();
                String url= FileUtils2.getFileName(dataSource);
                bundle.putString("url",url);
                FileLogger.verbose(LOG_TAG,"the url is end ,cur is:"+url);
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached,bundle);
            }else{
                // With no looping, the end of playback stops and releases the player, and state
                // ends at PLAYER_END, not PLAYER_PLAYBACK_END.
                stopPlayback();
            }
        }
    };

    public final IMediaPlayer.OnInfoListener infoListener =new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            FileLogger.verbose(LOG_TAG,"[onInfo]onInfo:what:"+what+",extra:"+extra);

            if(what==IMediaPlayer.MEDIA_INFO_BUFFERING_START){  //the buffer has been empty and the buffering starts
                FileLogger.verbose(LOG_TAG, "media buffering start.......");
                // While formatProbe is set, buffering-start events are not passed on; extra is
                // sent as the cache value with percent -1.
                if(!formatProbe){
                    sendBufferingEvent(extra,-1);
                }
            }else if(what==IMediaPlayer.MEDIA_INFO_BUFFERING_END){    //the buffer has enough data to start playback and the buffering ends
                FileLogger.info(LOG_TAG, "media buffering end.......seekTo:"+seekTarget2 + " curStatus:"+ state);
                sendBufferingEvent(100,-1);
            }else if(what==IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){ //第一次输出视频流
                FileLogger.info(LOG_TAG, "media video out.......");
                EventHandler.getInstance().callback(EventHandler.MediaPlayerVout,null);
            } else if (10007 == what){ //读取视频流的帧率
                MediaInfo mediaInfo = iMediaPlayer.getMediaInfo();
                IjkMediaMeta mMeta = mediaInfo.mMeta;
                if(mMeta != null && mMeta.mVideoStream != null) {
                    FileLogger.debug(LOG_TAG, "[onInfo]mMeta: "+mediaInfo.mMeta.mMediaMeta);
                    // Only copied when the metadata has a video stream; the value is stored in the
                    // inherited playType field.
                    playType=mediaInfo.mMeta.mVideoStream.mFpsNum;
                }
            }
            // Returning false for every info code lets the player handle these events further.
            return false;
        }
    };

    public final IMediaPlayer.OnSeekCompleteListener seekListener=new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            sendBufferingEvent(100,-1);
            // lastSeekTime starts the 300 ms gap that seekTo enforces before the next seek.
            seekPending=false;
            lastSeekTime=System.currentTimeMillis();
            FileLogger.verbose(LOG_TAG, "[onSeekComplete] ");
        }

        @Override
        public void onSeekStart(IMediaPlayer mp) {
            // Seek start reports buffering value 1, and seek completion reports 100.
            sendBufferingEvent(1,-1);
            FileLogger.verbose(LOG_TAG, "[onSeekStart] ");
        }
    };

    public final void sendBufferingEvent(int cacheValue,int percent){
        // A single extras bundle is cleared and refilled on every call, so a receiver keeping it
        // sees later values overwrite earlier ones.
        extras.clear();
        extras.putInt("cache_value", cacheValue);
        extras.putInt("percent",percent);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering,extras);
    }

    @Override
    public void setHwDecode(boolean isHwDecode) {
        // Only delegates; the constructor has already set hwDecode to true.
        super.setHwDecode(isHwDecode);
    }
}
