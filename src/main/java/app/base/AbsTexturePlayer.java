/*
 * Base for players that draw into a TextureView. snapshot copies the current frame as a bitmap and
 * saves it as JPEG; seeking, pausing, stopping and the timing getters are empty or zero defaults.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import app.display.DisplayUtils;
import app.util.FileLogger;

public abstract class AbsTexturePlayer extends AbsPlayer {

    public TextureView textureView;

    public Bundle extras=new Bundle();

    // Start position (ms) of the current source; a player rebuilt after an error reopens there.
    public int seekTarget = 0;

    public AbsTexturePlayer(View view, Context context) {
        super(view, context);
        // A null view also throws, because instanceof is false for null.
        if (!(view instanceof TextureView)) {
            throw new IllegalArgumentException("The view is not TextureView.");
        }
        textureView = (TextureView) view;
    }

    @Override
    public boolean snapshot(String fileName) {
        FileLogger.debug("AbsTexturePlayerLib", "Snapshot:" + fileName);
        // Returns false when the view is detached, the video size is not yet positive, or
        // getBitmap gives null. Otherwise it returns what saveBitmapAsJpeg reports.
        if (textureView != null && videoWidth > 0 && videoHeight > 0) {
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null) {
                FileLogger.debug("AbsTexturePlayerLib", "Snapshot ok return");
                return DisplayUtils.saveBitmapAsJpeg(bitmap, fileName);
            }
        }
        return false;
    }

    @Override
    public void detachSurface() {
        super.detachSurface();
        // Clears both the base view and the typed reference; snapshot then returns false.
        textureView=null;
    }

    @Override
    public void seekTo(long msec) {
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
    public void pause() {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void toggleMirror() {
        mirrored=!mirrored;
    }
}
