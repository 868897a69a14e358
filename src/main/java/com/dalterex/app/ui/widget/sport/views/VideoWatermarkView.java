/*
 * Renders the sport panel at a chosen size into PNG frames for a video overlay. The view stays
 * invisible. setWatermarkSize sizes the panel and hands it a track. Each message with what 23423
 * on frameHandler then draws the panel at offsetMs, captures it, writes it to outputStream and
 * schedules the next step until endMs is passed.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.FileLogger;
import app.util.VideoUtils;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

public class VideoWatermarkView extends LinearLayout {
  public static final String TEMP_VIDEO_PATH = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
  public View watermarkRoot;
  public HorizontalPanelView panelView;
  public int frameIntervalMs = 1000;
  public float scale = 0;
  public BufferedOutputStream outputStream = null;
  public long offsetMs = 0;
  public long endMs = 0;

  public VideoWatermarkView(Context context) {
    super(context);
    initViews(context);
  }

  public VideoWatermarkView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public VideoWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * PNG is lossless, so the quality value of 100 does not change the output.
   */
  public final byte[] encodePng(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return baos.toByteArray();
  }

  /**
   * The root is inflated without a parent and then added, so it gets this LinearLayout's default
   * params, which setWatermarkSize casts to MarginLayoutParams.
   */
  public final void initViews(Context context) {
    setOrientation(HORIZONTAL);
    setVisibility(INVISIBLE);
    watermarkRoot = View.inflate(context, R.layout.sport_video_watermark_layout, null);
    addView(watermarkRoot);
    panelView = watermarkRoot.findViewById(R.id.sport_panel);
  }

  public void setWatermarkSize(VTrack track, int width, int height) {
    MarginLayoutParams rootParams = (MarginLayoutParams) watermarkRoot.getLayoutParams();
    rootParams.width = width;
    rootParams.height = height;
    MarginLayoutParams param = (MarginLayoutParams) panelView.getLayoutParams();
    param.width = width;
    param.height = height;
    panelView.setLayoutParams(param);
    panelView.setTrack(track, null);
  }

  public Handler frameHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Each step draws the frame at offsetMs, advances by frameIntervalMs and reposts while
      // offsetMs stays at or below endMs. With offset 0, end 3000 and interval 1000, frames are
      // made at 0, 1000, 2000 and 3000. An exception stops the loop because the repost is skipped.
      if (msg.what == 23423) {
        try {
          panelView.refreshByTime(offsetMs);
          panelView.invalidate();
          FileLogger.debug("VideoWatermarkView", "setOffsetMs:" + offsetMs);
          Bitmap bitmap = ViewHelper.captureBitmap(watermarkRoot);
          if (bitmap != null && outputStream != null) {
            byte[] pngBytes = encodePng(bitmap);
            // Each PNG is preceded by the bytes that VideoUtils.emptyBytes returns for its length.
            outputStream.write(VideoUtils.emptyBytes(pngBytes.length));
            outputStream.write(pngBytes);
            bitmap.recycle();
          }
          offsetMs += frameIntervalMs;
          if (offsetMs <= endMs) {
            frameHandler.sendEmptyMessage(23423);
          }
        } catch (Exception e) {
          FileLogger.errorException("VideoWatermarkView", e);
        }
      }
    }
  };
}
