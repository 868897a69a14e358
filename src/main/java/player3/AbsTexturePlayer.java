/*
 * Base player that renders through a GLSurfaceView and takes snapshots by reading the current
 * frame back from OpenGL. snapshot checks the video size and the GL handle held by the
 * ffmpegWrapper singleton. It then calls captureBitmap to turn the framebuffer into an ARGB bitmap
 * and saves that bitmap as a JPEG.
 */
package player3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.view.View;

import app.util.FileLogger;
import app.base.AbsPlayer;
import app.display.DisplayUtils;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbsTexturePlayer extends AbsPlayer {

    /**
     * Any view that is not a GLSurfaceView is rejected, so glView is set on every instance that is
     * built.
     */
    public AbsTexturePlayer(View view, Context aty) {
        super(view, aty);
        if (view instanceof GLSurfaceView) {
            glView = (GLSurfaceView) view;
        } else {
            throw new IllegalArgumentException("The view is not TextureView.");
        }
    }

    public GLSurfaceView glView;

    @Override
    public boolean snapshot(String path) {
        FileLogger.debug("AbsTexturePlayerLib", "Snapshot:" + path + ",surfaceview:" + glView);
        // A positive video size is required. Without it, or with no GL handle or bitmap, the
        // result is false.
        if (glView != null && videoWidth > 0 && videoHeight > 0) {
            GL10 gl10 = ffmpegWrapper.getInstance().gl10 ;
            if(gl10 == null)
                return false;
            Bitmap bitmap = captureBitmap(0, 0,
                    videoWidth, videoHeight, gl10);
            if (bitmap != null) {
                FileLogger.debug("AbsTexturePlayerLib", "Snapshot return");
                return DisplayUtils.saveBitmapAsJpeg(bitmap, path);
            }
        }
        return false;
    }
    /**
     * Reads a w by h block starting at (x, y). The GL origin is bottom-left, so the rows are
     * flipped into top-down bitmap order; for example, with h = 4, source row 0 lands in row 3.
     * Returns null if glReadPixels throws GLException.
     */
    public final Bitmap captureBitmap(int x, int y, int w, int h, GL10 gl) {
        int pixelsBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
        intBuffer.position(0);
        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

            // flip the rows vertically and swap the red and blue channels
            int offset1, offset2;
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                offset2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    int texturePixel = pixelsBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    // Example: 0x11223344 gives blue 0x22 and red 0x00440000, so the pixel becomes
                    // 0x11443322. Bits 0-7 and 16-23 swap places and the other bits are kept.
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }

            }
        } catch (GLException e) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);

        return bmp;
    }
}
