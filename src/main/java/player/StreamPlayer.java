/*
 * Plays a live video stream by moving buffers through two worker threads. Encoded payloads sit in
 * a 20-slot input ring counted by pendingInputs. DecoderThread takes them in order and either
 * feeds a MediaCodec that renders straight to the surface, or decodes them in software into a
 * 20-slot ring of DecodedFrame bitmaps counted by pendingFrames. RefreshThread then keeps drawing
 * the filled slot with the oldest timestamp onto the SurfaceView, frees it, and paces itself
 * against the cache watermarks. openSource must come first: it builds the rings through
 * initDecoder and starts the threads, while stopPlayback signals both threads, waits for them to
 * exit and releases everything.
 */
package player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import app.base.AbsPlayer;
import app.base.AbsSurfacePlayer;
import app.base.PlayerCallback;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.decoder.DecodedFrame;
import com.dalterex.libs.utils.decoder.H264SimpleDecoder;
import com.dalterex.libs.utils.demuxer.IDemuxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StreamPlayer extends AbsSurfacePlayer implements PlayerCallback {
    public IDemuxer.SimpleDemuxDataListener demuxListener;
    public Rect destRect = new Rect();
    public int frameRate;
    public boolean syncEnabled;
    public int videoHeight2;
    public int videoWidth2;
    public RefreshThread refreshThread;
    public DecoderThread decoderThread;
    /**
     * Sizes both rings: 20 input buffers in inputQueue and 20 DecodedFrame slots in frameBuffers;
     * DecoderThread wraps queueHead modulo this value.
     */
    public static final int IMG_CACHE_SIZE = 20;
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/264File/";
    public String mediaPath;
    /**
     * Selects the software path in renderDecodedFrame: 1 decodes H.264 through videoDecoder into
     * RGB_565 pixels, 0 hands the payload to BitmapFactory as a compressed image, and any other
     * value makes every frame count as a failed decode.
     */
    public int decodeMode;
    /**
     * Output slots shared by both threads: a slot with isReady set is free for renderDecodedFrame
     * to fill, and one with isReady cleared holds a frame for RefreshThread, which sets it back
     * after drawing.
     */
    public DecodedFrame[] frameBuffers;
    public H264SimpleDecoder videoDecoder;
    /**
     * Input ring of direct buffers read by DecoderThread at queueHead; stopPlayback sets it to
     * null and initDecoder rebuilds it.
     */
    public ArrayList<ByteBuffer> inputQueue;
    /**
     * Number of queued payloads not yet handled; the decode handlers lower it, and DecoderThread
     * sleeps on decoderLock while it is zero or less.
     */
    public AtomicInteger pendingInputs = new AtomicInteger();
    /**
     * Number of filled output slots; RefreshThread uses it to choose the pacing offset.
     */
    public AtomicInteger pendingFrames = new AtomicInteger();
    public int queueHead;
    public int queueTail;
    public long frameCount;
    /**
     * Pacing thresholds set by setCacheLimits: fewer than lowWatermark waiting frames slows
     * drawing, and more than half of highWatermark speeds it up.
     */
    public int lowWatermark;
    public int highWatermark;
    /**
     * Target time per displayed frame in milliseconds, the base of RefreshThread's sleep.
     */
    public int frameIntervalMs;
    /**
     * DecoderThread waits on this monitor while no input is pending; stopPlayback notifies it to
     * end the wait.
     */
    public Object decoderLock = new Object();
    public MediaCodec mediaCodec;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public long lastDecodeTime;
    public boolean refreshExited;
    public boolean decoderExited;
    /**
     * Set by openSource and cleared by stopPlayback once it has waited for the new threads to
     * start.
     */
    public boolean startPending;
    /**
     * Loop condition of both worker threads and the abort check in handleHardwareFrame; only
     * initDecoder clears it.
     */
    public boolean stopRequested;
    public boolean inputBlocked;
    public boolean refreshFinished;
    public boolean firstFrameReported;
    public boolean decoderStarting;
    /**
     * While set, pickOldestFrame returns null, so RefreshThread leaves every slot untouched during
     * captureFrame.
     */
    public boolean snapshotting;
    /**
     * Makes repeated stopPlayback calls return at once; initDecoder clears it.
     */
    public boolean stopped;
    public MediaCodec.BufferInfo bufferInfo;

    protected StreamPlayer () {
        super(null , null);
    }

    @Override
    public int openSource(String path, int type) {
        // Marks a start in progress, so a stopPlayback arriving meanwhile first waits for the new
        // threads to reset their exit flags.
        this.startPending = true;
        this.hwDecode = false;
        // videoDecoder is null on first use and after every stopPlayback, so each open rebuilds
        // the rings and clears the stop flags through initDecoder.
        if (videoDecoder == null) {
            initDecoder();
        }
        mediaPath = path;
        FileLogger.verbose("StreamMcoderPlayerLib", "LIVE set media:" + mediaPath);
        state = AbsPlayer.PlayerState2.PLAYER_PREPARING;
        this.inputBlocked = false;
        try {
            if(hwDecode) {
                mediaCodec.start();
                inputBuffers = mediaCodec.getInputBuffers();
                outputBuffers = mediaCodec.getOutputBuffers();
            } else {
                // Software frames need RefreshThread to draw them, at priority 8, below the
                // decoder's 10; the codec path renders to the surface itself.
                this.refreshThread = new RefreshThread("my_render_refresh");
                this.refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                this.refreshThread.start();
            }
            // The decoder thread is started on both paths; it sleeps until a payload is counted in
            // pendingInputs.
            this.decoderThread = new DecoderThread("my_decoder_thread");
            this.decoderThread.setPriority(Thread.MAX_PRIORITY);
            this.decoderThread.start();
            this.decoderStarting = false;
            state = AbsPlayer.PlayerState2.PLAYER_PLAYING;
        } catch (Exception e) {
            FileLogger.errorException("StreamMcoderPlayerLib", e);
            state = AbsPlayer.PlayerState2.PLAYER_ERR;
            // Stop runs on a separate named thread so the error path does not block the caller
            // with stopPlayback's waits of up to 8 s. It then reports event MediaPlayerEncounteredError with err_type PREVIEW_MP_RTSP_ERROR.
            new NamedTask("stop") {
                @Override
                public void vrun() {
                    StreamPlayer.this.stopPlayback();
                    Bundle param = new Bundle();
                    param.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, param);
                }
            }.start();
        }
        // Returns 0 in every case; a failure is reported only through state PLAYER_ERR and the
        // error event.
        return 0;
    }

    /** Play: the stream plays from openSource on (stopPlayback stops it), so there is nothing to start. */
    @Override
    public void play() {
    }

    /**
     * Synchronized, so concurrent stops run one after another and the second one sees stopped and
     * returns.
     */
    @Override
    public synchronized void stopPlayback() {
        if (this.stopped) {
            return;
        }
        FileLogger.verbose("StreamMcoderPlayerLib", "... start to stop!!");
        int wSleep;
        // decoderExited and refreshFinished still hold true from a previous session until the new
        // threads' run methods clear them. Waiting here, for at most 60 polls of 50 ms, keeps the
        // exit wait below from finishing early on stale flags.
        if (this.startPending) {
            wSleep = 0;
            while (wSleep < 3000
                    && (decoderExited || refreshFinished || decoderStarting)) {
                ThreadUtils.sleep(50);
                wSleep += 50;
            }
            if (wSleep >= 3000) {
                FileLogger.error("StreamMcoderPlayerLib", "full start timeout");
            }
            this.startPending = false;
        }
        // Set before the notifications, so each woken thread sees it when it rechecks its loop
        // condition.
        this.stopRequested = true;
        if (refreshThread != null) {
            refreshThread.wakeUp();
            refreshThread = null;
        }
        if (decoderThread != null) {
            // Notifying under decoderLock pairs with DecoderThread's check-then-wait under the
            // same lock, so the wakeup cannot fall between its check and its wait.
            synchronized (decoderLock) {
                decoderLock.notify();
            }
            decoderThread = null;
        }
        wSleep = 0;
        // Polls until both threads report exit, for at most 100 rounds of 50 ms; the decoder and
        // bitmaps are released only afterwards, so neither thread still uses them.
        while (wSleep < 5000 && (!decoderExited || !refreshFinished)) {
            ThreadUtils.sleep(50);
            wSleep += 50;
        }
        if (wSleep >= 5000) {
            FileLogger.error("StreamMcoderPlayerLib", "stop decoder timeout");
        }
        if (videoDecoder != null) {
            videoDecoder.destroy();
            videoDecoder = null;
        }
        if(mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec =null;
        }
        // Bitmaps are recycled but the slots stay allocated; initDecoder replaces the whole array
        // on the next software start.
        if (this.frameBuffers != null) {
            for (DecodedFrame dataCache : this.frameBuffers) {
                if (dataCache != null && dataCache.bitmap != null) {
                    dataCache.bitmap.recycle();
                    dataCache.bitmap = null;
                }
            }
        }
        this.queueHead = 0;
        this.queueTail = 0;
        this.pendingInputs.set(0);
        state = AbsPlayer.PlayerState2.PLAYER_STOP;
        this.pendingFrames.set(0);
        // Dropping inputQueue, together with videoDecoder above, forces the next openSource to run
        // initDecoder.
        this.inputQueue = null;
        this.stopped = true;
        this.snapshotting = false;
        FileLogger.verbose("StreamMcoderPlayerLib","... stopped!");
    }

    /**
     * Example: setCacheLimits(20, 3) makes RefreshThread slow down below 3 waiting frames, speed
     * up above 10, and speed up more above 15.
     */
    @Override
    public void setCacheLimits(int max, int min) {
        this.lowWatermark = min;
        this.highWatermark = max;
    }

    @Override
    public void detachSurface() {
        // Stops first, so RefreshThread has exited, or the stop wait has timed out, before the
        // superclass detaches the surface it draws on.
        stopPlayback();
        super.detachSurface();
        state = AbsPlayer.PlayerState2.PLAYER_END;
    }

    public IDemuxer.SimpleDemuxDataListener getDemuxListener() {
        return this.demuxListener;
    }

    @Override
    public void toggleMirror() {
        // RefreshThread reads this on each draw, so the change takes effect on the next frame.
        this.mirrored = !this.mirrored;
    }

    @Override
    public void onModeChanged(int mode) {
    }

    /**
     * Logs the name of every decoder in the regular codec list, one per line, skipping encoders.
     */
    public final void logHardwareDecoders() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        StringBuilder sb = new StringBuilder();
        for (MediaCodecInfo mci: mediaCodecInfos) {
            if (!mci.isEncoder()) {
                sb.append(mci.getName());
                sb.append("\n");
            }
        }
        FileLogger.verbose("StreamMcoderPlayerLib", "HW Decoders:\n" + sb.toString());
    }

    /**
     * Runs on DecoderThread for the software path: decodes one payload, stores the picture in the
     * first free output slot and counts it in pendingFrames. A payload with no free slot is
     * dropped.
     */
    public final void renderDecodedFrame(ByteBuffer payload) {
        long loopTime = System.currentTimeMillis();
        // Presentation time in microseconds from the frame index: at frameRate 25 the 50th frame
        // gets 50 * 1000000 / 25 = 2000000, two seconds. frameRate must be nonzero: zero throws
        // ArithmeticException, which DecoderThread logs, and this method then never lowers
        // pendingInputs.
        long timestamp = frameCount * 1000000L / frameRate;
        Buffer rgbData = null;
        if (decodeMode == 1) {
            rgbData = videoDecoder.decodeToBuffer(payload);
        }
        // frameCount advances for failed decodes too, which keeps timestamps tied to the number of
        // payloads received.
        frameCount++;
        if(rgbData != null || decodeMode == 0) {
            boolean isFilled = false;
            // Takes the first free slot in array order; RefreshThread draws by smallest timestamp,
            // so slot order does not affect display order.
            for (DecodedFrame dc : this.frameBuffers) {
                if (dc!= null && dc.isReady) {
                    isFilled = true;
                    dc.timestamp=timestamp;
                    if(decodeMode == 1) {
                        // Only width is compared when deciding to reallocate; the byte-count check
                        // below keeps a mismatched buffer from being copied.
                        if (dc.bitmap == null) {
                            dc.bitmap = Bitmap.createBitmap(videoDecoder.frameWidth, videoDecoder.frameHeight, Bitmap.Config.RGB_565);
                        } else if (dc.bitmap.getWidth() != videoDecoder.frameWidth) {
                            dc.bitmap.recycle();
                            dc.bitmap = Bitmap.createBitmap(videoDecoder.frameWidth, videoDecoder.frameHeight, Bitmap.Config.RGB_565);
                        }
                        // RGB_565 uses 2 bytes per pixel, so a 640x480 frame must come with
                        // exactly 614400 bytes. On any other size the slot keeps its previous
                        // pixels but is still handed to RefreshThread.
                        if (dc.bitmap.getByteCount() == rgbData.limit())  {
                            dc.bitmap.copyPixelsFromBuffer(rgbData);
                        }
                    } else {
                        // Works on a duplicate so the queued buffer's own position and limit stay
                        // as they are; flip then reads from 0 up to the position where the payload
                        // was written.
                        ByteBuffer encoded = payload.duplicate();
                        encoded.flip();
                        byte[] data = new byte[encoded.remaining()];
                        encoded.get(data);
                        dc.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    dc.isReady = false;
                    pendingFrames.incrementAndGet();
                    break;
                }
            }
            if(!isFilled) {
                Log.w("StreamMcoderPlayerLib", "drop image");
            }
            // The video-out event fires once per initDecoder cycle, on the first decoded frame,
            // even if no slot was free for it.
            if (!firstFrameReported ) {
                firstFrameReported = true;
                EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
            }
            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                Log.v("StreamMcoderPlayerLib", "cost time :" + (System.currentTimeMillis() - loopTime));
            }
        } else {
            if(PlayerConfig.IS_SHOW_DECODER_LOG) {
                Log.v("StreamMcoderPlayerLib", "decode failed, cost time :" + (System.currentTimeMillis() - loopTime));
            }
        }
        // Reached on success, drop and failed decode alike, so each handled payload is removed
        // from the pending count once.
        pendingInputs.decrementAndGet();
    }

    /**
     * Hardware path on DecoderThread: queues one payload into MediaCodec, then takes at most one
     * output buffer, which is rendered straight to the configured surface.
     */
    public final void handleHardwareFrame(ByteBuffer payload) {
        // Returns without lowering pendingInputs; stopPlayback later resets the count to zero.
        if (stopRequested || inputBlocked) {
            return;
        }
        // Input slots are polled with a 10000 microsecond (10 ms) timeout and retried until one is
        // free or a stop is requested.
        int inIndex = mediaCodec.dequeueInputBuffer(10000);
        while (inIndex < 0 && !stopRequested) {
            inIndex = mediaCodec.dequeueInputBuffer(10000);
        }
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            FileLogger.verbose("StreamMcoderPlayerLib", "in queueInputBuffer inIndex:" + inIndex);
        }
        if (inIndex >= 0) {
            ByteBuffer tmp = inputBuffers[inIndex];
            tmp.rewind();
            tmp.put(payload.array(), 0, payload.limit());
            pendingInputs.decrementAndGet();
            // Presentation time in microseconds, computed as in renderDecodedFrame; frameCount
            // advances only for payloads actually queued.
            mediaCodec.queueInputBuffer(inIndex, 0, payload.limit(), frameCount * 1000000 / frameRate, 0);
            frameCount++;
        }
        // Only one output buffer is taken per input, after a wait of up to 10 ms; the switch
        // handles the negative status codes, and any other value is a valid buffer index.
        int outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            FileLogger.verbose("StreamMcoderPlayerLib", "in handleFrame :" + outIndex );
        }
        switch (outIndex){
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                FileLogger.debug("StreamMcoderPlayerLib", "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = mediaCodec.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                FileLogger.debug("StreamMcoderPlayerLib", "New format " + mediaCodec.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                FileLogger.debug("StreamMcoderPlayerLib", "dequeueOutputBuffer timed out!");
                break;
            default:
                // Passing true renders the buffer to the surface given to configure in initDecoder
                // and returns it to the codec.
                mediaCodec.releaseOutputBuffer(outIndex, true);
                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                    long nowTime = System.currentTimeMillis();
                    Log.v("StreamMcoderPlayerLib", "cost time :" + (nowTime - lastDecodeTime));
                    lastDecodeTime = nowTime;
                }
                if (!firstFrameReported) {
                    firstFrameReported = true;
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
                }
                break;
        }
        // End of stream is only logged; decoding carries on.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
            FileLogger.debug("StreamMcoderPlayerLib", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");

        }
    }

    /**
     * Returns an RGB_565 copy of a frame waiting to be drawn, or null when no slot holds one or
     * the software slots were never built.
     */
    public Bitmap captureFrame() {
        if(frameBuffers==null) {
            return null;
        }
        // Setting snapshotting stops pickOldestFrame from handing out slots, so RefreshThread does
        // not free a slot while it is being copied.
        snapshotting = true;
        Bitmap curImg = null;
        int tried = 3;
        // Runs three passes about 10 ms apart. Each pass copies every filled slot and keeps the
        // last one in array order, so the result comes from the last pass that found any frame,
        // and it is not necessarily the newest frame.
        while (tried > 0) {
            for (DecodedFrame entry: frameBuffers) {
                if (!(entry == null || entry.isReady || entry.bitmap == null)) {
                    curImg = entry.bitmap.copy(Bitmap.Config.RGB_565, false);
                }
            }
            --tried;
            ThreadUtils.sleep(10);
        }
        snapshotting = false;
        return curImg;
    }

    /**
     * Chooses the filled slot with the smallest timestamp, taking the earlier slot on a tie.
     * Returns null when there are no slots, none is filled, or a snapshot is running. The slot is
     * not claimed: RefreshThread marks it free only after drawing.
     */
    public DecodedFrame pickOldestFrame() {
        DecodedFrame oldestFrame = null;
        if (frameBuffers != null && !snapshotting) {
            for (DecodedFrame df : frameBuffers) {
                if (df != null && !df.isReady && (oldestFrame == null || df.timestamp < oldestFrame.timestamp)) {
                    oldestFrame = df;
                }
            }
        }
        return oldestFrame;
    }

    /**
     * Builds the decoder, the input ring and the output slots, and clears the stop flags;
     * openSource calls it whenever videoDecoder is null, before the threads start.
     */
    public void initDecoder() {
        FileLogger.verbose("StreamMcoderPlayerLib", "init");
        videoDecoder = new H264SimpleDecoder();
        // The software decoder is sized from videoWidth2 and videoHeight2, which must be set
        // before openSource.
        videoDecoder.frameWidth = videoWidth2;
        videoDecoder.frameHeight = videoHeight2;
        videoDecoder.init();
        this.inputQueue = new ArrayList<>(IMG_CACHE_SIZE);
        // Each of the 20 input buffers holds 500 * 1024 = 512000 bytes.
        for (int i = 0; i < IMG_CACHE_SIZE; i++) {
            this.inputQueue.add(ByteBuffer.allocateDirect(500 * 1024));
        }
        this.queueTail = 0;
        this.queueHead = 0;
        this.pendingInputs.set(0);
        firstFrameReported = false;
        refreshExited = false;
        if(hwDecode) {
            try {
                logHardwareDecoders();
                // Failures here are logged and not rethrown, so openSource goes on as if the codec
                // were ready.
                mediaCodec = MediaCodec.createDecoderByType("video/avc");
                MediaFormat mFormat = MediaFormat.createVideoFormat("video/avc", videoWidth2, videoHeight2);
                mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                mediaCodec.configure(mFormat, surfaceViewTarget.getHolder().getSurface(), null, 0);
            } catch (Exception e) {
                FileLogger.error("StreamMcoderPlayerLib", e.getMessage());
            }
        } else {
            // Builds fresh slots each time, since stopPlayback leaves the old slots with recycled
            // bitmaps.
            this.frameBuffers = new DecodedFrame[IMG_CACHE_SIZE];
            for (int i = 0; i < IMG_CACHE_SIZE; i++) {
                DecodedFrame dc = new DecodedFrame();
                this.frameBuffers[i] = dc;
            }
        }

        this.stopped = false;
        this.stopRequested = false;
        this.inputBlocked = false;
    }

    /**
     * Draws the oldest filled slot to the SurfaceView until stopRequested is set, then raises
     * refreshFinished for stopPlayback.
     */
    public class RefreshThread extends Thread {
        public final Object lock = new Object();
        public Canvas canvas = null;

        public RefreshThread(String name) {
            super(name);
        }

        /**
         * Ends the short idle wait early; stopPlayback calls it after setting stopRequested.
         */
        public void wakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            refreshFinished = false;
            FileLogger.verbose("StreamMcoderPlayerLib","RefreshFrameThread started...");

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            DecodedFrame dc;
            long wStart = 0, lastShowTime = 0;
            while (!stopRequested) {
                dc = pickOldestFrame();
                // Nothing to draw: waits up to 5 ms, or until wakeUp, and checks again.
                if (dc == null) {
                    try {
                        synchronized (lock) {
                            lock.wait(5);
                        }
                        continue;
                    } catch (InterruptedException e) {
                        continue;
                    }
                }

                try {
                    boolean isUseHardwareRender = false;
                    if (surfaceCreated) {
                        // After the surface is reported destroyed, six passes are skipped (retry
                        // count 0 to 5) and drawing resumes on the seventh; the chosen frame stays
                        // filled meanwhile.
                        if (surfaceDestroyed && surfaceRetryCount < 6) {
                            surfaceRetryCount++;
                        } else {
                            surfaceRetryCount = 0;
                            surfaceDestroyed = false;
                            // A canvas kept from a pass that found the surface gone is posted
                            // before a new one is locked.
                            if (this.canvas != null) {
                                surfaceViewTarget.getHolder().unlockCanvasAndPost(this.canvas);
                            }
                            if (surfaceViewTarget.getHolder().getSurface().isValid()) {
                                // From API 26 on, a hardware canvas is locked and drawn with the
                                // filtering paint; older versions lock a software canvas and draw
                                // with no paint.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    isUseHardwareRender = true;
                                    this.canvas = surfaceViewTarget.getHolder().lockHardwareCanvas();
                                    this.canvas.setDrawFilter(paintFlagsDrawFilter);
                                    if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                        Log.v("StreamMcoderPlayerLib", "hardware render");
                                    }
                                } else {
                                    this.canvas = surfaceViewTarget.getHolder().lockCanvas();
                                }
                                if(this.canvas != null) {
                                    if (dc != null && dc.bitmap != null && !dc.bitmap.isRecycled()) {
                                        wStart = System.currentTimeMillis();
                                        // destRect is recomputed only when the surface height
                                        // changed or the superclass flags canvasPending; otherwise
                                        // the last fitted rect is reused.
                                        if (surfaceViewTarget.getHeight() != destRect.height() || canvasPending) {
                                            computeCanvasSize(destRect, dc.bitmap.getWidth(), dc.bitmap.getHeight(), surfaceViewTarget.getWidth(), surfaceViewTarget.getHeight());
                                        }
                                        if (mirrored) {
                                            // While mirrored, the frame is flipped horizontally
                                            // about the rect center and still drawn.
                                            canvas.scale(-1, 1, destRect.width() / 2, destRect.height() / 2);
                                        }
                                        this.canvas.drawBitmap(dc.bitmap, null, destRect, isUseHardwareRender ? paint : null);
                                        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                            Log.v("StreamMcoderPlayerLib", "frame show =" + (System.currentTimeMillis() - lastShowTime) + ", frame num:" + pendingFrames.get());
                                            lastShowTime = System.currentTimeMillis();
                                        }
                                        // Marking the slot free and lowering pendingFrames hands
                                        // it back to renderDecodedFrame.
                                        dc.isReady = true;
                                        pendingFrames.decrementAndGet();
                                    }
                                    // If the surface went away meanwhile, the canvas is kept in
                                    // this.canvas and posted on a later pass.
                                    if (surfaceCreated && !surfaceDestroyed) {
                                        surfaceViewTarget.getHolder().unlockCanvasAndPost(this.canvas);
                                        this.canvas = null;
                                    }
                                }
                            } else {
                                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                    Log.v("StreamMcoderPlayerLib", "mSurfaceView.getHolder().getSurface().isValid()");
                                }
                            }
                        }
                    }
                    // Pacing runs only with syncEnabled; otherwise the next frame is drawn as soon
                    // as one is available.
                    if (syncEnabled) {
                        synchronized (lock) {
                            // pace the next frame by how many decoded frames are waiting
                            int numFrame = pendingFrames.get();
                            // Example with frameIntervalMs 40, lowWatermark 3 and highWatermark
                            // 20: 2 waiting frames give +10, 12 give -13 (above 10), 16 give -20
                            // (above 15), and anything from 3 to 10 gives 0.
                            int replyOffset = (numFrame < lowWatermark && numFrame >= 0) ? frameIntervalMs / 4 :
                                    (numFrame > highWatermark * 3 / 4 ? -frameIntervalMs / 2 :
                                            numFrame > highWatermark / 2 ? -frameIntervalMs / 3 : 0);
                            // Subtracts the time spent since drawing began and caps the result at
                            // twice the interval. With 40 ms, offset +10 and 5 ms spent, it sleeps
                            // 45 ms; a zero or negative result skips the sleep. wStart is set only
                            // when a frame is drawn.
                            long sleepTime = Math.min(frameIntervalMs + replyOffset - (System.currentTimeMillis() - wStart), frameIntervalMs * 2);
                            if (sleepTime > 0) {
                                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                    Log.v("StreamMcoderPlayerLib", "wTime:" + sleepTime);
                                }
                                boolean timeout = false;
                                long startTime = System.currentTimeMillis();
                                // Sleeps in chunks of half the target until the target has passed,
                                // so the real pause can overrun it by up to half. The lock is held
                                // throughout, so a wakeUp call waits for the pause to end.
                                while (!timeout) {
                                    ThreadUtils.sleep(sleepTime / 2);
                                    timeout = System.currentTimeMillis() - startTime >= sleepTime;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An error in one pass is logged, and the loop continues with the next frame.
                    FileLogger.errorException("StreamMcoderPlayerLib", e);
                }
            }
            // stopPlayback polls this flag before releasing the bitmaps.
            refreshFinished = true;
            FileLogger.verbose("StreamMcoderPlayerLib","refresh frame thread exit...");
        }
    }

    /**
     * Consumes the input ring in order and hands each payload to the hardware or software handler.
     */
    public class DecoderThread extends Thread {
        public DecoderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            FileLogger.verbose("StreamMcoderPlayerLib","DecoderThread started...");
            decoderExited = false;
            while (!stopRequested) {
                ByteBuffer payload;
                if (pendingInputs.get() > 0) {
                    if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                        Log.v("StreamMcoderPlayerLib", "to decode one data.");
                    }
                    payload = inputQueue.get(queueHead);
                    // The head wraps modulo 20, so slot 0 follows slot 19; the handlers lower
                    // pendingInputs, not this loop.
                    queueHead = (queueHead + 1) % IMG_CACHE_SIZE;
                    try {
                        if (hwDecode) {
                            handleHardwareFrame(payload);
                        } else {
                            renderDecodedFrame(payload);
                        }
                    } catch (Exception e) {
                        // Errors are logged and the slot is skipped, since the head has already
                        // moved past it.
                        FileLogger.errorException("StreamMcoderPlayerLib", e);
                    }
                } else {
                    synchronized (decoderLock) {
                        try {
                            // Rechecked under decoderLock, so a stop that sets stopRequested
                            // before notifying cannot be missed between the outer check and the
                            // wait.
                            if (!stopRequested && pendingInputs.get() <= 0) {
                                decoderLock.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is handled as a stop request and ends the loop.
                            stopRequested = true;
                        }
                    }
                }
            }
            // stopPlayback waits for this flag before destroying the decoder.
            decoderExited = true;
            FileLogger.verbose("StreamMcoderPlayerLib","decoder thread exit...");
        }
    }
}
