/*
 * Live preview player that starts the camera stream and polls the ffmpegWrapper status until
 * playback runs. openSource retries native start-up, pausing the GLSurfaceView around each
 * attempt, then reads the video resolution and reports MediaPlayerVout. Whether it is playing is
 * read straight from naStatus, so isBuffering and isPaused always return opposite values. pause,
 * play and seekTo are empty, and snapshot returns false.
 */
package player3;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import app.base.AbsPlayer;
import app.base.PlayerCallback;
import app.camera.command.GoPlusUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.dalterex.libs.player.EventHandler;

import tortenia.com.GPCamLib.CamWrapper;

public class GoPlusPreviewPlayer extends AbsPlayer implements PlayerCallback{

    public GoPlusPreviewPlayer(View view, Context aty) {
        super(view, aty);
        // The cast throws ClassCastException if the view is not a GLSurfaceView.
        this.glView = (GLSurfaceView)view;
    }

    public final GLSurfaceView glView;


    @Override
    public synchronized int openSource(String path, int type) {
        FileLogger.verbose("GoPlusPreviewPlayerLib", "setMediaPath:" + path);
        this.dataSource = path;
        CamWrapper.getComWrapperInstance().GPCamSendRestartStreaming();
        // Makes up to seven passes (i from 6 down to 0). Each pass first checks the status and
        // stops as soon as it reports Playing; otherwise it restarts native playback and waits
        // 1000 ms. A stream that never starts therefore costs about seven seconds.
        for (int i = 6; i >= 0; i--) {
            if (ffmpegWrapper.getInstance().naStatus()
                    == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal()) {
                break;
            }
            // The GL view is paused while native playback is set up again and resumed afterwards.
            glView.onPause();
            ffmpegWrapper.getInstance().naSetStreaming(true);
            ffmpegWrapper.getInstance().naInitAndPlay(this.dataSource, "");
            glView.onResume();
            FileLogger.debug("GoPlusPreviewPlayerLib", "start playTryNum = " + i);
            ThreadUtils.sleep(1000);
        }

        int[] res = ffmpegWrapper.getInstance().naGetVideoRes();
        // The resolution is used only when both values are positive; otherwise the previous
        // videoWidth and videoHeight stay.
        if (res.length >= 2 && res[0] > 0 && res[1] > 0) {
            videoWidth = res[0];
            videoHeight = res[1];
        }
        boolean isPlaying = isBuffering();
        FileLogger.verbose("GoPlusPreviewPlayerLib", "start live playing ?" + isPlaying);
        if (isPlaying) {
            state = AbsPlayer.PlayerState2.PLAYER_PLAYING;
            FileLogger.verbose("GoPlusPreviewPlayerLib", "the tcp first frame is come.");
            // Event MediaPlayerVout is sent only when live playback has started.
            EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
        }
        // Returns 0 when the status is Playing after the retries, otherwise -1.
        return isPlaying?0:-1;
    }
    @Override
    public synchronized void stopPlayback() {
        FileLogger.verbose("GoPlusPreviewPlayerLib", "stop");
        // Stops GL rendering before the native stop, then waits 300 ms while still holding the
        // lock.
        glView.onPause();
        ffmpegWrapper.getInstance().naStop();
        ThreadUtils.sleep(300);
        FileLogger.verbose("GoPlusPreviewPlayerLib", "stop done");
    }
    @Override
    public void seekTo(long ms) {
    }

    @Override
    public void layoutSurface(int modeType, int width, int height) {
        // The scale mode follows the current app mode; the mode, width and height arguments are
        // not used.
        int type = GoPlusUtils.getAppModeType();
        ffmpegWrapper.getInstance().naSetScaleMode(type);
    }

    @Override
    public boolean snapshot(String path) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void play() {

    }

    @Override
    public boolean isPaused() {
        // Any status other than Playing counts as paused.
        return ffmpegWrapper.getInstance().naStatus()
                != ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
    }
    @Override
    public boolean isBuffering() {
        return ffmpegWrapper.getInstance().naStatus()
                == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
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
    public void setCacheLimits(int max, int min) {

    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onModeChanged(int mode) {

    }
}
