package com.dalterex.libs.utils.decoder;

/**
 * 解码监听器
 *
 *
 */
public interface DecodeListener {
    /** 异常错误回调 */
    public void onDecodeError(int err);
    /** 帧解码信息回调 */
    public void onFrameInfo(FrameInfo frameInfo);
    /** 帧解码完成回调 */
    public void onFrameDecoded(DecodedFrame frame);
}
