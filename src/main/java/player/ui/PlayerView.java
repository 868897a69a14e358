/*
 * Callbacks through which BasePlayerPresenter reports url, start, ready, pause, finish, error and
 * buffering events to its view.
 */
package player.ui;

public interface PlayerView {
    public void onPlayUrl(String url);
    public void onPlayStarted();
    public void onPlayReady();
    public void onPlayFinished();
    public void onPlayError(int errType);
    public void onPlayPaused();
    public void onBufferProgress(int bufferPercent);
}
