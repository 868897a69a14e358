/*
 * Turns player events into PlayerView calls. The constructor registers a handler with the shared
 * EventHandler, and each message it receives goes to onPlayerMessage, which maps the event id to a
 * view callback; release must be called to unregister. Buffering updates are debounced through two
 * runnables posted on that handler. Below 100 percent a progress update is posted after 500 ms; at
 * 100 a ready notice is posted after 1500 ms, each cancelling the pending ready or both. End,
 * unsupported and error events can be handed to the player itself when it implements
 * PlayerCallback.
 */
package player.ui;

import android.os.Bundle;
import android.os.Message;

import app.base.AbsPlayer;
import app.share.WeakHandler;
import app.share.StringUtils;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerCallback;

public abstract class BasePlayerPresenter {

    public BaseActivity activity;
    public AbsPlayer player;
    public PlayerView view;

    public String className = this.getClass().getSimpleName();

    /**
     * -1 means no buffering report has arrived yet, so the first real percent counts as a change.
     */
    public int bufferPercent = -1;


    public WeakHandler<BasePlayerPresenter> handler = new WeakHandler<BasePlayerPresenter>(this) {
        @Override
        public void handleMessage(Message msg) {
            int messageId = msg.what;
            Object params = msg.obj;
            onPlayerMessage(messageId,params);
        }
    };

    public BasePlayerPresenter(BaseActivity activity, AbsPlayer player, PlayerView view) {
        this.activity = activity;
        this.player = player;
        this.view = view;

        EventHandler.getInstance().addHandler(handler);

    }

    /**
     * After removal the shared EventHandler no longer delivers events to this presenter; the
     * handler is then cleared.
     */
    public void release(){
        EventHandler.getInstance().removeHandler(handler);
        handler.clear();
    }

    public Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            view.onPlayReady();
        }
    };

    public Runnable bufferProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads bufferPercent when it runs, not when it was posted, so a queued update shows
            // the latest percent.
            view.onBufferProgress(bufferPercent);
        }
    };

    public void onPlayerMessage(int messageId, Object params) {

        switch (messageId){
            // stream start results, both carry the url
            case EventHandler.MediaPlayerEndReached:
            case EventHandler.MediaPlaySingleEnd:
                String url = null;
                // url stays null unless params is a Bundle carrying a "url" entry.
                if(params instanceof Bundle){
                    url = ((Bundle) params).getString("url");
                }

                // A blank url on MediaPlayerEndReached is handed to the player callback instead of starting
                // playback. A blank url on MediaPlaySingleEnd still starts.
                if((StringUtils.isBlank(url) && messageId == EventHandler.MediaPlayerEndReached)){
                    // If the player doesn't implement PlayerCallback, execution falls through and
                    // the view is still told to play the blank url.
                    if(player instanceof PlayerCallback){
                        ((PlayerCallback)player).onEvent();
                        return;
                    }
                }

                // The current playback is stopped before the view is handed the url to play.
                player.stopPlayback();
                view.onPlayUrl(url);
                break;
            case EventHandler.MediaPlayerBuffering:
                // Assumes params is a Bundle holding "cache_value"; anything else throws here.
                int newBufferPercent = ((Bundle)params).getInt("cache_value");
                // Equal repeated percents are ignored so pending runnables aren't reset. Example:
                // 40 posts a progress update in 500 ms and cancels readiness; 100 then cancels
                // both and posts readiness in 1500 ms; a drop to 60 within that time cancels
                // readiness again. Progress posts are not removed first, so several can be queued.
                if(newBufferPercent != bufferPercent){
                    bufferPercent = newBufferPercent;
                    if(bufferPercent >= 100){
                        handler.removeCallbacks(bufferProgressRunnable);
                        handler.removeCallbacks(readyRunnable);
                        handler.postDelayed(readyRunnable,1500);
                    }else{
                        handler.removeCallbacks(readyRunnable);
                        handler.postDelayed(bufferProgressRunnable,500);
                    }
                }
                break;
            case EventHandler.MediaPlayerPlaying:
                view.onPlayStarted();
                break;
            case EventHandler.MediaPlayerVout:
                handler.removeCallbacks(bufferProgressRunnable);
                handler.removeCallbacks(readyRunnable);
                // Setting 100 here makes a later MediaPlayerBuffering carrying 100 a no-op.
                bufferPercent = 100;
                view.onPlayReady();
                break;
            case EventHandler.MediaPlayerPaused:
                view.onPlayPaused();
                break;
            case EventHandler.MediaPlayUnsupport:
                // At PLAYER_END, a player implementing PlayerCallback handles the event instead of
                // the view.
                if(player.getState() == AbsPlayer.PlayerState2.PLAYER_END && player instanceof PlayerCallback){
                    ((PlayerCallback)player).onEvent();
                    return;
                }
                view.onPlayError(4);
                break;
            case EventHandler.MediaSetDataSource:
                // MediaSetDataSource is reported to the view as finished playback.
                view.onPlayFinished();
                break;
            case EventHandler.MediaPlayerEncounteredError:
                if(player.getState() == AbsPlayer.PlayerState2.PLAYER_END && player instanceof PlayerCallback){
                    ((PlayerCallback)player).onEvent();
                    return;
                }
                if(params != null){
                    // Error type defaults to PREVIEW_MP_UNKNOWN when the bundle has none. MediaPlayUnsupport always reports type
                    // 4.
                    int errType = ((Bundle)params).getInt("err_type",EventHandler.PREVIEW_MP_UNKNOWN);
                    view.onPlayError(errType);
                }else{
                    view.onPlayError(EventHandler.PREVIEW_MP_UNKNOWN);
                }
                break;
        }
    }

}
