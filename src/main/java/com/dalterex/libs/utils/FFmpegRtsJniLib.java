/*
 * Java front for a native demux and decode library whose shared libraries load once, through
 * VideoLib, when an instance is constructed. Most work happens in native methods: demuxer and
 * decode report progress through listener callbacks, and the frame methods fill caller-supplied
 * direct buffers. Stopping is asynchronous, so stopAndWait pairs stop with polling isStopped until
 * the native side reports 1.
 */
package com.dalterex.libs.utils;

import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.libs.utils.decoder.IDecoder1$JniDecoderListener;
import com.dalterex.libs.utils.demuxer.IDemuxer$JniDemuxDataListener;
import com.dalterex.libs.video.VideoLib;

import java.nio.ByteBuffer;

public class FFmpegRtsJniLib {
    private static final String TAG = "FFmpegRtsJniLib";

    public FFmpegRtsJniLib() {
        VideoLib.loadLibrariesOnce();
    }

	public native int demuxer(String path, ByteBuffer resultBuffer, IDemuxer$JniDemuxDataListener jniDemuxDataListener);
    public native  void setOptions(String item, String value, int type);

    /**
     * Forwards need_resize as the native "immediate" flag and always enables both the cpu and gpu
     * paths.
     */
    public void init(boolean need_resize) {
        init(need_resize, true, true);
    }

    public native void init(boolean immediate, boolean cpu, boolean gpu);

    public native  void	stop();

    public native  int	isStopped();

    public void stopAndWait() {
        stop();
        // The counter counts milliseconds slept, 100 per pass, so the wait ends after about 200
        // polls, or roughly 20 seconds, if isStopped never returns 1.
        for (int i = 0; (isStopped() != 1) && (i < 20 * 1000); i += 100) {
            ThreadUtils.sleep(100L);
        }

        if (isStopped() != 1) {
            FileLogger.error(TAG, " stop timeout.");
        } else {
            FileLogger.debug(TAG, " stop ok.");
        }
    }

    public native  int	decode(String path, IDecoder1$JniDecoderListener jniDecoderListener);
    public native int getOutputByteSize(int widthrgba, int height, int format);
    public native long  decodeFrameToDirectBuffer(ByteBuffer byteBuffer, int width, int height);
    public native  void needDropFrame(boolean needDrop);
    public native long decodeFrameWithSecond(ByteBuffer inputByteBuffer, int length, int second, long pts, ByteBuffer outputByteBuffer, int outSize);
}
