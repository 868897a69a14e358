/*
 * Holds one decoded frame, as a bitmap or byte buffer, with a timestamp.
 */
package com.dalterex.libs.utils.decoder;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 解码数据帧
 *
 */
public class DecodedFrame {
    public boolean isReady = true;
    public Bitmap bitmap;
    public ByteBuffer buffer;
    public long timestamp = 0;
}
