/*
 * Records audio and video into AVI files through AviWrapper. start calls startRecording and fires
 * notifyPrepared only if it returns true. startRecording drops any running wrapper, creates a new
 * one in outputDir, and wires the shared recordListener so BaseRecorder learns file names and
 * state changes. It then configures the audio and video tracks and starts recording. writeData
 * forwards samples to the wrapper, and close stops and releases it.
 */
package recorder;

import app.util.FileLogger;

import com.jieli.lib.dv.control.player.AviWrapper;

/**
 * <p>
 * avi recorder
 * </p>
 */
public final class AviRecorder extends BaseRecorder {

    public AviWrapper aviWrapper;

    public AviRecorder(VideoConfig config, String outputDir) {
        super(outputDir);
        this.config = config;
    }

    @Override
    public boolean close() {
        if (aviWrapper != null) {
            if (aviWrapper.isRecording()) {
                aviWrapper.stopRecording();
            }
            if (!aviWrapper.close()) {
                FileLogger.error(tag, "Avi close failed");
            }
            aviWrapper = null;
        }
        // Reports false whether or not the wrapper closed.
        return false;
    }

    @Override
    public void start() {
        if (startRecording()) {
            notifyPrepared();
        }
    }

    @Override
    public boolean writeData(int type, byte[] data) {
        // False when there is no wrapper, either before start or after close, or when the wrapper
        // rejects the data.
        boolean result = aviWrapper != null && aviWrapper.write(type, data);
        if (!result) {
            FileLogger.warn(tag, "write data failed." + (aviWrapper == null ? "null" : aviWrapper.getClass().getSimpleName()));
        }
        return result;
    }

    public final boolean startRecording() {
        if (aviWrapper != null) {
            if (aviWrapper.isRecording()) {
                aviWrapper.stopRecording();
            }
            aviWrapper = null;
        }
        aviWrapper = new AviWrapper();
        // The wrapper gets a directory, not a file; outputFile is set later when the listener
        // receives state 1 with the file name.
        if (!aviWrapper.create(outputDir)) {
            reportError("Create failed");
            return false;
        }
        aviWrapper.setVideoDuration(300L);       //设置文件时长
        aviWrapper.setOnRecordListener(recordListener);
        // Mono, 16-bit audio at the configured sample rate.
        aviWrapper.setAudioTrack(config.sampleRate, 1, 16);
        int videoWidth =  config.width;
        int videoHeight = config.height;
        FileLogger.info(tag, "videoWidth: " + videoWidth + ", videoHeight " + videoHeight);
        // A zero frame rate or size, e.g. VideoConfig left at defaults, reports an error and
        // returns false, so start skips notifyPrepared.
        if (config.frameRate <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            reportError("params is incorrect");
            return false;
        }
        aviWrapper.configureVideo(config.frameRate, videoWidth, videoHeight);
        FileLogger.info(tag, "videoConfig: " + config);
        aviWrapper.startRecording();
        return true;
    }

}
