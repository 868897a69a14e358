package media;

import android.net.Uri;

/**
 * What a transcoder reads: the video, and the file whose sound replaces the video's own (null: the
 * video keeps its sound).
 */
public class ConvertSource {
    public final Uri video;
    public final Uri music;

    public ConvertSource(Uri video, Uri music) {
        this.video = video;
        this.music = music;
    }
}
