package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;

import app.base.AbsPlayer.PlayerState2;
import app.base.AbsSurfacePlayer;
import app.base.PlayerCallback;
import app.util.FileLogger;
import app.util.NamedThread;
import app.util.ThreadUtils;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.utils.decoder.DecodeListener;
import com.dalterex.libs.utils.decoder.DecodedFrame;
import com.dalterex.libs.utils.decoder.FrameInfo;
import com.dalterex.libs.utils.decoder.RtspDecoder;

import java.nio.ByteBuffer;

/**
 * RTSP live player over RtspDecoder. Each decoded frame goes to the frame listener (RGB565 bytes,
 * format 44), and is drawn on the SurfaceView when there is one; without a view (the AR service's
 * demuxer in CameraService) it only hands the frames on.
 */
public class RtspDecodePlayer extends AbsSurfacePlayer implements DecodeListener, PlayerCallback {
    private static final String TAG = "RtspDecodePlayer";
    /** Frame format given to the listener: RGB565, two bytes a pixel. */
    public static final int FORMAT_RGB565 = 44;

    public RtspDecoder decoder;
    public volatile boolean pumping = false;
    public Thread pumpThread;
    public boolean firstFrameReceived = false;
    public boolean preparing = false;
    public final Rect dstRect = new Rect();
    private byte[] frameBytes;

    public RtspDecodePlayer(SurfaceView view, Context context) {
        super(view, context);
    }

    @Override
    public synchronized int openSource(String url, int streamType) {
        if (state == PlayerState2.PLAYER_PREPARING || state == PlayerState2.PLAYER_PLAYING) {
            return 0;
        }
        dataSource = url;
        if (state == PlayerState2.PLAYER_PAUSE && decoder != null) {
            decoder.decodeEnd(0);
        }
        decoder = new RtspDecoder();
        decoder.setUseTcp(useTcp);
        decoder.setLowDelay(lowDelay);
        decoder.init();
        decoder.setDecoderListener(this);
        state = PlayerState2.PLAYER_PREPARING;
        firstFrameReceived = false;
        preparing = true;
        canvasPending = true;
        final RtspDecoder dec = decoder;
        new NamedThread("rtsp_decode") {
            @Override
            public void vrun() {
                try {
                    dec.setRtspUrl(url);
                    dec.decode();
                } catch (Exception e) {
                    FileLogger.errorException(TAG, e);
                    onDecodeError(-1);
                }
            }
        }.start();
        int wait = 0;
        while (wait < 8000 && !firstFrameReceived && state != PlayerState2.PLAYER_ERR) {
            ThreadUtils.sleep(300);
            wait += 300;
        }
        preparing = false;
        if (wait >= 8000 || state == PlayerState2.PLAYER_ERR) {
            FileLogger.error(TAG, "no first frame, state:" + state);
            if (state != PlayerState2.PLAYER_ERR) {
                stopPlayback();
            }
            return -1;
        }
        return 0;
    }

    @Override
    public void onFrameInfo(FrameInfo info) {
        visibleWidth = videoWidth = info.width;
        visibleHeight = videoHeight = info.height;
        if (eventListener != null) {
            eventListener.onFrameInfo(info.width, info.height, FORMAT_RGB565, info.width * info.height * 2);
        }
        if (surfaceViewTarget != null) {
            requestLayout();
        }
    }

    @Override
    public void onFrameDecoded(DecodedFrame frame) {
        if (!firstFrameReceived) {
            firstFrameReceived = true;
            state = PlayerState2.PLAYER_PLAYING;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
            startPump();
        }
    }

    @Override
    public void onDecodeError(int errorCode) {
        if (errorCode == 0) {
            return;
        }
        state = PlayerState2.PLAYER_ERR;
        new NamedThread("stop") {
            @Override
            public void vrun() {
                stopPlayback();
                Bundle bundle = new Bundle();
                bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
            }
        }.start();
    }

    /** Stop: ends the frame pump and the decoder. */
    @Override
    public void stopPlayback() {
        int wait = 0;
        while (preparing && wait < 3000) {
            ThreadUtils.sleep(300);
            wait += 300;
        }
        stopPump();
        if (decoder != null) {
            decoder.decodeEnd(0);
        }
        firstFrameReceived = false;
        state = PlayerState2.PLAYER_STOP;
    }

    /** Play: resumes handing on frames after pause. */
    @Override
    public void play() {
        if (decoder != null) {
            startPump();
            state = PlayerState2.PLAYER_PLAYING;
        }
    }

    @Override
    public void pause() {
        stopPump();
        state = PlayerState2.PLAYER_PAUSE;
    }

    @Override
    public boolean isBuffering() {
        return state == PlayerState2.PLAYER_PLAYING;
    }

    /** The newest decoded picture, or null before the first frame. */
    public Bitmap snapshot() {
        return decoder == null ? null : decoder.captureBitmap();
    }

    @Override
    public synchronized void detachSurface() {
        stopPlayback();
        super.detachSurface();
    }

    @Override
    public void setCacheLimits(int max, int min) {
        // frames are handed on as they come; the decoder keeps its own cache
    }

    @Override
    public void onModeChanged(int mode) {
    }

    @Override
    public void onPositionChanged(int position) {
        surfaceState = position;
    }

    private synchronized void startPump() {
        if (pumpThread != null) {
            return;
        }
        pumping = true;
        pumpThread = new Thread(this::pump, "rtsp_frame_pump");
        pumpThread.start();
    }

    private synchronized void stopPump() {
        pumping = false;
        pumpThread = null;
    }

    /** Takes each decoded frame in order: to the listener, onto the surface, then frees its slot. */
    private void pump() {
        while (pumping) {
            RtspDecoder dec = decoder;
            DecodedFrame frame = dec == null ? null : dec.getShowBitmap();
            if (frame == null || frame.bitmap == null || frame.bitmap.isRecycled()) {
                ThreadUtils.sleep(5);
                continue;
            }
            try {
                if (eventListener != null) {
                    int len = frame.bitmap.getByteCount();
                    if (frameBytes == null || frameBytes.length != len) {
                        frameBytes = new byte[len];
                    }
                    frame.bitmap.copyPixelsToBuffer(ByteBuffer.wrap(frameBytes));
                    eventListener.onFrameData(frameBytes, len);
                }
                if (renderEnabled && surfaceViewTarget != null
                        && surfaceViewTarget.getHolder().getSurface().isValid()) {
                    Canvas canvas = hwRender && Build.VERSION.SDK_INT >= 26
                            ? surfaceViewTarget.getHolder().lockHardwareCanvas()
                            : surfaceViewTarget.getHolder().lockCanvas();
                    if (canvas != null) {
                        if (canvasPending || surfaceViewTarget.getHeight() != dstRect.height()) {
                            computeCanvasSize(dstRect, frame.bitmap.getWidth(), frame.bitmap.getHeight(),
                                    surfaceViewTarget.getWidth(), surfaceViewTarget.getHeight());
                        }
                        if (mirrored) {
                            canvas.scale(-1, 1, surfaceViewTarget.getWidth() / 2f, surfaceViewTarget.getHeight() / 2f);
                        }
                        canvas.drawBitmap(frame.bitmap, null, dstRect, null);
                        surfaceViewTarget.getHolder().unlockCanvasAndPost(canvas);
                    }
                }
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            } finally {
                frame.isReady = true;
                dec.validCacheBitmapNum--;
            }
        }
    }
}
