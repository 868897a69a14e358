/*
 * Lets the user scrub through a video, capture frames from it as JPEG snapshots shown in a
 * thumbnail grid, and then open the report screen with the video path followed by the snapshot
 * paths. onCreate runs readIntentExtras, setupViews, bindClickListeners and initData in that
 * order, because initData needs both videoPath and the views. The seek bar's callback replaces
 * currentFrame through the shared metadataRetriever, and the screenshot button saves whatever
 * frame is current. reportInfo is reloaded on every resume and supplies the min/max snapshot
 * limits. Album bus messages remove deleted snapshots from the grid.
 */
package com.dalterex.app.ui.activity.report;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.JsonUtils;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.thumb.VideoThumbSeekBar;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.util2.MediaFileNames;
import app.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.navigation2.ReportLauncher;
import app.recycler.ImageItem;
import app.toast.ToastUtil;
import app.report.ReportConfig;
import app.video.select.CoverAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectVideoCoverActivity extends AbsActionbarActivity {

    /**
     * Intent extra key holding the absolute video path read by readIntentExtras.
     */
    public static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";

    public String videoPath;
    public MediaMetadataRetriever metadataRetriever;
    public Bitmap currentFrame;
    public CoverAdapter thumbAdapter;
    public ReportConfig reportInfo;
    /**
     * Suffix counter for snapshot file names; it is pre-incremented, so the first capture uses
     * "_1", and it advances even when the save fails.
     */
    public int captureCount = 0;

    public TextView titleView;
    public TextView descView;
    public ImageView coverView;
    public VideoThumbSeekBar seekBar;
    public TextView screenshotButton;
    public TextView reportButton;

    public AlbumService albumService;

    private void onScreenshotClick(View v) {
        // Drops clicks that arrive within 1000 ms of the previous click on this button.
        if (ViewHelper.isRapidClickView(screenshotButton, 1000L)) {
            return;
        }
        int size = thumbAdapter.getItems().size();
        // The limit counts the adapter's current items, so snapshots removed by a delete message
        // free up slots again.
        if (size >= reportInfo.maxFiles) {
            ToastUtil.showLong(String.format(Locale.getDefault(),
                    "最多可截取%d张", reportInfo.maxFiles));
            return;
        }

        // currentFrame is null when the last getFrameAtTime call found no frame, and in that case
        // the click does nothing.
        if (currentFrame != null && !currentFrame.isRecycled()) {
            final String jpegFileName =
                    MediaFileNames.snapshotFileName("_" + (++captureCount));
            // The file is registered with the album service and shown in the grid only after the
            // JPEG write succeeds.
            boolean saved = ImageUtils.saveBitmapAsJpeg(currentFrame, jpegFileName, false);
            if (saved) {
                albumService.localResService.newFileSave(jpegFileName);
                thumbAdapter.addItem(new ImageItem(jpegFileName));
            }
        }
    }

    private void onReportClick(View v) {
        List<ImageItem> itemList = thumbAdapter.getItems();
        int size = itemList.size();
        // Outside the range [minFiles, maxFiles] the click is ignored without feedback.
        if (size < reportInfo.minFiles || size > reportInfo.maxFiles) {
            return;
        }

        // The video path always comes first, followed by the snapshot paths in grid order.
        List<String> pathList = new ArrayList<>();
        pathList.add(videoPath);
        for (ImageItem item : itemList) {
            pathList.add(item.path);
        }
        ReportLauncher.openReport(this, pathList);
    }

    /**
     * Treats the seek value as milliseconds and converts it to the microseconds getFrameAtTime
     * expects, e.g. 2500 becomes 2,500,000.
     */
    private void onSeekChanged(Long seekTime) {
        showFrameAt(seekTime * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumMsgReceive(AlbumEBusMsg aMsg) {
        // Messages that arrive while the activity is finishing or destroyed must not touch the
        // adapter.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (aMsg.msgId == AlbumEBusMsg.RESOURCE_REPORT_IMAGE_DELETE) {
            // For this message id the param carries the deleted file's path.
            thumbAdapter.removeItemByPath((String) aMsg.param);
        }
    }

    public final void initData() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        albumService = DalterexSDK.getModule(AlbumService.class);
        metadataRetriever = new MediaMetadataRetriever();
        // videoPath must already be set by readIntentExtras before the retriever can open the
        // source.
        metadataRetriever.setDataSource(videoPath);
        titleView.setText(FileUtils2.getFileName(videoPath));

        seekBar.setVideoPath(videoPath, this::onSeekChanged);
        // 展示第一帧
        showFrameAt(1);
    }

    public final void readIntentExtras() {
        videoPath = getIntent().getStringExtra(KEY_SRC_VIDEO_PATH);
    }

    public final void bindClickListeners() {
        screenshotButton.setOnClickListener(this::onScreenshotClick);
        reportButton.setOnClickListener(this::onReportClick);
    }

    public final void setupViews() {
        setStatusBar(0, false);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_select_desc);
        coverView = findViewById(R.id.iv_cover);

        seekBar = findViewById(R.id.video_thumb_seek_bar);
        RecyclerView rvThumbList = findViewById(R.id.rv_select_thumb);
        screenshotButton = findViewById(R.id.tv_screenshot);
        reportButton = findViewById(R.id.tv_to_report_page);

        rvThumbList.setHasFixedSize(true);
        // Thumbnails are laid out in four columns.
        rvThumbList.setLayoutManager(new GridLayoutManager(this, 4));
        thumbAdapter = new CoverAdapter();
        rvThumbList.setAdapter(thumbAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_cover);

        readIntentExtras();
        setupViews();
        bindClickListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        // The retriever is released first, so no frame can be fetched while the bitmap is being
        // recycled.
        IoUtils.release(metadataRetriever);
        EventBus.getDefault().unregister(this);
        if (currentFrame != null) {
            currentFrame.recycle();
            currentFrame = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to default limits when nothing parseable is stored, for example when the
        // stored string is empty.
        reportInfo = JsonUtils.parseJson(ReportConfig.class,
                SharedPrefsUtil.get("reportFileInfo_tagstring", ""));
        if (null == reportInfo) {
            reportInfo = new ReportConfig();
        }
        descView.setText(String.format(Locale.getDefault(),
                "最多可截取%d张", reportInfo.maxFiles));
    }

    public final void showFrameAt(long posUs) {
        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the shown frame can differ from
        // the requested time; on null the cover keeps its previous image.
        currentFrame = metadataRetriever.getFrameAtTime(posUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (currentFrame != null) {
            coverView.setImageBitmap(currentFrame);
        }
    }

}
