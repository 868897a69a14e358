package media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.util.FileLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts of a local video file read with the platform's retriever and extractor.
 */
public class MediaInfo2 {
    private static final String TAG = "MediaInfo2";

    /** The retriever's values for the given METADATA_KEY_* keys; a key it can't tell is left out. */
    public static Map<Integer, String> getMetadata(String path, int... keys) {
        Map<Integer, String> values = new HashMap<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            for (int key : keys) {
                String value = retriever.extractMetadata(key);
                if (value != null) {
                    values.put(key, value);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return values;
    }

    /** The video track's frame rate, 0 when the file gives none. */
    public static int getFrameRate(Uri uri) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            extractor.release();
        }
        return 0;
    }
}
