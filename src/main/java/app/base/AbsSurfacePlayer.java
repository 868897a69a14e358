/*
 * Base for players that draw onto a SurfaceView. It narrows the view to surfaceViewTarget and
 * gives empty or zero defaults for most playback calls. computeCanvasSize fills a caller-supplied
 * Rect with the area a frame is drawn into and clears canvasPending once it has a video size.
 */
package app.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.util.FileLogger;

public abstract class AbsSurfacePlayer extends AbsPlayer {

    public SurfaceView surfaceViewTarget;

    public SurfaceHolder.Callback surfaceCallback;

    public boolean surfaceCreated = false;

    public boolean surfaceDestroyed = false;

    public int surfaceState;


    public int surfaceRetryCount=0;


    public AbsSurfacePlayer(View view, Context context) {
        super(view,context);
        // A null view is accepted and leaves surfaceViewTarget null; any view that is not a
        // SurfaceView throws before it is used.
        if (view != null){
            if (view instanceof SurfaceView){
                surfaceViewTarget=(SurfaceView)view;
            }else {
                throw new IllegalArgumentException("The view is not SurfaceView.");
            }
        }
    }

    /**
     * Stays true until computeCanvasSize succeeds; an unknown video size leaves it set.
     */
    public boolean canvasPending = true;

    public void computeCanvasSize(Rect rect, int videoWidth, int videoHeight,
                                     int viewWidth, int viewHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            FileLogger.warn("AbsTexturePlayerLib", "compute canvas size ,video size unknown!");
            return;
        }

        // Landscape video with fillScreen stretches to the whole view. Otherwise the width is
        // scaled to the view height and the result centred. Example: video 480x640 in a 1080x1920
        // view gives scaled width 1440 and boundary -180, so the rect is -180..1260, wider than
        // the view on both sides.
        if (videoWidth > videoHeight) {
            if (fillScreen) {
                rect.set(0, 0, viewWidth, viewHeight);
            } else {
                int scaledWidth = viewHeight * videoWidth / videoHeight;
                int boundary = (viewWidth - scaledWidth) / 2;
                rect.set(boundary, 0, scaledWidth + boundary, viewHeight);
            }
        } else {
            int scaledWidth = viewHeight * videoWidth / videoHeight;
            int boundary = (viewWidth - scaledWidth) / 2;
            rect.set(boundary, 0, scaledWidth + boundary, viewHeight);
        }

        canvasPending=false;
        FileLogger.warn("AbsTexturePlayerLib", "compute canvas size done, video width:" + videoWidth + ",video height: " + videoHeight + ",show size:" + rect.toShortString());
    }

    @Override
    public void detachSurface() {
        // Clears both the base view and the typed reference, so no later call reaches the old
        // surface.
        super.detachSurface();
        surfaceViewTarget=null;
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void seekTo(long msec) {
    }

    @Override
    public boolean snapshot(String fileName) {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return super.getSpeed();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void toggleMirror() {
        // Only flips the flag; resetMirror in the base class sets it back to false.
        mirrored=!mirrored;
    }

    public void onPositionChanged(int position){

    }
}
