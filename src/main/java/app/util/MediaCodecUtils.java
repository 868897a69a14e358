/*
 * Helpers for setting up media decoding. createDecoder builds a decoder from a format's MIME type
 * and returns null when the type is missing or creation fails. selectProfile picks a color format
 * from the supported list.
 */
package app.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;

public class MediaCodecUtils {
    public static MediaCodec createDecoder(MediaFormat format) {
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
        } catch (Exception e) {
            FileLogger.errorWithThrowable("MediaUtils", "createDecoderByType " + mimeType + " failed", e);
        }
        return mediaCodec;
    }

    public static int selectProfile(int[] profiles) {
        for (int profile : profiles) {
            // 19 is COLOR_FormatYUV420Planar
            if (profile == 19) {
                return profile;
            }
        }
        // Falls back to the first entry, so the array must be non-empty.
        return profiles[0];
    }
}
