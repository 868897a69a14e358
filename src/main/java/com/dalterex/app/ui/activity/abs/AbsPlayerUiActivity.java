package com.dalterex.app.ui.activity.abs;

import androidx.annotation.WorkerThread;

import com.dalterex.base.ui.activity.BaseActivity;

import app.base.AbsPlayer;
import player.ui.BasePlayerPresenter;
import player.ui.PlayerView;

/**
 * A screen that shows a live player: it holds the player, and turns the
 * presenter's player events into the onPlayer* hooks its pages override.
 */
public abstract class AbsPlayerUiActivity<P extends BasePlayerPresenter> extends BaseActivity implements PlayerView {
    public AbsPlayer player;
    public String playUrl;

    /**
     * A page that builds its player itself returns null.
     */
    public AbsPlayer createPlayer() {
        return null;
    }

    /**
     * Calls the player's play() and drops it; pages stop their stream first.
     */
    @WorkerThread
    public void releasePlayer() {
        if (player != null) {
            player.play();
            player = null;
        }
    }

    public void onPlayerOutput() {
    }

    public void onPlayerBuffering(int cache) {
    }

    public void onPlayerEnd(String fileName) {
    }

    public void onPlayerError(int errorCode) {
    }

    public void onPlayerMessage(String msg) {
    }

    /**
     * state is the ordinal of the player's PlayerState2.
     */
    public void onPlayerStatus(int state) {
    }

    @Override
    public void onPlayUrl(String url) {
        playUrl = url;
        onPlayerMessage(url);
    }

    @Override
    public void onPlayStarted() {
        onPlayerOutput();
    }

    @Override
    public void onPlayReady() {
        onPlayerStatus(AbsPlayer.PlayerState2.PLAYER_PREPARED.ordinal());
    }

    @Override
    public void onPlayFinished() {
        onPlayerEnd(playUrl);
    }

    @Override
    public void onPlayError(int errType) {
        onPlayerError(errType);
    }

    @Override
    public void onPlayPaused() {
        onPlayerStatus(AbsPlayer.PlayerState2.PLAYER_PAUSE.ordinal());
    }

    @Override
    public void onBufferProgress(int bufferPercent) {
        onPlayerBuffering(bufferPercent);
    }
}
