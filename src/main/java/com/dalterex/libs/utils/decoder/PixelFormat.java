package com.dalterex.libs.utils.decoder;

import android.media.MediaCodecInfo;

/**
 * 像素格式定义
 *
 */
public class PixelFormat {

    /**
     * The numeric values match FFmpeg AVPixelFormat codes, so they must not be renumbered.
     */
    public static final int FF_AV_PIX_FMT_YUV420P = 0; ///< planar YUV 4:2:0, 12bpp, (1 Cr & Cb sample per 2x2 Y samples)
    public static final int FF_AV_PIX_FMT_BGRA = 30; ///< packed BGRA 8:8:8:8, 32bpp, BGRABGRA...
    /**< packed RGBA 8:8:8:8, 32bpp, RGBARGBA...     */
    public static final int FF_AV_PIX_FMT_RGBA    =  28;
    public static final int FF_AV_PIX_FMT_RGB565LE  =44; ///< packed RGB 5:6:5, 16bpp, (msb)   5R 6G 5B(lsb), little-endian

    /** 硬解码输出格式，与codecId无关，固定为YUV420Flexible */
    public static int getHwColorFormat(int codecId){
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    }
}
