package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import app.util.FileLogger;

import java.nio.ByteBuffer;

/**
 * Encodes collector PCM to mono AAC through MediaCodec. start must run before setMuted or mute.
 */
public class AudioRecorder {
    public AudioCollector audioCollector;
    public MediaCodec mediaCodec;
    // output buffer info       media 缓冲
    public MediaCodec.BufferInfo bufferInfo;
    public FrameCallback callback;
    public MediaFormat format;
    public int sampleRate = 16000;
    public int bitrate = 44100;

    /**
     * Runs on the capture thread or the collector timer. Encoder output is drained only here,
     * right after each input. Errors are swallowed so the caller keeps running.
     */
    public AudioDataCallback collectCallback = new AudioDataCallback() {
        @Override
        public void onAudioData(ByteBuffer pcm_raw, int length, long by_id, long elapsed_usecs) {
            if (length > 0) {
                try {
                    callback.onPcmFrame(pcm_raw, length, System.currentTimeMillis());
                    queueInput(pcm_raw, length, elapsed_usecs);
                    drainOutput();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AudioRecorder(FrameCallback callback) {
        this.callback = callback;
        int create_buffer_size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        bufferInfo = new MediaCodec.BufferInfo();
        format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        // Leaves room above the collector's 640-byte frames, since a frame larger than the input
        // buffer would fail in put.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, create_buffer_size * 2);
    }

    /**
     * Needs start to have run. Muting stops the capture thread but leaves muted set, so the
     * collector timer keeps feeding silence.
     */
    public boolean setMuted(boolean mute) {
        if (mute) {
            audioCollector.stop(false);
        } else {
            audioCollector.start(false);
        }
        return true;
    }


    /**
     * Non-blocking: returns once the encoder has no output ready. Codec config buffers are
     * released without being forwarded.
     */
    public final void drainOutput() {
        // get output buffers
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        while (true) {
            int result = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

            if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available
                break;
            }
            // output buffers have changed, move on
            else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mediaCodec.getOutputBuffers();
                continue;
            }
            // output format has changed, move on
            else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = mediaCodec.getOutputFormat();
                continue;
            }
            // some other unexpected result
            else if (result < 0) {
                FileLogger.warn("AudioEncoder", "unexpected result from encoder.dequeueOutputBuffer: " + result);
                break;
            }

            // now we are ready to copy output data
            final ByteBuffer buffer = outputBuffers[result];
            if (buffer == null) {
                break;
            }
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // ignore csd buffer
                bufferInfo.size = 0;
            }
            if (bufferInfo.size != 0) {
                // The timestamp is wall-clock time, not bufferInfo.presentationTimeUs.
                callback.onEncodedFrame(buffer, bufferInfo.size, System.currentTimeMillis());
            }

            // now release our buffer and we're ready to go around again
            mediaCodec.releaseOutputBuffer(result, false);

            // if we've reached the end of the stream, we should note this and stop
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                FileLogger.warn("AudioEncoder", "reached end of stream unexpectedly");
                break;
            }
        }
    }

    public boolean start() {
        try {
            // The encoder is started before the collector because the collector timer calls
            // queueInput within 20 ms of construction. Calling start again once running does
            // nothing.
            if (audioCollector == null) {
                // create MediaCodec instance and setup configuration
                mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
                this.audioCollector = new AudioCollector(sampleRate, collectCallback);
                // With true, only the silence timer runs until setMuted(false) starts capture.
                audioCollector.start(true);
            }
            return true;
        } catch (Throwable e) {
            FileLogger.errorWithThrowable("AudioEncoder", "start error...", e);
            return false;
        }
    }

    /**
     * Blocks until an input buffer is free. put copies from pcm_raw's position to its limit, which
     * should equal length. elapsed_usecs becomes the presentation time.
     */
    public final void queueInput(ByteBuffer pcm_raw, int length, long elapsed_usecs) {
        // get input buffers
        final int index = mediaCodec.dequeueInputBuffer(-1);
        if (index >= 0) {
            final ByteBuffer buffer = mediaCodec.getInputBuffers()[index];
            buffer.clear();
            buffer.position(0);
            buffer.put(pcm_raw);
            mediaCodec.queueInputBuffer(index, 0, length, elapsed_usecs, 0);
        }
    }

    public void mute() {
        setMuted(true);
    }

    /** Starts the encoder if needed and captures the microphone. */
    public boolean startRecording() {
        return start() && setMuted(false);
    }

    /** Stops the microphone capture; the encoder goes on with silence. */
    public void stopRecording() {
        mute();
    }
}
