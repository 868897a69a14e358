package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.util.FileLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

public class AudioCollector implements AudioDataCallback {

    /**
     * Used as a byte count: 640 bytes of 16-bit mono is 320 samples, which is 20 ms at 16000 Hz
     * and matches the 20 ms timer period.
     */
    public static final int SAMPLES_PER_FRAME = 640;
    public static final int FRAMES_PER_BUFFER = 25;
    /**
     * Static, so shared by every instance. Only one capture thread exists at a time.
     */
    public static Timer timer;
    public static CollectTask collector;
    public AudioDataCallback callback = this;
    public boolean muted = false;
    public boolean suspended = false;
    //录音开始时间
    public long startTimeMillis = System.currentTimeMillis();
    //录音开始纳秒时间
    public long startNanos = System.nanoTime();
    public long elapsedMicros;
    //音频来源 ，录制声音的源
    public int audioSource = MediaRecorder.AudioSource.MIC;
    //声道设置，单声道
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //音频格式 PCM 16bit
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Four frames of 640 bytes.
     */
    public int bufferSize = 2560;
    //采样率
    public int sampleRate;

    // 定时送出空白音频帧
    public TimerTask collectTask = new TimerTask() {

        // Never written to, so it stays zero-filled and the timer always sends silence.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME).order(ByteOrder.nativeOrder());

        public void run() {
            // An exception escaping a TimerTask cancels its Timer, so all errors are swallowed
            // here.
            try {
                // Silence is sent whenever muted is true, even while the capture thread runs. Only
                // stop(true) clears muted.
                if (muted && !suspended) {
                    buffer.clear();
                    callback.onAudioData(buffer, SAMPLES_PER_FRAME, startTimeMillis, elapsedMicros(startNanos));
                }
            } catch (Throwable e) {

            }
        }
    };

    /**
     * @param sample_rate 音频采样率
     * @param callback    回调函数
     */
    public AudioCollector(int sample_rate, AudioDataCallback callback) {
        this.sampleRate = sample_rate;

        if (callback != null)
            this.callback = callback;

        // The first run comes 20 ms after construction, so the callback must be usable by then.
        if (timer != null)
            timer.cancel();
        timer = new Timer("AudioCollectManager_" + System.currentTimeMillis());
        timer.schedule(this.collectTask, 20, 20);//每20毫秒执行一次
    }


    /**
     * Microseconds since timestamp_nanos, e.g. 2,500,000 ns later gives 2500. If the clock has not
     * moved past it, the last value is returned.
     */
    public long elapsedMicros(long timestamp_nanos) {
        long current = System.nanoTime();
        if (current > timestamp_nanos) {
            elapsedMicros = (current - timestamp_nanos) / 1000;
        }
        return elapsedMicros;
    }

    /**
     * Always turns on the silence timer. mute true skips starting the capture thread, and an
     * existing thread is never duplicated.
     */
    public synchronized void start(boolean mute) {
        FileLogger.verbose("AudioCollectManager", "start... mute=" + mute);

        this.muted = true;

        if (!mute && AudioCollector.collector == null) {
            try {
                AudioCollector.collector = new CollectTask();
                new Thread(AudioCollector.collector, "AudioCollectManager_CollectTask_" + System.currentTimeMillis()).start();
            } catch (Throwable e) {
                FileLogger.error("AudioCollectManager", "start.error... " + e.getMessage());
                stop(false);
            }
        }
    }


    /**
     * Only reset clears muted, so stop(false) ends capture but leaves silence flowing. The thread
     * sees stopped on its next loop check and releases the recorder itself.
     */
    public synchronized void stop(boolean reset) {
        if (reset) {
            FileLogger.verbose("AudioCollectManager", "stop.mute...");
            this.muted = false;
        }
        if (AudioCollector.collector == null) {
            return;
        }
        FileLogger.verbose("AudioCollectManager", "stop.audio...");
        AudioCollector.collector.stopped = true;
        AudioCollector.collector = null;
    }


    @Override
    public void onAudioData(ByteBuffer pcm_raw, int length, long auto_id, long elapsed_usecs) {

    }

    public class CollectTask implements Runnable {

        public AudioRecord audioRecord;

        public boolean stopped = false;

        public ByteBuffer readBuffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME).order(ByteOrder.nativeOrder());

        @Override
        public void run() {
            FileLogger.verbose("AudioCollectManager", "CollectTask.start");
            try {
                this.audioRecord = new AudioRecord(AudioCollector.this.audioSource, AudioCollector.this.sampleRate, AudioCollector.this.channelConfig, AudioCollector.this.audioFormat, AudioCollector.this.bufferSize);
                // Set from inside the capture thread, the thread it applies to.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                this.audioRecord.startRecording();
                recordLoop();
            } catch (Throwable e) {
                FileLogger.errorWithThrowable("AudioCollectManager", "CollectTask.error", e);
            } finally {
                release();
                FileLogger.info("AudioCollectManager", "CollectTask.finished");
            }
        }

        public final void recordLoop() {
            int try_count = 0, read_count;
            final AudioRecord audio = this.audioRecord;
            final ByteBuffer byteBuf = this.readBuffer;
            long initial_auto_id = startTimeMillis;

            // Leaving the loop, including through suspended, ends run, and its finally releases
            // the recorder.
            while (!this.stopped && !suspended) {
                try {
                    byteBuf.clear();
                    // Reading into a ByteBuffer does not move its position, hence the position and
                    // flip calls below to expose read_count bytes.
                    read_count = audio.read(byteBuf, SAMPLES_PER_FRAME);
                } catch (Throwable e) {
                    FileLogger.errorWithThrowable("AudioCollectManager", "Runnable.read", e);
                    // 连续读取失败过多时结束
                    if (try_count++ > 3) {
                        return;
                    }
                    continue;
                }
                try_count = 0;
                if (read_count > 0) {
                    try {
                        byteBuf.position(read_count);
                        byteBuf.flip();
                        callback.onAudioData(byteBuf, read_count, initial_auto_id, elapsedMicros(startNanos));
                    } catch (Throwable e) {
                        FileLogger.errorWithThrowable("AudioCollectManager", "AudioCollectCallback.onAudioData", e);
                    }
                }
            }
        }

        /**
         * Stop and release are tried separately, so a failing stop still lets the recorder be
         * released.
         */
        public final void release() {
            FileLogger.verbose("AudioCollectManager", "release...");
            if (audioRecord == null) {
                return;
            }
            try {
                audioRecord.stop();
            } catch (Throwable e) {
            }

            try {
                audioRecord.release();
            } catch (Throwable e) {
            }
            audioRecord = null;
        }
    }
}
