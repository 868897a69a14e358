package com.dalterex.libs.utils.decoder;

/**
 * h.264解码器
 *
 *
 */
public interface FrameDecoder {

    /**
     * Output pixel formats passed to native decoders; H264SimpleDecoder mirrors these values.
     */
    public static final int COLOR_FORMAT_YUV420 = 0;    //yuv420图像格式.
    public static final int COLOR_FORMAT_RGB565LE = 1;
    public static final int COLOR_FORMAT_BGR32 = 2;

    /**
     * 解码帧数据接口
     * @param frameType 帧类型
     * @param data 帧数据
     * @param offset 开始位置
     * @param end 结束位置
     */
    public void decodeFrame(int frameType, byte[] data, int offset, int end);

}
