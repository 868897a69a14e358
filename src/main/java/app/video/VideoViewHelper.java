/*
 * Places a GL video surface in a container, sized to the parent width at a set aspect ratio, and
 * drives it through an inner renderer. Callers set renderer flags with start, pause and
 * requestShotcut, and the GL thread reads them on each frame, calling into native code with the
 * view size and, while recording, once per frame. A pending request captures the frame, shrinks it
 * to a thumbnail, saves it as a PNG under the shotcut folder and broadcasts its path as JSON. Both
 * constructors run setupView, which creates the renderer the flag methods use.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.DebugLog;
import app.ui3.DeviceController;

public class VideoViewHelper {

  public class FrameRenderer implements GLSurfaceView.Renderer {

    public int viewWidth;
    public int viewHeight;
    public boolean recording = false;
    /**
     * Starts true, so frames only clear until start() is called.
     */
    public boolean blankFrame = true;
    public boolean resizePending = false;
    public boolean shotcutPending = false;

    public FrameRenderer() {
      DebugLog.log(VideoViewHelper.TAG,"Renderer Create");
    }

    public int getViewHeight() {
      return this.viewHeight;
    }

    public void setBlankFrame(boolean arg) {
      this.blankFrame = arg;
    }

    public int getViewWidth() {
      return this.viewWidth;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
      // A shotcut request is handled only while recording, so one made before start stays pending
      // until recording begins.
      synchronized (this) {
        if (this.blankFrame) {
          gl.glClear(16640);
          // The color is set after clearing, so a change from setClearColor shows on the next
          // blank frame, and the first blank frame clears to the gray from onSurfaceCreated.
          gl.glClearColor(VideoViewHelper.this.clearRed, VideoViewHelper.this.clearGreen,
              VideoViewHelper.this.clearBlue, VideoViewHelper.this.clearAlpha);
        } else {
          if (this.resizePending) {
            // Cleared before the native call, so the size is sent once per surface change or
            // start.
            this.resizePending = false;
            com.lanterel.api.NativeVideo.svi(this.viewWidth, this.viewHeight);
          }
          if (this.recording) {
            com.lanterel.api.NativeVideo.svr();
          }
          if (this.recording && this.shotcutPending) {
            shotcutPending = false;
            saveShotcut(gl);
          }
        }
      }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
      DebugLog.log(VideoViewHelper.TAG,"onSurfaceChanged width "
          + width
          + "height "
          + height);
      this.viewWidth = width;
      this.viewHeight = height;
      // The new size reaches native code on the next non-blank frame, not here.
      setResizePending(true);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      DebugLog.log(VideoViewHelper.TAG,"onSurfaceCreated");
      gl.glClearColor(0.2f, 0.2f, 0.2f, 1.0f);
    }

    public void setResizePending(boolean resizePending) {
      this.resizePending = resizePending;
    }

    public void setShotcutPending(boolean shotcutPending) {
      this.shotcutPending = shotcutPending;
    }

    public void setRecording(boolean value) {
      this.recording = value;
    }
  }

  private static final String TAG = "XFVideoViewHelper";

  public int aspectWidth = 16;
  public int aspectHeight = 9;
  public Context context;
  public final String folderName = "shotcut";
  public VideoViewHelper.FrameRenderer renderer;
  public DeviceController listener;
  public int parentWidth;
  public int parentHeight;
  public RelativeLayout container;
  public top.xforce.v.xfdvtool.video.VideoSurfaceView videoView;
  public String shotcutDir;
  /**
   * Only stored and read through setPending and isPending; pause clears it.
   */
  public boolean pending = false;
  public int thumbWidth = 160;
  public int thumbHeight = 90;
  public float clearRed = 0.0f;
  public float clearGreen = 0.0f;
  public float clearBlue = 0.0f;
  public float clearAlpha = 1.0f;

  /**
   * maxWidth becomes the parent width and width the parent height; the shotcut folder is created
   * before the view is built.
   */
  public VideoViewHelper(Context context, DeviceController listener, String startupPath,
                         RelativeLayout container, int maxWidth, int width) {
    this.context = context;
    this.container = container;
    this.parentWidth = maxWidth;
    this.parentHeight = width;
    this.listener = listener;
    shotcutDir = startupPath + File.separator + folderName;
    File dir = new File(shotcutDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    setupView();
  }

  public VideoViewHelper(Context context, DeviceController listener, String startupPath,
      RelativeLayout container, int maxWidth, int width, int aspect_height, int aspect_width) {
    this.context = context;
    this.container = container;
    this.parentWidth = maxWidth;
    this.parentHeight = width;
    // The seventh argument is stored as aspectWidth and the eighth as aspectHeight, so (16, 9)
    // keeps the default ratio.
    this.aspectWidth = aspect_height;
    this.aspectHeight = aspect_width;
    this.listener = listener;
    shotcutDir = startupPath + File.separator + folderName;
    File dir = new File(shotcutDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    setupView();
  }

  /**
   * Runs on the GL thread inside onDrawFrame and reads back the whole view at the renderer's last
   * reported size.
   */
  public final void saveShotcut(GL10 unused) {
    DebugLog.log(TAG,"saveShotcut");
    int h = this.renderer.getViewHeight();
    int w = this.renderer.getViewWidth();
    DebugLog.log(TAG,"x = 0;y = 0;h = "
        + h
        + "; w = "
        + w);
    int[] savedata = new int[(w * h)];
    int[] tempdata = new int[(w * h)];
    IntBuffer screen_gl_table = IntBuffer.wrap(savedata);
    screen_gl_table.position(0);
    unused.glReadPixels(0, 0, w, h, 6408, 5121, screen_gl_table);
    // Flip rows vertically and swap the red and blue channels.
    for (int i7 = 0; i7 < h; i7++) {
      for (int j7 = 0; j7 < w; j7++) {
        int pix = savedata[(i7 * w) + j7];
        // Row i7 goes to row h-1-i7, so with h = 4 row 0 lands in row 3. For pix 0x11223344 the
        // low byte moves up (0x440000), bits 16 to 23 move down (0x22), and the mask keeps
        // 0x11003300, giving 0x11443322.
        tempdata[(((h - i7) - 1) * w) + j7] =
            ((((pix & 255) << 16) & 16711680) | ((pix >> 16) & 255)) | (pix & -16711936);
      }
    }
    Bitmap bmp = Bitmap.createBitmap(tempdata, w, h, Bitmap.Config.ARGB_8888);
    // Only this thumbnail of thumbWidth by thumbHeight is written, not the full capture.
    Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp, this.thumbWidth, this.thumbHeight, 2);
    long currentTimeMillis = System.currentTimeMillis();
    int width = this.thumbWidth;
    int height = this.thumbHeight;
    // A capture time of 5000 with the default size gives 5000_160x90.png.
    String path =
        this.shotcutDir + File.separator + currentTimeMillis + "_" + width + "x" + height + ".png";
    saveBitmap(thumbBmp, path, true);
    JSONObject obj = new JSONObject();
    try {
      obj.put("type", 49161);
      obj.put("shotcut_path", path);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Sent even if building the JSON failed, in which case the path may be missing.
    this.listener.broadcastJsonObject(obj);
  }

  public final void setupView() {
    videoView = new top.xforce.v.xfdvtool.video.VideoSurfaceView(context);
    container.addView(videoView);
    int viewWidth = this.parentWidth;
    // Integer math: width 1080 at 16:9 gives 9*1080/16 = 607, rounded down from 607.5; aspectWidth
    // must not be zero.
    int viewHeight = this.aspectHeight * viewWidth / this.aspectWidth;
    DebugLog.log(TAG,"parentViewWidth:" + parentWidth + " parentViewHeight:" + parentHeight);
    DebugLog.log(TAG,"renderViewWidth:" + viewWidth + " renderViewHeight:" + viewHeight);
    // addView on the RelativeLayout container gave the view RelativeLayout params, which this cast
    // and the rule below need.
    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
    p.width = viewWidth;
    p.height = viewHeight;
    p.addRule(13);
    videoView.setLayoutParams(p);
    videoView.setZOrderOnTop(false);
    videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
      public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log(TAG,"Video display surface created");
      }

      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.log(TAG," Video display surface is being changed. width "
            + width
            + "height "
            + height);
      }

      public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log(TAG,"Video display surface destroyed");
      }
    });
    // Created here so every later flag method has a renderer to write to.
    renderer = new FrameRenderer();
    videoView.setRenderer(renderer);
    videoView.setRenderMode(1);
  }

  public int setClearColor(float red, float green, float blue, float alpha) {
    this.clearRed = red;
    this.clearGreen = green;
    this.clearBlue = blue;
    this.clearAlpha = alpha;
    return 0;
  }

  /**
   * Does nothing before the view exists. The first argument becomes aspectWidth, and the height is
   * recomputed from the parent width, so (4, 3) with width 1080 gives 810.
   */
  public void setAspectRatio(int aspect_height, int aspect_width) {
    if (null == videoView) {
      return;
    }
    this.aspectWidth = aspect_height;
    this.aspectHeight = aspect_width;
    ViewGroup.LayoutParams p = videoView.getLayoutParams();
    p.height = (p.width = this.parentWidth) * this.aspectHeight / this.aspectWidth;
    videoView.setLayoutParams(p);
  }

  /**
   * Replaces any existing file at full quality. If the file can't be opened it returns without
   * writing. Flush and close each have their own try, so a failed flush still closes the stream.
   */
  public final void saveBitmap(Bitmap bm, String bitName, boolean usePng) {
    File imagePath = new File(bitName);
    File imageDir = imagePath.getParentFile();
    if (!imageDir.exists()) {
      imageDir.mkdirs();
    }
    if (imagePath.exists()) {
      imagePath.delete();
    }
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(imagePath);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    }
    Bitmap.CompressFormat compressFormat;
    if (usePng) {
      compressFormat = Bitmap.CompressFormat.PNG;
    } else {
      compressFormat = Bitmap.CompressFormat.JPEG;
    }
    bm.compress(compressFormat, 100, out);
    try {
      out.flush();
    } catch (IOException e2) {
      e2.printStackTrace();
    }
    try {
      out.close();
    } catch (IOException e3) {
      e3.printStackTrace();
    }
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  public int getAspectWidth() {
    return this.aspectWidth;
  }

  public int getAspectHeight() {
    return this.aspectHeight;
  }

  public void setThumbSize(int width, int height) {
    this.thumbWidth = width;
    this.thumbHeight = height;
  }

  public void requestShotcut() {
    this.renderer.setShotcutPending(true);
  }

  public boolean isPending() {
    return this.pending;
  }

  /**
   * A queued shotcut request stays set and fires once recording restarts.
   */
  public void pause() {
    this.renderer.setRecording(false);
    this.renderer.setBlankFrame(true);
    this.pending = false;
  }

  public void release() {
  }

  public void start() {
    // The resize request makes the next non-blank frame re-send the view size to native code.
    this.renderer.setResizePending(true);
    this.renderer.setRecording(true);
    this.renderer.setBlankFrame(false);
  }
}
