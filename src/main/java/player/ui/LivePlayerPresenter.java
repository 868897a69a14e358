/*
 * Runs live camera preview on top of BasePlayerPresenter. playLive and restartLive submit tasks to
 * the SingleThreadExecutor instance. These tasks switch device preview through
 * cameraService.cmdSender, open the device's live url and set playerStarted in a finally block.
 * startLiveSync, restartLiveSync and stopSync submit such a task and poll playerStarted every 300
 * ms for about 8 s. cameraService.isPreviewRunning is shared with the camera service: it is set
 * when openSource returns 0 and cleared when preview stops or the presenter is released.
 * restoreRecordStatus puts device recording back to the state the UI saved, once preview is up.
 */
package player.ui;

import android.graphics.Bitmap;

import app.base.AbsPlayer;
import app.base.PlayerCallback;
import app.bytes.ByteUtils;
import app.live.LiveTexturePlayer;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.SingleThreadExecutor;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.utils.decoder.RtspDecoder;

import player.IjkPreviewPlayer;
import player.RtspDecodePlayer;
import player.RtspDirectMediaPlayer;
import player.StreamPlayer;

import org.greenrobot.eventbus.EventBus;

public class LivePlayerPresenter extends BasePlayerPresenter {

    public CameraService cameraService = DalterexSDK.getModule(CameraService.class);
    /**
     * Volatile because executor tasks write it while a sync method polls it. It only marks that
     * the last submitted task finished: finally sets it even after an exception, and stopPreview's
     * task sets it too.
     */
    public volatile boolean playerStarted = false;


    public LivePlayerPresenter(BaseActivity activity, AbsPlayer player, PlayerView view) {
        super(activity, player, view);
    }

    @Override
    public void release(){

        // The handler is unregistered immediately, while the detach runs later as a task on the
        // executor.
        super.release();

        SingleThreadExecutor.getInstance().submit(new NamedTask("toDestroy") {
            @Override
            public void execute() {
                if(player != null){
                    player.detachSurface();
                    // With player null, the null checks in restartLive, stopPreview and the sync
                    // methods skip their work.
                    player = null;
                    cameraService.cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).
                            curConnectedDevice, false);
                    DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
                }
            }
        });

    }
    /**
     * Returns null for frames taller than wide, for player types not listed, for a direct RTSP
     * player without a decoder, and when capture throws.
     */
    public Bitmap getSnapshot() {
        // frames taller than wide are not captured
        if(player.videoHeight > player.videoWidth){
            return null;
        }
        try {
            if(player instanceof RtspDirectMediaPlayer){
                RtspDecoder decoder = ((RtspDirectMediaPlayer)player).decoder;
                if(decoder != null){
                    return decoder.captureBitmap();
                }
            }else if (player instanceof StreamPlayer){
                return ((StreamPlayer) player).captureFrame();
            }else if (player instanceof RtspDecodePlayer){
                return ((RtspDecodePlayer) player).snapshot();
            }else if (player instanceof IjkPreviewPlayer){
                return ((IjkPreviewPlayer) player).captureFrame();
            }else if (player instanceof LiveTexturePlayer){
                return ((LiveTexturePlayer) player).getViewBitmap();
            }
        }
        catch (Exception e){
            FileLogger.errorException(className,e);
        }


        return null;
    }

    public final void restoreRecordStatus(Device device){
        // uiHistoryStatus -1 means no saved UI state; 1 means recording was on and 0 off. Example:
        // a saved 1 with isStarted false gives currentStatus 0, so recording is switched on. If
        // the first response fails, the command is retried once after 300 ms.
        boolean isRecStartedInDb = device.recordInfo.isStarted;

        if (device.recordInfo.uiHistoryStatus != -1 ) {
            int uiHistoryStatus = device.recordInfo.uiHistoryStatus;
            int currentStatus = isRecStartedInDb ? 1 : 0;

            boolean hasStatusChanged = uiHistoryStatus != currentStatus;
            if(hasStatusChanged){
                FileLogger.warn(className,"player resume rec status 1");

                BaseRspMsg response = cameraService.cmdSender.setMediaRecordStatus(device,device.recordInfo.uiHistoryStatus == 1);
                if(!response.isSuccess()){
                    ThreadUtils.sleep(300);
                    response = cameraService.cmdSender.setMediaRecordStatus(device,device.recordInfo.uiHistoryStatus == 1);
                }

                if(response.isSuccess()){
                    // The event carries device.recordInfo.isStarted as it reads after the command.
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, Boolean.valueOf(device.recordInfo.isStarted)));
                }
            }
        }

        // Cleared in every case, so a saved status is applied at most once.
        device.recordInfo.uiHistoryStatus = -1;

        FileLogger.warn(className,"player resume rec status 2");
    }


    public synchronized void startLiveSync(final Device devInfo) {

        if(player == null){
            return;
        }
        FileLogger.verbose(className, "toPlayLiveSync...");
        // Reset before queueing so the wait below can't end on a flag left by an earlier task.
        // Resetting the state lets a PLAYER_ERR from the new attempt end the wait.
        playerStarted = false;
        cameraService.isPreviewRunning = false;
        player.setState(AbsPlayer.PlayerState2.PLAYER_IDLE);
        playLive(devInfo);

        // Counting down from 8000 in 300 ms steps allows 27 sleeps, about 8.1 s, ending with
        // timeout at -100. The loop also stops early on playerStarted or PLAYER_ERR.
        int timeout = 8000;
        while (timeout > 0 && !playerStarted && player.getState() != AbsPlayer.PlayerState2.PLAYER_ERR) {
            ThreadUtils.sleep(300);
            timeout -= 300;
        }

        if (timeout <= 0) {
            FileLogger.error(className, "wait player start task pool timeout !");
        }
        FileLogger.verbose(className, "end toPlayLiveSync...");
    }

    /**
     * Same wait pattern as startLiveSync, but with restartLive's task; it shares the presenter
     * lock with the other sync methods, so only one of them waits at a time.
     */
    public synchronized void restartLiveSync(final Device devInfo) {
        if(player == null){
            return;
        }
        FileLogger.verbose(className, "toRestartPlayLiveSync...");
        playerStarted = false;
        cameraService.isPreviewRunning = false;
        player.setState(AbsPlayer.PlayerState2.PLAYER_IDLE);
        restartLive(devInfo);
        int timeout = 8000;

        while (timeout > 0 && !playerStarted && player.getState() != AbsPlayer.PlayerState2.PLAYER_ERR) {
            ThreadUtils.sleep(300);
            timeout -= 300;
        }

        if (timeout <= 0) {
            FileLogger.error(className, "wait player start task pool timeout !");
        }

        FileLogger.verbose(className, "end toPlayLiveSync...");
    }

    public void stopPreview() {
        // Set before the task is queued; the task clears it once device preview has been switched
        // off.
        cameraService.isPreviewRunning = true;

        SingleThreadExecutor.getInstance().submit(new NamedTask("toStop") {
            @Override
            public void execute() {
                if(player != null){
                    player.stopPlayback();
                    cameraService.cmdSender.setMediaPreviewStatus(DalterexSDK.getModule(CameraService.class).
                            curConnectedDevice, false);
                    DalterexSDK.getModule(CameraService.class).isPreviewRunning = false;
                    // stopSync waits on this flag; with a null player it is never set, and
                    // stopSync waits out the full timeout.
                    playerStarted = true;
                }
            }
        });
    }


    public synchronized void stopSync() {

        FileLogger.verbose(className, "toStopSync...");

        playerStarted = false;
        stopPreview();

        // wait until the stop task has run
        int timeout = 8000;
        // Only the flag ends this wait; unlike the start methods, there is no player-state check.
        while (timeout > 0 && !playerStarted) {
            ThreadUtils.sleep(300);
            timeout -= 300;
        }

        if (timeout <= 0) {
            FileLogger.error(className, "wait player stop task pool timeout !");
        }

        FileLogger.verbose(className, "end toStopSync...");
    }

    @Deprecated
    public void applyVideoLayout(int parentWidth, int parentHeight,boolean widthMatch){
        if (player != null) {
            player.setSurfaceParentWidth(parentWidth);
            player.setSurfaceParentHeight(parentHeight);

            // SURFACE_16_9 is used for width-match and SURFACE_FILL_FULL otherwise, the same values
            // restartLive picks for portrait and landscape.
            int gravityOpt = widthMatch ? AbsPlayer.SURFACE_16_9 : AbsPlayer.SURFACE_FILL_FULL;
            player.setDisplayMode(gravityOpt);
            player.requestLayout();
        }
    }


    public void playLive(final Device devInfo){
        SingleThreadExecutor.getInstance().submit(new NamedTask("toPlayLive") {
            @Override
            public void execute() {

                String liveUrl = null;
                try {

                    // Devices for which needStopRecordInPreview holds have recording stopped while
                    // previewing. DEV_API_TYPE_LORVIVAN devices instead get recording switched on
                    // and their saved UI status cleared, so restoreRecordStatus won't change it
                    // later.
                    if(ByteUtils.needStopRecordInPreview(devInfo)){
                        if(devInfo.recordInfo.isStarted){
                            cameraService.cmdSender.setMediaRecordStatus(devInfo,false);
                        }
                    }
                    else if(devInfo.devApiType == Device.DEV_API_TYPE_LORVIVAN){
                        cameraService.cmdSender.setMediaRecordStatus(devInfo,true);
                        devInfo.recordInfo.uiHistoryStatus = -1;
                    }

                    cameraService.cmdSender.setMediaPreviewStatus(devInfo, true);
                    ((PlayerCallback)player).onPositionChanged(devInfo.avDataPort);
                    player.requestLayout();

                    liveUrl = devInfo.getLiveUrl();
                    if (!StringUtils.isEmpty(liveUrl)) {
                        int result = player.openSource(liveUrl,0);
                        // isPreviewRunning is set only when openSource returns 0; any other result
                        // leaves it unchanged.
                        if(result == 0){
                            cameraService.isPreviewRunning = true;
                        }
                    } else {
                        FileLogger.error(className, "get url failed:" + liveUrl);
                    }


                    if(ByteUtils.needStopRecordInPreview(devInfo)){
                        // restoreRecordStatus runs inside this task, so the 2 s wait and its retry
                        // happen before playerStarted is set, and they extend startLiveSync's
                        // wait.
                        ThreadUtils.sleep(2000);
                        restoreRecordStatus(devInfo);
                    }

                } catch (Exception e) {
                    FileLogger.errorException(className, e);
                } finally {
                    playerStarted = true;
                }
            }
        });

    }

    public void restartLive(final Device devInfo){
        SingleThreadExecutor.getInstance().submit(new NamedTask("toRestart") {
            @Override
            public void execute() {
                String liveUrl = null;
                try {

                    // Stops the current playback after a 300 ms pause, then switches device
                    // preview off and back on 400 ms apart; recording is not touched here.
                    if(player != null){
                        ThreadUtils.sleep(300);
                        player.stopPlayback();
                    }
                    cameraService.cmdSender.setMediaPreviewStatus(devInfo, false);
                    ThreadUtils.sleep(400);
                    cameraService.cmdSender.setMediaPreviewStatus(devInfo, true);

                    if(player != null){
                        ((PlayerCallback)player).onPositionChanged(devInfo.avDataPort);

                        if(activity != null){
                            // Portrait uses SURFACE_16_9; landscape, or a missing activity, uses
                            // SURFACE_FILL_FULL.
                            int gravity = activity.isPortrait() ? AbsPlayer.SURFACE_16_9 : AbsPlayer.SURFACE_FILL_FULL;
                            player.setDisplayMode(gravity);
                        }else{
                            player.setDisplayMode(AbsPlayer.SURFACE_FILL_FULL);
                        }

                        player.requestLayout();
                        liveUrl = devInfo.getLiveUrl();
                        if (!StringUtils.isEmpty(liveUrl)) {
                            int result = player.openSource(devInfo.getLiveUrl(), 0);
                            if(result == 0){
                                cameraService.isPreviewRunning = true;
                            }
                        } else {
                            FileLogger.error(className, "fet url failed:" + liveUrl);
                        }
                    }

                } catch (Exception e) {
                    FileLogger.errorException(className, e);
                } finally {
                    playerStarted = true;
                }
            }
        });
    }
}
