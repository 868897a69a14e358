/*
 * Merges two video files into one MP4 in which the second is drawn as a picture-in-picture over
 * the first, optionally with a bitmap overlay, and copies one source's audio track unchanged.
 * composePip reads sizes and durations, opens both extractors, an AVC encoder fed through an input
 * surface, a muxer, a renderer and two decoders that output to the renderer's surfaces, then runs
 * composeFrames and always finishes with release. composeFrames feeds both decoders, composes each
 * new decoded frame onto the encoder surface, drains encoded output into the muxer, and then
 * appends audio through writeAudio. All working state lives in public instance fields of the
 * shared getInstance object, and the listener hears onStart, then onProgress per encoded frame,
 * then onFinish or onError.
 */
package app.pip;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import app.util.FileLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class PipVideoMerger {

    private static final String TAG = "VideoMergeTool";

    public static final int BITRATE_720P = 3145728;
    /**
     * Fallback encoder frame rate, used when the first video reports a rate of zero or less.
     */
    public static final int FRAME_RATE = 30;
    /**
     * Divisor from the main video's width to the PiP width, e.g. a 1280-pixel-wide main video
     * gives a PiP 512 pixels wide.
     */
    public static final float PIP_FACTOR = 2.5F;
    public static final boolean VERBOSE = true;

    public static PipVideoMerger instance;

    public MediaCodec decoder1;
    public MediaCodec decoder2;
    public MediaCodec encoder;
    public MediaExtractor extractor1;
    public MediaExtractor extractor2;
    public MediaMuxer muxer;
    public String path1;
    public String path2;
    public String audioPath;
    public String outputPath;
    public EncoderSurface encoderSurface;
    public FrameRenderer renderer;
    public ComposeListener listener;
    /**
     * The overlay is drawn only when this is true and overlayBitmap is non-null and not recycled.
     */
    public boolean hasBitmap;
    public Bitmap overlayBitmap;
    /**
     * Muxer track index of the encoded video, assigned when the encoder reports its output format.
     */
    public int videoTrack = -1;
    /**
     * Muxer track index of the copied audio, assigned by addAudioTrack.
     */
    public int audioTrack = -1;
    /**
     * Index of the audio track inside the source file at audioPath; -1 means no audio is written,
     * and release resets all three indices to -1.
     */
    public int audioSourceTrack = -1;
    /**
     * durationMs is the progress denominator; readVideoInfo sets it only when both input durations
     * are known.
     */
    public VideoInfo videoInfo = null;

    public static synchronized PipVideoMerger getInstance() {
        if (instance == null) {
            instance = new PipVideoMerger();
        }
        return instance;
    }

    /**
     * Expects composePip to have created and started both decoders, the encoder, encoder surface,
     * renderer and muxer, and to have set listener and videoInfo. It uses the legacy buffer-array
     * API, so array indices match the indices returned by dequeue calls.
     */
    public final void composeFrames() {
        listener.onStart();
        ByteBuffer[] inputBuffers1 = decoder1.getInputBuffers();
        ByteBuffer[] inputBuffers2 = decoder2.getInputBuffers();

        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        // The audio track has to be added now, because MediaMuxer accepts no new tracks after
        // start, and start happens later when the encoder first reports its output format.
        selectAudioSource(extractor1, extractor2);

        boolean isExtractor1End = false, isExtractor2End = false,
                isDecoder2End = false, muxerStarted = false;
        // Each flag turns true after that decoder's first rendered frame; composing waits until
        // both are true.
        boolean isOutputSurfaceReady1 = false, isOutputSurfaceReady2 = false;
        // Presentation time of the last frame from decoder1, which drives the output timeline.
        long videoPts1 = 0;

        // presentationTimeUs += videoPts1 - ptsUs with ptsUs then set to the result, so the output
        // time tracks videoPts1, e.g. frames at 33333 and 66666 µs give 33333 and then 33333 +
        // 33333 = 66666.
        long presentationTimeUs = 0;
        long ptsUs = 0;
        int frameCount = 0;
        boolean failed = false;
        while (true) {
            try {
                //read extractor1 input frame data and write by decoder1
                if (!isExtractor1End) {
                    // Waits up to 10000 µs for a free input buffer; a negative index just skips
                    // feeding this pass.
                    int inputIndex = decoder1.dequeueInputBuffer(10000L);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers1[inputIndex];
                        int chunkSize = extractor1.readSampleData(inputBuffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // end-of-stream buffer is queued once and feeding this decoder stops.
                        if (chunkSize < 0) {
                            decoder1.queueInputBuffer(inputIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isExtractor1End = true;
                        } else {
                            decoder1.queueInputBuffer(inputIndex, 0, chunkSize,
                                    extractor1.getSampleTime(), extractor1.getSampleFlags());
                            extractor1.advance();
                        }
                    }
                }
                //read extractor2 input frame data and write by decoder2
                if (!isExtractor2End) {
                    int input2Index = decoder2.dequeueInputBuffer(10000L);
                    if (input2Index >= 0) {
                        ByteBuffer inputBuffer2 = inputBuffers2[input2Index];
                        int chunkSize2 = extractor2.readSampleData(inputBuffer2, 0);
                        if (chunkSize2 < 0) {
                            decoder2.queueInputBuffer(input2Index, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isExtractor2End = true;
                        } else {
                            decoder2.queueInputBuffer(input2Index, 0, chunkSize2,
                                    extractor2.getSampleTime(), extractor2.getSampleFlags());
                            extractor2.advance();
                        }
                    }
                }
                // set when a decoder rendered a new frame in this pass
                boolean frameAvailable = false;
                //get decoder1 output by set decoder1 output Surface
                if (!isOutputSurfaceReady1 || isOutputSurfaceReady2) {
                    int outputIndex1 = decoder1.dequeueOutputBuffer(bufferInfo, 10000L);

                    // End of the first video ends the whole loop, so the output length follows the
                    // first video.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                    if (outputIndex1 >= 0) {
                        videoPts1 = bufferInfo.presentationTimeUs;
                        // Rendering true sends the decoded frame to the renderer's first surface,
                        // the one decoder1 was configured with.
                        decoder1.releaseOutputBuffer(outputIndex1, true);
                        renderer.awaitFrame1();
                        if (!isOutputSurfaceReady1) {
                            isOutputSurfaceReady1 = true;
                        }
                        frameAvailable = true;
                    }
                }
                //get decoder2 output by set decoder2 output Surface
                if ((!isOutputSurfaceReady2 || isOutputSurfaceReady1) && !isDecoder2End) {
                    int outputIndex = decoder2.dequeueOutputBuffer(bufferInfo, 10000L);

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isDecoder2End = true;
                        // bufferInfo is shared with the encoder drain below, so the flag is
                        // cleared to keep that end-of-stream check from firing on decoder2's end.
                        bufferInfo.flags = 0;
                    } else if (outputIndex >= 0) {
                        decoder2.releaseOutputBuffer(outputIndex, true);
                        renderer.awaitFrame2();
                        frameAvailable = true;
                        if (!isOutputSurfaceReady2) {
                            isOutputSurfaceReady2 = true;
                        }
                    }
                }

                // Composes only when both decoders have delivered at least one frame and at least
                // one new frame arrived in this pass.
                if (isOutputSurfaceReady1 && isOutputSurfaceReady2 && frameAvailable) {
                    if (this.hasBitmap) {
                        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                            renderer.drawBitmap(overlayBitmap);
                        }
                    }
                    renderer.drawFrame();
                    // Negative source timestamps are clamped to 0 before they enter the output
                    // timeline.
                    videoPts1 = Math.max(0, videoPts1);
                    presentationTimeUs = presentationTimeUs + (videoPts1 - ptsUs);
                    // The microsecond time is multiplied by 1000 to give nanoseconds, and ptsUs
                    // below records the time just submitted.
                    encoderSurface.setPresentationTime(presentationTimeUs * 1000);
                    FileLogger.debug(TAG, "set presentation time(ms):" + presentationTimeUs / 1000);
                    encoderSurface.swapBuffers();
                    ptsUs = presentationTimeUs;
                }
                //write encoder data to the muxer
                int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000L);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
                if (outputBufferIndex >= 0) {
                    muxer.writeSampleData(videoTrack, outputBuffers[outputBufferIndex], bufferInfo);
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    frameCount++;
                    FileLogger.verbose(TAG, "encode frameCount:" + frameCount);
                    long duration = videoInfo.durationMs;
                    if (duration > 0) {
                        // Example: presentationTimeUs 5,000,000 with durationMs 20,000 gives
                        // 5,000,000 × 100 / 20,000,000 = 25; when the duration is unknown, no
                        // progress is reported.
                        int progress = (int) (presentationTimeUs * 100 / (duration * 1000));
                        listener.onProgress(progress, presentationTimeUs / 1000, duration);
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // The video track is added on the format change, which also starts the muxer
                    // once, after the audio track was added by selectAudioSource.
                    videoTrack = muxer.addTrack(newFormat);
                    if (!muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                    }
                    FileLogger.debug(TAG, "encoder output format changed: " + newFormat);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Refetches the array, because the old indices no longer map to valid buffers
                    // after this signal.
                    outputBuffers = encoder.getOutputBuffers();
                    FileLogger.debug(TAG, "encoder output buffers changed");
                }
            } catch (Exception e) {
                FileLogger.errorWithThrowable(TAG, "compose video failed.", e);
                failed = true;
                break;
            }
        }
        //release
        releaseExtractors();
        FileLogger.verbose(TAG, "video is merge completed, start to handle audio.");
        //write audio
        writeAudio(muxer, presentationTimeUs);
        FileLogger.verbose(TAG, "audio is  completed,start to stop muxer.");
        // The muxer is stopped only if it started, and it is released and nulled here so that
        // release() skips it.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
        muxer = null;
        if (failed) {
            listener.onError("error when compose pip.");
        } else {
            listener.onFinish(this.outputPath);
        }
    }

    @SuppressLint("WrongConstant")
    public final void writeAudio(MediaMuxer muxer, long presentationTimeUs) {
        // No audio track was found in either input, so the output has video only.
        if (audioSourceTrack < 0) {
            return;
        }
        MediaExtractor audioExtractor = new MediaExtractor();
        int sampleSize = 2048;
        try {
            String path = "file://" + audioPath;
            Uri uri = Uri.parse(path);
            audioExtractor.setDataSource(uri.getPath());
            audioExtractor.selectTrack(audioSourceTrack);
            ByteBuffer buffer = ByteBuffer.allocate(sampleSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean isEOS = false;
            while (!isEOS) {
                bufferInfo.offset = 0;
                bufferInfo.size = audioExtractor.readSampleData(buffer, bufferInfo.offset);
                if (bufferInfo.size < 0) {
                    FileLogger.debug(TAG, "audio input EOS.");
                    bufferInfo.size = 0;
                    isEOS = true;
                } else {
                    bufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    FileLogger.verbose(TAG, "audio pts:" + bufferInfo.presentationTimeUs / 1000);
                    bufferInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(audioTrack, buffer, bufferInfo);
                    audioExtractor.advance();
                    // The check runs after the write, so one sample past the video end is kept,
                    // e.g. with video ending at 10,000,000 µs, a sample at 10,020,000 µs is
                    // written and then the loop stops.
                    if (bufferInfo.presentationTimeUs > presentationTimeUs) {
                        FileLogger.debug(TAG, "duration is reached.");
                        bufferInfo.size = 0;
                        isEOS = true;
                    }
                }
            }
        } catch (Exception e) {
            // Audio errors are only logged, and the caller still stops the muxer and reports
            // success.
            FileLogger.errorException(TAG, e);
        } finally {
            audioExtractor.release();
        }
    }

    /**
     * Finds the first track whose MIME starts with "audio", adds its format to the muxer, stores
     * the muxer index in audioTrack and returns the source index, or -1 if none. A track without a
     * MIME makes requireNonNull throw.
     */
    public final int addAudioTrack(MediaExtractor extractor) {
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (Objects.requireNonNull(mime).startsWith("audio")) {
                FileLogger.verbose(TAG, "audio duration:" + format.getLong(MediaFormat.KEY_DURATION));
                this.audioTrack = muxer.addTrack(format);
                return index;
            }
        }
        FileLogger.verbose(TAG, "No audio track found in file");
        return -1;
    }

    /**
     * The first file supplies width, height, bitrate and duration, and the second file supplies
     * only the aspect ratio for the PiP. Any exception is logged and the partly filled VideoInfo
     * is returned.
     */
    public final VideoInfo readVideoInfo(String videoFile1, String videoFile2) {
        String path1 = "file://" + videoFile1;
        String path2 = "file://" + videoFile2;
        Uri uri1 = Uri.parse(path1);
        Uri uri2 = Uri.parse(path2);
        VideoInfo videoInfo = new VideoInfo();
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            String uriPath = uri1.getPath();
            metaRetriever.setDataSource(uriPath);
            String width1 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (width1 != null) {
                videoInfo.width = Integer.parseInt(width1);
            }
            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (height != null) {
                videoInfo.height = Integer.parseInt(height);
            }
            ///bitrate
            String bitrate = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (bitrate != null) {
                videoInfo.bitrate = Integer.parseInt(bitrate);
            }
            String duration1 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs1 = 0L;
            if (duration1 != null) {
                durationMs1 = Long.parseLong(duration1);
            }
            String uriPath2 = uri2.getPath();
            metaRetriever.setDataSource(uriPath2);
            String width2 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (width2 != null) {
                videoInfo.pipWidth = Integer.parseInt(width2);
            }
            String height2 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (height2 != null) {
                videoInfo.pipHeight = Integer.parseInt(height2);
            }
            String duration2 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs2 = 0L;
            if (duration2 != null) {
                durationMs2 = Long.parseLong(duration2);
            }
            // The first video's duration is kept only when both durations are known; otherwise
            // durationMs keeps its default.
            if (durationMs1 > 0 && durationMs2 > 0) {
                FileLogger.verbose(TAG, "durationMs1:" + durationMs1);
                FileLogger.verbose(TAG, "durationMs2:" + durationMs2);
                videoInfo.durationMs = durationMs1;
            }
            //set pip size
            float ratio = (float) videoInfo.pipWidth / (float) videoInfo.pipHeight;
            videoInfo.pipWidth = (int) (videoInfo.width / PIP_FACTOR);
            videoInfo.pipHeight = (int) (videoInfo.pipWidth / ratio);

        } catch (Exception e) {
            FileLogger.error(TAG, e.getMessage());
        } finally {
            try {
                // The try around release is there because MediaMetadataRetriever.release declares
                // IOException, which is ignored here.
                metaRetriever.release();
            } catch (IOException exception) {
                //ignore
            }
        }
        FileLogger.verbose(TAG, videoInfo.toString());
        return videoInfo;
    }

    /**
     * Runs the whole merge on the calling thread, and callbacks arrive on that thread. Any overlay
     * must be set through setOverlay beforehand, because release() at the end clears it. The
     * listener gets onError if any setup step throws.
     */
    public void composePip(String videoFile1, String videoFile2,
                           String outputPath, boolean isBitmapOverlay,
                           ComposeListener listener) {
        FileLogger.verbose(TAG, "--------------------------------");
        FileLogger.verbose(TAG, "video1:" + videoFile1);
        FileLogger.verbose(TAG, "video2:" + videoFile2);
        FileLogger.verbose(TAG, "outputPath:" + outputPath);
        FileLogger.verbose(TAG, "hasBitmap:" + isBitmapOverlay);
        FileLogger.verbose(TAG, "--------------------------------");
        this.path1 = videoFile1;
        this.path2 = videoFile2;
        this.outputPath = outputPath;
        this.listener = listener;
        this.hasBitmap = isBitmapOverlay;
        File outputFile = new File(outputPath);
        // Removes an earlier output file before MediaMuxer creates it again.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            this.videoInfo = readVideoInfo(videoFile1, videoFile2);
            extractor1 = new MediaExtractor();
            extractor1.setDataSource(videoFile1);
            MediaFormat inputFormat1 = selectVideoTrack(extractor1);
            // getInteger throws when the track has no frame-rate entry, and that ends in onError
            // through the catch below.
            int frameRate1 = inputFormat1.getInteger(MediaFormat.KEY_FRAME_RATE);
            extractor2 = new MediaExtractor();
            extractor2.setDataSource(videoFile2);
            MediaFormat inputFormat2 = selectVideoTrack(extractor2);
            int frameRate2 = inputFormat2.getInteger(MediaFormat.KEY_FRAME_RATE);
            FileLogger.verbose(TAG, "frameRate1:" + frameRate1);
            FileLogger.verbose(TAG, "frameRate2:" + frameRate2);
            MediaFormat outputFormat = MediaFormat.createVideoFormat("video/avc",
                    videoInfo.width, videoInfo.height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // The output uses the first video's size and metadata bitrate, and the frame rate
            // below falls back to FRAME_RATE.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoInfo.bitrate);

            ///new encoder
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE,
                    frameRate1 <= 0 ? FRAME_RATE : frameRate1);
            // Requests a key frame every 10 seconds.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            // MediaCodec requires createInputSurface after configure and before start, and the
            // surface is made current so that rendering targets the encoder's input.
            encoderSurface = new EncoderSurface(encoder.createInputSurface());
            encoderSurface.makeCurrent();
            encoder.start();

            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            renderer = new FrameRenderer();
            renderer.setVideoInfo(videoInfo);

            ///new decoder
            String mime1 = inputFormat1.getString(MediaFormat.KEY_MIME);
            decoder1 = MediaCodec.createDecoderByType(Objects.requireNonNull(mime1));

            // Decoder1 renders into the renderer's first surface and decoder2 below into its
            // second, and composeFrames reads them back in that pairing.
            decoder1.configure(inputFormat1, renderer.getSurface1(), null, 0);
            decoder1.start();

            String mime2 = inputFormat2.getString(MediaFormat.KEY_MIME);
            decoder2 = MediaCodec.createDecoderByType(Objects.requireNonNull(mime2));

            decoder2.configure(inputFormat2, renderer.getSurface2(), null, 0);
            decoder2.start();

            composeFrames();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            listener.onError("error when compose pip.");
        } finally {
            // Runs after both success and failure, so codecs, surfaces and the muxer are freed
            // either way.
            release();
        }
    }

    /**
     * Uses the first video's audio if present, otherwise the second's. Each successful lookup adds
     * a muxer track as a side effect, and audioSourceTrack stays -1 when neither has audio.
     */
    public final void selectAudioSource(MediaExtractor extractor1, MediaExtractor extractor2) {
        int audioTrack = addAudioTrack(extractor1);
        if (audioTrack >= 0) {
            this.audioPath = this.path1;
        } else {
            audioTrack = addAudioTrack(extractor2);
            if (audioTrack >= 0) {
                this.audioPath = this.path2;
            } else {
                return;
            }
        }
        audioSourceTrack = audioTrack;
    }

    /**
     * Stops and frees every codec, the muxer and the surfaces, then resets the track indices so
     * the shared instance can run another compose. The extractors are handled separately by
     * releaseExtractors.
     */
    public void release() {
        FileLogger.verbose(TAG, "release");
        if (decoder1 != null) {
            decoder1.stop();
            decoder1.release();
            decoder1 = null;
        }

        if (decoder2 != null) {
            decoder2.stop();
            decoder2.release();
            decoder2 = null;
        }

        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (muxer != null) {
            try {
                // MediaMuxer.stop throws IllegalStateException when the muxer never started, so
                // that case is only logged before release.
                muxer.stop();
            } catch (IllegalStateException e) {
                FileLogger.errorException(TAG, e);
            }
            muxer.release();
            muxer = null;
        }

        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        videoTrack = -1;
        audioTrack = -1;
        audioSourceTrack = -1;

        // Only the reference is dropped, and the bitmap itself is not recycled here.
        if (overlayBitmap != null) {
            overlayBitmap = null;
        }
    }

    public final void releaseExtractors() {
        if (extractor1 != null) {
            extractor1.release();
            extractor1 = null;
        }
        if (extractor2 != null) {
            extractor2.release();
            extractor2 = null;
        }
    }

    /**
     * Selects and returns the first track whose MIME starts with "video/"; it throws
     * IllegalArgumentException when none exists, which composePip turns into onError.
     */
    public final MediaFormat selectVideoTrack(MediaExtractor extractor) {
        for (int index = 0; index < extractor.getTrackCount(); index++) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (Objects.requireNonNull(mime).startsWith("video/")) {
                extractor.selectTrack(index);
                return format;
            }
        }
        throw new IllegalArgumentException("No video track found in file");
    }

    /**
     * Must be called before each composePip, since release() clears the bitmap after every run.
     */
    public void setOverlay(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }
}
