/*
 * Draws a layer of data-overlay widgets over a video player, and can render that layer frame by
 * frame into a file that is later read back as a watermark. rebuildWidgets turns a template
 * (DataStyleTpl) into LayerRenderer views inside widgetLayer, sized from this view's size and the
 * player's surface bounds, and a data source set by bindVideo or bindDevice feeds them. A
 * main-looper handler runs two loops: message 23425 updates the widgets at the player's position
 * and reschedules itself, and message 23423 captures one frame per step into a temp file while
 * startOsdWrite waits. getWatermark reads those frames back by time, moving forward through the
 * file. bindVideo or bindDevice must run before setDataTpl, and destroy, called on detach, stops
 * both loops and frees the file and bitmaps.
 */
package com.dalterex.base.fw.gpstpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.HashUtils;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;
import app.util.ViewHelper;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.fw.msg.EventBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;

import app.widget.WidgetFactory;

import app.tpl.TrackTplDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.style.DataStyleTpl;
import app.style.TplWidgetInfo;
import app.overlay.style.WidgetStyle;
import app.overlay.LayerRenderer;
import app.base.AbsPlayer;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;
import app.tpl.RtTplDataSource;
import app.camera.capability.OemUtils;
import app.style.DataTplManager;
import ar.oblenex.AdasParser;

/**
 * 说明：数据模板自定义布局
 */
public class DataTplViewLayout extends AbsoluteLayout {

    /**
     * Directory prefix for the frame file; startOsdWrite joins it to the file name by plain string
     * concatenation.
     */
    public static final String tempCacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;

    /**
     * Player whose current position drives refresh message 23425 and whose surfaceView bounds give
     * the video area; while it is null, an empty refresh is not rescheduled.
     */
    public AbsPlayer timeSynchronizer;

    public AbsTplDataSource dataSource;
    public DataStyleTpl dataTpl;
    /**
     * Renderers built from the current template by rebuildWidgets, in template order; each rebuild
     * clears and refills the list.
     */
    public List<LayerRenderer> widgets = new ArrayList<>();

    public AbsoluteLayout widgetLayer;

    public Context context;

    public TextView analyzeHintView;

    /**
     * 根布局尺寸
     */
    public int rootWidth = -1;
    /**
     * Size of this view, applied 100 ms after onSizeChanged; -1 until then.
     */
    public int rootHeight = -1;

    /**
     * 布局OSD position值
     */
    public int posX = -1;
    /**
     * Offset of widgetLayer inside this view; setRootSize resets both values to 0.
     */
    public int posY = -1;


    public int rootVideoWidth = -1;
    /**
     * Bounds of the player's surfaceView, copied by syncLayoutSize and passed to
     * computeVideoScale; also the size of each written frame when it differs from the root size.
     */
    public int rootVideoHeight = -1;

    public int videoPosX = -1;
    public int videoPosY = -1;

    /**
     * Step in milliseconds between written frames, taken from dataSource.getFrameRate() when
     * writing starts.
     */
    public int frameDurationMs = 1000;

    public String videoPath;

    /**
     * Factor applied to the player time in getWatermark before it is compared with a frame's
     * stored offset; with scale 2 and player time 1500, the first frame at offset 3000 or later is
     * used.
     */
    public float timeScale = 1.0f;

    public String bitmapFilePath;
    /**
     * Time offset of the frame now held in watermarkBitmap; 0 makes getWatermark read on.
     */
    public long bitmapTime;

    public DataTplViewLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Touches views directly, so callers off the main thread go through postAnalyzeHint.
     */
    private void showAnalyzeHint(boolean show) {
        if (show) {
            analyzeHintView.setVisibility(VISIBLE);
            String hint = context.getString(R.string.msg_ar_oblenex_analzye_start) + "," + context.getString(R.string.comm_wait_simple);
            analyzeHintView.setText(hint);
        } else {
            analyzeHintView.setVisibility(GONE);
        }
    }

    /**
     * Runs from the delayed post in onSizeChanged; the forced sync then rebuilds the widgets at
     * the new size, but only once a player with a surface is set.
     */
    private void setRootSize(int newWidth, int newHeight) {
        rootWidth = newWidth;
        rootHeight = newHeight;
        posX = 0;
        posY = 0;
        syncLayoutSize(true);
    }

    public boolean destroyed;
    public boolean detached;
    /**
     * destroyed makes refreshOverlay a no-op; detached, set after window detach, ends the write
     * loop and the wait in startOsdWrite; writing is true while startOsdWrite runs and makes
     * refresh messages drop out.
     */
    public boolean writing;

    /**
     * 播放视频时绘制OSD
     */
    public final void refreshOverlay(long timeMs, int what) {
        if (destroyed) {
            return;
        }
        if (dataSource == null || dataSource.presenter == null) {
            return;
        }
        // 23425: refresh message, skipped while writing to file
        if (what == 23425 && writing) {
            return;
        }
        // Asks the data source for the data at timeMs; null means there is nothing to show yet.
        DefaultDataPresenter presenter = dataSource.advance(timeMs, true);
        if (presenter == null || widgets.size() == 0) {
            // With no data or no widgets, polling goes on only when a player exists, because
            // without one the handler would ask again at time 0.
            if (timeSynchronizer != null) {
                handler.sendEmptyMessageDelayed(23425, dataSource.getFrameRate());
            }
            return;
        }
        // Hidden widgets are skipped, so the visible flag set by onStyleChanged also stops their
        // updates.
        for (LayerRenderer renderer : widgets) {
            if (renderer.getStyleData().visible) {
                renderer.setRealTimeData(presenter);
            }
        }
        // rebuildWidgets leaves the layer INVISIBLE; the first data that arrives shows it.
        if (widgetLayer.getVisibility() != View.VISIBLE) {
            widgetLayer.setVisibility(View.VISIBLE);
        }
        // Reschedules itself. During writing, the frame path (23423) also reaches this line and
        // queues a 23425; the writing check drops that message without rescheduling, so the
        // refresh loop pauses until startOsdWrite restarts it.
        handler.sendEmptyMessageDelayed(23425, dataSource.getFrameRate());
    }


    /**
     * curTime is the data time of the next frame to write and curWriteTimeOffset the offset stored
     * with it, starting at 0; starting at 5000 with a 1000 ms step, times 5000 and 6000 are stored
     * as 0 and 1000.
     */
    public long curTime = 0;
    public int curWriteTimeOffset = 0;
    /**
     * Bound to the main looper, so both loops run on the UI thread one message at a time and a
     * refresh never overlaps a frame capture.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23425: { // refresh with the player's time
                    refreshOverlay(timeSynchronizer == null ? 0L : timeSynchronizer.getCurrentPosition(), 23425);
                    break;
                }
                case 23423: { // write one OSD frame to file
                    try {
                        // Hides the whole view during capture, which through the setVisibility
                        // override also clears dataSource.ready; refreshOverlay then fills the
                        // widgets for curTime before the layer is captured.
                        if (getVisibility() == VISIBLE) {
                            setVisibility(INVISIBLE);
                        }
                        refreshOverlay(curTime, 23423);
                        Bitmap bitmap = ViewHelper.captureBitmap(widgetLayer);
                        if (bitmap != null && bitmapOutput != null) {
                            Bitmap bitmap2 = null;
                            // When the video surface size is known and differs from the root size,
                            // the frame is drawn onto a video-sized bitmap, centred horizontally
                            // and aligned to the bottom; with video 1920x1080 and root 1920x1000
                            // it lands at (0, 80).
                            if (!(rootVideoWidth == rootWidth && rootVideoHeight == rootHeight) && rootVideoWidth > 0 && rootVideoHeight > 0) {
                                bitmap2 = Bitmap.createBitmap(rootVideoWidth, rootVideoHeight, Bitmap.Config.ARGB_8888);
                                drawCanvas.setBitmap(bitmap2);
                                drawCanvas.drawBitmap(bitmap, (rootVideoWidth - rootWidth) / 2f, rootVideoHeight - rootHeight, null);
                            }
                            if (bitmap2 != null) {
                                bitmap.recycle();
                                bitmap = bitmap2;
                            }
                            // Each record is the time offset, the PNG length, then the PNG bytes;
                            // getWatermark reads an 8-byte header with the time at byte 0 and the
                            // length at byte 4, then that many bytes.
                            byte[] bitmapBytes = compressToPng(bitmap);
                            bitmapOutput.write(VideoUtils.intToBytes(curWriteTimeOffset));
                            FileLogger.verbose(TAG, "curWriteTimeOffset:" + curWriteTimeOffset);
                            bitmapOutput.write(VideoUtils.intToBytes(bitmapBytes.length));
                            bitmapOutput.write(bitmapBytes);
                            bitmap.recycle();
                        }
                        // Advances even when no bitmap was captured; starting at 0 with end 3000
                        // and step 1000, frames 0, 1000, 2000 and 3000 are written, then curTime
                        // 4000 ends the loop.
                        curTime += frameDurationMs;
                        curWriteTimeOffset += frameDurationMs;
                        //循环保存
                        if (!detached) {
                            if (curTime <= writeEndTime) {
                                handler.sendEmptyMessage(23423);
                            } else {
                                setVisibility(VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        FileLogger.errorException(TAG, e);
                        // Pushes curTime past the end so the wait in startOsdWrite returns and no
                        // further frame is queued.
                        curTime = writeEndTime + 1;
                        setVisibility(VISIBLE);
                    }
                    break;
                }
            }
        }
    };

    public boolean cameraBound = false;

    /**
     * Reused for every padded frame; setBitmap points it at each new target.
     */
    public Canvas drawCanvas = new Canvas();
    /**
     * Open only while startOsdWrite runs; the handler checks for null, so a frame handled after
     * closing writes nothing.
     */
    public BufferedOutputStream bitmapOutput = null;
    /**
     * Opened on demand by getWatermark and closed by releaseResources.
     */
    public BufferedInputStream bitmapInput;

    /**
     * Last frame time to write, inclusive.
     */
    public long writeEndTime = 0L;

    /**
     * PNG keeps the alpha of the ARGB overlay pixels, so the parts of the layer without widgets
     * stay transparent.
     */
    public final byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * 保持与播放器布局像似表现
     *
     * @param force true:强制
     */
    public final void syncLayoutSize(boolean force) {
        // Without a player surface there is nothing to match, and no rebuild happens from here.
        if (timeSynchronizer == null || timeSynchronizer.surfaceView == null) {
            return;
        }
        int newLeft = timeSynchronizer.surfaceView.getLeft();
        int newTop = timeSynchronizer.surfaceView.getTop();
        int newRight = timeSynchronizer.surfaceView.getRight();
        int newBottom = timeSynchronizer.surfaceView.getBottom();

        int newWidth = newRight - newLeft;
        int newHeight = newBottom - newTop;
        // Unforced calls, from onLayout and setDataTpl, go on only when the surface size changed;
        // a move alone does not rebuild.
        if (rootVideoWidth == newWidth && rootVideoHeight == newHeight && !force) {
            return;
        }
        rootVideoWidth = newWidth;
        rootVideoHeight = newHeight;
        videoPosX = newLeft;
        videoPosY = newTop;
        FileLogger.verbose(TAG, "timeSynchronizer on layout size changed: "
                + "left:" + newLeft + ",top:" + newTop + ",right:" + newRight + ",bottom:" + newBottom);

        FileLogger.verbose(TAG, "rootWidth:" + rootWidth + ",rootHeight:" + rootHeight + ",posX:" + posX + ",posY:" + posY);
        FileLogger.verbose(TAG, "rootVideoWidth:" + rootVideoWidth + ",rootVideoWidth:" + rootVideoWidth + ",posX:" + videoPosX + ",posY:" + videoPosX);
        //rebuild widget size properties
        rebuildWidgets(rootWidth, rootHeight, posX, posY, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FileLogger.verbose(TAG, "onDetachedFromWindow.\n " + videoPath);
        // destroy clears pending messages first; detached then also stops a write loop and the
        // wait in startOsdWrite.
        destroy();
        detached = true;
    }

    public DataTplViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataTplViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass checks whether the player's surface changed size.
        syncLayoutSize(false);
    }

    @SuppressLint("SetTextI18n")
    public void postAnalyzeHint(boolean show) {
        // Posted to the application's main handler because bindVideo calls this from a worker
        // thread.
        MyApplication.getInstance().mainHandler.post(()->showAnalyzeHint(show));
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN) //UI监听
    public void onMsgReceive(EventBusMsg<?> event) {
        int eventCode = event.msgId;
        if (eventCode == CameraEBusMsg.VIDEO_AR_ANALYZE_START) { // analyze start
            String videoFile = (String) event.param;
            if (!StringUtils.isEmpty(videoPath) && videoPath.equalsIgnoreCase(videoFile)) {
                FileLogger.verbose(TAG, "video ar analyze start: " + videoFile);
                analyzeHintView.setVisibility(VISIBLE);
            }
        } else if (eventCode == CameraEBusMsg.VIDEO_AR_ANALYZE_PROGRESS) { // analyze progress
            String videoFile = (String) event.param;
            int progress = (Integer) event.param2;
            if (!StringUtils.isEmpty(videoPath) && videoPath.equalsIgnoreCase(videoFile)) {
                FileLogger.verbose(TAG, "video ar analyze progress: " + videoFile + ",progress:" + progress);
                analyzeHintView.setVisibility(VISIBLE);
                // Progress text is the start message followed by the percentage, for example the
                // message then " 40%".
                String progressStr = context.getString(R.string.msg_ar_oblenex_analzye_start) + " " + progress + "%";
                analyzeHintView.setText(progressStr);
            }
        } else if (eventCode == CameraEBusMsg.VIDEO_AR_ANALYZE_DONE) { // analyze done
            String videoFile = (String) event.param;
            boolean success = (Boolean) event.param2;
            if (!StringUtils.isEmpty(videoPath) && videoPath.equalsIgnoreCase(videoFile)) {
                FileLogger.verbose(TAG, "video ar analyze done: " + videoFile + "ret:" + success);
                analyzeHintView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FileLogger.verbose(TAG, this.hashCode() + " onSizeChanged: width:" + w + ",height:" + h + ",timeSynchronizer:" + timeSynchronizer);
        final int width = w;
        final int height = h;
        // The new size is applied 100 ms later through setRootSize, which also resets the layer
        // offset to 0.
        postDelayed(() -> setRootSize(width, height), 100L);
    }

    /**
     * Closes the reader, deletes the frame file, frees the cached watermark and resets bitmapTime
     * and timeScale; startOsdWrite closes the output stream itself.
     */
    public final void releaseResources() {
        if (bitmapInput != null) {
            IoUtils.closeQuietly(bitmapInput);
            bitmapInput = null;
        }
        if (!TextUtils.isEmpty(bitmapFilePath)) {
            File file = new File(bitmapFilePath);
            if (file.exists()) {
               file.delete();
            }
        }
        if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
            watermarkBitmap = null;
        }
        bitmapTime = 0;
        timeScale = 1.0f;
    }

    /**
     * 生成OSD至文件
     */
    public void startOsdWrite(long startTime, long endTime, float timescale) {
        // Removes the previous file and watermark before a new file name is chosen.
        releaseResources();

        this.timeScale = timescale;

        // Named from a hash of the current millisecond time, so each write gets its own file.
        bitmapFilePath = tempCacheDir + "tpl_bitmap_" + HashUtils.hashString(String.valueOf(System.currentTimeMillis()));
        // Needs dataSource to be set by bindVideo or bindDevice first.
        frameDurationMs = dataSource.getFrameRate();
        curTime = startTime;
        curWriteTimeOffset = 0;
        writeEndTime = endTime;
        long start = System.currentTimeMillis();
        try {
            bitmapOutput = new BufferedOutputStream(new FileOutputStream(bitmapFilePath));
            writing = true;
            // Stops the refresh loop so only the frame handler drives the widgets while writing.
            handler.removeMessages(23425);
            handler.sendEmptyMessage(23423);
            //wait finish.
            while (!detached && curTime <= writeEndTime) {
                ThreadUtils.sleep(500L);
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            // Always closes the stream and clears writing; the refresh loop is restarted only
            // while still attached.
            IoUtils.closeQuietly(bitmapOutput);
            bitmapOutput = null;
            writing = false;
            if (!detached) {
                handler.removeMessages(23425);
                handler.sendEmptyMessage(23425);
            }
        }

        FileLogger.debug(TAG, "write osd ,start/end:" + startTime + "/" + endTime + " , makeTime:"
                + (System.currentTimeMillis() - start));
    }


    /**
     * Guarded by destroyed, so a second call does nothing; setDataTpl clears the flag again.
     */
    public synchronized void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        timeSynchronizer = null;
        dataTpl = null;
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Registration happens only in init.
        EventBus.getDefault().unregister(this);

        releaseResources();
        FileLogger.verbose(TAG, "destroyed unregister.\n " + videoPath);
    }

    /**
     * Needs a data source from bindVideo or bindDevice; without one it only logs and returns.
     */
    public void setDataTpl(DataStyleTpl mTpl, AbsPlayer timeSynchronizer) {
        FileLogger.verbose(TAG, "init set data tpl :" + mTpl.code);
        if (dataSource == null) {
            FileLogger.error(TAG, "need invoke 'isValid' first.");
            return;
        }
        this.timeSynchronizer = timeSynchronizer;
        // Starts the source with the player for time sync.
        dataSource.start(timeSynchronizer); //进行对时

        // Clears the flag so refreshOverlay works again after an earlier destroy.
        destroyed = false;

        boolean rebuild = false;
        // A forced rebuild happens only when a different template replaces an earlier one; for the
        // first template, or the same object, syncLayoutSize below rebuilds only if the surface
        // size changed.
        if (dataTpl != null && dataTpl != mTpl) {
            rebuild = true;
        }
        this.dataTpl = mTpl;
        //rebuild widgets
        if (rebuild) {
            rebuildWidgets(rootWidth, rootHeight, posX, posY, true);
        }
        syncLayoutSize(false);
        //update data source
        for (LayerRenderer renderer : widgets) {
            renderer.setDataSource(dataSource);
        }

        handler.removeMessages(23425);
        // Restarts the loop at time 0; later rounds follow the player position.
        refreshOverlay(0L, 23425);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (dataSource != null) {
            // ready follows whether this view is VISIBLE; init calls super.setVisibility, so this
            // runs only once a data source may exist.
            dataSource.ready = visibility == View.VISIBLE;
        }
    }

    /**
     * Replaces the template and rebuilds at once, with no size check.
     */
    public void updateDataTpl(DataStyleTpl mTpl) {
        FileLogger.verbose(TAG, "update data style tpl :" + mTpl.code);
        dataTpl = mTpl;
        //rebuild widgets
        rebuildWidgets(rootWidth, rootHeight, posX, posY, true);
    }

    public Bitmap watermarkBitmap;

    public final Bitmap decodeBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Reads the frame file only forward: once the frame at 3000 is loaded, calls up to scaled time
     * 3000 return it, and earlier frames are not read again until releaseResources closes the
     * stream.
     */
    public Bitmap getWatermark(long playerTime) {
        FileLogger.debug(TAG, "getWatermark time:" + playerTime);
        //目录存在
        //1.未打开
        //2.播放时间大于已加载水印时间
        try {
            // Reads on when no bitmap is held, when bitmapTime is 0, or when the scaled player
            // time has passed the loaded frame.
            if ((watermarkBitmap == null) || bitmapTime == 0 || (playerTime * timeScale > bitmapTime)) {
                if (bitmapInput == null) {
                    File file = new File(bitmapFilePath);
                    if (file.exists()) {
                        bitmapInput = new BufferedInputStream(new FileInputStream(bitmapFilePath));
                    }
                }
                if (bitmapInput != null) {
                    byte[] headData = new byte[8];
                    // Skips records whose offset is before the scaled player time and loads the
                    // first at or after it; with scale 1, time 2500 and a frame every 1000 ms, it
                    // skips 0, 1000 and 2000 and loads 3000. A short read ends the scan and keeps
                    // the previous bitmap.
                    while (bitmapInput.read(headData, 0, headData.length) == headData.length) {
                        //time
                        int time = VideoUtils.readIntBE(headData);
                        //data len:
                        int dataLen = VideoUtils.readIntBEAt(headData, 4);
                        byte[] bitmapData = new byte[dataLen];
                        if (bitmapInput.read(bitmapData, 0, dataLen) != dataLen) {
                            break;
                        }
                        if (playerTime * timeScale <= (long) time) {
                            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                                watermarkBitmap.recycle();
                            }
                            watermarkBitmap = decodeBitmap(bitmapData);
                            bitmapTime = time;
                            FileLogger.debug(TAG, "new bitmap, time:" + time + ",data length:" + dataLen + ",timescale:" + timeScale);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        // Returns the last loaded bitmap, or null; exceptions are logged and also leave it
        // unchanged.
        return watermarkBitmap;
    }

    private static final String TAG = "DadaTplViewLayout";

    /**
     * Shared by the three constructors: registers for events and adds a full-width frame holding
     * the centred hint. widgetLayer is added later by rebuildWidgets, so it is drawn above the
     * hint frame.
     */
    public final void init(Context mContext) {
        context = mContext;
        EventBus.getDefault().register(this); //not equal to 'onLayout'
        FileLogger.verbose(TAG, "init,register\n " + videoPath);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(layoutParams);
        addView(frameLayout);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        analyzeHintView = new TextView(mContext);
        analyzeHintView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.comm_player_round_bg));
        analyzeHintView.setTextColor(mContext.getColor(R.color.white));
        analyzeHintView.setLayoutParams(flp);
        analyzeHintView.setVisibility(INVISIBLE);
        frameLayout.addView(analyzeHintView);
        // Calls the superclass directly, since dataSource is still null here.
        super.setVisibility(INVISIBLE);
    }

    @WorkerThread
    public boolean[] bindVideo(String videoPath) {
        dataSource = new TrackTplDataSource(videoPath);
        this.videoPath = videoPath;
        FileLogger.verbose(TAG, "bind to video:\n" + this.videoPath);
        boolean[] results = new boolean[2];
        results[0] = dataSource.isAnyDataValid();//any
        results[1] = dataSource.isGpsValid(true);//gps
        if (analyzeHintView != null) {
            boolean visible = results[0] && AdasParser.isAnalyzing(videoPath);
            postAnalyzeHint(visible);
        }
        return results;
    }

    /**
     * Non-AR devices are rejected with state unchanged; unlike bindVideo, an existing data source
     * is kept.
     */
    public boolean bindDevice(Device device) {
        if (!OemUtils.isArDevice(device)) {
            return false;
        }
        if (dataSource == null) {
            dataSource = new RtTplDataSource(device, this);
        }
        cameraBound = dataSource.isAnyDataValid();
        return cameraBound;
    }

    /**
     * Discards and recreates every renderer. Every caller passes the fields themselves, so the
     * parameters and fields match. Only zero is rejected; before the first size arrives the fields
     * hold -1, which as a layout size equals MATCH_PARENT.
     */
    public final void rebuildWidgets(int rootWidth, int rootHeight, int posX, int posY, boolean force) {
        if (rootWidth == 0 || rootHeight == 0) {
            FileLogger.error(TAG, "size error.");
            return;
        }
        if (dataTpl == null) { //not bind
            // With no template set, the default one is used.
            dataTpl = DataTplManager.getInstance().getDefaultTpl();
        }
        FileLogger.verbose(TAG, "reCreate data tpl widgets.");
        if (widgetLayer == null) {
            widgetLayer = new AbsoluteLayout(context);
            LayoutParams layoutParams = new LayoutParams(this.rootWidth, this.rootHeight, posX, posY);
            widgetLayer.setLayoutParams(layoutParams);
            addView(widgetLayer);
        } else {
            widgetLayer.removeAllViews();
            widgets.clear();
            LayoutParams layoutParams = (LayoutParams) widgetLayer.getLayoutParams();
            // Size and offset are written back only when the size differs.
            if (layoutParams.height != this.rootHeight || layoutParams.width != this.rootWidth) {
                layoutParams.width = this.rootWidth;
                layoutParams.height = this.rootHeight;
                layoutParams.x = this.posX;
                layoutParams.y = this.posY;
                widgetLayer.setLayoutParams(layoutParams);
            }
        }
        // Stays hidden until refreshOverlay has data.
        widgetLayer.setVisibility(View.INVISIBLE);
        if (dataTpl != null && dataTpl.widgets.size() > 0) {
            dataTpl.computeScreenScale(this.rootWidth, this.rootHeight);
            //video scale
            dataTpl.computeVideoScale(rootVideoWidth, rootVideoHeight, videoPosX, videoPosY);
            for (WidgetStyle sty : dataTpl.widgets) {
                // applyScale runs on the object returned by clone(), not on the template entry
                // used by the next rebuild.
                WidgetStyle widgetStyle = (WidgetStyle) sty.clone();
                widgetStyle.applyScale();
                View widgetView = (View) WidgetFactory.createWidget(widgetStyle.widgetType, context);
                LayerRenderer widget = (LayerRenderer) widgetView;
                widget.setStyleData(widgetStyle);
                // The source is attached only when it reports valid data; setDataTpl attaches it
                // later in any case.
                if (dataSource != null && dataSource.isAnyDataValid()) {
                    widget.setDataSource(dataSource);
                }
                LayoutParams lp;
                // Full-size scaled widgets cover the whole root size; others use their frame size,
                // with negative values becoming WRAP_CONTENT.
                if (widgetStyle.isFullSize() && widgetStyle.isScaledLayout()) {
                    lp = new LayoutParams(this.rootWidth, this.rootHeight, widgetStyle.frameX, widgetStyle.frameY);
                } else {
                    int width = widgetStyle.frameW;
                    if (width < 0) {
                        width = LayoutParams.WRAP_CONTENT;
                    }
                    int height = widgetStyle.frameH;
                    if (height < 0) {
                        height = LayoutParams.WRAP_CONTENT;
                    }
                    lp = new LayoutParams(width, height, widgetStyle.frameX, widgetStyle.frameY);
                }
                widgetLayer.addView(widgetView, lp);
                widgets.add(widget);
                widgetView.setVisibility(widgetStyle.visible ? VISIBLE : GONE);
            }

            // Two empty 1x1 views sit on the layer's first and last pixel; for a 1280x720 root
            // they are at (0, 0) and (1279, 719).
            TextView marginViewA = new TextView(getContext());
            marginViewA.setText("");
            LayoutParams lpA = new LayoutParams(1, 1, 0, 0);
            widgetLayer.addView(marginViewA, lpA);

            TextView marginViewB = new TextView(getContext());
            marginViewB.setText("");
            LayoutParams lpB = new LayoutParams(1, 1, this.rootWidth - 1, this.rootHeight - 1);
            widgetLayer.addView(marginViewB, lpB);
        }
    }

    /**
     * 动态设置图形的显示与否
     */
    public void onStyleChanged(TplWidgetInfo tpl) {
        for (LayerRenderer renderer : widgets) {
            if (renderer.getStyleData().bzType.equals(tpl.name)) {
                ((View) renderer).setVisibility(tpl.enabled ? View.VISIBLE : View.GONE);
                renderer.getStyleData().visible = tpl.enabled;
            }
        }
        for (WidgetStyle widgetStyle : dataTpl.widgets) {
            if (widgetStyle.bzType.equals(tpl.name)) {
                widgetStyle.visible = tpl.enabled;
            }
        }
    }
}
