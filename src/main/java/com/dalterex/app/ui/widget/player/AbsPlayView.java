package com.dalterex.app.ui.widget.player;

import player2.PlayerFactory;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalterex.base.ui.activity.BaseActivity;
import app.base.AbsPlayer;
import download.LocalHttpServer;

/**
 * A video play view of the players and album pages: the player library that plays it, the
 * controller over it, and the operations the pages call on whichever view is current.
 */
public abstract class AbsPlayView extends FrameLayout {
    public BaseActivity activity;
    public AbsPlayer playerLib;
    public SimplePlayerControllerLayout controller;
    public String curVideoUrl;
    /** A view inflated from a layout plays with the exo player on a TextureView (surface type 1). */
    public int playerType = PlayerFactory.MP_TYPE_EXO_PLAYER;
    public int surfaceType = 1;

    public AbsPlayView(Context context) {
        super(context);
    }

    public AbsPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract AbsPlayer getMediaPlayer();

    public abstract void pause();

    public abstract void destroy();

    public abstract void updateSurfaceSize(boolean landscape, int playerWidth, int playerHeight);

    public void playVideo(String videoUrl, long seekTo, LocalHttpServer.ResponseCallback listener) {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void clearState() {
    }

    public void checkSportData() {
    }

    public void resetZoom() {
    }
}
