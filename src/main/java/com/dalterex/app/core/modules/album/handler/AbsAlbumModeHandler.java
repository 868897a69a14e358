/*
 * Base type declaring three abstract lifecycle hooks, init, destory and reInit, for subclasses to
 * implement.
 */
package com.dalterex.app.core.modules.album.handler;

public abstract class AbsAlbumModeHandler {

    public AbsAlbumModeHandler() {
    }

    public abstract void init();


    public abstract void destory();

    public abstract void reInit();

}
