/*
 * Displays video frames and plays audio delivered by P2PTransport on this SurfaceView. initialize
 * builds the AudioTrack, registers frameListener with P2PTransport, attaches surfaceCallback and
 * starts a background loop that polls two frame slots, decodes the pending frame into a Bitmap and
 * draws it through drawFrame. Frames are stored only while collecting is true and surfaceState is
 * 1. Audio bytes from onDataSent reach the AudioTrack only while playState is 2, which
 * startPlayback and stopPlayback switch. release unregisters the listener, ends the render loop
 * through released and frees the AudioTrack.
 */
package com.dalterex.libs.transport.impl.ppcs;

import app.util.ThreadUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.callback2.DataListener;
import app.util.FileLogger;
import app.util.NamedTask;
import app.bytes.ByteUtils;
import p2p.P2PTransport;

public class P2PPlayer extends SurfaceView {
    public SurfaceHolder holder;
    public Canvas canvas;
    public Paint paint;

    /**
     * Pending encoded frames, filled by frameListener and set back to null by the render loop once
     * decoded; null means the slot is empty.
     */
    public byte[] firstFrame;
    public byte[] secondFrame;
    /**
     * totalCount counts frames accepted while drawing is possible, and ignoredCount counts those
     * dropped because no slot was free; both feed the periodic log.
     */
    public int totalCount;
    public int ignoredCount;

    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * With mono 16-bit PCM at 4000 Hz, one second of audio is 4000 samples × 2 bytes = 8000 bytes;
     * initAudioTrack reads these fields only once, during construction.
     */
    public int sampleRate = 4000;
    public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Set by release; the render loop checks it at the top of each pass and exits once it is true.
     */
    public boolean released = false;

    public int bufferSize;
    public AudioTrack audioTrack;

    /**
     * 0=UNINITIALIZED
     * 1=INITIALIZED
     * 2=PLAYING
     * 3=STOPPED
     */
    public int playState = 0;
    /**
     * 0=NOT READY
     * 1=READY
     */
    public int surfaceState = 0;

    /**
     * Starts true, so frames are stored as soon as the surface is ready, without a call to
     * startCollecting.
     */
    public boolean collecting = true;

    public void startCollecting() {
        collecting = true;
    }

    public void stopCollecting() {
        collecting = false;
    }

    public DataListener frameListener = new DataListener() {
        @Override // 用于收集PPCS传来的帧数据
        public void onDataReceived(byte[] data) {
            // Returning before the counters are updated means totalCount and ignoredCount only
            // cover frames that arrived while the surface was ready.
            if (!collecting || surfaceState != 1) {
                // 存入缓存的数据都无意义
                return;
            }
            totalCount++;
            // Logs once every 50 accepted frames, with integer division truncating the percentage;
            // e.g. totalCount 150 and ignoredCount 4 give 400 / 150 = 2, logged as "2%".
            if (totalCount > 0 && (totalCount % 50) == 0) {
                FileLogger.error("PPCSPlayer", "mTotal=" + totalCount + " mIgnore=" + ignoredCount + " percent=" + ((ignoredCount * 100) / (totalCount) + "%"));
            }

            // There are two slots and no queue: while the second holds an undrawn frame, newer
            // frames are discarded and counted as ignored, so frames are drawn in arrival order.
            if (firstFrame == null && secondFrame == null) {
                firstFrame = data;
            } else if (firstFrame != null && secondFrame == null) {
                secondFrame = data;
            } else {
                ignoredCount++;
            }
        }

        @Override // 用于音频播放PPCS的数据
        public void onDataSent(byte[] data) {
            if (playState != 2) {
                // 音频未播放时 播放的音频数据都无意义
                return;
            }
            // In stream mode this write blocks until the bytes are queued, so it runs on whatever
            // thread delivers onDataSent.
            audioTrack.write(data, 0, data.length);
        }
    };

    /**
     * Both constructors run initialize, so every instance builds its own AudioTrack, registers
     * with P2PTransport and starts its own render thread as soon as it is constructed.
     */
    public P2PPlayer(Context context) {
        super(context);
        initialize();
    }

    public P2PPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    /**
     * 初始化
     * 创建 SurfaceHolder.Callback 用于决定从数据流中读出一帧数据用来渲染播放
     * 开启监听
     * 将收到的远源数据 添加到缓冲队列中
     */
    public final void initialize() {
        // The track is built and playState set to 1 before the listener is registered, so audio
        // callbacks never find audioTrack unset.
        initAudioTrack();

        P2PTransport.setDataListener(frameListener);

        holder = this.getHolder();

        // surfaceCallback and frameListener are field initializers, which run before the
        // constructor body calls initialize, so both are already set here.
        holder.addCallback(surfaceCallback);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Each pass takes firstFrame before secondFrame, clears the slot it decoded, and sleeps 10
        // ms when both slots are empty.
        new NamedTask("") {

            @Override
            public void vrun() {
                while (!released) {

                    BitmapFactory.Options option = new BitmapFactory.Options();

                    option.inPreferredConfig = Bitmap.Config.RGB_565;

                    option.inPreferredConfig = Bitmap.Config.ARGB_4444;

                    Bitmap map = null;
                    if (firstFrame != null) {
                        map = BitmapFactory.decodeFile("");
                        map = BitmapFactory.decodeByteArray(firstFrame, 0, firstFrame.length, null);
                        firstFrame = null; // 清空已经黑渲染过的数据
                    } else if (secondFrame != null) {
                        map = BitmapFactory.decodeByteArray(secondFrame, 0, secondFrame.length, null);
                        secondFrame = null; // 清空已经黑渲染过的数据
                    } else {
                        ThreadUtils.sleep(10L);
                        continue;
                    }
                    // If decoding fails, map is null; drawFrame's first call on it then throws
                    // inside its try, the exception is swallowed, and the loop goes on.
                    renderBitmap(P2PPlayer.this, map);
                }
            }
        }.start();
    }

    public final void initAudioTrack() {
        //初始化AudioTrack
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        // getMinBufferSize returns a negative error code when the rate, channel mask or encoding
        // is unsupported; this is only logged.
        if (bufferSize <= 0) {
            FileLogger.error("PPCSPlayer", "AudioTrack is not available " + bufferSize);
        }
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(encoding)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelConfig)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(bufferSize)
                .build();
        // Marks the track as initialized so startPlayback can call play right away.
        playState = 1;
    }

    /**
     * 开启播放
     */
    public boolean startPlayback() {
        // Plays only from the initialized or stopped state; when already playing it returns true
        // without calling play again, and after release (state 0) it returns false.
        if (playState == 1 || playState == 3) {
            audioTrack.play();
            playState = 2;
        }
        return playState == 2;
    }

    /**
     * 释放全部
     */
    public void release() {
        FileLogger.debug("PPCSPlayer", "==release===");
        // The listener is removed first so no more frames or audio arrive; the track is stopped
        // before it is released, and playState 0 makes later startPlayback calls return false.
        P2PTransport.removeDataListener(frameListener);
        released = true;
        if (audioTrack != null) {
            stopPlayback();
            audioTrack.release();
            audioTrack = null;
            playState = 0;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Has no effect unless playing, so calling it twice or before startPlayback changes
        // nothing.
        if (playState == 2) {
            audioTrack.stop();
            playState = 3;
        }
    }

    /**
     * frameListener reads surfaceState to decide whether to store frames: created and changed set
     * it to 1, and destroyed sets it back to 0.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceState = 0;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceState = 1;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceState = 1;
        }
    };


    public static void renderBitmap(P2PPlayer player, Bitmap bitmap) {
        player.drawFrame(bitmap);
    }

    /**
     * The ratios compare the view size with the bitmap size; e.g. a 1920×1080 view and a 640×360
     * bitmap give 3.0 for both.
     */
    public final void drawFrame(Bitmap bitmap) {
        try {
            float rat_w = bitmap.getWidth();
            rat_w = this.getWidth() * 1.0f / rat_w;

            float rat_h = bitmap.getHeight();
            rat_h = this.getHeight() * 1.0f / rat_h;

            canvas = holder.lockCanvas();

            canvas.scale(1, 1);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.scale(rat_w, rat_h);
            // The bitmap comes from the render loop and is not used again after drawing, so its
            // pixel memory is freed here.
            bitmap.recycle();
        } catch (Exception e) {

        } finally {
            // lockCanvas returns null when the surface is not available, so unlocking only happens
            // when a canvas was actually locked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
                // 已提交的画布不能再次提交
                canvas = null;
            }
        }
    }

}
