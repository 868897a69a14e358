package media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import app.pip.EncoderSurface;
import app.pip.FrameRenderer;
import app.pip.VideoInfo;
import app.util.FileLogger;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a local video with MediaCodec: the video track is decoded onto a GL surface
 * (app.pip.FrameRenderer, with the overlay picture when there is one) and encoded again as H.264
 * at the set size, bit rate and frame rate; the sound (of the video, or of the music file) is
 * copied as it is. The result is an MP4 at the output address.
 */
public class ShareManager {
    private static final String TAG = "ShareManager";
    private static final long TIMEOUT_US = 10000;
    /** Duration (ms) assumed when the source gives none. */
    public static final int DEFAULT_DUTION = 10 * 1000;
    /** Mean bit rate (bits/s) below which an output counts as broken. */
    public static final int MINI_RATE = 64 * 1024;

    /** Progress and outcome of one conversion. */
    public interface ProgressListener {
        void onStart(Uri uri);

        void onProgress(Uri uri, int percent);

        void onTimeProgress(Uri uri, int percent, long presentationTimeUs, long totalTimeUs);

        void onFinish(Uri uri);

        void onError(Uri uri);

        void onInterrupt(Uri uri);

        void onEncodeEx(Uri uri, String fileName, String msg);
    }

    protected ConvertSource source;
    protected ProgressListener listener;
    protected Uri output;
    protected int width = 1920;
    protected int height = 1080;
    protected int bitRate = 8 * 1024 * 1024;
    protected int frameRate = 25;
    protected int iFrameInterval = 1;
    protected int threadCount = 1;
    protected int audioType;
    protected volatile Bitmap overlay;
    private volatile boolean stopped;
    private boolean finished;

    public void setSource(ConvertSource source, ProgressListener listener) {
        this.source = source;
        this.listener = listener;
    }

    public void setOutput(Uri output) {
        this.output = output;
    }

    /** Encoders take even sizes only. */
    public void setSize(int width, int height) {
        this.width = width & ~1;
        this.height = height & ~1;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    /** Whether the conversion was stopped (release) before it ended. */
    public boolean isStopped() {
        return stopped && !finished;
    }

    /** Stops a running conversion at its next frame; the converter frees its codecs itself. */
    public void release() {
        stopped = true;
    }

    /** Removes the output of a conversion that did not finish. */
    public void cleanup() {
        if (!finished && output != null) {
            new File(output.getPath()).delete();
        }
    }

    /** Runs the whole conversion on the calling thread; throws when it fails or is stopped. */
    public void convert() throws Exception {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor sound = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        EncoderSurface encoderSurface = null;
        FrameRenderer renderer = null;
        boolean muxerStarted = false;
        Uri src = source.video;
        try {
            video.setDataSource(src.getPath());
            int videoIndex = findTrack(video, "video/");
            if (videoIndex < 0) {
                throw new IllegalArgumentException("no video track: " + src);
            }
            video.selectTrack(videoIndex);
            MediaFormat inFormat = video.getTrackFormat(videoIndex);
            long durationUs = inFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? inFormat.getLong(MediaFormat.KEY_DURATION) : DEFAULT_DUTION * 1000L;

            sound = new MediaExtractor();
            sound.setDataSource(source.music != null ? source.music.getPath() : src.getPath());
            int soundIndex = findTrack(sound, "audio/");

            MediaFormat outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoderSurface = new EncoderSurface(encoder.createInputSurface());
            encoderSurface.makeCurrent();
            encoder.start();
            renderer = new FrameRenderer();
            VideoInfo info = new VideoInfo();
            info.width = width;
            info.height = height;
            renderer.setVideoInfo(info);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, renderer.getSurface1(), null, 0);
            decoder.start();
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (listener != null) {
                listener.onStart(src);
            }

            MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
            boolean inputDone = false, decodeDone = false, encodeDone = false;
            int videoTrack = -1, soundTrack = -1;
            Bitmap shown = null;
            while (!encodeDone) {
                if (stopped) {
                    if (listener != null) {
                        listener.onInterrupt(src);
                    }
                    throw new InterruptedException("conversion stopped");
                }
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = video.readSampleData(decoder.getInputBuffer(in), 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, video.getSampleTime(), 0);
                            video.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int out = decoder.dequeueOutputBuffer(bi, TIMEOUT_US);
                    if (out >= 0) {
                        boolean render = bi.size > 0;
                        long ptsUs = bi.presentationTimeUs;
                        decoder.releaseOutputBuffer(out, render);
                        if (render) {
                            renderer.awaitFrame1();
                            Bitmap pic = overlay;
                            if (pic != null && pic != shown && !pic.isRecycled()) {
                                renderer.drawBitmap(pic);
                                shown = pic;
                            }
                            renderer.drawFrame();
                            encoderSurface.setPresentationTime(ptsUs * 1000);
                            encoderSurface.swapBuffers();
                            if (listener != null && durationUs > 0) {
                                int percent = (int) Math.min(100, ptsUs * 100 / durationUs);
                                listener.onProgress(src, percent);
                                listener.onTimeProgress(src, percent, ptsUs, durationUs);
                            }
                        }
                        if ((bi.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoder.signalEndOfInputStream();
                            decodeDone = true;
                        }
                    }
                }
                int enc = encoder.dequeueOutputBuffer(bi, TIMEOUT_US);
                if (enc == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // every track must be added before the muxer starts
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (soundIndex >= 0) {
                        soundTrack = muxer.addTrack(sound.getTrackFormat(soundIndex));
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (enc >= 0) {
                    boolean config = (bi.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (!config && bi.size > 0 && muxerStarted) {
                        muxer.writeSampleData(videoTrack, encoder.getOutputBuffer(enc), bi);
                    }
                    encoder.releaseOutputBuffer(enc, false);
                    encodeDone = (bi.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            if (soundTrack >= 0) {
                copySound(sound, soundIndex, muxer, soundTrack, durationUs);
            }
            muxer.stop();
            muxerStarted = false;
            finished = true;
            if (listener != null) {
                listener.onFinish(src);
            }
        } catch (Exception e) {
            if (listener != null && !stopped) {
                listener.onError(src);
                listener.onEncodeEx(src, output == null ? null : output.getPath(), String.valueOf(e.getMessage()));
            }
            throw e;
        } finally {
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception ignore) {
                }
                decoder.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception ignore) {
                }
                encoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (Exception ignore) {
                }
                muxer.release();
            }
            if (renderer != null) {
                renderer.release();
            }
            if (encoderSurface != null) {
                encoderSurface.release();
            }
            video.release();
            if (sound != null) {
                sound.release();
            }
        }
    }

    /** Copies the sound samples up to the video's length. */
    @SuppressLint("WrongConstant")
    private void copySound(MediaExtractor sound, int index, MediaMuxer muxer, int track, long durationUs) {
        sound.selectTrack(index);
        ByteBuffer buf = ByteBuffer.allocate(256 * 1024);
        MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
        while (!stopped) {
            int size = sound.readSampleData(buf, 0);
            if (size < 0 || sound.getSampleTime() > durationUs) {
                break;
            }
            bi.set(0, size, sound.getSampleTime(), sound.getSampleFlags());
            muxer.writeSampleData(track, buf, bi);
            sound.advance();
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
