/*
 * Wraps the VideoLib native decoder in a lazily created shared instance that turns complete frames
 * into RGB565 bitmaps or raw output buffers. init creates the native decoder with RGB565LE output
 * and must come before decoding; destroy releases it, and finalize also calls destroy. Each decode
 * feeds the input through a direct buffer to the native side. Once the native side reports a frame
 * ready, the frame is decoded into a reused direct output buffer that is reallocated to the
 * reported size when needed.
 */
package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

import app.util.FileLogger;

import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.video.VideoLib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * h264简单帧解码器
 *  已经解析出了最小帧数据
 *
 *
 */

public class H264SimpleDecoder {

    /**
     * Shared instance; getInstance creates it once, using a check inside a class-level lock.
     */
    public static H264SimpleDecoder instance;
    public VideoLib videoLib;

    /**
     * Direct buffers reused across calls and replaced when input or output needs more room than
     * they hold.
     */
    public ByteBuffer inputBuffer = ByteBuffer.allocateDirect(100*1024+40);
    public ByteBuffer outputBuffer = ByteBuffer.allocateDirect(40*1024);

    public static final int COLOR_FORMAT_YUV420 = FrameDecoder.COLOR_FORMAT_YUV420;    //yuv420图像格式.
    public static final int COLOR_FORMAT_RGB565LE = FrameDecoder.COLOR_FORMAT_RGB565LE;
    public static final int COLOR_FORMAT_BGR32 = FrameDecoder.COLOR_FORMAT_BGR32;

    public boolean initialized = false;

    /**
     * Set from the native decoder by decodeToBuffer, passed back in by decodeRangeToBitmap, and
     * zeroed by destroy.
     */
    public int frameWidth = 0;
    public int frameHeight = 0;

    public static H264SimpleDecoder getInstance() {
        if(instance == null) {
            synchronized (H264SimpleDecoder.class) {
                if(instance == null) {
                    instance = new H264SimpleDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * 解码byte[]数据， 注意的是，这里必须是完整的nalunit的数据，即解析到了完整的一帧
     * @param data 数据
     * @param start 开始位置
     * @param end 结束位置
     * @return 解码出的图像，失败时为null
     */
    public Bitmap decodeRangeToBitmap(byte[] data, int start, int end) {
        // Returns null until init has run.
        if(!initialized) {
            FileLogger.verbose("H264SimpleDecoder", "decNalUnits has already inited.");
            return null;
        }

        int len = end-start;

        if(len > inputBuffer.capacity()) {
            inputBuffer = ByteBuffer.allocateDirect(len);
        }

        ((Buffer) inputBuffer).rewind();
        // Writes the frame from position 0 of the direct buffer; the native call is told to read
        // len bytes.
        inputBuffer.put(data, start, len);
        videoLib.nalUnitsFromDirectBuffer(
                inputBuffer, len, 0, frameWidth,frameHeight
        );

        // One feed may not complete a frame, in which case null is returned.
        if(videoLib.isFrameReady()) {
            int oLen = videoLib.getOutputByteSize();
            if(oLen > outputBuffer.capacity()) {
                outputBuffer = ByteBuffer.allocateDirect(oLen);
            }

            ((Buffer) outputBuffer).rewind();
            long ret = videoLib.decodeFrameToDirectBuffer(outputBuffer);
            Bitmap bmp = null;
            if(ret != -1) {
                if(videoLib.getFrameWidth() > 0 && videoLib.getFrameHeight() > 0) {
                    // The bitmap takes the native decoder's reported size, and its pixels are
                    // filled from outputBuffer.
                    bmp = Bitmap.createBitmap(videoLib.getFrameWidth(), videoLib.getFrameHeight(), Bitmap.Config.RGB_565);
                    bmp.copyPixelsFromBuffer(outputBuffer);
                    return bmp;
                }
            }

        }

        return null;
    }

    /**
     * 解码byte[]数据， 注意的是，这里必须是完整的nalunit的数据，即解析到了完整的一帧
     * @param data 数据
     * @return 解码出的图像，失败时为null
     */
    public Bitmap decodeToBitmap(byte[] data) {
        return decodeRangeToBitmap(data, 0, data.length);
    }

    /**
     * Feeds the bytes of data up to its current position, so the caller leaves the position at the
     * end of the filled region. The dimensions are passed as zero and read back from the decoder.
     * The returned buffer is the shared outputBuffer, which the next decode reuses.
     */
    public ByteBuffer decodeToBuffer(ByteBuffer data) {
        videoLib.nalUnitsFromDirectBuffer(
                data, data.position(),
                0, 0, 0
        );

        if(videoLib.isFrameReady()) {
            frameWidth = videoLib.getFrameWidth();
            frameHeight = videoLib.getFrameHeight();

            int oLen = videoLib.getOutputByteSize();
            // Reallocates on any size change, so capacity matches the frame's output size exactly.
            if(oLen != outputBuffer.capacity()) {
                outputBuffer = ByteBuffer.allocateDirect(oLen);
            }

            ((Buffer) outputBuffer).rewind();
            long ret = videoLib.decodeFrameToDirectBuffer(outputBuffer);

            if(ret != -1) {
                if(videoLib.getFrameWidth() > 0 && videoLib.getFrameHeight() > 0) {
                    return outputBuffer;
                }
            }

        }
        return null;
    }

    /**
     * Does nothing unless initialized; it releases native state and clears videoLib so init can
     * create a new one.
     */
    public void destroy(){
        if(!initialized) {
            return;
        }
        FileLogger.verbose("H264SimpleDecoder", "destory.");
        videoLib.nativeDecoderDestroy();
        videoLib = null;
        initialized = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    /**
     * A second call while initialized only logs.
     */
    public void init(){
        if(initialized) {
            FileLogger.verbose("H264SimpleDecoder", "has already inited.");
            return;
        }

        videoLib = new VideoLib();
        videoLib.nativeDecoderInit(
                COLOR_FORMAT_RGB565LE,
                PlayerConfig.IS_SHOW_DECODER_LOG
        );

        initialized = true;
    }

    /**
     * Releases the native decoder if the object is collected while still initialized.
     */
    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
