/*
 * Downloads one recorded video from the camera by asking the device to play the file back,
 * receiving the stream and writing it to a local MOV or AVI file. download blocks its caller: it
 * registers for EventBus messages, sends the start-playback command and then polls shared flags
 * every 500 ms. The device's playback status message opens the PlaybackStream with
 * playbackListener. That listener's onStart builds the recorder through startLocalRecording, and
 * its other callbacks feed data to the recorder. The stream callbacks, the recorder callbacks,
 * cancel and the polling loop all share the public flags, and endDownload is the common teardown
 * they call.
 */
package download2;

import app.callback2.DownloadListener;
import app.error.ApiException;
import app.jieli.JieliManager;
import app.jieli.JieliUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ThreadUtils;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.player.OnDownloadListener;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import recorder.AviRecorder;
import recorder.BaseRecorder;
import recorder.MovRecorder;
import recorder.RecordCallback;

public class FileDownloader {
    public Device device;
    public RemoteVideo remoteVideo;
    public String filePath;
    public DownloadListener listener;
    public File localFile;
    public PlaybackStream playbackStream;
    public BaseRecorder recorder;
    /**
     * Counts only received chunks whose type is not 1; a zero here is what the wait loop and
     * onStop treat as no data at all.
     */
    public int receivedChunks = 0;//接收的数据情况
    /**
     * Set on errors, but also on successful recorder completion and on cancel, because this is the
     * flag that ends the polling loop in download.
     */
    public boolean downloadFailed = false;//是否下载失败
    /**
     * Set when progress reaches 1.0; after that, a stream error or a playback error message is no
     * longer reported as a failure.
     */
    public boolean finished = false;//是否下载完成
    /**
     * Makes onStop run its body once, whether the stream or onProgress calls it.
     */
    public boolean stopped = false;//是否已经停止
    /**
     * Set by the recorder's onFinished; it keeps onStopped and the playback error message from
     * tearing down or reporting the download again.
     */
    public boolean localRecordDone = false;//本地生成文件结束
    public static final String TAG = "JieLiFileDownloader";

    /**
     * Stream callbacks attached when the device reports that playback has started; they drive the
     * recorder and decide how the download ends.
     */
    public final OnDownloadListener playbackListener = new OnDownloadListener() {
        @Override
        public void onStart() {
            // The recorder is created only once the stream has started; if no recorder fits,
            // downloadFailed ends the wait loop in download.
            boolean started = startLocalRecording();
            if (started) {
                if (listener != null)
                    listener.onStart(remoteVideo.fileSize);
            } else {
                FileLogger.error(TAG, "start local recording failed.");
                if (listener != null)
                    listener.onDownError(new ApiException("read stream data error."), filePath);
                downloadFailed = true;
            }
        }

        @Override
        public synchronized void onReceived(int type, byte[] data) {
            // Type 1 chunks are still written to the recorder, but they do not count as received
            // data.
            if (type != 1) receivedChunks++;
            // 写入真实数据
            if (recorder != null && !recorder.writeData(type, data)) {
                FileLogger.error(TAG, "Write failed");
            }
        }

        @Override
        public void onProgress(float progress) {
            FileLogger.verbose(TAG, "onProgress:" + progress);
            // Progress is clamped, so listeners never see more than 1.0; reaching 1.0 marks the
            // download finished and runs the same teardown as a stream stop.
            progress = Math.min(progress, 1.0f);
            if (listener != null)
                listener.onDownloadPercent(progress);
            if (progress >= 1.0f) {
                finished = true;
                onStop();
            }
        }

        @Override
        public void onStop() {
            FileLogger.info(TAG, "read stream onStop");
            // Ensures the failure report and endDownload happen once, even when both onProgress
            // and the stream call onStop.
            if (stopped) {
                return;
            }
            stopped = true;
            // With no counted chunks, the partial file is deleted and the download is reported
            // failed. With data, downloadFailed stays unset, so the wait loop continues until the
            // recorder finishes, something else fails or the timeout passes.
            if (receivedChunks == 0) {
                if (listener != null) {
                    listener.onDownError(new ApiException("read stream stop error."), filePath);
                }
                downloadFailed = true;
                if (recorder != null) {
                    recorder.deleteFile();
                }
            }
            endDownload();
        }

        @Override
        public void onError(int code, String message) {
            FileLogger.error(TAG, "onError,code:" + code + ",message:" + message);
            // After full progress, a stream error only ends the download; before it, the partial
            // file is deleted and the error is reported.
            if (finished) {
                endDownload();
            } else {
                if (recorder != null) {
                    recorder.deleteFile();
                    recorder.close();
                    // The recorder is closed and cleared here so that endDownload does not close
                    // it a second time.
                    recorder = null;
                }
                if (listener != null) {
                    listener.onDownError(new ApiException("read stream data error."), filePath);
                }
                downloadFailed = true;
                endDownload();
            }
        }
    };

    /**
     * Blocks and returns localFile, which is non-null only if the recorder's onFinished ran during
     * this call. Concurrent calls on one instance run one after another, and the flag resets below
     * let the same instance be reused.
     */
    public synchronized File download(
            Device device,
            RemoteVideo remoteVideo,
            String filePath,
            DownloadListener listener
    ) {
        // 视频时长为0，无法下载
        if (remoteVideo.duration <= 0) {
            // A zero or negative duration fails before EventBus registration, so there is nothing
            // to unregister.
            if (listener != null)
                listener.onDownError(new ApiException("the file duraion is 0 , failed."), filePath);
            downloadFailed = true;
            return null;
        }
        // Registration lets onDeviceMsgReceive learn when the device starts playback; it is undone
        // before download returns.
        EventBus.getDefault().register(this);
        this.downloadFailed = false;
        this.finished = false;
        this.stopped = false;
        this.localRecordDone = false;
        this.receivedChunks = 0;
        this.localFile = null;

        // 初始保存下载数据
        this.device = device;
        this.remoteVideo = remoteVideo;
        this.filePath = filePath;
        this.listener = listener;

        // 获取 PlaybackStream 并设置下载时长
        playbackStream = JieliManager.getInstance().getPlaybackStream();
        playbackStream.setDownloadDuration((int) remoteVideo.duration);
        FileLogger.verbose(TAG, "file:" + remoteVideo.remoteOrginUrl + ",duration:" + remoteVideo.duration);

        // 发送开始回放视频命令
        JieliManager.getInstance().deviceClient.tryToStartPlayback(remoteVideo.remoteOrginUrl, 0, new SendResponse() {
            @Override
            public void onResponse(Integer integer) {
                // Any reply other than 1 counts as a rejected command; setting downloadFailed then
                // ends the wait loop.
                if (integer.intValue() != 1) {
                    FileLogger.error(TAG, "Send tryToStartPlayback failed.");
                    if (FileDownloader.this.listener != null)
                        FileDownloader.this.listener.onDownError(new ApiException("send start tryToStartPlayback cmd failed."), FileDownloader.this.filePath);
                    downloadFailed = true;
                    return;
                }
                FileLogger.verbose(TAG, "Send tryToStartPlayback done.");
            }
        });
        // The timeout is three times the duration, times 1000. For example, a duration of 20 gives
        // 60000 and a no-data cutoff of 60000 / 6 = 10000, so with no counted chunk the loop
        // breaks at 10500.
        long timeout = remoteVideo.duration > 0 ? remoteVideo.duration * 3 * 1000L : 300_000L;//5 minute
        long currentTime = 0;
        boolean noData = false;
        while (!downloadFailed && currentTime < timeout) {
            ThreadUtils.sleep(500);
            currentTime += 500;
            // 超过 1/6 时间没有数据，认为下载失败了
            if (receivedChunks == 0 && currentTime > timeout / 6) {
                noData = true;
                break;
            }
        }
        // Only the timeout and no-data exits are torn down here. A plain timeout is not reported
        // to the listener, while the no-data case is.
        if (currentTime >= timeout || noData) {
            FileLogger.error(TAG, "download file failed:" + this.remoteVideo.remoteOrginUrl);
            endDownload();
            if (noData && listener != null) {
                listener.onDownError(new ApiException("download timeout."), this.filePath);
            }
        }
        // Unregistered on every path that registered, so later playback messages no longer reach
        // this instance.
        EventBus.getDefault().unregister(this);
        return localFile;
    }

    /**
     * Asks the device to change playback state with code 2; a reply other than 1 is only logged,
     * and nothing is sent when there is no device client.
     */
    public final void sendStopDownloadCommand() {
        FileLogger.warn(TAG, "sendStopDownloadTopic");
        //告诉设备停止下载
        if (JieliManager.getInstance().deviceClient != null) {
            JieliManager.getInstance().deviceClient.tryToChangePlaybackState(2, integer -> handlePlaybackStateResponse(integer));
        }
    }

    /**
     * Treats any reply other than 1 as a failed command and only logs it.
     */
    public static void handlePlaybackStateResponse(Integer integer) {
        if (integer.intValue() != 1) {
            FileLogger.error(TAG, "send tryToChangePlaybackState cmd failed");
        }
    }

    /**
     * Builds and starts the recorder for the stream; it returns false and leaves recorder unset
     * when no container can be chosen.
     */
    public final boolean startLocalRecording() {
        int format = JieliUtils.getPlaybackFormat(device, remoteVideo);
        int sampleRate = JieliUtils.getPlaybackSampleRate(device, remoteVideo);
        BaseRecorder.VideoConfig videoConfig = BaseRecorder.VideoConfig.create()
                .setFormat(format)
                .setFrameRate(remoteVideo.frameRate)
                .setSampleRate(sampleRate)
                .setWidth(remoteVideo.width)
                .setHeight(remoteVideo.height);
        // The container comes from the remote file name in lower case, so "CLIP.AVI" gives
        // AviRecorder. Names with neither ending fall back to the playback format, 1 for MOV and 0
        // for AVI; any other format fails.
        String name = FileUtils2.getFileName(remoteVideo.remoteUrl).toLowerCase();
        if (name.endsWith("mov")) {
            recorder = new MovRecorder(videoConfig, filePath);
        } else if (name.endsWith("avi")) {
            recorder = new AviRecorder(videoConfig, filePath);
        } else {
            if (1 == videoConfig.format) {
                recorder = new MovRecorder(videoConfig, filePath);
            } else if (0 == videoConfig.format) {
                recorder = new AviRecorder(videoConfig, filePath);
            } else {
                return false;
            }
        }
        // Set before start, so any event the recorder raises from then on reaches these handlers.
        recorder.setListener(new RecordCallback() {
            @Override
            public void onPrepared() {
                FileLogger.info(TAG, "wrapper record on prepared");
            }

            @Override
            public void onFinished(String path) {
                FileLogger.info(TAG, "wrapper record completion.");
                // This is the only place localFile is set, which makes it the value download
                // returns; downloadFailed below is set on success too, because it is the
                // loop-ending flag.
                localFile = new File(path);
                localRecordDone = true;
                if (listener != null) {
                    listener.onFinish(path);
                }
                downloadFailed = true; // 结束等待循环
                endDownload();
            }

            @Override
            public void onError(String msg) {
                FileLogger.info(TAG, "onError:" + msg);
                // Teardown runs only while the recorder is still held; the error is reported
                // either way.
                if (recorder != null) {
                    recorder.deleteFile();
                    endDownload();
                }
                if (listener != null) {
                    listener.onDownError(new ApiException("local record error."), filePath);
                }
                downloadFailed = true;
            }

            @Override
            public void onStopped() {
                FileLogger.info(TAG, "wrapper record stop");
                // A recorder stop that is explained by neither a stream stop nor a finished file
                // still tears the download down.
                if (!stopped && !localRecordDone) {
                    endDownload();
                }
            }
        });
        recorder.start();
        return true;
    }

    /** Stops the download of this video, if it is the one running; the wait loop in download then ends. */
    public final void cancel(Device device, RemoteVideo video) {
        // Matches by reference, so only the RemoteVideo object currently being downloaded is
        // cancelled; the listener is not notified.
        if (remoteVideo != video) {
            return;
        }
        endDownload();
        downloadFailed = true;
    }

    /**
     * Teardown shared by every end path. It acts only while playbackStream is set and then clears
     * it, so later calls do nothing; the stop command reaches the device before the local stream
     * and recorder are closed.
     */
    public final void endDownload() {
        if (playbackStream != null) {
            FileLogger.verbose(TAG, "end download:" + remoteVideo.remoteOrginUrl);
            sendStopDownloadCommand();
            if (playbackStream != null) {
                playbackStream.close();
                playbackStream = null;
            }
            if (recorder != null) {
                recorder.close();
                recorder = null;
            }
        }
    }

    /**
     * Runs on an EventBus background thread, not on the thread that is blocked in download.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg cameraEBusMsg) {
        switch (cameraEBusMsg.msgId) {
            case CameraEBusMsg.PLAYBACK_STAUTS_JIELI:
                // TIME_AXIS_PLAY opens the stream with playbackListener attached; the stream is
                // fetched again if an earlier endDownload cleared it.
                if ("TIME_AXIS_PLAY".equalsIgnoreCase((String) cameraEBusMsg.param)) {
                    FileLogger.verbose(TAG, "playback data: " + cameraEBusMsg.param);
                    if (playbackStream == null) {
                        playbackStream = JieliManager.getInstance().getPlaybackStream();
                    }
                    playbackStream.setOnDownloadListener(playbackListener);
                    playbackStream.create(2223, JieliManager.getInstance().deviceClient.getAddress(), 2);
                } else if ("TIME_AXIS_PLAY_ERR".equalsIgnoreCase((String) cameraEBusMsg.param)) {//出现异常，恢复默认结束状态
                    // An error after full progress or a finished file is not reported, but the
                    // download is still torn down.
                    if (!finished && !localRecordDone) {
                        if (listener != null) {
                            listener.onDownError(new ApiException("read stream data error."), filePath);
                        }
                        downloadFailed = true;
                    }
                    endDownload();
                }
                break;
        }
    }

    /**
     * 停止指定视频的下载
     */
    public void handlePlaybackStopped(Device listFile, RemoteVideo remoteVideo) {
        // Acts only on the video being downloaded, matched by reference, while the stream is open;
        // if no media info has arrived yet, it does nothing.
        if (remoteVideo == this.remoteVideo && playbackStream != null) {
            MediaInfo currentMediaInfo = playbackStream.getCurrentMediaInfo();//当前最近收到的流帧数据信息
            if (currentMediaInfo != null) {
                // If fewer chunks than the frame rate have arrived, for example 10 chunks at 25
                // fps, it waits one second before teardown.
                if (receivedChunks < currentMediaInfo.getFrameRate()) {
                    ThreadUtils.sleep(1000);//等待1秒
                }
                endDownload();
            }
        }
    }
}
