package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import app.util.FileLogger;

import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.video.VideoLib;

import java.nio.ByteBuffer;

/**
 * video decoder
 */

public class H264Decoder extends AbstractH264Decoder {
    private static final String TAG = "SoftH264Decoder";
    /**
     * Number of decoded-frame slots shared by toImg (writer) and getShowBitmap (reader).
     */
    public static final int CACHE_SIZE = 10;

    private VideoLib videoLib;

    /**
     * Starting capacity only; decNalUnits replaces it when a NAL range is larger.
     */
    private ByteBuffer nalBuffer = ByteBuffer.allocateDirect(102040); //nal bytes info buffer for device
    /**
     * Starting capacity only; toImg replaces it when the native output size is larger.
     */
    private ByteBuffer frameBuffer = ByteBuffer.allocateDirect(40 * 1024);     //decoded frame's bytes buffer for device

    private DecodedFrame cacheBitmap = null;

    public DecodedFrame[] cacheBitmapArray = new DecodedFrame[CACHE_SIZE];

    private boolean getFistIframe = false; //Is getted the first I frame

    /**
     * Microsecond base for frame timestamps, seeded from the wall clock on the first picture and
     * stepped by FRAME_DATE per picture.
     */
    private long baseDTS = 0;

    /**
     * 33333 µs per picture corresponds to about 30 frames per second; DTS_DELAY pushes every
     * timestamp 50 ms past the base.
     */
    public static final int FRAME_DATE = 33333;
    public static final int DTS_DELAY = 50000;

    private long dropNum = 0;


    /*
     * use decoder library to decode nal data
     */
    private void decNalUnits(byte[] data, int startPos, int endPos) {
        // The bytes go into index 0 after rewind, and the length is passed alongside because the
        // buffer may be larger than the data; an oversized range gets a new buffer of exactly that
        // size.
        int decodeLength = endPos - startPos;

        if (decodeLength > nalBuffer.capacity()) {
            nalBuffer = ByteBuffer.allocateDirect(decodeLength);
        }

        nalBuffer.rewind();
        nalBuffer.put(data, startPos, decodeLength);
        videoLib.nalUnitsFromDirectBuffer(nalBuffer,
                decodeLength, 0L);
    }

    private void handleIFrame(byte[] data, int startPos, int endPos, int mfh_frame_type) {
        // Each later start code ends the previous NAL, which is decoded and converted at once. For
        // example, with start codes at 0, 20, 30 and 40 and endPos 500, the code at 0 is skipped,
        // then [0,20), [20,30) and [30,40) are decoded. After the fourth code, the next pass
        // decodes [40,500) whole and stops.
        int continuousZeroNumber = 0;//count of "0x00000001" start codes found in the video stream
        int nextFrameHeadPos = startPos;//record the next frame head pos(get the nal bytes into next frame when i frame)
        int index = startPos;//data index(as the nal bytes index in iframe)
        while (index < endPos) {
            if (continuousZeroNumber < 4 && data[index] == 0x00
                    && data[index + 1] == 0x00 && data[index + 2] == 0x00
                    && data[index + 3] == 0x01) {
                continuousZeroNumber++;

                if (index == startPos) {
                    //this is the first "0x00000001" so don't dec nal and get image
                    index += 4;

                    if (index < data.length && PlayerConfig.IS_SHOW_DECODER_LOG) {
                        int typeH264 = (data[index] & 0x1F);
                        Log.v(TAG, "in I Frame typeH264:" + typeH264);
                    }
                } else {
                    //this is not the first "0x00000001" so dec nal and get image for one nal info
                    decNalUnits(data, nextFrameHeadPos, index);
                    notifyRecFramImg(toImg(mfh_frame_type), mfh_frame_type);

                    index += 4;
                    nextFrameHeadPos = index - 4;//record this nal head pos

                    if (index < data.length && PlayerConfig.IS_SHOW_DECODER_LOG) {
                        int typeH264 = (data[index] & 0x1F);
                        Log.v(TAG, "in I Frame typeH264:" + typeH264);
                    }
                }

            } else if (continuousZeroNumber >= 4) {
                //the last "0x00000001" so dec nal and get image for one nal info
                decNalUnits(data, nextFrameHeadPos, endPos);
                notifyRecFramImg(toImg(mfh_frame_type), mfh_frame_type);
                break;
            } else {
                index++;
            }
        }

        // With fewer than four start codes the loop runs off the end, so the last NAL is decoded
        // here; after the break above, index is still short of endPos and this does not repeat.
        if (index >= endPos && nextFrameHeadPos < endPos) {
            //the scan reached the end so dec nal and get image for the last nal info
            decNalUnits(data, nextFrameHeadPos, endPos);
            notifyRecFramImg(toImg(mfh_frame_type), mfh_frame_type);
        }
    }

    /**
     * Acts only until the first frame is delivered: it reports the picture size and the frame,
     * then sets isFirstFrameDecoded, so later frames stay in the cache for getShowBitmap. Setting
     * isNeedDropImage lets the next getShowBitmap release one stale slot.
     */
    private void notifyRecFramImg(DecodedFrame image) {
        if (image != null && null != mDecodeListener) {
            if (!isFirstFrameDecoded) {
                isFirstFrameDecoded = true;
                isNeedDropImage = true;
                FrameInfo frameInfo = new FrameInfo();
                frameInfo.videoWidth = image.bitmap.getWidth();
                frameInfo.videoHeight = image.bitmap.getHeight();
                mDecodeListener.onFrameInfo(frameInfo);
                mDecodeListener.onFrameDecoded(image);
            }
        }
    }

    /**
     * Returns null when the native decoder has no picture, the copy fails, the size is not
     * positive, no slot is free, or a non-I frame arrives first.
     */
    private DecodedFrame toImg(int mfh_frame_type) {
        if (videoLib.isFrameReady()) {
            long ret = 0;

            int decBuffSize = videoLib.getOutputByteSize();
            if (decBuffSize > frameBuffer.capacity()) {
                frameBuffer = ByteBuffer.allocateDirect(decBuffSize);
            }
            frameBuffer.rewind();


            ret = videoLib.decodeFrameToDirectBuffer(frameBuffer);
            if (-1L == ret) {
                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                    FileLogger.verbose(TAG, "decodeFrameToDirectBuffer error.");
                }
                return null;
            } else {
                if ((videoLib.getFrameWidth() <= 0) || (videoLib.getFrameHeight() <= 0)) {
                    return null;
                }

                if (0 == baseDTS) {
                    baseDTS = System.currentTimeMillis() * 1000;
                }

                // A null slot means the cache is full; the frame is lost, but baseDTS still
                // advances below, so later timestamps leave a gap.
                DecodedFrame cmap = getFreeCacheBitmap();
                if (cmap != null) {
                    // Bitmaps are created lazily at the first decoded size in RGB_565 and reused
                    // afterwards.
                    if (cmap.bitmap == null) {
                        cmap.bitmap = Bitmap.createBitmap(videoLib.getFrameWidth(),
                                videoLib.getFrameHeight(), Bitmap.Config.RGB_565);
                    }

                    if (null != cmap.bitmap) {
                        if (!isFirstFrameDecoded) {
                            if (mfh_frame_type != 0) {
                                FileLogger.info(TAG, "toImage frameType = " + mfh_frame_type + ", return null.");
                                return null;
                            } else {
                                FileLogger.info(TAG, "first toImage frameType = " + mfh_frame_type);
                            }

                        }
                        cmap.bitmap.copyPixelsFromBuffer(frameBuffer);
                        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                            Log.v(TAG, "decode one picture.");
                        }

                        // isReady false marks the slot as holding a picture that is waiting for
                        // getShowBitmap.
                        cmap.isReady = false;
                        validCacheBitmapNum++;
                        // Example: first picture at wall time T ms gets T*1000+50000 µs, and the
                        // second gets T*1000+83333.
                        cmap.timestamp = baseDTS + DTS_DELAY;
                        if (PlayerConfig.IS_SHOW_DECODER_LOG) {  //for test
                            Log.v(TAG, "cmap.dts=" + cmap.timestamp);
                        }
                    } else {
                        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                            Log.v(TAG, "get picture faild.");
                        }
                        return null;
                    }
                }

                baseDTS += FRAME_DATE;
                return cmap;
            }
        } else {
            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                Log.v(TAG, "img is not ready.");
            }
            return null;
        }
    }

    public void decodeEnd(int errorCode) {
        // destroy clears isInited, and the listener is dropped after one onDecodeError, so
        // repeated calls report nothing more.
        if (isInited) {
            destroy();
            if (null != mDecodeListener) {
                mDecodeListener.onDecodeError(errorCode);
                mDecodeListener = null;
            }

            FileLogger.verbose(TAG, "soft decoder dstory.");
        }
    }

    long startDecodeTime;

    @Override
    public void decodeFrame(int frameType, byte[] bytes, int startPos, int endPos) {
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            startDecodeTime = System.currentTimeMillis();
        }

        if (frameType == 0) {
            //i frame
            handleIFrame(bytes, startPos, endPos, frameType);
        } else {
            decNalUnits(bytes, startPos, endPos);
            notifyRecFramImg(toImg(frameType), frameType);
        }

        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            long decodeTimeCost = System.currentTimeMillis() - startDecodeTime;
            Log.v(TAG, "decodeFrame time = " + decodeTimeCost);
        }
    }

    @Override
    public void destroy() {
        // The parent cleanup runs even when this decoder was never initialised.
        super.destroy();
        if (!isInited) return;

        FileLogger.verbose(TAG, "need img drop statis:" + dropFrameStatic);

        // Marking every slot free before the bitmaps are recycled keeps toImg from handing out a
        // recycled bitmap as filled.
        initData();
        videoLib.nativeDecoderDestroy();

        if (cacheBitmap != null) {
            if (cacheBitmap.bitmap != null) {
                cacheBitmap.bitmap.recycle();
                cacheBitmap = null;
            }
        }
        for (DecodedFrame cmap : cacheBitmapArray) {
            if (cmap != null) {
                if (cmap.bitmap != null) {
                    cmap.bitmap.recycle();
                    // Nulling the field makes toImg create a fresh bitmap after the next init.
                    cmap.bitmap = null;
                }
            }
        }

        isInited = false;

    }

    @Override
    public void finalize() throws Throwable {
        // Releases the native decoder if the owner never called destroy; the isInited check makes
        // a second call harmless.
        destroy();
        super.finalize();
    }

    public DecodedFrame getFreeCacheBitmap() {
        // Returns the first free slot in array order. When none is free it raises both drop flags
        // so the pipeline can shed frames.
        for (DecodedFrame cmap : cacheBitmapArray) {
            if (cmap != null && cmap.isReady) {
                return cmap;
            }
        }

        isNeedDrop = true;
        isNeedDropImage = true;
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            Log.v(TAG, "getFree over cache.");
        }
        return null;
    }

    public DecodedFrame getShowBitmap() {
        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
            Log.v(TAG, "getShowCacheBitmap---" + System.currentTimeMillis());
        }

        DecodedFrame show = null;
        DecodedFrame need_nullify = null;
        // Selects the filled slot with the smallest timestamp. Example: timestamps 300, 100, 200
        // in array order give show=100 and need_nullify=300, the frame it displaced. The returned
        // slot stays marked filled here.
        for (DecodedFrame cmap : cacheBitmapArray) {
            if (cmap != null && !cmap.isReady) {
                if (show != null) {
                    if (cmap.timestamp < show.timestamp) {
                        need_nullify = show;
                    } else {
                        continue;
                    }
                }
                show = cmap;
            }
        }

        // Only one stale slot is released per call, and only while isNeedDropImage is set, which
        // makes the display catch up gradually.
        if (isNeedDropImage && (need_nullify != null)) {
            isNeedDropImage = false;
            need_nullify.isReady = true;
            validCacheBitmapNum--;
            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                Log.v(TAG, "drop one image.");
            }
        }

        if (show == null) {
            isNeedDrop = true;
            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                dropFrameStatic++;
                Log.v(TAG, "null show，dropFrameStatic:" + dropFrameStatic);
            }
        } else {
            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                Log.v(TAG, "one show.");
            }
        }
        return show;
    }

    @Override
    public void init() {
        // A second init is ignored. The slots are allocated here, but their bitmaps wait until the
        // frame size is known in toImg.
        if (isInited) return;
        videoLib = new VideoLib();
        videoLib.nativeDecoderInit(1);
        for (int i = 0; i < CACHE_SIZE; i++) {
            DecodedFrame tmpCmap = new DecodedFrame();
            cacheBitmapArray[i] = tmpCmap;
        }
        cacheBitmap = new DecodedFrame();

        initData();
        isInited = true;

    }

    @Override
    public void initData() {
        baseDTS = 0;
        frame_length = 0;

        dropFrameStatic = 0;
        iframeMaxSize = 32768;
        isFirstFrameDecoded = false;
        for (DecodedFrame cmap : cacheBitmapArray) {
            if (cmap != null) {
                cmap.isReady = true;
            }
        }
        validCacheBitmapNum = 0;

        if (cacheBitmap != null) {
            cacheBitmap.isReady = true;
        }

    }

    @Override
    public void resetBitmapBuff() {
        // Frees every slot without recycling its bitmap, so the bitmaps are reused for later
        // pictures.
        for (DecodedFrame cmap : cacheBitmapArray) {
            if (cmap != null) {
                cmap.isReady = true;
            }
        }
    }

    private void notifyRecFramImg(DecodedFrame image, int mfh_frame_type) {
        // Logs the frame type of the first delivered picture before handing it to the one-argument
        // overload.
        if (image != null && !isFirstFrameDecoded) {
            FileLogger.info(TAG, "notifyRecFramImg first frame = " + mfh_frame_type);
        }
        notifyRecFramImg(image);
    }

    /**
     * Always false because pictures go to bitmaps, which is also why the surface and display-size
     * setters below do nothing.
     */
    @Override   //use full play hardware decoder or not
    public boolean isHwDecode() {
        return false;
    }

    public void setSurface(Surface surface) {

    }

    public void setDisplaySize(int z_w, int z_h) {

    }

}
