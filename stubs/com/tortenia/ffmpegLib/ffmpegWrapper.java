// Stand-in for the GoPlus (GP) camera SDK's ffmpegWrapper (vendor SDK, not served): its native
// video player, which is not part of this build. Nothing is played: the player stays stopped, has
// no picture size or position, and saves no snapshot. As the GLSurfaceView renderer it draws nothing.
package com.tortenia.ffmpegLib;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ffmpegWrapper implements GLSurfaceView.Renderer {
    public enum ePlayerStatus {
        E_PlayerStatus_Stoped,
        E_PlayerStatus_Playing
    }

    private static final ffmpegWrapper INSTANCE = new ffmpegWrapper();
    public GL10 gl10;

    public static ffmpegWrapper getInstance() {
        return INSTANCE;
    }

    public void SetViewHandler(Handler handler) { }
    public void naSetScaleMode(int mode) { }
    public void naSetStreaming(boolean streaming) { }
    public static void naSetBufferingTime(int ms) { }
    public void naInitAndPlay(String uri, String options) { }
    public static void naStop() { }
    public void naPause() { }
    public void naResume() { }
    public int naStatus() { return ePlayerStatus.E_PlayerStatus_Stoped.ordinal(); }
    public static int[] naGetVideoRes() { return new int[]{0, 0}; }
    public long naGetPosition() { return 0; }
    public int naSaveSnapshot(String path) { return -1; }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) { gl10 = gl; }
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) { }
    @Override
    public void onDrawFrame(GL10 gl) { }
}
