/*
 * Plays a camera stream by driving the ffmpegWrapper singleton through a GLSurfaceView and the
 * CamWrapper command channel. setMediaPath installs the renderer once, restarts the camera stream
 * and starts native playback; stopPlayback and pause/play act on the same native player. Playback
 * state lives in the inherited state field. Both these synchronized methods and the handler that
 * receives native status messages update it.
 */
package player3;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import app.base.AbsPlayer;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.libs.player.EventHandler;

import tortenia.com.GPCamLib.CamWrapper;

public class GoPlusMediaPlayer extends AbsTexturePlayer {

    /**
     * Tracks whether glView already has the ffmpegWrapper renderer, because GLSurfaceView allows
     * setRenderer only once per view.
     */
    private boolean rendererSet = false;

    public GoPlusMediaPlayer(GLSurfaceView view, Context aty) {
        super(view, aty);
        state = AbsPlayer.PlayerState2.PLAYER_IDLE;
        // Selects an OpenGL ES 2 context. GLSurfaceView needs this before setRenderer, which runs
        // later in setMediaPath.
        glView.setEGLContextClientVersion(2);
        // The handler field initializer has already run at this point, so the handler registered
        // here is non-null.
        ffmpegWrapper.getInstance().SetViewHandler(handler);
    }

    @Override
    public synchronized int openSource(String path, int type) {
        return this.setMediaPath(path, type, true);
    }

    @Override
    public synchronized void stopPlayback() {
        FileLogger.verbose("GoPlusMediaPlayerLib", "start to stop,cur status:" + state);
        // The buffering time is reset to 0 before stopping. The 2000 ms sleep below runs while
        // this object's lock is held, so other synchronized calls wait for it.
        ffmpegWrapper.getInstance().naSetBufferingTime(0);
        CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        ffmpegWrapper.getInstance().naStop();
        state = PlayerState2.PLAYER_STOP;
        ThreadUtils.sleep(2000);
    }

    public synchronized int setMediaPath(String path, int type, boolean playListFlag) {
        FileLogger.verbose("GoPlusMediaPlayerLib", "setMediaPath:" + path);
        // An empty path returns -1 without touching the renderer or the stream.
        if (StringUtils.isEmpty(path)) {
            FileLogger.info("GoPlusMediaPlayerLib", "setMediaPath is invalid:" + path);
            return -1;
        }

        if (!rendererSet) {
            this.glView.setRenderer(ffmpegWrapper.getInstance());
            rendererSet = true;
        }
        ffmpegWrapper.getInstance().naSetStreaming(true);
        ffmpegWrapper.getInstance().naSetBufferingTime(40);
        // Stops any running native playback first, then asks the camera to restart streaming and
        // start playback of the given type. Last, it opens the path with both timeouts set to -1.
        // Returns 0 once these calls are made, without waiting for the first frame.
        ffmpegWrapper.getInstance().naStop();
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(type);
        ffmpegWrapper.getInstance().naInitAndPlay(path, "timeout=-1;stimeout=-1");
        state = PlayerState2.PLAYER_PLAYING;
        return 0;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this player.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 marks playback as running at full buffer, message 4 reports partial
            // buffering, and message 1 is forwarded to EventHandler as event MediaPlayerEndReached.
            if (msg.what == 0) {
                state = PlayerState2.PLAYER_PLAYING;
                reportCacheValue(100);

            } else if (msg.what == 4) {
                reportCacheValue(10);

            } else if (msg.what == 1) {
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, null);
            }
        }
    };

    @Override
    public void detachSurface() {
        // Zeroing the video size makes later snapshots return false until a new size is set.
        state = PlayerState2.PLAYER_END;
        videoWidth = 0;
        videoHeight = 0;
        FileLogger.verbose("GoPlusMediaPlayerLib", "destroyed.");
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }


    @Override
    public void seekTo(long ms) {
    }

    @Override
    public boolean setSpeed(float mSpeed) {
        return true;
    }

    @Override
    public float getSpeed() {
        return 1.0f;
    }

    @Override
    public void setHwDecode(boolean decode) {
        super.setHwDecode(decode);
    }

    @Override
    public synchronized void pause() {
        FileLogger.verbose("GoPlusMediaPlayerLib", "pause");
        ffmpegWrapper.getInstance().naPause();
        state = PlayerState2.PLAYER_PAUSE;
    }

    @Override
    public synchronized void play() {
        FileLogger.verbose("GoPlusMediaPlayerLib", "play");
        ffmpegWrapper.getInstance().naResume();
        state = PlayerState2.PLAYER_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState2.PLAYER_PAUSE;
    }
    @Override
    public boolean isBuffering() {
        return state == AbsPlayer.PlayerState2.PLAYER_PLAYING;
    }
}
