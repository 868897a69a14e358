/*
 * Records audio and video into one MOV file per startRecording call through MovWrapper.
 * startRecording builds a new wrapper, applies the duration, resolution, frame rate and mono
 * 16-bit audio settings, and wires the shared recordListener. It then creates a timestamped file
 * in outputDir and sets outputFile itself, without waiting for a listener state. start fires
 * notifyPrepared only on success. writeData forwards to the wrapper, and close releases it.
 */
package recorder;

import app.util.FileLogger;

import com.jieli.lib.dv.control.player.MovWrapper;

import java.io.File;

public final class MovRecorder extends BaseRecorder {

    public MovWrapper movWrapper = null;

    public MovRecorder(VideoConfig config, String outputDir) {
        super(outputDir);
        this.config = config;
    }

    @Override
    public boolean close() {
        // The reference is cleared even when close fails, and false is reported in every case.
        if (movWrapper != null && !movWrapper.close()) {
            FileLogger.error(tag, "Mov close failed");
        }
        movWrapper = null;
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
        boolean result = movWrapper != null && movWrapper.write(type, data);
        if (!result) {
            FileLogger.warn(tag, "write data failed." + (movWrapper == null ? "null" : movWrapper.getClass().getSimpleName()));
        }
        return result;
    }

    public final boolean startRecording() {
        movWrapper = new MovWrapper();
        movWrapper.setVideoDuration(30);
        movWrapper.setResolution(config.width, config.height);
        movWrapper.setOnRecordListener(recordListener);
        // Frame-rate and audio setup failures are only logged; recording setup continues.
        if (!movWrapper.setFrameRate(config.frameRate)) {
            FileLogger.error(tag, "Set frame rate failed");
        }
        if (!movWrapper.setAudioTrack(config.sampleRate, 1, 16)) {
            FileLogger.error(tag, "Set audio track failed");
        }
        // With outputDir d and time 12345 the path is d/REC_12345.mov.
        String path = outputDir + File.separator + "REC_" + System.currentTimeMillis() + ".mov";
        FileLogger.info(tag, "mov rec output path: " + path);

        if (!movWrapper.create(path)) {
            reportError("Create MOV wrapper failed");
            return false;
        }
        // Set here, so a finished callback has a path even if state 1 never arrives; a later state
        // 1 would replace it.
        outputFile = new File(path);

        FileLogger.info(tag, "videoConfig:" + config.toString());
        return true;
    }

}
