/*
 * Implements a video editing screen: the user trims a clip on a scrollable thumbnail strip under a
 * two-thumb range bar, and can pick background music, change playback speed, attach a second clip
 * as picture-in-picture and show a data-template overlay over the preview. Intent extras set the
 * source path, duration and crop limits. initEditor sizes the player, builds the strip and range
 * bar and starts a worker that extracts thumbnails. The scroll listener and range listener keep
 * cropStartMs and cropEndMs in source-video milliseconds, and seekTo restarts the preview at the
 * crop start. Each side panel edits pending values that onEditDone commits and onEditCancel rolls
 * back. requestSave checks the selection and runs runExport, which chains VideoOperator and
 * VideoLib steps through temp files on a background task; worker threads and encoder callbacks
 * report back through the WeakHandler's message codes.
 */
package com.dalterex.app.ui.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.widget.MarqueeTextView;
import com.dalterex.app.ui.widget.player.PlaySpeedView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.PlayViewSimpleLayout;
import com.dalterex.app.ui.widget.seekbar.RangeSeekBar;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;
import com.dalterex.libs.player.AudioPlayer;
import com.dalterex.libs.video.VideoLib;

import locator.ServiceLocator;

import dialog.BaseDialog2;
import dialog.WaitingDialog;


import com.bumptech.glide.Glide;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ItemClickListener;

import app.media.TranscodeListenerAdapter;
import app.media.VideoOperator;

import app.media3.MediaFileNames;

import app.navigation2.MediaEditLauncher;

import app.camera.capability.OemUtils;

import app.base.AbsPlayer;

import app.share.DensityUtil;
import app.share.ShareVipGuard;
import app.share.WeakHandler;

import app.boot.ErrCodeStrings;

import app.style.DataStyleTpl;
import app.style.TplWidgetInfo;

import app.toast.ToastUtil;

import app.style.DataTplManager;

import app.ui2.DialogFactory;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util.ViewHelper;

import app.util2.ImageUtils;
import app.util2.TimeUtils;

public class VideoEditActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Every intermediate export file and extracted thumbnail JPEG is written here, and onDestroy
     * empties the folder with deleteExcept(tempCacheDir, null).
     */
    private static final String tempCacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;

    /**
     * Default crop limits in milliseconds: 6000 ms minimum and 60000 ms maximum.
     */
    public static final int MIN_CROP_DURATION_FIX = 1000 * 6;
    public static final int MAX_CROP_DURATION_FIX = 1000 * 60; //限制最多只能裁剪60s
    /**
     * These are static, so the limits read by readIntentArgs are shared by every instance of the
     * screen and replaced on each onCreate.
     */
    private static int minCropDuration = MIN_CROP_DURATION_FIX;
    private static int maxCropDuration = MAX_CROP_DURATION_FIX;

    /**
     * Intent extra that selects the mode. LAUNCH_TYPE_REPORT hides the left edit tools, relabels
     * the done button and, after export, opens cover selection instead of the share screen.
     */
    public static final String LAUNCH_TYPE = "launch_type";
    /**
     * 裁剪编辑
     */
    public static final int LAUNCH_TYPE_EDIT = 0;

    /**
     * 录像打点
     */
    public static final int LAUNCH_TYPE_REPORT = 1;

    /**
     * Message codes for the handler below. Thumbnail workers, encoder callbacks and template
     * download callbacks post these instead of touching views directly.
     */
    private static final int MSG_PROGRESS_TICK = 1;
    private static final int MSG_ADD_THUMB_ITEM = 2;
    private static final int MSG_UPDATE_PLAYHEAD = 3;
    private static final int MSG_HIGHLIGHT_TEXT = 4;
    private static final int MSG_TRANSCODE_PROGRESS = 5;
    private static final int MSG_TPL_DOWNLOAD_PROGRESS = 6;
    private static final int MSG_TPL_SET_FAILED = 7;
    private static final int MSG_TPL_SET_SUCCESS = 8;


    /**
     * Intent extras for the crop limits in milliseconds, read as ints with the FIX constants as
     * defaults.
     */
    public static final String KEY_MAX_DURATION = "key_max_duration";
    public static final String KEY_MIN_DURATION = "key_min_duration";

    /**
     * Source file path. Its extension decides thumbnail extraction, PiP support and whether export
     * first converts to MP4.
     */
    public static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";

    /**
     * Source length in milliseconds. readIntentArgs finishes the activity when it is missing or
     * not positive.
     */
    public static final String KEY_VIDEO_DURATION = "key_video_duration";

    /**
     * 是否分享/上报的视频
     */
    public static final String KEY_IS_SHARE_VIDEO = "key_is_share_video";


    /**
     * Smaller of the display's width and height, so the player stays portrait-width even in
     * landscape. It is also used to measure the RTL scroll offset.
     */
    private int screenWidthPx = 0;

    /**
     * Set in initEditor as 42 dp, 20 dp, 44 dp and 4 dp converted to pixels. The left edge of the
     * first thumbnail sits edgeMarginPx + seekPaddingPx from the strip's start.
     */
    private static int edgeMarginPx;

    private static int seekPaddingPx;
    private static int panelHeightPx;

    private static int smallPaddingPx;


    private ViewGroup editBar;

    private ViewGroup leftEditLayout;
    private ViewGroup panelBar;

    private ViewGroup musicButtonLayout;
    private ViewGroup speedButtonLayout;
    private ViewGroup tplLayout;

    private ViewGroup muteLayout;
    private ViewGroup pipContainer;

    private TextView playTimeText;
    private TextView totalTimeText;

    private TextView doneText;
    private TextView ccText;

    private TextView addPipText;

    private ImageView cancelIcon;
    private TextView titleText;

    private ViewGroup playerContainer;

    private ViewGroup cropArea;

    private ViewGroup seekParent;

    private RecyclerView thumbRecycler;
    private ThumbAdapter thumbAdapter;
    private ImageView playheadView;

    private RangeSeekBar rangeSeekBar;
    private ViewGroup rangeSeekContainer;

    /**
     * Moves smaller than the system touch slop are ignored by onScrolled.
     */
    private int touchSlop;

    private RecyclerView musicRecycler;
    private MusicAdapter musicAdapter;

    private RecyclerView tplRecycler;
    private TplAdapter tplAdapter;
    private RecyclerView tplConfigRecycler;
    private TplConfigAdapter tplConfigAdapter ;


    private ImageView musicIcon;
    private MarqueeTextView musicNameText;
    private TextView speedText;

    private TextView tplText;
    private ImageView sportSwitchIcon;


    private ImageView muteIcon;
    private TextView muteText;

    private ViewGroup editPanelLayout;
    private View musicPanelLayout;
    private PlaySpeedView speedView;
    private View tplPanelLayout;

    private DataTplViewLayout watermarkLayout;

    private ImageView panelCancelIcon;
    private TextView panelTitle;
    private ImageView panelDoneIcon;


    /**
     * Shared VideoOperator that performs MP4 conversion, cutting, speed change, overlay and merge
     * during export, and thumbnail extraction for non-MP4 sources.
     */
    private VideoOperator editor;

    private int launchType;
    private VTrack track;
    private String srcExt;
    private String srcVideoPath;
    private long videoDuration;

    private PlayViewLayout playView;
    /**
     * speed is the committed playback rate used by export. pendingSpeed is whatever setPlaySpeed
     * last applied, and onEditDone copies it into speed.
     */
    private float speed = 1f;
    private float pendingSpeed = 1f;
    /**
     * Music file used by the preview and export; null means the original sound (music index 0).
     * confirmedMusicPath holds the value restored by onEditCancel.
     */
    private String currentMusicPath;
    private String confirmedMusicPath;
    /**
     * Controls whether the data overlay is shown and exported. It is forced false when GPS or
     * template data is not available for the video.
     */
    private boolean sportEnabled = true;
    private boolean isShareVideo;
    /**
     * Set at the start of runExport and read by ExportCallback.onEvent while encoding.
     */
    private boolean addOverlay = false;

    /**
     * Thumbnail items are appended one by one by the MSG_ADD_THUMB_ITEM handler as extraction
     * proceeds.
     */
    private List<ThumbItem> thumbItems = new ArrayList<>();
    private List<MusicItem> musicItems = new ArrayList<>();
    private List<DataStyleTpl> tplList = new ArrayList<>();
    private List<TplWidgetInfo> tplConfigList = new ArrayList<>();

    /**
     * Maps a template code to the row holder last bound for it, so a download-progress message can
     * update that row's progress ring.
     */
    private Map<String, TplViewHolder> tplViewHolders = new HashMap<>();

    private ThumbExtractThread thumbExtractor;

    private Animation rotateAnim;

    /**
     * Length of the selection in milliseconds, updated when a range thumb is released.
     */
    private long cropDuration;

    /**
     * Selection bounds in source-video milliseconds. Each is the range bar value plus
     * scrollOffsetMs, with the start clamped at 0.
     */
    private long cropStartMs;
    private long cropEndMs;


    //向左滚动：正 右滚：负
    private long scrollOffsetMs;

    /**
     * pxPerMs converts a time to playhead pixels (range bar width over the initial selection).
     * msPerPx converts strip scroll to time (video length over the full strip width). With a 708
     * px bar, a 150000 ms video, a 60000 ms maximum and a 1699 px strip, pxPerMs ≈ 0.0118 and
     * msPerPx ≈ 88.3.
     */
    private float pxPerMs;

    private float msPerPx;

    /**
     * True while the strip is scrolling or a range thumb is being dragged. While it is true,
     * seekTo returns early, the play time reads 00:00 and the playhead is pinned to the crop
     * start.
     */
    private boolean isUserScrolling = false;
    /**
     * Offset from the last scroll event that was acted on. It is not updated for ignored small
     * moves, so those moves add up until they pass touchSlop.
     */
    private int lastScrollX;


    /**
     * Index in musicItems chosen in the music panel. confirmedMusicIndex is the committed choice;
     * 0 is the original sound.
     */
    private int pendingMusicIndex = 0;
    private int confirmedMusicIndex = 0;
    private boolean isMuted = false;
    private WaitingDialog loadingDialog;
    /**
     * Posted 300 ms after requestSave creates the waiting dialog, and removed again in
     * onPostExecute.
     */
    private final Runnable showWaitingRunnable = () -> loadingDialog.showForActivity(this);

    private String pipVideoPath;
    private PlayViewSimpleLayout pipPlayView;

    /**
     * Compared with the export result in onPostExecute before the success actions run.
     */
    private final int cancelResult = 10000;
    private boolean isRtl = false;

    private DataTplManager dataTplManager;


    /**
     * selectedTpl and currentTplIndex follow the template panel as the user clicks. confirmedTpl
     * and savedTplIndex hold the committed choice that onEditCancel restores.
     */
    private DataStyleTpl selectedTpl;

    private int currentTplIndex;
    private DataStyleTpl confirmedTpl;
    private int savedTplIndex;


    /**
     * First flag returned by watermarkLayout.bindVideo. When it is true, seekTo re-enables the
     * overlay and export may add it.
     */
    private boolean hasDataTpl = false;
    /**
     * Set when the album picker returns a clip. It gates every PiP player call and every PiP
     * export step.
     */
    private boolean hasPip = false;
    private String pipExt;

    /**
     * PiP clip length from the picker result's "duration" extra; it is passed as the total length
     * when the PiP clip is cut.
     */
    private long pipDuration;
    /**
     * Final album file path, set by the background export and read in onPostExecute to open the
     * next screen.
     */
    private String outputPath;

    /**
     * Message pump for UI updates. If getTarget returns null (no activity to act on), the message
     * is dropped.
     */
    private WeakHandler<VideoEditActivity> handler = new WeakHandler<VideoEditActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            VideoEditActivity activity = (VideoEditActivity) getTarget();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS_TICK:
                    activity.onProgressTick();
                    break;
                // Each thumbnail arrives as its own message and is appended at the end, so the
                // strip fills in the order frames are extracted.
                case MSG_ADD_THUMB_ITEM: {
                    Object o = msg.obj;
                    if (o != null && o instanceof ThumbItem) {
                        ThumbItem thumbItem = (ThumbItem) o;
                        activity.thumbItems.add(thumbItem);
                        activity.thumbAdapter.notifyItemInserted(activity.thumbItems.size() - 1);
                    }
                    break;
                }

                case MSG_UPDATE_PLAYHEAD:
                    activity.updatePlayhead();
                    break;
                case MSG_HIGHLIGHT_TEXT:
                    // Resets the play-time text to white. A rangeListener move sends this once
                    // when playTimeHighlightPending is set.
                    removeMessages(MSG_HIGHLIGHT_TEXT);
                    activity.playTimeText.setTextColor(activity.getColor(R.color.white_full));
                    break;
                case MSG_TRANSCODE_PROGRESS: {
                    int progress = msg.arg1;
                    // loadingDialog exists only after requestSave, so progress that arrives
                    // earlier is ignored.
                    if (loadingDialog != null) {
                        loadingDialog.setMessage(progress + "%");
                    }
                    break;
                }

                case MSG_TPL_DOWNLOAD_PROGRESS: {
                    // The message carries the template code in obj and the percentage in arg1; the
                    // row is found through tplViewHolders.
                    String code = (String) msg.obj;
                    TplViewHolder holder = tplViewHolders.get(code);
                    holder.downloadProgress.setProgress(msg.arg1);
                    break;
                }

                case MSG_TPL_SET_FAILED: {
                    ToastUtil.showShort(R.string.comm_msg_set_failed);
                    // Rebinding every template row refreshes the cloud icon and progress ring
                    // after a download finishes or fails.
                    tplAdapter.notifyDataSetChanged();
                    break;
                }

                case MSG_TPL_SET_SUCCESS: {
                    ToastUtil.showShort(R.string.comm_msg_set_success);
                    tplAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_PROGRESS_TICK);
        handler.removeMessages(MSG_UPDATE_PLAYHEAD);
        FileUtils2.deleteExcept(tempCacheDir, null);
        if (thumbExtractor != null) {
            thumbExtractor.cancel();
            thumbExtractor = null;
        }
        if (handler != null) {
            handler.clear();
            handler = null;
        }
        if (playView != null) {
            playView.destroy();
            playView = null;
        }

        if (pipPlayView != null) {
            pipPlayView.destroy();
            pipPlayView = null;
        }
        AudioPlayer.getInstance().release();
        watermarkLayout.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null && mp.isBuffering()) {
            pausePlayback();
        }

        if (hasPip) {
            AbsPlayer pipMp = pipPlayView.getMediaPlayer();
            if (pipMp != null && pipMp.isBuffering()) {
                pausePlayback();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        handler.postDelayed(this::resumePreview, 200);
    }

    private void resumePreview() {
        seekTo(cropStartMs);

    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance().stop();
        stopPlayback();
    }

    /**
     * When the strip settles (SCROLL_STATE_IDLE), the preview restarts at the new crop start; any
     * other state marks the user as scrolling.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isUserScrolling = false;
                seekTo(cropStartMs);
            } else {
                isUserScrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Cleared on each scrolled callback, so the time text updated below shows the player's
            // position instead of 00:00.
            isUserScrolling = false;

            int scrollX = getScrollOffset();
            // A move smaller than touchSlop since the last handled offset is ignored, to avoid a
            // seek on every tiny pixel change.
            boolean b = Math.abs(lastScrollX - scrollX) < touchSlop;
            if (b) {
                return;
            }

            // Scroll offset of the strip at its far left, where the crop window starts at 0 ms.
            int start = -DensityUtil.dp2px(getBaseContext(), edgeMarginPx + seekPaddingPx);
            if (scrollX == start) {
                scrollOffsetMs = 0;
            } else {
                AbsPlayer mp = playView.getMediaPlayer();
                if (mp.isBuffering()) {
                    pausePlayback();
                }

                // scrollX is negative edge+padding at the left end, so this sum is the distance
                // scrolled in pixels. For example, with 300 px scrolled and msPerPx 66.67 the
                // offset becomes about 20000 ms, and a range bar minimum of 5000 gives cropStartMs
                // 25000.
                scrollOffsetMs = (long) ((msPerPx * (edgeMarginPx + seekPaddingPx + scrollX)));
                cropStartMs = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs >= 0 ? rangeSeekBar.getSelectedMinValue() + scrollOffsetMs : 0;
                cropEndMs = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                FileLogger.verbose("VideoEditActivity",
                        "-----mAverageMsPx----->>>>>>" + msPerPx + "\n" +
                                "-----scrollX----->>>>>>" + scrollX + "\n" +
                                "-----scrollPos----->>>>>>" + scrollOffsetMs + "\n" +
                                "-----mRangeSeekBar.getSelectedMinValue()----->>>>>>" + rangeSeekBar.getSelectedMinValue() + "\n" +
                                "-----mRangeSeekBar.getSelectedMaxValue()----->>>>>>" + rangeSeekBar.getSelectedMaxValue() + "\n" +
                                "-----scroll leftProgress----->>>>>>" + cropStartMs + "\n" +
                                "-----scroll rightProgress----->>>>>>" + cropEndMs + "\n" +
                                "-----cropDuration----->>>>>>" + (cropEndMs - cropStartMs)
                );

                // Seeks the current player in place rather than calling seekTo, which would
                // restart playback through playVideo.
                mp.seekTo(cropStartMs);
                updateTimeText();
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Pixel distance the strip has scrolled, computed from the first visible item: position times
     * item width minus its left edge. For example, position 2, width 180 and left -50 give 410.
     * This assumes every item has the same width. In RTL the distance is measured from the
     * screen's right edge instead.
     */
    private int getScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbRecycler.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(pos);
        int itemWidth = firstView.getWidth();
        if(!isRtl){
            return pos * itemWidth - firstView.getLeft();
        }else{
            return -(screenWidthPx - firstView.getRight()) + pos * itemWidth;
        }

    }

    /**
     * In RTL the range bar's MAX thumb is drawn on the left, so it counts as the left (start)
     * thumb there.
     */
    private boolean isDraggingLeftThumb;

    /**
     * When set, the next drag move posts MSG_HIGHLIGHT_TEXT once and clears the flag.
     */
    private boolean playTimeHighlightPending;

    /**
     * Converts range bar values, which are relative to the visible window, into source time by
     * adding scrollOffsetMs. For example, offset 20000 with min 5000 and max 35000 gives a crop of
     * 25000 to 55000 ms.
     */
    public RangeSeekBar.OnRangeChangeListener rangeListener = (bar, minValue, maxValue, action, isMin, pressedThumb) -> {
        cropStartMs = scrollOffsetMs + minValue >= 0 ? minValue + scrollOffsetMs : 0;
        cropEndMs = scrollOffsetMs + maxValue;
        isDraggingLeftThumb = pressedThumb == (isRtl ? RangeSeekBar.Thumb.MAX : RangeSeekBar.Thumb.MIN);

        FileLogger.verbose("VideoEditActivity",
                "-----drag minValue----->>>>>>" + minValue + "\n" +
                        "-----drag maxValue----->>>>>>" + maxValue + "\n" +
                        "-----drag leftProgress----->>>>>>" + cropStartMs + "\n" +
                        "-----drag rightProgress----->>>>>>" + cropEndMs + "\n"
        );
        switch (action) {
            // Touch-down pauses the preview and the loop tick before the thumb moves.
            case MotionEvent.ACTION_DOWN:
                isUserScrolling = false;
                pausePlayback();
                break;
            // While dragging, both players seek to the edge being moved so the preview shows that
            // frame. isUserScrolling keeps the playhead pinned and the play time at 00:00.
            case MotionEvent.ACTION_MOVE:
                if (playTimeHighlightPending) {
                    handler.removeMessages(MSG_HIGHLIGHT_TEXT);
                    handler.sendEmptyMessage(MSG_HIGHLIGHT_TEXT);
                    playTimeHighlightPending = false;
                }
                isUserScrolling = true;
                AbsPlayer mp = playView.getMediaPlayer();
                if (mp != null) {
                    mp.seekTo(isDraggingLeftThumb ? cropStartMs : cropEndMs);
                }

                if(hasPip){
                    AbsPlayer pipMp = pipPlayView.getMediaPlayer();
                    if (pipMp != null) {
                        pipMp.seekTo(isDraggingLeftThumb ? cropStartMs : cropEndMs);
                    }
                }

                updateTimeText();
                break;
            // On release, the preview restarts from the new crop start and the selection length is
            // stored.
            case MotionEvent.ACTION_UP:
                isUserScrolling = false;
                seekTo(cropStartMs);
                updateTimeText();
                cropDuration = cropEndMs - cropStartMs;
                FileLogger.verbose("VideoEditActivity", "-----cropDuration----->>>>>>" + cropDuration);
                break;
        }
    };

    /**
     * Pauses each player that reports buffering and cancels the loop tick, so onProgressTick
     * cannot restart playback while paused.
     */
    private void pausePlayback() {
        isUserScrolling = false;
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null) {
            if (mp.isBuffering()) {
                mp.pause();
            }
        }

        if(hasPip){
            AbsPlayer pipMp = pipPlayView.getMediaPlayer();
            if (pipMp != null) {
                if (pipMp.isBuffering()) {
                    pipMp.pause();
                }
            }
        }
        handler.removeMessages(MSG_PROGRESS_TICK);
    }

    /**
     * True only when the video-edit feature is enabled and the source extension is mp4, mov or ts
     * (ignoring case). initEditor uses it to decide whether the speed button is visible.
     */
    private Boolean canShowPip() {
        return ServiceLocator.getInstance().config.features.isVideoEditSupported() &&
                (srcExt.equalsIgnoreCase("mp4")
                        || srcExt.equalsIgnoreCase("mov")||srcExt.equalsIgnoreCase("ts"));

    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_video_edit_layout);
        readIntentArgs();
        // For these app modes the maximum crop becomes 60000 ms, whatever the intent extra said.
        if(OemUtils.isAppMode(AppMode.xbhk,AppMode.kaedear,AppMode.papago,AppMode.gosafe)){
            maxCropDuration = 60 * 1000;
        }
        Locale locale = getResources().getConfiguration().locale;
        // The RTL flag is passed to RangeSeekBar and also changes how thumbs are mapped and how
        // scroll offset is measured.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(locale)== View.LAYOUT_DIRECTION_RTL){
            isRtl = true;
        }
        setupViews();
        initEditor();
        bindListeners();
    }

    private DataTplManager.Callback dataTplListener;

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        panelCancelIcon.setOnClickListener(this);
        panelDoneIcon.setOnClickListener(this);

        musicButtonLayout.setOnClickListener(this);
        speedButtonLayout.setOnClickListener(this);
        tplLayout.setOnClickListener(this);

        doneText.setOnClickListener(this);
        muteLayout.setOnClickListener(this);

        ccText.setOnClickListener(this);

        sportSwitchIcon.setOnClickListener(this);
        addPipText.setOnClickListener(this);


        thumbRecycler.addOnScrollListener(scrollListener);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);

        // Template manager callbacks post the result to the handler with the template code in obj,
        // so the UI is updated from handler messages rather than from the callback itself.
        dataTplListener = new DataTplManager.Callback() {
            @Override
            public void onSuccess(DataStyleTpl tpl) {
                Message msg = Message.obtain();
                msg.what = MSG_TPL_SET_SUCCESS;
                msg.obj = tpl.code;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(DataStyleTpl tpl, int errCode) {
                Message msg = Message.obtain();
                msg.what = MSG_TPL_SET_FAILED;
                msg.obj = tpl.code;
                handler.sendMessage(msg);

            }

            @Override
            public void onProgress(DataStyleTpl tpl, int percentage) {
                Message msg = Message.obtain();
                msg.what = MSG_TPL_DOWNLOAD_PROGRESS;
                msg.arg1 = percentage;
                msg.obj = tpl.code;
                handler.sendMessage(msg);
            }
        };

        // Click listeners are stored in fields that the view holders read at click time.
        musicClickListener = this::onMusicItemClick;

        speedView.setOnSpeedChangedListener(new PlaySpeedView.OnSpeedChangedListener() {
            @Override
            public void onSpeedChanged(float changedSpeed) {
                setPlaySpeed(changedSpeed);
            }
        });

        tplClickListener = this::onTplItemClick;

        tplConfigClickListener = this::onTplConfigClick;

    }

    /**
     * Flips the enabled flag on the widget entry in place, dims a disabled icon to 0.3 alpha,
     * recolors the name and tells the watermark view so the preview overlay changes at once. The
     * holder comes from the tag that TplConfigViewHolder sets on its item view.
     */
    private void onTplConfigClick(View view,int index) {
        TplWidgetInfo tplConfig = tplConfigList.get(index);
        TplConfigViewHolder holder = (TplConfigViewHolder) view.getTag();
        Boolean enabled = tplConfig.enabled = !tplConfig.enabled;
        holder.iconView.setAlpha(enabled?1f:0.3f);
        holder.nameView.setTextColor(tplConfig.enabled?tplConfigAdapter.selectedColor:tplConfigAdapter.unselectedColor);

        watermarkLayout.onStyleChanged(tplConfig);
    }

    private ItemClickListener musicClickListener;

    /**
     * Index 0 is the original sound: the original audio's mute then follows isMuted. Any other
     * index mutes the original audio so the chosen track plays through AudioPlayer. The choice
     * stays pending until onEditDone, and seekTo restarts the preview with the new music.
     */
    private void onMusicItemClick(View view, int index) {

        if(index == 0){
            setPlayerMute(isMuted);
        }else{
            setPlayerMute(true);
        }

        pendingMusicIndex = index;
        // A track's file is the resource path entry joined to StorageMgr.APP_MUSIC_THUMB_PATH.
        currentMusicPath = index == 0 ? null : StorageMgr.APP_MUSIC_THUMB_PATH + musicItems.get(index).path;
        musicAdapter.setSelectedIndex(index);
        seekTo(cropStartMs);
        MusicViewHolder holder = (MusicViewHolder) musicRecycler.getChildViewHolder(view);
        holder.iconView.startAnimation(rotateAnim);
    }

    private ItemClickListener tplClickListener;

    /**
     * Clicking the current template does nothing. storageType 1 is applied to the preview at once
     * and its widget list is shown. storageType 2 is handed to the manager to download, and the
     * outcome arrives through dataTplListener. Any other storage type is ignored.
     */
    private void onTplItemClick(View view, int index) {
        if (currentTplIndex == index) return;
        DataStyleTpl tpl = tplList.get(index);
        int storageType = tpl.storageType;
        if (storageType == 1) {
            selectedTpl = tplList.get(index);
            currentTplIndex = index;

            tplConfigList = selectedTpl.getWidgetInfos();
            tplConfigAdapter.notifyDataSetChanged();

            tplAdapter.setSelectedIndex(index);

            watermarkLayout.updateDataTpl(selectedTpl);
        } else if (storageType == 2) {
            dataTplManager.download(tpl, dataTplListener);
        }
    }

    private ItemClickListener tplConfigClickListener;

    /**
     * Pauses the preview players, if they exist yet, before the views are (re)built; with resume
     * the preview starts again at startMs.
     */
    private void pauseIjkPlayerForRestart(long startMs, boolean resume) {
        // On the first setupViews call the player view has not been found yet, so this returns
        // without doing anything.
        if (playView == null) {
            return;
        }
        pausePlayback();
        if (resume) {
            seekTo(startMs);
        }
    }

    /**
     * Finds every view, sets both players to hardware decoding and looping, hides the PiP player
     * until a clip is picked, and sets up the music icon rotation with a linear interpolator.
     */
    private void setupViews() {
        pauseIjkPlayerForRestart(0, false);
        cancelIcon = findViewById(R.id.btn_cancel);
        titleText = findViewById(R.id.tv_head_center_title);


        playerContainer = findViewById(R.id.video_filter_player_layout);
        pipContainer = findViewById(R.id.play_surface_pip_layout);

        playView = findViewById(R.id.play_surface_view);
        pipPlayView = findViewById(R.id.play_surface_pip_view);
        pipPlayView.setVisibility(View.GONE);
        addPipText = findViewById(R.id.pip_video_add);
        watermarkLayout = findViewById(R.id.sport_watermark);

        cropArea = findViewById(R.id.video_crop_area);
        playTimeText = findViewById(R.id.tv_crop_video_play_time);
        totalTimeText = findViewById(R.id.tv_crop_video_total_time);

        seekParent = findViewById(R.id.range_seek_parent_layout);
        thumbRecycler = findViewById(R.id.video_thumb_recycler_view);
        playheadView = findViewById(R.id.iv_video_pointer);
        rangeSeekContainer = (LinearLayout) findViewById(R.id.ll_range_seek_layout);

        musicRecycler = findViewById(R.id.music_recycler_view);

        editPanelLayout = findViewById(R.id.video_edit_panel_layout);

        musicPanelLayout = findViewById(R.id.video_edit_music_layout);
        speedView = findViewById(R.id.video_edit_speed_layout);

        tplPanelLayout = findViewById(R.id.video_edit_tpl_layout);
        tplRecycler = findViewById(R.id.tpl_recycler_view);
        tplRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tplConfigRecycler = findViewById(R.id.tpl_configs_recycler_view);
        tplConfigRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        muteLayout = findViewById(R.id.video_edit_mute_layout);
        muteIcon = findViewById(R.id.video_edit_mute_img);
        muteText = findViewById(R.id.video_edit_mute_text);

        ccText = findViewById(R.id.tv_cc_by_3);
        // Underlines the attribution text so it reads as a link; onClick opens the resource URL
        // from it.
        ccText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        panelCancelIcon = findViewById(R.id.video_edit_panel_cancel);
        panelTitle = findViewById(R.id.video_edit_panel_name);
        panelDoneIcon = findViewById(R.id.video_edit_panel_done);
        sportSwitchIcon = findViewById(R.id.tv_sport_panel_switch);

        // The edit panel starts hidden; only the main edit bar and crop area show until a tool is
        // chosen.
        editPanelLayout.setVisibility(View.GONE);

        editBar = findViewById(R.id.video_edit_bar);
        leftEditLayout = findViewById(R.id.ll_edit_left);
        panelBar = findViewById(R.id.video_edit_panel_bar);
        musicButtonLayout = findViewById(R.id.video_edit_into_music);
        speedButtonLayout = findViewById(R.id.video_edit_speed);
        tplLayout = findViewById(R.id.video_edit_tpl);

        musicIcon = findViewById(R.id.video_edit_into_music_img);
        musicNameText = findViewById(R.id.video_edit_into_music_txt);
        musicNameText.setText(getString(R.string.video_edit_choice_music));

        speedText = findViewById(R.id.video_edit_speed_txt);
        speedText.setText(getString(R.string.title_modify_speed));

        tplText = findViewById(R.id.video_edit_tpl_txt);
        tplText.setText(getString(R.string.title_data_tpl));

        doneText = findViewById(R.id.video_edit_all_done);

        playView.setHwDecodeMode(true);
        playView.setPlayLoop(true);
        playView.setSupportVideoZoom(false);

        pipPlayView.setHwDecodeMode(true);
        pipPlayView.setPlayLoop(true);


        DensityUtil.setStatusBar(this);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);

        // In report mode the title shows the maximum length in seconds, for example 60000 / 1000 =
        // 60.
        if(launchType == LAUNCH_TYPE_REPORT) {
            ViewHelper.setInvisible(false, leftEditLayout);

            doneText.setText(R.string.comm_btn_next_step);
            titleText.setText(MessageFormat.format(getString(R.string.report_video_time_too_long), maxCropDuration / 1000));
        }
    }

    /**
     * Any missing path or a duration of 0 or less finishes the activity; otherwise the share flag
     * is read too.
     */
    private void readIntentArgs() {
        minCropDuration = getIntent().getIntExtra(KEY_MIN_DURATION, MIN_CROP_DURATION_FIX);
        maxCropDuration = getIntent().getIntExtra(KEY_MAX_DURATION, MAX_CROP_DURATION_FIX);
        launchType = getIntent().getIntExtra(LAUNCH_TYPE, LAUNCH_TYPE_EDIT);
        srcVideoPath = getIntent().getStringExtra(KEY_SRC_VIDEO_PATH);
        srcExt= FileUtils2.getExtension(srcVideoPath);
        videoDuration = getIntent().getLongExtra(KEY_VIDEO_DURATION, 0);

        if (StringUtils.isEmpty(srcVideoPath) || videoDuration <= 0) {
            FileLogger.error("VideoEditActivity","video source path is empty or video duration <= 0");
            finish();
            return;
        }

        isShareVideo = getIntent().getBooleanExtra(KEY_IS_SHARE_VIDEO, false);
    }

    /**
     * Clears earlier crop temp files for this source, then lays out the preview at 16:9 of the
     * narrow screen side with PiP at 1/2.5 of that. It then sizes the thumbnail strip and range
     * bar, starts thumbnail extraction, builds the music list and shows the PiP, speed and
     * template controls according to feature flags.
     */
    private void initEditor() {
        editor = VideoOperator.getInstance();
        editor.clearCropTemp(srcVideoPath);
        File tempDir = new File(tempCacheDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPx = Math.min(dm.widthPixels,dm.heightPixels);

        // For example, a 1080 px side gives a 1080 x 607 player and a 432 x 242 PiP box.
        int playerHeight = screenWidthPx * 9 / 16;
        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
        params.width = screenWidthPx;
        params.height = playerHeight;
        playerContainer.setLayoutParams(params);

        playView.updateSurfaceSize(true, dm.widthPixels, dm.heightPixels);

        ViewGroup.LayoutParams pipParams = pipContainer.getLayoutParams();

        pipParams.width = (int) (screenWidthPx / 2.5f);
        pipParams.height = (int) (playerHeight / 2.5f);
        pipContainer.setLayoutParams(pipParams);

        edgeMarginPx = DensityUtil.dp2px(this, 42);
        seekPaddingPx = DensityUtil.dp2px(this, 20);
        panelHeightPx = DensityUtil.dp2px(this, 44);
        smallPaddingPx = DensityUtil.dp2px(this, 4);

        ViewGroup.LayoutParams seekParentParams = seekParent.getLayoutParams();
        seekParentParams.height = panelHeightPx + smallPaddingPx * 2;
        seekParent.setLayoutParams(seekParentParams);


        // The range bar spans the screen minus both margins and paddings, and five thumbnails fill
        // it. At density 3 this is 1080 - 252 - 120 = 708 px, with thumbnails 141 px wide and 132
        // - 24 = 108 px tall.
        int rangeSeekWidth = dm.widthPixels - edgeMarginPx * 2 - seekPaddingPx * 2;
        int thumbWidth = rangeSeekWidth / 5;
        int thumbHeight = panelHeightPx - smallPaddingPx * 2;

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();


        thumbRecycler.setHasFixedSize(true);

        ToggleScrollLayoutManager layoutManager = new ToggleScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // The strip scrolls only when the video is longer than the largest crop window; a shorter
        // video fits entirely under the range bar.
        layoutManager.setScrollEnabled(videoDuration > maxCropDuration);

        thumbRecycler.setLayoutManager(layoutManager);

        thumbAdapter = new ThumbAdapter(thumbWidth, thumbHeight);

        thumbRecycler.setAdapter(thumbAdapter);

        int maxThumbsByRatio;
        int thumbsTotalWidth;
        // A short video uses five thumbnails across the bar. A longer one uses five per
        // maximum-length window, truncated. For example, 150000 / 60000 * 5 = 12.5 gives 12
        // thumbnails over 708 * 12 / 5 = 1699 px.
        if (videoDuration < maxCropDuration) {
            FrameLayout.LayoutParams thumbRecyclerParams = (FrameLayout.LayoutParams) thumbRecycler.getLayoutParams();
            if (thumbRecyclerParams != null) {
                thumbRecyclerParams.topMargin = smallPaddingPx * 2;
                thumbRecyclerParams.height = thumbHeight;
                thumbRecycler.setLayoutParams(thumbRecyclerParams);
            }
            maxThumbsByRatio = 5;
            thumbsTotalWidth = rangeSeekWidth;
        } else {
            FrameLayout.LayoutParams thumbRecyclerParams = (FrameLayout.LayoutParams) thumbRecycler.getLayoutParams();
            if (thumbRecyclerParams != null) {
                thumbRecyclerParams.topMargin = smallPaddingPx * 2;
                thumbRecyclerParams.height = thumbHeight;
                thumbRecycler.setLayoutParams(thumbRecyclerParams);
            }

            maxThumbsByRatio = (int) (videoDuration * 1.0f / (maxCropDuration * 1.0f) * 5f);
            thumbsTotalWidth = rangeSeekWidth * maxThumbsByRatio / 5;
        }

        // Adds the edge inset before the first thumbnail and after the last, so the strip lines up
        // with the range bar's usable track.
        thumbRecycler.addItemDecoration(new ThumbSpacingDecoration(edgeMarginPx + seekPaddingPx, maxThumbsByRatio));

        // The range bar spans at most maxCropDuration; the initial selection covers all of it.
        long duration = videoDuration > maxCropDuration ? maxCropDuration: videoDuration;
        rangeSeekBar = new RangeSeekBar(this, 0L, duration, isRtl);
        rangeSeekBar.setSelectedMinValue(0L);
        rangeSeekBar.setSelectedMaxValue(duration);
        cropStartMs = 0L;
        cropEndMs = duration;

        // 禁止滑动
        if (videoDuration == minCropDuration) {
            // A video exactly as long as the minimum cannot be trimmed, so the bar is disabled.
            rangeSeekBar.setEnabled(false);
        }
        rangeSeekBar.setMin_cut_time(minCropDuration);
        rangeSeekContainer.removeAllViews();
        rangeSeekContainer.addView(rangeSeekBar);

        rangeSeekBar.setNotifyWhileDragging(true);

        // These ratios are computed once here. Later scrolls and drags reuse them; they are not
        // recomputed.
        msPerPx = videoDuration * 1.0f / thumbsTotalWidth * 1.0f;
        pxPerMs = rangeSeekWidth * 1.0f / (cropEndMs - cropStartMs);

        cropDuration = cropEndMs - cropStartMs;
        updateTimeText();

        // Thumbnail extraction runs on its own thread across the whole video, not just the visible
        // window.
        thumbExtractor = new ThumbExtractThread(thumbWidth, thumbHeight, srcVideoPath, 0, videoDuration, maxThumbsByRatio);
        thumbExtractor.start();

        musicRecycler.setHasFixedSize(true);
        musicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Index 0 is the original-sound entry. Both string arrays must have at least as many
        // entries as this icon list, because the loop indexes them by the icon position.
        int[] musicIconRes = new int[]{
                R.drawable.ic_original_sound_nor,
                R.drawable.img_music_shuhuan_sundayschild,
                R.drawable.img_music_shuhuan_30secondclassical,
                R.drawable.img_music_shuhuan_amazinggrace,
                R.drawable.img_music_huankuai_rags2richesrag,
                R.drawable.img_music_huankuai_askrufus,
                R.drawable.img_music_huankuai_comicalbanjo,
                R.drawable.img_music_donggan_busybody,
                R.drawable.img_music_donggan_hifibrutality,
                R.drawable.img_music_donggan_rockerchicks
        };
        String[] musicNames = getResources().getStringArray(R.array.video_filter_music_name);
        String[] musicPaths = getResources().getStringArray(R.array.video_filter_music_path);

        musicItems = new ArrayList<>();
        for (int i = 0; i < musicIconRes.length; i++) {
            MusicItem item = new MusicItem(musicIconRes[i], musicNames[i], musicPaths[i]);
            musicItems.add(item);
        }
        musicAdapter = new MusicAdapter();
        // The original sound starts out selected.
        musicAdapter.getSelectedFlags().put(0, true);
        musicRecycler.setAdapter(musicAdapter);

        boolean enablePip = ServiceLocator.getInstance().config.features.isPipSupported();
        boolean enableSport = ServiceLocator.getInstance().config.features.isDataTplSupported();
        boolean enableGPS = ServiceLocator.getInstance().config.features.isGpsSupported();
        ViewHelper.setVisible(canShowPip(), speedButtonLayout);

        ViewHelper.setVisible(enablePip, pipContainer);

        track = new VTrack(srcVideoPath);
        if (enableGPS) {
            // Only when the video carries template data does the overlay switch appear. The
            // template list and the manager's saved selection are then restored, and a negative
            // saved index leaves nothing selected.
            hasDataTpl = watermarkLayout.bindVideo(srcVideoPath)[0];
            if (hasDataTpl) {
                sportSwitchIcon.setVisibility(View.VISIBLE);
                ViewHelper.setVisible(enableSport, tplLayout);

                dataTplManager = DataTplManager.getInstance();
                tplList = dataTplManager.getTplList();
                tplAdapter = new TplAdapter();
                tplRecycler.setAdapter(tplAdapter);
                int index = dataTplManager.getSelectedIndex();
                tplConfigAdapter = new TplConfigAdapter();
                tplConfigRecycler.setAdapter(tplConfigAdapter);
                if (index >= 0) {
                    currentTplIndex = index;
                    savedTplIndex = index;
                    selectedTpl = tplList.get(index);
                    confirmedTpl = selectedTpl;
                    tplAdapter.setSelectedIndex(index);
                    tplConfigList = selectedTpl.getWidgetInfos();
                    tplConfigAdapter.notifyDataSetChanged();
                }

            } else {
                sportSwitchIcon.setVisibility(View.GONE);
                tplLayout.setVisibility(View.GONE);
                watermarkLayout.setVisibility(View.GONE);

                sportEnabled = false;
            }
        } else {
            sportEnabled = false;
            sportSwitchIcon.setVisibility(View.GONE);
            tplLayout.setVisibility(View.GONE);
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the mute icon and text color between the on and off styles.
     */
    private void setMuteState(Boolean isMuted) {
        muteIcon.setImageDrawable(getDrawable(isMuted ? R.drawable.v_album_btn_sel_on : R.drawable.v_album_btn_sel_off));
        muteText.setTextColor(getResources().getColor(isMuted ? R.color.white : R.color.color_575B63));
    }

    /**
     * Returns to the main edit bar and clears the music list selection and the marquee/rotation.
     * Callers that committed or restored a music choice apply those effects again afterwards.
     */
    private void showEditBar() {
        editBar.setVisibility(View.VISIBLE);
        panelBar.setVisibility(View.GONE);
        editPanelLayout.setVisibility(View.GONE);
        cropArea.setVisibility(View.VISIBLE);

        musicAdapter.clearSelection();
        musicIcon.clearAnimation();
        musicNameText.setSelected(false);
        musicNameText.setScrollEnable(false);
    }

    /**
     * Each panel swaps the edit bar for the panel bar and shows only its own content. The music
     * and template panels hide the crop area; the speed panel keeps it visible with no padding.
     */
    private void showTplPanel() {
        panelTitle.setText(R.string.title_data_tpl);
        editBar.setVisibility(View.GONE);
        panelBar.setVisibility(View.VISIBLE);
        cropArea.setVisibility(View.GONE);
        editPanelLayout.setVisibility(View.VISIBLE);
        musicPanelLayout.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);

        tplPanelLayout.setVisibility(View.VISIBLE);
    }

    private void showMusicPanel() {
        editBar.setVisibility(View.GONE);
        panelBar.setVisibility(View.VISIBLE);
        editPanelLayout.setVisibility(View.VISIBLE);
        musicPanelLayout.setVisibility(View.VISIBLE);
        speedView.setVisibility(View.GONE);
        tplPanelLayout.setVisibility(View.GONE);
        panelTitle.setText(R.string.title_add_music);
        cropArea.setVisibility(View.GONE);

        // Reselects the pending music row so reopening the panel shows the last choice.
        musicAdapter.setSelectedIndex(pendingMusicIndex);


        musicIcon.clearAnimation();
        musicNameText.setSelected(false);
        musicNameText.setScrollEnable(false);
    }

    private void showSpeedPanel() {
        panelTitle.setText(R.string.title_modify_speed);
        editBar.setVisibility(View.GONE);
        panelBar.setVisibility(View.VISIBLE);
        editPanelLayout.setVisibility(View.VISIBLE);
        musicPanelLayout.setVisibility(View.GONE);
        speedView.setVisibility(View.VISIBLE);
        tplPanelLayout.setVisibility(View.GONE);
        cropArea.setVisibility(View.VISIBLE);

        cropArea.setPadding(0, 0, 0, 0);
    }

    /**
     * Rolls back the open panel. A template change is undone by replaying the click handler with
     * the saved index, which ignores the view argument. The committed speed is reapplied, which
     * also resets pendingSpeed. The committed music path and index are restored, and the preview
     * restarts.
     */
    private void onEditCancel() {

        if (tplPanelLayout.getVisibility() == View.VISIBLE) {
            if (currentTplIndex != savedTplIndex) {
                tplClickListener.onItemClick(null, savedTplIndex);
            }
        }

        setPlaySpeed(speed);
        showEditBar();

        currentMusicPath = confirmedMusicPath;
        pendingMusicIndex = confirmedMusicIndex;
        if (confirmedMusicIndex == 0) {
            musicIcon.setImageDrawable(getDrawable(R.drawable.v_edit_btn_addmusic));
            musicNameText.setText(getString(R.string.video_edit_choice_music));

        } else {
            MusicItem music_item = musicItems.get(confirmedMusicIndex);
            musicIcon.setImageDrawable(getDrawable(music_item.iconRes));
            musicNameText.setText(music_item.name);
            musicIcon.setAnimation(rotateAnim);
            musicNameText.setSelected(true);
            musicNameText.setScrollEnable(true);
        }

        seekTo(cropStartMs);
    }

    /**
     * Commits the pending template, music and speed, refreshes the edit bar labels and restarts
     * the preview. The template selection is also stored in the manager.
     */
    private void onEditDone() {

        if (tplPanelLayout.getVisibility() == View.VISIBLE) {
            savedTplIndex = currentTplIndex;
            confirmedTpl = selectedTpl;
        }
        showEditBar();

        confirmedMusicPath = currentMusicPath;
        confirmedMusicIndex = pendingMusicIndex;
        if (confirmedMusicIndex != 0) {
            MusicItem music_item = musicItems.get(confirmedMusicIndex);
            musicIcon.setImageDrawable(getDrawable(music_item.iconRes));
            musicNameText.setText(music_item.name);
            musicIcon.setAnimation(rotateAnim);
            musicNameText.setSelected(true);
            musicNameText.setScrollEnable(true);
        } else {
            musicIcon.setImageDrawable(getDrawable(R.drawable.v_edit_btn_addmusic));
            musicNameText.setText(getString(R.string.video_edit_choice_music));
        }
        speed = pendingSpeed;
        setPlaySpeed(speed);
        if (speed == 1f) {
            speedText.setText(getString(R.string.title_modify_speed));
        } else {
            // A changed speed is shown as its value with an x, for example "1.5x"; normal speed
            // shows the default label.
            speedText.setText(speed + "x");
        }


        if (selectedTpl != null) {
            dataTplManager.setCurrentTpl(selectedTpl);
        }
        seekTo(cropStartMs);
    }

    /**
     * Applies the rate to the main player and to the PiP player if one is attached, and records it
     * as pending. Nothing is committed until onEditDone.
     */
    private void setPlaySpeed(float speed) {
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null) {
            mp.setSpeed(speed);

        }

        if (hasPip) {
            AbsPlayer pipMp = pipPlayView.getMediaPlayer();
            if (pipMp != null) {
                pipMp.setSpeed(speed);
            }
        }

        pendingSpeed = speed;
    }

    /**
     * Only the main player's audio is toggled; the PiP player is muted separately in seekTo.
     */
    private void setPlayerMute(boolean mute) {
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null) {
            mp.setVideoMute(mute);
        }
    }

    /**
     * Moves the playhead marker and reschedules itself every 50 ms. The player position is clamped
     * into the crop range and then mapped to pixels: margin = edge + padding + (position -
     * scrollOffsetMs) * pxPerMs. For example, offset 20000, position 30000 and pxPerMs 0.0118 put
     * it 118 px past the strip's start.
     */
    private void updatePlayhead() {
        if (isFinishing()) {
            return;
        }
        updateTimeText();
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp == null) {
            return;
        }

        if (playheadView.getVisibility() == View.GONE) {
            playheadView.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playheadView.getLayoutParams();
        if (params != null) {
            long position = mp.getCurrentPosition();
            position = position > cropStartMs ? position : cropStartMs;
            position = position > cropEndMs ? cropEndMs : position;
            // While the user drags, the marker stays at the crop start instead of following the
            // player.
            if (isUserScrolling) {
                float start = (cropStartMs - scrollOffsetMs) * pxPerMs;

                params.setMarginStart((int) (edgeMarginPx + seekPaddingPx + start));
            } else {
                float start = (position - scrollOffsetMs) * pxPerMs;
                params.setMarginStart((int) (edgeMarginPx + seekPaddingPx + start));
            }

            playheadView.setLayoutParams(params);

            handler.removeMessages(MSG_UPDATE_PLAYHEAD);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYHEAD, 50);
        }
    }


    /**
     * Shows or hides the overlay on the preview and switches the toggle icon to match.
     */
    private void setSportEnabled(boolean enable) {
        sportEnabled = enable;
        watermarkLayout.setVisibility(sportEnabled ? View.VISIBLE : View.GONE);
        sportSwitchIcon.setImageResource(enable ? R.drawable.video_btn_sr_on : R.drawable.video_btn_sr_off);
    }

    /**
     * Shows the time played from the crop start, which reads 0 while the user drags, and the
     * selection length.
     */
    private void updateTimeText() {
        // Played time is measured from the crop start and floored at 0; it reads 0 when there is
        // no player.
        AbsPlayer mp = playView.getMediaPlayer();
        long remain_duration = 0 ;
        if (mp != null) {
            remain_duration = mp.getCurrentPosition() - cropStartMs;
            remain_duration = remain_duration > 0 ? remain_duration : 0;
        }

        playTimeText.setText(formatTime(!isUserScrolling ? remain_duration : 0));

        totalTimeText.setText("/" + formatTime(cropEndMs - cropStartMs));
    }

    /**
     * Formats as minutes:seconds of the absolute value, dropping whole hours. For example, 3725000
     * ms is 3725 s, which gives "02:05".
     */
    private String formatTime(long timeMs) {
        long totalSeconds = Math.abs(timeMs) / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) (totalSeconds / 60 % 60);

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Runs once a second to loop the preview. When the position comes within 500 ms of the crop
     * end, both players jump back to the crop start, the music restarts and a tick is sent at
     * once. For example, with cropEndMs 55000 a position of 54600 triggers the restart.
     */
    private void onProgressTick() {
        handler.removeMessages(MSG_PROGRESS_TICK);
        AbsPlayer mp = playView.getMediaPlayer();

        long currentPosition = mp.getCurrentPosition();

        long endTime = cropEndMs;
        int tickInterval = 1000;

        handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, tickInterval);
        if (currentPosition >= endTime - 500) {
            FileLogger.verbose("VideoEditActivity", "currentPosition " + currentPosition + ", restart");

            mp.seekTo(cropStartMs);

            if(hasPip) {
                pipPlayView.getMediaPlayer().seekTo(cropStartMs);
            }

            AudioPlayer.getInstance().play(currentMusicPath, true);
            handler.sendEmptyMessage(MSG_PROGRESS_TICK);
            updatePlayhead();
        }
    }

    /**
     * Restarts the preview at startMs, but not while the user is dragging. playVideo reloads the
     * source at startMs. The original audio is muted when mute is on or music is chosen, and a PiP
     * clip is always muted. The music restarts, and the loop tick and playhead updates start
     * again. When template data is present, this also switches the overlay back on.
     */
    private void seekTo(long startMs) {
        if (isUserScrolling) return;

        if (hasDataTpl) {
            setSportEnabled(true);

        }
        playView.playVideo(srcVideoPath, startMs, null);

        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null) {
            mp.setVideoMute(isMuted || !StringUtils.isEmpty(currentMusicPath));
        }

        if(hasPip){
            pipPlayView.playVideo(pipVideoPath, startMs, null);
            pipPlayView.getMediaPlayer().setVideoMute(true);
        }
        AudioPlayer.getInstance().play(currentMusicPath, true);
        handler.sendEmptyMessage(MSG_PROGRESS_TICK);
        updatePlayhead();
    }

    /**
     * Stops both players and the music, and cancels the loop tick.
     */
    private void stopPlayback() {
        AbsPlayer mp = playView.getMediaPlayer();
        if (mp != null) {
            mp.stopPlayback();
        }

        if(hasPip){
            AbsPlayer pipMp = pipPlayView.getMediaPlayer();
            if (pipMp != null) {
                pipMp.stopPlayback();
            }
        }
        AudioPlayer.getInstance().stop();
        handler.removeMessages(MSG_PROGRESS_TICK);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0x3E8) {
            if(resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("path");
                if (!StringUtils.isEmpty(filePath)) {
                    pipDuration = data.getIntExtra("duration",0);
                    pipPlayView.setVisibility(View.VISIBLE);
                    pipVideoPath = filePath;
                    pipExt = FileUtils2.getExtension(pipVideoPath);
                    hasPip = true;
                }
            }else{
                if(hasPip){
                    pipPlayView.pause();
                    pipDuration = 0 ;
                    pipPlayView.setVisibility(View.GONE);
                    pipVideoPath = "";
                    pipExt = "";
                    hasPip = false;
                }
            }

        }
    }

    /**
     * The picked clip comes back through onActivityResult with "path" and "duration" extras.
     */
    private void openAlbumPicker() {
        Intent intent = new Intent(this, AlbumSimpleActivity.class);
        startActivityForResult(intent, 0x3E8);
    }

    /**
     * Registers the holder under the template code for progress updates, loads the cover through
     * Glide with resource disk caching, and styles the row as selected or not. A cloud template
     * (storageType 2) shows a cloud icon and a progress ring when tplId is 0 or more.
     */
    private void bindTplItemView(int position, TplViewHolder holder, DataStyleTpl tpl) {
        tplViewHolders.put(tpl.code, holder);

        holder.nameView.setText(tpl.translateDefault(tpl.name));
        Glide.with(this).load(tpl.coverPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.iconView);

        boolean selected = tplAdapter.getSelectedFlags().get(position);

        holder.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);

        holder.nameView.setTextColor(selected ? tplAdapter.selectedColor : tplAdapter.normalColor);

        if (tpl.storageType == 2) {
            holder.cloudIcon.setVisibility(View.VISIBLE);
            if (tpl.tplId >= 0) {
                holder.downloadProgress.setVisibility(View.VISIBLE);

                holder.downloadProgress.setProgress(tpl.tplId);
            } else {
                holder.downloadProgress.setVisibility(View.GONE);

            }
        } else {
            holder.cloudIcon.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A selected track other than the original sound gets the rotating icon and a scrolling name.
     * The checks skip restarting these when they are already running. Any selected row, including
     * index 0, gets the mask and the highlight color.
     */
    private void bindMusicItemView(int position, MusicViewHolder holder) {
        MusicItem item = musicItems.get(position);
        holder.nameView.setText(item.name);
        holder.iconView.setBackgroundResource(item.iconRes);
        boolean selected = musicAdapter.getSelectedFlags().get(position);

        if (selected && position != 0) {
            if (holder.iconView.getAnimation() == null) {
                holder.iconView.setAnimation(rotateAnim);
            }

            if (!holder.nameView.isSelected()) {
                holder.nameView.setSelected(true);
                holder.nameView.setScrollEnable(true);
            }
        } else {
            holder.iconView.clearAnimation();
            holder.nameView.setSelected(false);
            holder.nameView.setScrollEnable(false);
        }

        holder.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.nameView.setTextColor(selected ? musicAdapter.selectedColor : musicAdapter.normalColor);
    }

    /**
     * Rejects sources whose extension is not exactly mp4, mov, avi or ts in lower case, and
     * selections outside the min/max limits. For example, with a 6000 ms minimum a 5000 ms
     * selection shows the too-short message with 6. Otherwise it shows the waiting dialog, stops
     * the preview and starts the export.
     */
    private void requestSave() {
        String extension = FileUtils2.getExtension(srcVideoPath);
        if (!extension.equals("mp4") && !extension.equals("mov") && !extension.equals("avi")&& !extension.equals("ts")) {
            showInfo(getString(R.string.comm_unsupport));
            return;
        }
        if (cropEndMs - cropStartMs < minCropDuration) {
            showInfo(MessageFormat.format(getString(R.string.share_video_time_too_short), minCropDuration / 1000));
            return;
        }

        if (cropEndMs - cropStartMs > maxCropDuration) {
            showInfo(MessageFormat.format(getString(R.string.report_video_time_too_long), maxCropDuration / 1000));
            return;
        }

        String msg = MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_filter));
        loadingDialog = WaitingDialog.showWaiting(this, msg, Boolean.TRUE);
        loadingDialog.applyTheme();
        handler.postDelayed(showWaitingRunnable, 300);
        stopPlayback();
        runExport();
    }

    /**
     * Runs the export as a chain of steps. Each step writes a new temp file named with the current
     * time and moves origin, and the PiP source in pipOrigin, forward to that file. The first
     * non-zero result ends the chain and is returned. The order is: TS to MP4, re-encode with
     * sound, cut, speed, audio, then overlay or PiP merge, and finally the copy into the album.
     */
    private void runExport() {
        boolean isCrop;

        // Captured here so the background code and ExportCallback use one value for the whole
        // export.
        addOverlay = sportEnabled && hasDataTpl;
        // A cut is needed only when the selection is shorter than the whole video.
        isCrop = cropEndMs - cropStartMs < videoDuration;

        // Selection length in seconds, for example 25000 to 55000 ms gives 30.0.
        final float duration = (cropEndMs - cropStartMs) / 1000.0f;

        final boolean isCH = isCrop;
        final boolean hasMusic = !StringUtils.isEmpty(currentMusicPath);
        final boolean isChangeSpeed = speed != 1;

        new AsyncTask2<Void, Integer>() {
            // The album copy keeps the source extension, except that a TS source that gets
            // converted is saved as mp4.
            private String outExt = FileUtils2.getExtension(srcVideoPath);

            @Override
            public Integer doInBackground(Void arg) {
                int ret = 0;
                FileLogger.verbose("VideoEditActivity", "=====================");
                FileLogger.verbose("VideoEditActivity", "- duration：" + duration);
                FileLogger.verbose("VideoEditActivity", "- isCrop：" + isCH + ",mStartProgressMs=" + cropStartMs + ",mEndProgressMs=" + cropEndMs);
                FileLogger.verbose("VideoEditActivity", "- isRemoveSrcAudiod：" + isMuted + ",isMixAudio:" + hasMusic);
                FileLogger.verbose("VideoEditActivity", "- curSpeed：" + speed);
                FileLogger.verbose("VideoEditActivity", "- isHasPip：" + hasPip);
                FileLogger.verbose("VideoEditActivity", "- isAddOverlay：" + addOverlay);
                FileLogger.verbose("VideoEditActivity", "=====================");
                String origin = srcVideoPath;
                String pipOrigin = pipVideoPath;
                float needDuration = duration;
                try {
                    //to mp4
                    boolean isToMp4 = false;
                    // A TS source is converted to MP4 first, and isToMp4 then skips the re-encode
                    // step below.
                    if(srcExt.equalsIgnoreCase("ts")){
                        String tempToMp4Path = tempCacheDir + System.currentTimeMillis() + "_ts" + ".mp4";
                        ret = editor.convertToMp4(origin, tempToMp4Path);
                        if (ret != 0) {
                            FileLogger.error("VideoEditActivity", "to mp4 failed:" + origin);
                            return ret;
                        }
                        outExt = "mp4";
                        origin = tempToMp4Path;
                        isToMp4 = true;
                    }

                    if(hasPip){
                        if(pipExt.equalsIgnoreCase("ts")){
                            String pipTempToMp4Path = tempCacheDir + System.currentTimeMillis() + "_pip_ts" + ".mp4";
                            ret = editor.convertToMp4(pipOrigin, pipTempToMp4Path);
                            if (ret != 0) {
                                FileLogger.error("VideoEditActivity", "to mp4 failed:" + origin);
                                return ret;
                            }
                            pipOrigin = pipTempToMp4Path;
                        }
                    }



                    // For a non-TS source with sound kept, both clips are re-encoded through
                    // convertToMp4Muted. changeFps is false only when OemUtils.isAlwaysAvailable()
                    // is true and the speed is unchanged.
                    if(!isToMp4) {

                        if (!isMuted) {
                            String tempToMp4WithMutePath = tempCacheDir + System.currentTimeMillis() + ".mp4";
                            boolean changeFps = true;

                            if (OemUtils.isAlwaysAvailable() && !isChangeSpeed) {
                                changeFps = false;
                            }

                            ret = editor.convertToMp4Muted(origin, tempToMp4WithMutePath, changeFps);
                            if (ret != 0) {
                                FileLogger.error("VideoEditActivity", "to mp4 failed:" + origin);
                                return ret;
                            }

                            if(hasPip) {
                                String pipTempToMp4WithMutePath = tempCacheDir + System.currentTimeMillis() + "_pip" + ".mp4";
                                changeFps = true;

                                if (OemUtils.isAlwaysAvailable() && !isChangeSpeed) {
                                    changeFps = false;
                                }

                                ret = editor.convertToMp4Muted(pipOrigin, pipTempToMp4WithMutePath, changeFps);
                                if (ret != 0) {
                                    FileLogger.error("VideoEditActivity", "pip to mp4 failed:" + pipOrigin);
                                    return ret;
                                }
                                pipOrigin = pipTempToMp4WithMutePath;
                            }

                            origin = tempToMp4WithMutePath;
                        }
                    }

                    // Both clips are cut with the same crop times; the PiP clip's own length is
                    // passed as its total.
                    if (isCrop) {
                        String tempCropPath = tempCacheDir + System.currentTimeMillis() + "." + FileUtils2.getExtension(origin);
                        ret = editor.cutVideo(cropStartMs, cropEndMs, videoDuration, origin, tempCropPath, true);

                        if (ret != 0) {
                            FileLogger.error("VideoEditActivity", "crop failed:" + origin);
                            return ret;
                        }
                        origin = tempCropPath;

                        // pip part
                        if(hasPip) {
                            String pipTempCropPath = tempCacheDir + System.currentTimeMillis() + "_pip." + FileUtils2.getExtension(pipOrigin);
                            ret = editor.cutVideo(cropStartMs, cropEndMs, pipDuration, pipOrigin, pipTempCropPath, true);

                            if (ret != 0) {
                                FileLogger.error("VideoEditActivity", "crop failed:" + tempCropPath);
                                return ret;
                            }
                            pipOrigin = pipTempCropPath;
                        }
                    }

                    // A speed change returns -4 on failure. The output then lasts duration / speed
                    // seconds, for example 30 / 1.5 = 20, which is used for the music length and
                    // the file name.
                    if (isChangeSpeed) {
                        String changeSpeedPath = tempCacheDir + System.currentTimeMillis() + "." + FileUtils2.getExtension(origin);
                        boolean success = editor.modifyPlaySpeed(origin, changeSpeedPath, speed);

                        if (!success) {
                            FileLogger.error("VideoEditActivity", "change speed failed:" + origin);
                            return -4;
                        }
                        origin = changeSpeedPath;
                        needDuration = duration / speed;

                        if(hasPip) {
                            String pipChangeSpeedPath = tempCacheDir + System.currentTimeMillis() + "_pip." + FileUtils2.getExtension(pipOrigin);
                            boolean pipSuccess = editor.modifyPlaySpeed(pipOrigin, pipChangeSpeedPath, speed);

                            if (!pipSuccess) {
                                FileLogger.error("VideoEditActivity", "change speed failed:" + origin);
                                return -4;
                            }
                            pipOrigin = pipChangeSpeedPath;
                        }
                        ret = 0;
                    }

                    // Audio step: when muted, the music replaces the audio if chosen, otherwise
                    // the audio is removed. When not muted, chosen music replaces the audio. With
                    // no mute and no music this step is skipped and ret keeps the previous result.
                    String audioOutPath = tempCacheDir + System.currentTimeMillis() + "." + FileUtils2.getExtension(origin);
                    if (isMuted) {
                        if (hasMusic) {
                            ret = VideoLib.getInstance().replaceAudio(origin, currentMusicPath, audioOutPath, needDuration);
                        } else {
                            ret = VideoLib.getInstance().muteVideo(origin, audioOutPath);
                        }
                        origin = audioOutPath;
                    } else if (hasMusic) {
                        ret = VideoLib.getInstance().replaceAudio(origin, currentMusicPath, audioOutPath, needDuration);
                        origin = audioOutPath;
                    }

                    if (ret != 0) {
                        FileLogger.error("VideoEditActivity", "audio mix failed:" + origin);
                        return ret;
                    }

                    //overlay
                    if (addOverlay) {
                        // The overlay is prepared for the crop window and speed. It is merged with
                        // the PiP clip in one pass, or drawn onto the video through zipVideo when
                        // there is no PiP. The encoder reports through callback, so the thread
                        // polls its flags every 500 ms.
                        watermarkLayout.startOsdWrite(cropStartMs, cropEndMs, speed);

                        String overlayFilePath = tempCacheDir + System.currentTimeMillis() + "." + FileUtils2.getExtension(origin);
                        ExportCallback callback = new ExportCallback();
                        if(hasPip){
                            editor.mergeVideo(origin,pipOrigin, overlayFilePath, true, callback);
                        }else {
                            editor.zipVideo(origin, overlayFilePath, OemUtils.isDebugFactory(), true, callback);
                        }

                        // Polling ends on the first of failure, success or interruption; anything
                        // but success returns -4.
                        while (!callback.failed && !callback.succeeded && !callback.interrupted) {
                            TimeUtils.sleep(500);
                        }
                        if (callback.succeeded) {
                            origin = overlayFilePath;
                            ret = 0;
                        } else {
                            FileLogger.error("VideoEditActivity", "overlay failed:" + origin);
                            return -4;
                        }
                    }

                    //pip
                    if (!addOverlay && hasPip) {

                        // With a PiP clip but no overlay, the clips are merged with the overlay
                        // flag off and awaited the same way.
                        String mergeFilePath = tempCacheDir + System.currentTimeMillis() + "." + FileUtils2.getExtension(origin);
                        ExportCallback callback = new ExportCallback();

                        editor.mergeVideo(origin,pipOrigin, mergeFilePath, false, callback);

                        while (!callback.failed && !callback.succeeded && !callback.interrupted) {
                            TimeUtils.sleep(500);
                        }
                        if (callback.succeeded) {
                            origin = mergeFilePath;
                            ret = 0;
                        } else {
                            FileLogger.error("VideoEditActivity", "overlay failed:" + origin);
                            return -4;
                        }
                    }

                    // A result is saved only when some step produced a new file. It gets an
                    // edited-video name, unless an overlay was added or the source already has an
                    // overlay name, in which case it gets an overlay name. The extension is
                    // replaced with outExt, the file is copied, registered with the album service,
                    // and announced on the EventBus.
                    if (ret == 0 && !origin.equals(srcVideoPath)) {
                        LocalResService resService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
                        String editVideoName = FileUtils2.removeExtension(!addOverlay && !MediaFileNames.isOverlayName(srcVideoPath)
                                ? MediaFileNames.buildEditedVideoPath(srcVideoPath, (long) needDuration)
                                : MediaFileNames.buildOverlayVideoPath(srcVideoPath, (long) needDuration))
                                + "." + outExt;
                        FileUtils2.copyFile(origin, editVideoName);
                        VBaseFile vbFile = resService.newFileSave(editVideoName);
                        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_FILTER_VIDEO_FINISH, vbFile));
                        outputPath = editVideoName;
                    }
                } catch (Exception e) {
                    // Any exception in the chain is logged and reported as -1.
                    FileLogger.errorException("VideoEditActivity", e);
                    ret = -1;
                }
                return ret;
            }

            @Override
            public void onPostExecute(Integer arg) {
                FileLogger.verbose("VideoEditActivity", "end edit video...");
                if (handler != null) {
                    handler.removeCallbacks(showWaitingRunnable);
                }
                loadingDialog.dismiss();

                if (arg != 0) {
                    VideoEditActivity.this.showInfo(VideoEditActivity.this.getString(R.string.comm_unsupport));
                } else {
                    if (arg != cancelResult) {

                        VideoEditActivity.this.showInfo(R.string.dialog_save_to_local_album_des);
                        if(launchType == LAUNCH_TYPE_REPORT) {
                            MediaEditLauncher.openCoverSelect(VideoEditActivity.this,outputPath);
                        } else {
                            MediaEditLauncher.openVideoShare(VideoEditActivity.this, outputPath, (cropEndMs - cropStartMs));
                        }

                        VideoEditActivity.this.finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * Turns encoder callbacks into flags that the export thread polls. onEncodeEx counts as a
     * failure like onError, and onFinish marks success. Progress is posted to the handler, clamped
     * to 100.
     */
    private class ExportCallback extends TranscodeListenerAdapter {

        private boolean interrupted;
        private boolean failed;
        private boolean succeeded;

        @Override
        public void onError(String tag) {
            super.onError(tag);
            failed = true;
        }

        @Override
        public void onInterrupt(String tag) {
            super.onInterrupt(tag);
            interrupted = true;
        }

        @Override
        public void onEncodeEx(String tag, String msg, String mVideoOutPath) {
            super.onEncodeEx(tag, msg, mVideoOutPath);
            failed = true;
        }

        @Override
        public void onEvent(String tag, int progress, long pts, long maxTime, Object bitmapExtra) {
            // When an overlay is drawn without PiP, the watermark for this pts is fetched and
            // handed to editor.releaseBitmap.
            FileLogger.verbose("VideoEditActivity", "pts: " + pts + " progress:" + progress + " maxTime:" + maxTime);
            if (addOverlay && !hasPip) {
                Bitmap bitmap = watermarkLayout.getWatermark(pts);

                if (bitmap != null) {
                    editor.releaseBitmap(bitmap);
                }
            }
            Message msg = Message.obtain();
            msg.arg1 = Math.min(progress, 100);
            msg.what = MSG_TRANSCODE_PROGRESS;

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onFinish(String bitmaps) {
            super.onFinish(bitmaps);
            succeeded = true;
        }

        /**
         * Supplies the overlay bitmap for the given presentation time in milliseconds.
         */
        @Override
        public Bitmap getFrame(String tag, int errCode, long pePtsMs) {
            Bitmap bitmap = watermarkLayout.getWatermark(pePtsMs);

            return bitmap;
        }
    }

    /**
     * Extracts thumbnails away from the UI. An mp4 source (by srcExt, ignoring case) is decoded
     * with MediaMetadataRetriever; any other type goes through the editor's asynchronous extractor
     * over the whole videoDuration.
     */
    private class ThumbExtractThread extends Thread {

        private ThumbExtractor extractor;
        private int count;
        private String srcPath;
        private volatile boolean stopped;
        private long startMs;
        private long endMs;

        public ThumbExtractThread(int thumbWidth, int thumbHeight, String srcPath, long startMs, long endMs, int count) {
            this.srcPath = srcPath;
            this.startMs = startMs;
            this.endMs = endMs;
            this.count = count;

            extractor = new ThumbExtractor(thumbWidth, thumbHeight);
        }

        /**
         * Sets both stop flags; an extraction loop that has started stops before its next frame.
         */
        public void cancel() {
            stopped = true;
            if (extractor != null) {
                extractor.cancel();
            }
        }

        @Override
        public void run() {
            super.run();
            if (stopped) {
                return;
            }
            if (extractor == null) {
                return;
            }
            if (srcExt.equalsIgnoreCase("mp4")) {
                extractor.extractFramesWithRetriever(srcPath, startMs, endMs, count);
            } else {
                extractor.extractThumbsAsync(srcPath, videoDuration, count);
            }
        }
    }

    private class ThumbExtractor {
        private int thumbWidth;
        private int thumbHeight;

        private volatile boolean cancelled;

        public ThumbExtractor(int width, int height) {
            thumbWidth = width;
            thumbHeight = height;
        }

        /**
         * The step is whole seconds between thumbnails, because the division is done in longs. For
         * example, 150000 / 12 / 1000 gives 12. Each progress callback carries a thumbnail path in
         * extra.
         */
        public void extractThumbsAsync(String srcPath, long duration, int count) {
            float step = duration / count / 1000L;
            editor.extractThumbsAsync(step, count, srcPath, tempCacheDir, new TranscodeListenerAdapter() {
                @Override
                public void onProgressChanged(String tag, int progress, Object extra) {
                    addThumb((String) extra, progress);
                }
            });

        }

        /**
         * Takes count frames spaced evenly from startMs to endMs inclusive, with interval = (endMs
         * - startMs) / (count - 1). For example, 150000 ms and 12 frames gives 13636 ms. When the
         * interval exceeds one second, the last frame is taken 800 ms before the end instead of at
         * the end. A frame that fails still adds an item with a null path.
         */
        public void extractFramesWithRetriever(String path, long startMs, long endMs, int count) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);

                int total = count;
                long interval = (endMs - startMs) / (total - 1);
                for (int i = 0; i < total; i++) {
                    if (cancelled) {
                        FileLogger.verbose("VideoEditActivity", "-------ok-stop-stop-->>>>>>>>>");
                        retriever.release();
                        break;
                    }
                    long currentTime = startMs + i * interval;

                    if (i == total - 1) {
                        if (interval > 1000) {
                            long last = endMs - 800l;
                            addThumb(extractFrame(retriever, last), last);
                        } else {
                            addThumb(extractFrame(retriever, endMs), endMs);
                        }
                    } else {
                        String thumbPath = extractFrame(retriever, currentTime);
                        addThumb(thumbPath, currentTime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the retriever on every path out, including after an exception.
                IoUtils.close(retriever);
            }
        }

        private void addThumb(String bitmap, long pts) {
            addThumbItem(bitmap, pts);
        }

        /**
         * Grabs the closest sync frame (time converted to microseconds), scales it to the
         * thumbnail size and saves it as a JPEG named after the current time and frame time. It
         * returns the file path, or null when there is no frame, the folder cannot be created or
         * an exception occurs.
         */
        private String extractFrame(MediaMetadataRetriever retriever, long frameTimeMs) {
            try {
                // 提取指定时间的帧
                long frameTimeUs = frameTimeMs * 1000;
                Bitmap bitmap = retriever.getFrameAtTime(frameTimeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                if (bitmap == null) {
                    return null;
                }

                bitmap = scaleBitmap(bitmap);
                String resultUri = null;

                if (FileUtils2.createDirectory(tempCacheDir)) {
                    String fileName = tempCacheDir + System.currentTimeMillis() + "_" + frameTimeMs + ".jpeg";
                    ImageUtils.saveBitmap(bitmap, fileName);
                    resultUri = fileName;
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                return resultUri;
            } catch (Exception e) {
                FileLogger.errorException("VideoEditActivity", e);
            }
            return null;
        }

        /**
         * Stretches to the exact thumbnail size without keeping the aspect ratio. For example,
         * 1920 x 1080 to 141 x 108 scales by about 0.073 and 0.1. The source bitmap is recycled
         * after the copy.
         */
        private Bitmap scaleBitmap(Bitmap originalBitmap) {
            if (originalBitmap == null) {
                return null;
            }

            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();

            // 计算缩放比例
            float scaleWidth = thumbWidth * 1.0f / width;
            float scaleHeight = thumbHeight * 1.0f / height;

            // 创建缩放矩阵
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
            if (!originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
            return scaledBitmap;
        }

        /**
         * Wraps the path in a ThumbItem and posts it, so the adapter list is changed only by the
         * handler.
         */
        private void addThumbItem(String bitmap, long pts) {
            ThumbItem item = new ThumbItem();
            item.path = bitmap;

            Message msg = Message.obtain();
            msg.obj = item;
            msg.what = MSG_ADD_THUMB_ITEM;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Binds a bitmap when the item has one, otherwise loads the saved path through Glide. An item
     * with neither leaves the recycled view's image unchanged.
     */
    private class ThumbAdapter extends RecyclerView.Adapter<ThumbViewHolder> {
        private int thumbWidth;
        private int thumbHeight;

        public ThumbAdapter(int width, int height) {
            thumbWidth = width;
            thumbHeight = height;
        }

        @NonNull
        @Override
        public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumb_list_item, parent, false);


            return new ThumbViewHolder(root, thumbWidth, thumbHeight);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
            ThumbItem item = thumbItems.get(position);
            if (item.bitmap != null) {
                holder.thumbView.setImageBitmap(item.bitmap);
            }else if(item.path!=null){
                Glide.with(getBaseContext()).load(item.path).into(holder.thumbView);
            }
        }

        @Override
        public int getItemCount() {
            return thumbItems.size();
        }
    }

    private class ThumbViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;

        public ThumbViewHolder(@NonNull View itemView, int width, int height) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.iv_video_thumb_image);
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            if (params != null) {
                // One pixel is taken off each thumbnail's width, leaving a gap between neighbors.
                params.width = width -1;
                params.height = height;
                thumbView.setLayoutParams(params);
            }

        }
    }

    /**
     * Gives the first item a start inset and the item at count-1 an end inset, both equal to the
     * strip's edge margin. In RTL the three XORs swap left and right, for example left 186, right
     * 0 becomes left 0, right 186.
     */
    private class ThumbSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edge;
        private int count;

        public ThumbSpacingDecoration(int edge, int count) {
            this.edge = edge;
            this.count = count;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final int childIndex = parent.getChildAdapterPosition(view);
            if (childIndex == 0) {
                outRect.left = edge;
                outRect.right = 0;
            } else if (childIndex == (count - 1)) {
                outRect.left = 0;
                outRect.right = edge;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }

            Locale locale = view.getContext().getResources().getConfiguration().locale;
            if(TextUtilsCompat.getLayoutDirectionFromLocale(locale)== View.LAYOUT_DIRECTION_RTL){
                outRect.left = outRect.left ^ outRect.right;
                outRect.right = outRect.left ^ outRect.right;
                outRect.left = outRect.left ^ outRect.right;
            }
        }
    }

    private class ThumbItem {
        public String path;
        public Bitmap bitmap;
    }

    /**
     * name and iconRes are changed at runtime: the mute toggle rewrites entry 0's label.
     */
    static class MusicItem {
        int iconRes;
        String name;
        String path;

        public MusicItem(int iconRes, @NonNull String name, @NonNull String path) {
            this.iconRes = iconRes;
            this.name = name;
            this.path = path;
        }
    }

    /**
     * A horizontal layout manager whose scrolling can be switched off; initEditor enables it only
     * for videos longer than the maximum crop.
     */
    private static final class ToggleScrollLayoutManager extends LinearLayoutManager {
        private boolean scrollEnabled = true;

        public ToggleScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public boolean setScrollEnabled(boolean enabled) {
            scrollEnabled = enabled;
            return enabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            return scrollEnabled;
        }
    }

    /**
     * Single-selection list: currentIndex names the selected row and selectedFlags drives binding.
     * clearSelection wipes the flags and redraws the pending row but leaves currentIndex as it
     * was.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {

        private int currentIndex = 0;
        private SparseBooleanArray selectedFlags = new SparseBooleanArray();

        int selectedColor = getColor(R.color.color_theme1_80);
        int normalColor = getColor(R.color.white);


        public SparseBooleanArray getSelectedFlags() {
            return selectedFlags;
        }

        /**
         * Unflags and redraws the previous row only when it differs, then flags and redraws the
         * new one.
         */
        public void setSelectedIndex(int index) {
            if (currentIndex != index) {
                selectedFlags.put(currentIndex, false);
                notifyItemChanged(currentIndex);
            }

            selectedFlags.put(index, true);
            notifyItemChanged(index);

            currentIndex = index;
        }

        public void clearSelection() {
            selectedFlags.clear();
            notifyItemChanged(pendingMusicIndex);
        }

        @Override
        public int getItemCount() {
            return musicItems.size();
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_filter_music_list_item, parent, false);

            MusicViewHolder holder = new MusicViewHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            bindMusicItemView(position, holder);
        }
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public MarqueeTextView nameView;
        public ImageView maskView;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.iv_music_item);
            nameView = itemView.findViewById(R.id.tv_music_name);
            maskView = itemView.findViewById(R.id.iv_music_mask);
        }

        @Override
        public void onClick(View v) {
            if (musicClickListener != null) {
                musicClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Same single-selection scheme as MusicAdapter, over the template list.
     */
    private class TplAdapter extends RecyclerView.Adapter<TplViewHolder> {

        private int currentIndex = 0;
        private SparseBooleanArray selectedFlags = new SparseBooleanArray();

        int selectedColor = getColor(R.color.color_theme1_80);
        int normalColor = getColor(R.color.white);


        public SparseBooleanArray getSelectedFlags() {
            return selectedFlags;
        }

        public void setSelectedIndex(int index) {
            if (currentIndex != index) {
                selectedFlags.put(currentIndex, false);
                notifyItemChanged(currentIndex);
            }
            selectedFlags.put(index, true);
            notifyItemChanged(index);

            currentIndex = index;
        }

        @Override
        public int getItemCount() {
            return tplList.size();
        }

        @NonNull
        @Override
        public TplViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_data_tpl_list_item, parent, false);

            return new TplViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull TplViewHolder holder, int position) {
            DataStyleTpl tpl = tplList.get(position);
            bindTplItemView(position, holder, tpl);
        }
    }

    /**
     * Lists the widgets of the selected template. tplConfigList is replaced when a template is
     * picked, so callers notify the adapter after swapping it.
     */
    private class TplConfigAdapter extends RecyclerView.Adapter<TplConfigViewHolder> {

        int selectedColor = getColor(R.color.white);
        int unselectedColor = getColor(R.color.gray_6d);


        @NonNull
        @Override
        public TplConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_data_tpl_config_list_item, parent, false);
            TplConfigViewHolder holder = new TplConfigViewHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TplConfigViewHolder holder, int position) {
            TplWidgetInfo config = tplConfigList.get(position);

            // A disabled widget has its icon dimmed to 0.3 alpha and its name in gray.
            holder.nameView.setText(ErrCodeStrings.translateText(config.title)  );
            Glide.with(VideoEditActivity.this).load(config.widgetType).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.iconView);
            boolean selected = config.enabled;
            holder.iconView.setAlpha(selected?1f:0.3f);
            holder.nameView.setTextColor(selected ? selectedColor : unselectedColor);
        }

        @Override
        public int getItemCount() {
            return tplConfigList.size();
        }
    }

    private class TplViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView nameView;
        public ImageView maskView;

        public ImageView cloudIcon;
        public RoundProgressBar downloadProgress;

        public TplViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.iv_tpl_img);
            maskView = itemView.findViewById(R.id.iv_tpl_mask);
            nameView = itemView.findViewById(R.id.tv_tpl_name);
            cloudIcon = itemView.findViewById(R.id.iv_tpl_cloud);
            downloadProgress = itemView.findViewById(R.id.download_progress);
        }

        @Override
        public void onClick(View v) {
            if (tplClickListener != null) {
                tplClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The item view carries this holder as its tag so onTplConfigClick can restyle the clicked
     * row.
     */
    private class TplConfigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView nameView;

        public TplConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.iv_tpl_config_item);
            nameView = itemView.findViewById(R.id.tv_tpl_config_name);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            if (tplConfigClickListener != null) {
                tplConfigClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * The second button closes the dialog and leaves the screen.
     */
    private void showExitDialog() {

        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.exit_filter_dialog_content), "needPermission_DLG");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_exit));
        dialog.setSecondButtonListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.showForActivity(this);

    }

    /**
     * Routes every registered click. Adding PiP, opening the speed panel and opening the template
     * panel run through ShareVipGuard.runIfAllowed with a feature code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                showExitDialog();
                break;
            case R.id.pip_video_add: {
                ShareVipGuard.runIfAllowed(this, Func.VIP_VIDEO_OVERLAY, this::openAlbumPicker);
                break;
            }
            case R.id.tv_sport_panel_switch:
                setSportEnabled(!sportEnabled);


                break;
            case R.id.video_edit_mute_layout:
                // The original audio stays muted while mute is on or a non-original track is
                // pending. Entry 0 is relabeled as mute or original sound and redrawn.
                isMuted = !isMuted;
                setMuteState(isMuted);
                if(isMuted || pendingMusicIndex != 0){
                    setPlayerMute(true);
                }else{
                    setPlayerMute(false);
                }

                 if(isMuted){
                     musicItems.get(0).name = getString(R.string.video_addmusic_itemname_mute);
                     musicItems.get(0).iconRes = R.drawable.ic_original_sound_nor;
                 }else{
                     musicItems.get(0).name = getString(R.string.video_addmusic_itemname_orgin);
                     musicItems.get(0).iconRes = R.drawable.ic_original_sound_nor;
                 }
                musicAdapter.notifyItemChanged(0);
                break;
            case R.id.video_edit_panel_cancel:
                onEditCancel();
                break;
            case R.id.video_edit_panel_done:
                onEditDone();
                break;
            case R.id.video_edit_all_done:
                requestSave();

                break;
            case R.id.video_edit_into_music:
                showMusicPanel();
                break;
            case R.id.video_edit_speed:
                ShareVipGuard.runIfAllowed(this, Func.VIP_VIDEO_RATE, this::showSpeedPanel);
                break;
            case R.id.video_edit_tpl: {
                ShareVipGuard.runIfAllowed(this, Func.VIP_AR_SKIN, this::showTplPanel);
                break;
            }
            case R.id.tv_cc_by_3:
                // Opens the music attribution address from resources with an ACTION_VIEW intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(getString(R.string.link_music_cc));
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

}
