/*
 * Loads the native library "jl_player" through a synchronized static method, using the caller's
 * JlLibLoader or, if none is given, a default one that calls System.loadLibrary.
 */
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.player.JlLibLoader;

/**
 * 流抽象类
 */
public abstract class AbstractStream {
    private static volatile boolean mIsLibLoaded;

    protected static final JlLibLoader sLocalLibLoader = new JlLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };

    protected String tag = getClass().getSimpleName();


    public synchronized static void loadLibrariesOnce(JlLibLoader libLoader) {
        if (!mIsLibLoaded) {
            JlLibLoader realLibLoader = (libLoader != null) ? libLoader : sLocalLibLoader;
            realLibLoader.loadLibrary("jl_player");
            // Set only after loadLibrary returns, so a load that throws leaves the flag false and
            // the next call tries again.
            mIsLibLoaded = true;
        }
    }
}
