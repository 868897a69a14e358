/*
 * Base for the recorders: holds the VideoConfig, output directory and file, and an optional
 * RecordCallback, while subclasses supply start, close and writeData. The shared recordListener
 * turns the wrapper's numeric states into callbacks: state 1 sets outputFile from the reported
 * name, and states 2 and 3 post finished and stopped events. Errors from the wrapper and from
 * reportError are also posted through ClientContext, but notifyPrepared calls the listener
 * directly on the caller's thread.
 */
package recorder;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.jieli.lib.dv.control.player.OnRecordListener;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.File;

/**
 * <p>
 * 基类录像
 * </p>
 */
public abstract class BaseRecorder {

    /**
     * Uses the runtime subclass name, e.g. AviRecorder.
     */
    public String tag = getClass().getSimpleName();

    /**
     * <p>
     * 录像配置
     * </p>
     */
    public static class VideoConfig {
        public int format = -1;
        public int width;
        public int height;
        public int frameRate;
        public int sampleRate;

        public static VideoConfig create(){
            return new VideoConfig();
        }

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public VideoConfig setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public VideoConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public VideoConfig setFormat(int format) {
            this.format = format;
            return this;
        }

        @Override
        public String toString() {
            return "VideoConfig{" +
                    ", format=" + format +
                    ", frameRate=" + frameRate +
                    ", sampleRate=" + sampleRate +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public VideoConfig config;
    /**
     * May stay null; each notify helper checks it before calling.
     */
    public RecordCallback listener = null;
    /**
     * Null until state 1 arrives or a subclass sets it, as MovRecorder does when creating its
     * file.
     */
    public File outputFile;
    public String outputDir;

    public BaseRecorder(String outputDir) {
        this.outputDir = outputDir;
    }

    public abstract void start();
    public abstract boolean close();
    public abstract boolean writeData(int type, byte[] data);

    public final OnRecordListener recordListener = new OnRecordListener() {
        private void notifyRecordFinished() {
            if (listener != null) {
                // Needs outputFile to be set by then, by state 1 or by the subclass.
                listener.onFinished(outputFile.getAbsolutePath());
            }
        }

        private void notifyRecordStopped() {
            if (listener != null) {
                listener.onStopped();
            }
        }

        @Override
        public void onError(int code, String msg) {
            FileLogger.error(tag, "Code "+code+", msg:"+msg);
            reportError(msg);
        }


        @Override
        public void onStateChanged(int state, String extra) {
            FileLogger.verbose(tag, "record state="+state+", "+extra);
            // State codes other than 1, 2 and 3 are only logged.
            switch (state) {
                case 1:
                    // Only the file name part of the extra string is kept, placed under outputDir.
                    outputFile = new File(outputDir, FileUtils2.getFileName(extra));
                    break;
                case 2:
                    // Posted to ClientContext, so listener is read when the task runs, not when
                    // the state arrives.
                    ClientContext.post(()-> notifyRecordFinished());
                    break;
                case 3:
                    ClientContext.post(()-> notifyRecordStopped());
                    break;
            }
        }

    };


    /**
     * Report error
     * 报告错误
     *
     * @param msg message
     */
    public void reportError(String msg) {
        // notifyError reads listener when the posted task runs, so a listener set in between still
        // receives the error.
        ClientContext.post(() -> notifyError(msg));
    }

    /**
     * notify error
     * 通知错误
     *
     * @param msg message
     */
    private void notifyError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    /**
     * notify Prepared
     * 通知准备
     */
    public void notifyPrepared() {
        // Runs synchronously on the caller's thread, unlike the error, finished and stopped
        // notifications.
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * Set record listener
     * 设置记录监听器
     *
     * @param listener the record listener
     */
    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * delete file
     * 删除文件
     */
    public void deleteFile() {
        FileUtils2.deleteFile(outputFile);
    }
}
