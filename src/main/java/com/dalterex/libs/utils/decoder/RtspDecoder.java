/*
 * Runs an RTSP or HTTP stream through a native FFmpeg decoder and turns each decoded frame into an
 * RGB_565 Bitmap held in a fixed pool of five DecodedFrame slots. init() must run first: it
 * creates the native decoder, fills the pool and builds the callback, and decode() returns without
 * doing anything until that callback exists. decode() sets the native options, then passes the URL
 * and callback to the native side, which reports each frame through onDecoded. onDecoded converts
 * the frame into a free slot, and getShowBitmap hands out the occupied slot with the smallest
 * timestamp. A slot with isReady true is free for writing; false means it holds a frame not yet
 * released.
 */
package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.FFmpegRtsJniLib;

import java.nio.ByteBuffer;

public class RtspDecoder extends AbstractH264Decoder {
    public static final int CACHE_SIZE = 5;//bitmap cache 的数量
    public static final int SEQ_ADD = 1;//序列的增量

    public FFmpegRtsJniLib jniDecoder;
    public IDecoder1$JniDecoderListener decoderListener;
    public boolean isInited = false;
    /**
     * Slots are filled by decodeToBitmap and read by getShowBitmap and captureBitmap; the pool
     * never grows, so at most five frames wait at once.
     */
    public DecodedFrame[] cacheBitmaps =new DecodedFrame[CACHE_SIZE];
    public long frameCount = 0;//解码的帧数目
    public long lastDecodeTime = 0;
    public String rtspUrl = "";
    /**
     * Reused for every frame and replaced by a larger direct buffer in decodeToBitmap only when
     * the native output size exceeds its capacity.
     */
    public ByteBuffer frameBuffer = ByteBuffer.allocateDirect(4 * 1024 * 1024);
    /**
     * Zero means the decoded stream's own size is used for the output bitmap.
     */
    public int width = 0;//最终显示窗口大小
    public int height = 0;
    public boolean isSnapshotting = false;//是否在使用截图功能
    public boolean isDecoding = false;
    public boolean useTcp = true;
    public boolean lowDelay = true;

    public RtspDecoder(){}

    @Override
    public void init() {
        if (isInited ){
            return;
        }
        jniDecoder = new FFmpegRtsJniLib();
        for (int i=0;i<CACHE_SIZE;i++){
            DecodedFrame bitmapAndSeq = new DecodedFrame();
            cacheBitmaps[i]=bitmapAndSeq;
        }

        initData();
        // Forwards native frame callbacks to onDecoded; decode() refuses to start while this is
        // null.
        decoderListener = (width, height, errCode) -> RtspDecoder.this.onDecoded(width, height, errCode);
        isInited = true;

    }

    @Override
    public boolean isHwDecode() {
        return false;
    }

    @Override
    public void initData() {
        width=0;
        height=0;
        frameCount = 0;
        frame_length = 0;
        dropFrameStatic = 0;
        isFirstFrameDecoded = false;
        // Frees every slot while keeping its Bitmap, so the pixels are reused rather than
        // reallocated.
        for (DecodedFrame cmap : cacheBitmaps){
            if (cmap==null){
                continue;
            }

            cmap.isReady = true;
        }
        validCacheBitmapNum = 0;

    }

    @Override
    public void destroy() {
        isDestroying = true;
        super.destroy();
        FileLogger.verbose("RtspDecoderHandle", "destory isInited：" + isInited);
        // isDestroying is cleared on this early return as well, so it never stays set.
        if (!isInited) { isDestroying = false; return; }
        isInited = false;
        if (jniDecoder != null) {
            FileLogger.verbose("RtspDecoderHandle", "destory rtspH264Decoder");
            // The native decoder is stopped before the bitmaps below are recycled, so no callback
            // can write into a recycled bitmap.
            jniDecoder.stopAndWait();
            jniDecoder = null;
        }
        initData();
        // initData already freed the slots; here their bitmaps are also recycled and nulled, so
        // decodeToBitmap creates new ones on the next frame.
        for (DecodedFrame cmap : cacheBitmaps){
            if (cmap==null){
                continue;
            }
            if (cmap.bitmap != null){
                cmap.isReady = true;
                Bitmap bitmap = cmap.bitmap;
                bitmap.recycle();
                cmap.bitmap = null;
            }

        }
        isSnapshotting = false;
        isDestroying = false;
    }

    public void setDisplaySize(int w, int h) {

    }

    @Override
    public void resetBitmapBuff() {
        for (DecodedFrame freeBitmap : cacheBitmaps){
            if (freeBitmap == null ){
                continue;
            }
            freeBitmap.isReady = true;
        }
    }

    /**
     * 截取当前图片
     */
    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        if (cacheBitmaps == null) return null;

        // While set, getShowBitmap returns null, so the display side takes no slot during the
        // copy.
        isSnapshotting = true;
        // Three passes 10 ms apart; each occupied slot found overwrites bitmap, so the result
        // comes from the last occupied slot in array order on the last pass that found one, or
        // null if none did.
        int index = 3;
        while (index > 0) {
            for (DecodedFrame freeBitmap : cacheBitmaps){
                if (freeBitmap!=null &&!freeBitmap.isReady){
                    bitmap = freeBitmap.bitmap.copy(Bitmap.Config.RGB_565, false);
                }
            }

            index--;
            ThreadUtils.sleep(10L);
        }
        isSnapshotting = false;
        return bitmap;
    }

    @Override
    public void decodeFrame(int type, byte[] data, int dataOffset, int length) {

    }

    /**
     * 启动rtsph.264解码器
     */
    @Override
    public synchronized void decode() {
        if (TextUtils.isEmpty(rtspUrl) || decoderListener == null) {
            return;
        }
        FileLogger.verbose("RtspDecoderHandle", "decode start" + ",rtspUrl:" + rtspUrl);
        initDecoder();
        isDecoding = true;
        // Only 1 counts as success; any other code goes through onDecodeFailed to decodeEnd, which
        // destroys the decoder and reports the code.
        int result = jniDecoder.decode(rtspUrl, decoderListener);
        if (result != 1) {
            FileLogger.error("RtspDecoderHandle", "start rtsp failed:" + result);
            onDecodeFailed(result);
        }
        isDecoding = false;
    }

    public final void initDecoder() {
        FileLogger.verbose("RtspDecoderHandle", "start initDecode" + ", use tcp:" + useTcp + ", use low delay:" + lowDelay);
        jniDecoder.init(PlayerConfig.IS_SHOW_DECODER_LOG, lowDelay, true);
        // Low delay gives 50000 whatever the transport; otherwise TCP gives 500000 and UDP
        // 1000000.
        jniDecoder.setOptions("buffer_size", lowDelay ? "50000" : (useTcp ? "500000" : "1000000"), 0);
        jniDecoder.setOptions("max_delay", lowDelay ? "0" : "300", 0);
        //连接超时
        jniDecoder.setOptions("stimeout", "4000000", 0);
        jniDecoder.setOptions("probesize", "4096", 0);
        jniDecoder.setOptions("protocol_whitelist", "file,udp,tcp,http,rtp", 0);
        if (!StringUtils.isEmpty(rtspUrl) && rtspUrl.toLowerCase().startsWith("http"))
            jniDecoder.setOptions("formatprobesize", "2048000", 0);
        else
            jniDecoder.setOptions("formatprobesize", "102400", 0);
        jniDecoder.setOptions("rtsp_transport", useTcp ? "tcp" : "udp", 0);
        jniDecoder.setOptions("analyzeduration", "2000000", 0);
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    public void setLowDelay(boolean lowDelay) {
        this.lowDelay = lowDelay;
    }

    public void setUseTcp(boolean useTcp) {
        this.useTcp = useTcp;
    }

    //解码通知处理
    private void onDecoded(float _width, float _height, int errCode) {
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            // On the first logged callback the interval starts from now, so the first reported
            // decodeTime is 0.
            if (lastDecodeTime == 0) {
                lastDecodeTime = System.currentTimeMillis();
            }
            Log.v("RtspDecoderHandle", "onDecoded width:" + _width + " height:" + _height + " errCode:" + errCode + " decodeTime:" + (System.currentTimeMillis() - lastDecodeTime));
            lastDecodeTime = System.currentTimeMillis();
        }
        // Only error code 0 yields a frame; any other code is logged and nothing is cached.
        if (errCode == 0) {
            onSizeDecoded(_width, _height);
            DecodedFrame bitmap= decodeToBitmap(_width, _height);
            // notifyRecFramImg acts only on the first non-null frame after initData.
            notifyRecFramImg(bitmap, 0);
        } else {
            FileLogger.info("RtspDecoderHandle", "onDecoded error:" + errCode);
        }
    }

    public final void onDecodeFailed(int errCode) {
        this.decodeEnd(errCode);
    }

    public final void onSizeDecoded(float w, float h) {

    }

    public void decodeEnd(int errCode) {
        // Guard so a second failure neither destroys again nor reports again; the listener is also
        // cleared after its one report.
        if (!this.isInited)
            return;
        destroy();
        if (mDecodeListener != null) {
            mDecodeListener.onDecodeError(errCode);
            mDecodeListener = null;
        }
        FileLogger.verbose("RtspDecoderHandle", "rtsp decoder dstory.");
    }

    public DecodedFrame getShowBitmap() {
        if (PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v("RtspDecoderHandle", "getShowCacheBitmap---"+System.currentTimeMillis());
        }
        if (isSnapshotting) return null;
        DecodedFrame cacheBullt = null;
        DecodedFrame cacheBulOldt = null;
        DecodedFrame Tempcmap = null;
        // cacheBullt ends as the occupied slot with the smallest timestamp; cacheBulOldt only
        // takes the previous holder when a smaller one replaces it. Example: timestamps 3,1,2 in
        // array order give cacheBullt 1 and cacheBulOldt 3; 1,2,3 leave cacheBulOldt null, so
        // nothing is dropped.
        for (DecodedFrame cmap : cacheBitmaps) {
            if (cmap==null){
                continue;
            }
            if (!cmap.isReady) {
                if (cacheBullt == null) {
                    cacheBullt =cmap;
                } else {
                    if (cmap.timestamp < cacheBullt.timestamp) {
                        cacheBulOldt = cacheBullt;
                        cacheBullt = cmap;
                    }
                }
            }
        }
        // Frees one extra frame after a drop was requested, and the counter decrement matches the
        // increment made when that slot was filled.
        if (isNeedDropImage && cacheBulOldt != null) {
            isNeedDropImage = false;
            cacheBulOldt.isReady = true;
            this.validCacheBitmapNum--;
            if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                Log.v("RtspDecoderHandle", "drop one image.");
            }

        }
        // Nothing to show; dropFrameStatic only counts while decoder logging is on.
        if (cacheBullt==null) {
            this.isNeedDrop = true;


            if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                this.dropFrameStatic++;
                Log.v("RtspDecoderHandle", "null show，dropFrameStatic:" + this.dropFrameStatic);
            }
        } else {
            if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                Log.v("RtspDecoderHandle", "one show.");
            }
        }
        // The slot returned stays marked occupied here; it is only reused once something sets
        // isReady back to true.
        Tempcmap = cacheBullt;
        return Tempcmap;
    }


    /**
     * 返回空闲的bitmap
     */
    public DecodedFrame getFreeCacheBitmap() {


        DecodedFrame freeBitmap = null;
        // Takes the first free slot in array order.
        for (DecodedFrame bitmapSeq : cacheBitmaps){
            if (bitmapSeq==null){
                continue;
            }
            if (bitmapSeq.isReady) {
                freeBitmap = bitmapSeq;
                break;
            }
        }
        // All five slots are full: the flags make the next getShowBitmap discard an extra frame,
        // and the current frame is dropped.
        if (freeBitmap == null) {
            isNeedDrop = true;
            isNeedDropImage = true;

            if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                Log.v("RtspDecoderHandle", "getFree over cache.");
            }
        }
        return freeBitmap;
    }

    /**
     * H264转换bitmap
     */
    public final DecodedFrame decodeToBitmap(float _width, float _height) {
        // Non-positive sizes return null before the native conversion, and frameCount is left
        // unchanged.
        if (_width <= 0 || _height <= 0) {
            FileLogger.verbose("RtspDecoderHandle", "toImg width or height error.");
            return null;
        }
        int toDisplayWidth = width ==0 ? (int) _width : width;
        int toDisplayHeight = height ==0 ? (int) _height : height;
        // Grows frameBuffer to the byte count the native side reports for this output size.
        int bufferSize = jniDecoder.getOutputByteSize(44, toDisplayWidth, toDisplayHeight);
        if (bufferSize > frameBuffer.capacity()) {
            frameBuffer = ByteBuffer.allocateDirect(bufferSize);
        }
        // Position reset to 0 so the native write and copyPixelsFromBuffer both start at the
        // buffer's beginning.
        frameBuffer.rewind();

        //获取图片
        long length;
        length = jniDecoder.decodeFrameToDirectBuffer(frameBuffer, toDisplayWidth, toDisplayHeight);
        // -1 marks a failed conversion; returns before frameCount is advanced.
        if (-1L == length) {
            if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                FileLogger.verbose("RtspDecoderHandle", "toImg Buffer error.");
            }
            return null;
        }
        // A slot is sought only after conversion, so with a full pool the converted pixels are
        // discarded.
        DecodedFrame freeBitmap = getFreeCacheBitmap();
        if (freeBitmap != null){

            if (freeBitmap.bitmap == null) {
                freeBitmap.bitmap = Bitmap.createBitmap(toDisplayWidth, toDisplayHeight, Bitmap.Config.RGB_565);
            } else {
                // A size change recycles the old bitmap and allocates one at the new size, so the
                // pixel copy matches the bitmap.
                if (freeBitmap.bitmap.getWidth() != toDisplayWidth
                        || freeBitmap.bitmap.getHeight() != toDisplayHeight) {
                    FileLogger.verbose("RtspDecoderHandle", " display size changed:" + freeBitmap.bitmap.getWidth() + "/" + freeBitmap.bitmap.getHeight() +
                            "--toDisplay-:" + toDisplayWidth + "/" + toDisplayHeight);
                    freeBitmap.bitmap.recycle();
                    freeBitmap.bitmap = Bitmap.createBitmap(toDisplayWidth, toDisplayHeight, Bitmap.Config.RGB_565);
                }
            }

            if (freeBitmap.bitmap == null) {
                if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                    Log.v("RtspDecoderHandle", "get picture faild.");
                }
                return null;
            } else {
                freeBitmap.bitmap.copyPixelsFromBuffer(frameBuffer);
                if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                    Log.v("RtspDecoderHandle", "decode one picture.");
                }
                freeBitmap.isReady = false;
                this.validCacheBitmapNum++;
                // frameCount also advances for dropped frames, so timestamps can skip: frames 1
                // and 2 stored, the third dropped, and the fourth is stamped 4.
                freeBitmap.timestamp = frameCount + 1;//从1开始
                if ( PlayerConfig.IS_SHOW_DECODER_LOG){
                    Log.v("RtspDecoderHandle", "cmap.dts=" + freeBitmap.timestamp);
                }
            }
        }else{
            Log.w("RtspDecoderHandle", "drop image.");
        }

        frameCount++;
        return freeBitmap;
    }

    //首帧通知
    public final void notifyRecFramImg(DecodedFrame bitmap, int ver) {
        // Runs once per initData cycle; it also sets isNeedDropImage, so the next getShowBitmap
        // may discard one extra frame.
        if (bitmap != null && this.mDecodeListener != null && !isFirstFrameDecoded) {
            FileLogger.info("RtspDecoderHandle", "notifyRecFramImg first frame = " + ver);
            isFirstFrameDecoded = true;
            isNeedDropImage = true;
            FrameInfo frameInfo = new FrameInfo();
            frameInfo.width = bitmap.bitmap.getWidth();
            frameInfo.height = bitmap.bitmap.getHeight();
            this.mDecodeListener.onFrameInfo(frameInfo);
            this.mDecodeListener.onFrameDecoded(bitmap);
        }


    }


}
