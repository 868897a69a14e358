/* Stand-in for the ijkplayer video player (tv.danmaku.ijk.media.player), which no registry serves. */
package tv.danmaku.ijk.media.player;

/** What the player knows of the open media; mMeta is null until a decoder has read it. */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
    public IjkMediaMeta mMeta;
}
