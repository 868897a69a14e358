/*
 * Lists cloud files in a four-column grid with sticky date headers, and lets the user page
 * through, preview, upload, select and delete them; deviceCloud, when set, ties the files to one
 * device. Subclasses supply the data through getFileList and getMoreFileList. refreshFiles and
 * loadMoreFiles fetch on background tasks, processFileList reverses, sections and sorts the
 * result, and the UI thread then swaps it into fileList, which CloudFileAdapter reads directly.
 * handleIntent creates fileList, selectedFiles and the tile size, and showEmpty finds the views
 * and builds the adapter and bottom menu; both must have run before the grid is filled. A long
 * press enters selection mode, taps then toggle files in selectedFiles with photo and video
 * counters that style the bottom menu, and EventBus messages refresh single cells until initData
 * sets destroyed.
 */
package com.dalterex.app.ui.handler.album.cloud;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.async.AsyncTask2;
import app.callback2.UploadCallback;
import app.dialog2.BottomPopupDialog;
import app.dialog2.ProgressDialog;
import app.share.DensityUtil;
import app.task.LoadTask;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;
import app.util2.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.AlbumActivity;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderProvider;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;


import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract: subclasses decide which files a reload and a page fetch return and which URLs
 * getAllImagesUrls and getAllVideoUrls give; paging, sectioning, selection, upload and deletion
 * are handled here.
 */
public abstract class CloudAlbumListLayout extends AlbumListLayout {

    /**
     * Intent extra keys read by handleIntent. Only the presence of the id key is used, and it
     * stops taps in selection mode from restyling the bottom menu; the type is stored as an int
     * that defaults to 0.
     */
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";


    public static final int PRE_LOAD_FILE_SIZE = 50;
    /**
     * Column count of the grid; handleIntent also divides the screen width by it to get the square
     * tile size.
     */
    public static final int NUM_COLUMN = 4;
    public static final String TAG = "CloudAlbumListLayout";
    public BaseActivity activity;
    public DeviceCloud deviceCloud;
    public WaitingDialog progressDialog;
    public CloudFileAdapter adapter;
    public NetdevService netdevService;
    public List<CloudFile> fileList;
    public StickyGridHeadersGridView gridView;
    public View emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public View loadingView;
    /**
     * Selection is by CloudFile equality in a HashSet. selectedPhotoCount and selectedVideoCount
     * are kept beside it by hand, so every change to the set must adjust them too, as the click
     * listener, loadFiles, clearSelection and initViews do.
     */
    public HashSet<CloudFile> selectedFiles;
    public boolean uploadEnabled;
    /**
     * Smallest cfid met by processFileList; it starts at Long.MAX_VALUE so the first file sets it,
     * and refreshFiles puts it back before a reload.
     */
    public long minFileId = Long.MAX_VALUE;
    public boolean deleteModeIdPresent = false;
    public int deleteModeType;
    public View bottomMenuPlaceholder;
    public BottomPopupDialog bottomMenu;
    public int selectedPhotoCount = 0;
    public int selectedVideoCount = 0;

    public View bottomMenuView;
    public ViewGroup shareButtonLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public ViewGroup editButtonLayout;
    public ImageView editIcon;
    public TextView editText;
    public ViewGroup deleteButtonLayout;
    public ImageView deleteIcon;
    public TextView deleteText;
    public ViewGroup downloadButtonLayout;
    public ImageView downloadIcon;
    public TextView downloadText;
    public int itemWidth;
    public int itemHeight;
    /**
     * Set by initData; background tasks and the cover loader check it before touching views once
     * the screen is gone.
     */
    public boolean destroyed = false;
    /**
     * Maps each day label to its section number while processFileList runs; cleared at the start
     * of each pass.
     */
    public Map<String, Integer> dateSectionIndex = new ArrayMap<String, Integer>();
    /**
     * Cleared together with dateSectionIndex; header views read their second text line from it by
     * section number.
     */
    public SparseArray<String> sectionTitles = new SparseArray<>();
    public HashMap<Long, Integer> timeSectionMap = new HashMap<>();
    /**
     * When true, refreshData runs a full reload; refreshFiles clears it as its first step.
     */
    public boolean pendingReload = false;
    /**
     * Formats a file's time as hours, minutes and seconds for the cell label of files that have a
     * remote file.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Start of the current day in milliseconds, computed once in handleIntent; formatDateSection
     * compares file times against it.
     */
    public long todayStartTime;
    /**
     * loadingMoreFiles blocks overlapping page fetches; hasMoreFiles turns false once a page comes
     * back short.
     */
    public boolean loadingMoreFiles = false;
    public boolean hasMoreFiles = true;

    /**
     * Inflates the content layout into this view; the views inside are looked up later by
     * showEmpty, not here.
     */
    public CloudAlbumListLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean uploadEnabled) {
        super(activity);
        this.activity = activity;
        this.deviceCloud = deviceCloud;
        this.uploadEnabled = uploadEnabled;
        inflate(activity, R.layout.album_day_list_view_content_layout, this);
    }


    /**
     * Set as the upload dialog's result callback: whatever the dialog reports, the service is
     * asked on a named background thread to cancel the device upload of this file. The result
     * value is ignored and null is returned.
     */
    private Object cancelRemoteUpload(final CloudFile file, Object extra) {
        new NamedTask("remoteCancel") {

            @Override
            public void vrun() {
                netdevService.remoteCancel(deviceCloud.certid, file);
            }


        }.start();

        return null;
    }

    /**
     * Shared by every grid cell; a long press enters selection mode and selects the pressed cell.
     */
    public View.OnLongClickListener itemLongClickListener = this::onItemLongClick;

    /**
     * Second button of the delete confirmation: closes the dialog, then deletes the whole current
     * selection.
     */
    private void onDeleteDialogConfirm(BaseDialog2 dlg, View v) {
        dlg.dismiss();
        deleteSelectedFiles();
    }

    /**
     * Looks for a header holder whose section number equals the clicked header id plus one and
     * smooth-scrolls to the position that holder was last bound to; for id 2 it looks for section
     * 3. Holders exist only for headers the grid has inflated, so a section whose header was never
     * drawn is not found and nothing happens.
     */
    private void onHeaderClick(AdapterView<?> parent, View view, long id) {
        long offset = 1;
        long sectionId = id + offset;
        List<HeaderHolder> holders = adapter.getHeaderHolderList();
        if(holders == null || holders.isEmpty()) {
            return;
        }
        for(HeaderHolder holder : holders) {
            if(holder.sectionIndex == sectionId) {
                gridView.smoothScrollToPosition(holder.position);
                return;
            }
        }
    }

    /**
     * Download and delete buttons share this listener. With nothing selected a toast is shown;
     * otherwise only the delete button acts, by asking for confirmation.
     */
    private void onBottomMenuClick(View v) {
        if (selectedFiles.isEmpty()) {
            ToastUtil.showShort(R.string.album_msg_select_zero);
            return;
        }
        int id = v.getId();
        if (id == R.id.file_delete_btn_lay) {
            showDeleteConfirm();
        }
    }

    /**
     * Uploads one device file and shows its progress in a dialog titled like "42% (size)".
     * Progress callbacks are posted to the UI thread. On finish the dialog shows 100%, and a
     * second later it closes, the cell is refreshed and the file is clicked again, which now opens
     * it. On error or finish the dialog's result callback is cleared.
     */
    public final void uploadFile(final CloudFile file) {
        final ProgressDialog uploadDialog = new ProgressDialog(activity);
        uploadDialog.setResultCallback((Object result) -> cancelRemoteUpload(file, result));
        // The {0} placeholder is filled with the percentage on each update; the size part is fixed
        // once here.
        final String progressFormat = "{0}% (" + StringUtils.formatFileSize(file.size) + ")";
        String title = getString(R.string.devnet_album_upload_doing).replace("{0}", file.name);
        uploadDialog.setMax(100);
        uploadDialog.setProgress(0);
        uploadDialog.setTitle(progressFormat.replace("{0}", "0"));
        uploadDialog.setDesc(title);
        uploadDialog.show();
        final UploadCallback callback = new UploadCallback() {

            private void onUploadSuccess(ProgressDialog uploadDialog, CloudFile file) {
                uploadDialog.dismiss();
                refreshFileState(file);
                onFileClick(file);
            }

            private void showUploadError(ProgressDialog uploadDialog) {
                ToastUtil.showShort(R.string.comm_network_err);
                uploadDialog.dismiss();
            }

            private void showUploadFinished(ProgressDialog uploadDialog, final String progressFormat) {
                uploadDialog.setProgress(100);
                int progress = 100;
                uploadDialog.setTitle(progressFormat.replace("{0}", String.valueOf(progress)));
            }

            private void showUploadProgress(ProgressDialog uploadDialog, int progress, final String progressFormat) {
                uploadDialog.setProgress(progress);
                uploadDialog.setTitle(progressFormat.replace("{0}", String.valueOf(progress)));
            }

            @Override
            public void onError(Exception e) {
                // Cleared so the dialog no longer routes its result to cancelRemoteUpload after
                // the upload has ended.
                uploadDialog.setResultCallback(null);
                activity.post(() -> showUploadError(uploadDialog));
            }

            @Override
            public void onFinish() {
                uploadDialog.setResultCallback(null);
                activity.post(() -> showUploadFinished(uploadDialog, progressFormat));
                // Runs after the 100% title is posted, giving the finished state a second on
                // screen before the dialog closes and the file opens.
                activity.runDelayed(() -> onUploadSuccess(uploadDialog, file), 1000L);
            }

            @Override
            public void onUploadSize(long totalSize, long uploadSize) {
                // Integer percent: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                // 25.
                final int progress = (int) (uploadSize * 100 / totalSize);
                activity.post(() -> showUploadProgress(uploadDialog, progress, progressFormat));
            }
        };

        new AsyncTask2<Object, Object>() {

            // Return code of remoteUpload, written on the background thread and read in
            // onPostExecute; 0 is treated as success.
            private int result;

            @Override
            public Object doInBackground(Object object) {
                result = netdevService.remoteUpload(deviceCloud, file, callback);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // 200006: no upload quota left
                if (result == 200006) {
                    // The quota code gets its own one-button dialog instead of the generic network
                    // error toast.
                    BaseDialog2 dialog = DialogFactory.createOneButtonDialog(activity,
                        getString(R.string.devnet_msg_function_quota), "dlg_no_quota");
                    dialog.setFirstButtonText(getString(R.string.comm_btn_confirm));
                    dialog.showForActivity(activity);
                    uploadDialog.dismiss();
                    return;
                }
                // On success the dialog stays open; the callback's onFinish closes it later.
                if (result != 0) {
                    ToastUtil.showShort(R.string.comm_network_err);
                    uploadDialog.dismiss();
                }
            }

        }.execute();
    }

    /**
     * Copies the selection first, so the background task works on a fixed list even if the set
     * changes. With a device the files are deleted on it by certid, otherwise through the cloud
     * album call. After a successful delete they leave fileList, the adapter refreshes, and
     * initViews leaves selection mode, which also clears the selection.
     */
    public void deleteSelectedFiles() {
        final List<CloudFile> files = new ArrayList<>(selectedFiles.size());
        files.addAll(selectedFiles);
        progressDialog = WaitingDialog.showWaiting(activity, getString(R.string.comm_loading_simple), true);
        progressDialog.show();
        new AsyncTask2<Void, Void>() {

            private boolean deleted;

            @Override
            public Void doInBackground(Void aVoid) {
                if (deviceCloud != null) {
                    deleted = netdevService.remoteDelete(deviceCloud.certid, files);
                } else {
                    deleted = netdevService.delCloudAlbumFiles(files);
                }
                // Adds half a second after the call returns before the waiting dialog closes.
                ThreadUtils.sleep(500);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // After initData no view is touched, so the waiting dialog is left as it is.
                if (destroyed) {
                    return;
                }
                progressDialog.dismiss();
                if (deleted) {
                    fileList.removeAll(files);
                    adapter.notifyDataSetChanged();
                    initViews();
                } else {
                    ToastUtil.showShort(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /**
     * Two-button dialog; only the second, warning-coloured button has a listener here, and it
     * deletes.
     */
    public final void showDeleteConfirm() {
        BaseDialog2 dialog = DialogFactory
                .createTwoButtonDialog(activity, getString(R.string.comm_confirm_delete), "delete_File_DLG");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener(v -> onDeleteDialogConfirm(dialog, v));
        dialog.show();
    }

    /**
     * Called on background threads. Reverses the list in place, then gives each file a day label
     * and a section number in order of first appearance: labels Today, Today, day X give sections
     * 1, 1, 2, and a later Today reuses 1. It also lowers minFileId, calls the onFileListChanged
     * hook, and finally sorts the list by CloudFile's natural order. Synchronized, so a reload and
     * a page load never section the shared maps at the same time.
     */
    public synchronized void processFileList(List<CloudFile> list) {
        Collections.reverse(list);
        dateSectionIndex.clear();
        sectionTitles.clear();
        int index = 1;
        for (CloudFile f : list) {
            minFileId = Math.min(f.cfid, minFileId);
            f.setDatetime(formatDateSection(f));

            if (!dateSectionIndex.containsKey(f.getDatetime())) {
                f.setSection(index);
                dateSectionIndex.put(f.getDatetime(), index);
                index++;
            } else {
                int sectionIndex = dateSectionIndex.get(f.getDatetime());
                f.setSection(sectionIndex);
            }
        }
        // The hook sees the sectioned but not yet sorted list.
        onFileListChanged(list);
        Collections.sort(list);
    }

    /**
     * A file with a positive time at or before the start of today gets its date; a time of 0 or
     * less, or one after today's start, is labelled as today. A null file gives an empty label.
     */
    public final String formatDateSection(CloudFile file) {
        if (file == null) {
            return "";
        }
        if (file.time <= todayStartTime && file.time > 0) {
            return TimeUtils.formatDateOnly(file.time, true);
        }
        return getString(R.string.date_comm_today);
    }

    /**
     * Empty hook for subclasses, called inside processFileList before sorting, off the UI thread.
     */
    public void onFileListChanged(List<CloudFile> list) {
    }


    /**
     * Opens the selected file of the list; its type picks the video player or the image pager. The
     * whole list travels with the intent. An empty list does nothing.
     */
    public final void openPreview(List<CloudFile> list, CloudFile selectedFile) {
        if (list.isEmpty()) {
            return;
        }
        Class<?> activityClz = selectedFile.type == FileType.video.type ?
                CloudVideoPlayerActivity.class : CloudImagePagerActivity.class;
        Intent intent = new Intent(getContext(), activityClz);
        // img_pos is the index within the list passed in, not within fileList, and is -1 if the
        // file is not in it.
        intent.putExtra("img_pos", list.indexOf(selectedFile));
        IntentObjectHolder.putObjectInIntent(intent, list);
        getContext().startActivity(intent);
    }

    /**
     * Called at the end of showEmpty once the bottom menu views exist; the share and edit buttons
     * get no listener here.
     */
    public void setupListeners() {
        gridView.setOnHeaderClickListener((adapterView, view, l) -> onHeaderClick(adapterView, view, l));
        View.OnClickListener onClickListener = v -> onBottomMenuClick(v);
        downloadButtonLayout.setOnClickListener(onClickListener);
        deleteButtonLayout.setOnClickListener(onClickListener);
    }

    /**
     * Backs the sticky grid straight from fileList, reading the field on each call, so assigning a
     * new list and calling notifyDataSetChanged is enough to show it. Header ids are the files'
     * section numbers, so files of one day share a header. Each holder it creates is kept, so
     * other code can find the cell bound to a file.
     */
    public class CloudFileAdapter extends BaseAdapter implements StickyHeaderProvider {

        /**
         * Holders are never removed, so these sets grow with each view the grid creates, and a
         * holder may now show another file than when it was made.
         */
        public HashSet<CloudItemHolder> itemHolders = new HashSet<>();
        public HashSet<HeaderHolder> headerHolders = new HashSet<>();
        /**
         * Measured once from the first item view in bindItemLayout; 0 means not yet measured.
         */
        public int headerHeight;

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder holder = null;
            if (convertView == null) {
                holder = new HeaderHolder();
                headerHolders.add(holder);
                convertView = View.inflate(activity, R.layout.album_header_list_item, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            // A position past the end returns the view with its old texts instead of reading
            // fileList.
            if (position >= fileList.size() || fileList.isEmpty()) {
                return convertView;
            }

            CloudFile f = fileList.get(position);
            // Section and position are stored so onHeaderClick can map a header back to a grid
            // position.
            holder.sectionIndex = f.getSection();
            holder.position = position;
            holder.dateText.setText(f.getDatetime());
            holder.timeText.setText(sectionTitles.get(f.getSection()));

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {

            // Out-of-range positions get header id 0, which no file's section uses because
            // numbering starts at 1.
            if (position >= fileList.size() || fileList.isEmpty()) {
                return 0;
            }

            CloudFile f = fileList.get(position);
            int sectionIndex = f.getSection();

            return sectionIndex;
        }


        /**
         * Returns a copy, so callers can iterate while getView keeps adding holders to the set.
         */
        public final List<CloudItemHolder> getItemHolderList() {
            List<CloudItemHolder> mHolderList = new ArrayList<>();
            mHolderList.addAll(itemHolders);
            return mHolderList;
        }

        /**
         * Reuses the holder of a recycled view, rebinds it to the file at this position and
         * restarts its cover load. Videos show their type icon, a duration or the time, and a size
         * when known; photos show only the time, and only with a remote file. A label shows
         * downloaded or, with a device, uploaded, a tag marks three known lenses, and in selection
         * mode a check image reflects selectedFiles.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CloudItemHolder holder = null;
            if (convertView == null) {
                holder = new CloudItemHolder();
                itemHolders.add(holder);
                convertView = View.inflate(activity, R.layout.album_grid_cloud_item, null);
                holder.progressBar = (RoundProgressBar)
                        convertView.findViewById(R.id.round_progress_bar);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.downloadText = (TextView) convertView.findViewById(R.id.tv_file_item_download);
                holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.item_image_layout);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.file_cover_img);
                holder.selectTagImage = (ImageView) convertView.findViewById(R.id.select_tag_img_new);
                holder.durationText = (TextView) convertView.findViewById(R.id.video_duration_txt);
                holder.sizeText = (TextView) convertView.findViewById(R.id.video_size_txt);
                holder.videoTypeIcon = (ImageView) convertView.findViewById(R.id.video_type_ind);
                holder.positionIndicator = (TextView) convertView.findViewById(R.id.position_ind);
                // Click and long-click listeners are set once on new views; they reach the current
                // file through the holder in the view's tag.
                bindItemLayout(convertView, holder);
                convertView.setOnLongClickListener(itemLongClickListener);
                convertView.setOnClickListener(itemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (CloudItemHolder) convertView.getTag();
            }
            final CloudFile f = getItem(position);
            // holder.file is what clicks, refreshFileState and cover loads act on, so it is
            // rebound before the rest of the cell.
            holder.position = position;
            holder.file = f;
            holder.coverLoader.start(f);
            if (f.type == FileType.video.type) {
                holder.videoTypeIcon.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.VISIBLE);
                // Without a remote file the stored duration is shown, taken as seconds and turned
                // into milliseconds; with one, the time of day is shown instead.
                if (f.remoteFile == null) {
                    holder.durationText.setText(TimeUtils.formatDurationWithUnits(f.duration * 1000L));
                } else {
                    holder.durationText.setText(timeFormat.format(f.time));
                }
                if (f.size > 0) {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    holder.sizeText.setText(StringUtils.formatFileSize(f.size));
                } else {
                    holder.sizeText.setVisibility(View.GONE);
                }
            } else {
                holder.videoTypeIcon.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
                if (f.remoteFile == null) {
                    holder.durationText.setVisibility(View.GONE);
                } else {
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText(timeFormat.format(f.time));
                }
            }

            // The downloaded label wins over the uploaded one; refreshFileState repeats this
            // three-way choice for a single cell.
            if (f.isDownloaded()) {
                holder.downloadText.setText(R.string.file_list_item_downloaded);
                holder.downloadText.setVisibility(View.VISIBLE);
            } else if (deviceCloud != null && (f.isUploaded() || f.hasUploadFlag())) {
                holder.downloadText.setText(R.string.devnet_album_upload_finish);
                holder.downloadText.setVisibility(View.VISIBLE);
            } else {
                holder.downloadText.setVisibility(View.GONE);
            }

            // Only three lenses get a position tag; any other camid hides it.
            if (f.camid == DeviceLens.outside_front.camid) {
                holder.positionIndicator.setVisibility(View.VISIBLE);
                holder.positionIndicator.setText(getString(R.string.file_pos_front));
            } else if (f.camid == DeviceLens.outside_rear.camid) {
                holder.positionIndicator.setVisibility(View.VISIBLE);
                holder.positionIndicator.setText(getString(R.string.file_pos_rear));
            } else if (f.camid == DeviceLens.inside_front.camid) {
                holder.positionIndicator.setVisibility(View.VISIBLE);
                holder.positionIndicator.setText(getString(R.string.file_pos_center));
            } else {
                holder.positionIndicator.setVisibility(View.GONE);
            }

            // Looked up by file equality, so after a reload a file still shows as selected if an
            // equal object is in selectedFiles.
            if (editMode) {
                holder.selectTagImage.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(f)) {
                    holder.selectTagImage.setBackgroundResource(R.drawable.album_btn_sel_on);
                } else {
                    holder.selectTagImage.setBackgroundResource(R.drawable.album_btn_sel_off);
                }
            } else {
                holder.selectTagImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        public final List<HeaderHolder> getHeaderHolderList() {
            List<HeaderHolder> mHolderList = new ArrayList<>();
            mHolderList.addAll(headerHolders);
            return mHolderList;
        }

        /**
         * Sizes a new cell to the square tile from handleIntent, measures it once to set
         * headerHeight, and with a device switches the texts to plain grey without shadow. It also
         * gives the time text 2 dp top and bottom margins, which needs its layout params to be
         * LinearLayout ones or the cast fails.
         */
        public final void bindItemLayout(View convertView, CloudItemHolder holder) {
            ViewGroup.LayoutParams layoutParams = holder.imageLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.imageLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.coverImage.setLayoutParams(params);

            if (headerHeight == 0) {
                // A measure spec of 0 is UNSPECIFIED, so the view reports its natural height.
                convertView.measure(0, 0);
                headerHeight = convertView.getMeasuredHeight();
            }
            if (deviceCloud != null) {
                int fontColorNormal = activity.getResources().getColor(R.color.color_A0A6B0);
                holder.positionIndicator.setTextColor(fontColorNormal);
                holder.durationText.setTextColor(fontColorNormal);
                holder.sizeText.setTextColor(fontColorNormal);
                holder.timeText.setTextColor(fontColorNormal);
                holder.positionIndicator.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                holder.durationText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                holder.sizeText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                holder.timeText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                holder.downloadText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) holder.timeText.getLayoutParams();
            timeParams.topMargin = DensityUtil.dip2px(holder.timeText.getContext(), 2);
            timeParams.bottomMargin = DensityUtil.dip2px(holder.timeText.getContext(), 2);
            holder.timeText.setLayoutParams(timeParams);
        }

        @Override
        public void notifyDataSetChanged() {
            FileLogger.verbose(TAG, "dayList notifyDataSetChanged size = " + fileList.size());
            // Each refresh also sets the empty layout, so it shows whenever fileList is empty.
            emptyLayout.setVisibility(fileList.size() == 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public CloudFile getItem(int position) {
            // Positions past the end give null rather than an exception.
            return position < fileList.size() ? fileList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Past the end the id is -1; otherwise it is the file's cfid.
            return position < fileList.size() ? getItem(position).cfid : -1;
        }
    }

    /**
     * Ties one grid cell's views to the file it currently shows; clicks and refreshFileState reach
     * the file through this holder.
     */
    public class CloudItemHolder {

        public CloudFile file;
        public ImageView coverImage;
        public RoundProgressBar progressBar;
        public RelativeLayout imageLayout;
        public ImageView videoTypeIcon;
        public TextView durationText;
        public TextView sizeText;
        public TextView downloadText;
        public TextView positionIndicator;
        public TextView timeText;
        public ImageView selectTagImage;
        public int position;
        public String coverUrl = null;
        /**
         * Each holder has its own loader; getView and refreshFileState start it with the cell's
         * file, and onLoaded draws the returned thumbnail URL into this holder's cover image.
         */
        public LoadTask<CloudFile, String> coverLoader = new LoadTask<CloudFile, String>(coverUrl) {


            @Override
            public void onLoaded(String result) {
                // Skips drawing once the activity is finishing or the layout has been destroyed.
                if (activity instanceof Activity && (((Activity) activity).isFinishing() || destroyed)) {
                    return;
                }
                // A blank URL clears the cover, so a reused cell does not keep showing another
                // file's picture.
                if (!StringUtils.isBlank(result)) {
                    // RESOURCE keeps only the decoded, transformed image in Glide's disk cache.
                    Glide.with(activity).load(result).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);
                } else {
                    try {
                        FileLogger.verbose(TAG, "fileCoverImg is null");
                        coverImage.setImageDrawable(null);
                    } catch (Exception e) {
                        FileLogger.errorException(TAG, e);
                    }
                }
            }

            @Override
            public String load(CloudFile file) {
                // The thumbnail URL is taken from the file itself.
                return file.getRemoteThumb();
            }
        };



    }

    /**
     * With a device and a file not yet uploaded, the service first checks the file on a background
     * task: a failed check shows a network error, a file now found uploaded is refreshed and
     * clicked again, and otherwise the user is asked to confirm an upload that names the file and
     * its size. Without a device, or for an uploaded file, a preview opens.
     */
    public void onFileClick(CloudFile file) {
        if (deviceCloud != null && !file.isUploaded()) {
            new AsyncTask2<Object, Object>() {

                private boolean remoteChecked;

                @Override
                public Object doInBackground(Object o) {
                    remoteChecked = netdevService.remoteCheck(file);
                    return null;
                }

                private void onUploadConfirmed(BaseDialog2 dialog, CloudFile file, View v) {
                    dialog.dismiss();
                    uploadFile(file);
                }

                @Override
                public void onPostExecute(Object o) {
                    if (!remoteChecked) {
                        ToastUtil.showShort(R.string.comm_network_err);
                        return;
                    }
                    // The check can leave the file uploaded; the repeated call then skips this
                    // branch and opens the preview.
                    if (file.isUploaded()) {
                        refreshFileState(file);
                        onFileClick(file);
                        return;
                    }
                    String msg = getString(R.string.devnet_album_upload_flow_confirm)
                            .replace("{0}", file.name)
                            .replace("{1}", StringUtils.formatFileSize(file.size));
                    final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(getContext(),
                            msg, "gotoUploadFile");
                    // Only the second button starts the upload.
                    dialog.setSecondButtonListener(v -> onUploadConfirmed(dialog, file, v));
                    dialog.showForActivity(activity);
                }


            }.execute();
            return;
        }
        // Files of another type or not uploaded are left out, so the viewer pages only through
        // uploaded files of the clicked type, in list order.
        List<CloudFile> selectFiles = new ArrayList<>();
        for (CloudFile f : fileList) {
            if (f.type != file.type || !f.isUploaded()) {
                continue;
            }
            selectFiles.add(f);
        }
        openPreview(selectFiles, file);
    }

    /**
     * Does nothing while a page is loading, after the last page or when tab 4 is selected. A new page is merged with
     * the current list and re-sectioned off the UI thread, then swapped in on the UI thread.
     */
    public void loadMoreFiles() {
        if (loadingMoreFiles || !hasMoreFiles || selectedTab == 4) {
            return;
        }
        // Used below to keep the loading spinner up for at least half a second.
        final long startTime = System.currentTimeMillis();
        loadingMoreFiles = true;
        loadingView.setVisibility(VISIBLE);
        new AsyncTask2<Void, List<CloudFile>>() {

            @Override
            public List<CloudFile> doInBackground(Void aVoid) {
                List<CloudFile> moreFileList = getMoreFileList();
                // A page of fewer than 40 files (the page size), an empty one too, is taken to be the last.
                if (moreFileList != null) {
                    hasMoreFiles = moreFileList.size() >= 40;
                }
                // The current files go first and the new page after them, then the merged list is
                // reversed, re-sectioned and sorted, so section numbers are recomputed over all
                // files.
                if (moreFileList != null && moreFileList.size() > 0) {
                    moreFileList.addAll(0, fileList);
                    processFileList(moreFileList);
                }
                // Pads the fetch to 500 ms: a 120 ms fetch sleeps 380 ms more, and one of 600 ms
                // does not sleep.
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 500) {
                    duration = 0;
                } else {
                    duration = 500 - duration;
                }
                if (duration > 0) {
                    ThreadUtils.sleep(duration);
                }
                return moreFileList;
            }

            @Override
            public void onPostExecute(List<CloudFile> moreFileList) {
                // Reset before the destroyed check, so the flag never stays set.
                loadingView.setVisibility(GONE);
                loadingMoreFiles = false;
                if (destroyed) {
                    return;
                }
                if (moreFileList == null) {
                    ToastUtil.showShort(R.string.comm_network_err);
                    return;
                }
                // An empty page changes nothing on screen; hasMoreFiles was already set false in
                // the background step.
                if (moreFileList.size() > 0) {
                    // Invalidated before the swap, then notified once the new list is in place.
                    adapter.notifyDataSetInvalidated();
                    fileList = moreFileList;
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Returns the next page; null counts as a failed fetch and keeps hasMoreFiles unchanged, and
     * an empty or short page ends paging.
     */
    public abstract List<CloudFile> getMoreFileList();

    /**
     * Returns the first page for a reload; null counts as a failed fetch and an empty list as no
     * files.
     */
    public abstract List<CloudFile> getFileList();

    @Override
    public void loadFiles() {
        if (selectedFiles.size() == fileList.size()) {
            return;
        }
        for (CloudFile f : fileList) {
            // add returns false for a file already selected, so its counter is not raised twice.
            if (!selectedFiles.add(f)) {
                continue;
            }
            if (f.type == FileType.video.type) {
                selectedVideoCount++;
            } else {
                selectedPhotoCount++;
            }
        }
        updateSelectionState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports the count and whether all files are selected to fileSelectListener, and in selection
     * mode the photo and video split to fileSelectTypeListener. An empty list is never reported as
     * all selected.
     */
    public final void updateSelectionState() {
        int selectedCount = selectedFiles.size();
        if (fileSelectListener != null) {
            fileSelectListener.onFileSelected(selectedCount, editMode,
                    fileList.size() != 0 && selectedCount == fileList.size());
        }
        if (editMode && fileSelectTypeListener != null) {
            fileSelectTypeListener.onTypeSelected(selectedCount, selectedPhotoCount, selectedVideoCount);
        }
    }

    /**
     * Finds the first created cell whose holder shows an equal file, restarts its cover load and
     * sets its downloaded or uploaded label by the same rules as getView. A file without such a
     * cell is ignored.
     */
    public final void refreshFileState(CloudFile file) {
        final List<CloudItemHolder> holders = adapter.getItemHolderList();
        synchronized (holders) {
            for (CloudItemHolder holder : holders) {
                if (!holder.file.equals(file)) {
                    continue;
                }
                holder.coverLoader.start(holder.file);
                if (file.isDownloaded()) {
                    holder.downloadText.setText(R.string.file_list_item_downloaded);
                    holder.downloadText.setVisibility(VISIBLE);
                } else if (deviceCloud != null && (file.isUploaded() || file.hasUploadFlag())) {
                    holder.downloadText.setText(R.string.devnet_album_upload_finish);
                    holder.downloadText.setVisibility(VISIBLE);
                } else {
                    holder.downloadText.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    public abstract List<String> getAllImagesUrls();

    public abstract List<String> getAllVideoUrls();

    /**
     * Reloads only when pendingReload is set; otherwise just the base refresh runs.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (pendingReload) {
            refreshFiles();
        }
    }

    /**
     * Fetches the first page on a background task under a waiting dialog, restarts paging from the
     * newest file and sections the list; on the UI thread it shows either the empty layout or the
     * grid and swaps the list in. A null result leaves the current files on screen.
     */
    @Override
    public void refreshFiles() {
        pendingReload = false;
        final WaitingDialog progressDialog = WaitingDialog.showWaiting(getContext(),
                getString(R.string.comm_loading_simple), true);
        // The waiting dialog is shown for at most 30 seconds.
        progressDialog.showTimed(activity, 30);
        new AsyncTask2<Void, List<CloudFile>>() {
            @Override
            public List<CloudFile> doInBackground(Void aVoid) {
                // a reload starts again from the newest file, not after the last page shown
                minFileId = Long.MAX_VALUE;
                List<CloudFile> list = getFileList();
                // An empty list skips sectioning and leaves hasMoreFiles as it was.
                if (list != null && list.size() > 0) {
                    // A page counts as full at 40 files, the page size that NetdevService asks for.
                    hasMoreFiles = list.size() >= 40;
                    processFileList(list);
                }
                return list;
            }

            @Override
            public void onPostExecute(List<CloudFile> list) {
                // Dismissed before any other check, so it closes even after initData.
                progressDialog.dismiss();
                // A null from getFileList means the fetch failed.
                if (list == null) {
                    if (!destroyed) {
                        ToastUtil.showShort(R.string.comm_network_err);
                    }
                    return;
                }
                FileLogger.verbose(TAG, "init mList size=" + list.size());
                if (destroyed) {
                    return;
                }
                if (list.isEmpty()) {
                    emptyLayout.setVisibility(VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    gridView.setVisibility(VISIBLE);
                }
                // only the album's select views follow the loaded list; reloading from here would
                // load again without end
                ((AlbumActivity) activity).updateSelectViews(CloudAlbumListLayout.this);
                adapter.notifyDataSetInvalidated();
                fileList = list;
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Empties the selection and both counters, then reports and redraws; does nothing when already
     * empty.
     */
    @Override
    public void clearSelection() {
        if (selectedFiles.size() == 0) {
            return;
        }
        selectedFiles.clear();
        selectedPhotoCount = 0;
        selectedVideoCount = 0;
        updateSelectionState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        if (!editMode) {
            return;
        }
        editMode = false;
        bottomMenu.dismiss();
        bottomMenuPlaceholder.setVisibility(View.GONE);
        selectedFiles.clear();
        selectedPhotoCount = 0;
        selectedVideoCount = 0;
        updateSelectionState();
        adapter.notifyDataSetChanged();
    }

    /**
     * In selection mode a tap toggles the file in selectedFiles, swaps its check image, moves the
     * photo or video counter, reports the new state and, unless the delete-mode id was passed in,
     * restyles the bottom menu. Outside selection mode the tap goes to onFileClick, which previews
     * or offers an upload.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CloudItemHolder holder = (CloudItemHolder) v.getTag();
            if (editMode) {
                if (selectedFiles.contains(holder.file)) {
                    selectedFiles.remove(holder.file);
                    holder.selectTagImage.setBackgroundResource(R.drawable.album_btn_sel_off);
                    if (holder.file.type == FileType.video.type) {
                        selectedVideoCount--;
                    } else {
                        selectedPhotoCount--;
                    }
                } else {
                    selectedFiles.add(holder.file);
                    holder.selectTagImage.setBackgroundResource(R.drawable.album_btn_sel_on);
                    if (holder.file.type == FileType.video.type) {
                        selectedVideoCount++;
                    } else {
                        selectedPhotoCount++;
                    }
                }
                updateSelectionState();
                if (!deleteModeIdPresent) {
                    updateBottomMenuState();
                }
                // INVISIBLE still takes up layout space, unlike the GONE set in initViews.
                bottomMenuPlaceholder.setVisibility(View.INVISIBLE);
            } else {
                onFileClick(holder.file);
            }
        }
    };

    /**
     * Returns true so the long press is consumed and no click follows from the gesture.
     */
    private boolean onItemLongClick(View v) {
        setHeaderView(v);
        return true;
    }

    /**
     * Marks the layout destroyed so pending tasks and cover loads stop touching views, and stops
     * EventBus delivery.
     */
    @Override
    public void initData() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets NetdevService, finds the empty, loading and grid views, creates the adapter, loads the
     * next page when scrolling stops at the end, and builds the bottom menu dialog with its
     * buttons and listeners.
     */
    @Override
    public void showEmpty() {
        netdevService = DalterexSDK.getModule(NetdevService.class);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.iv_album_list_display_empty);
        emptyText = (TextView) findViewById(R.id.tv_album_list_display_empty);
        int emptyImageId = R.drawable.empty_data_album_no_file2;
        emptyIcon.setImageResource(emptyImageId);

        loadingView = findViewById(R.id.wait_progress);
        loadingView.setVisibility(View.GONE);

        gridView = (StickyGridHeadersGridView) findViewById(R.id.gridview);
        // The adapter reads fileList, so handleIntent must have created it before the grid asks
        // for a count.
        adapter = new CloudFileAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list has stopped at its last item
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadMoreFiles();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        bottomMenuPlaceholder = findViewById(R.id.bottom_menu_placehold);
        bottomMenuView = inflate(activity, R.layout.album_bottom_menu_layout, null);
        bottomMenu = new BottomPopupDialog(activity, bottomMenuView);
        // The bottom menu is shown without dimming the grid behind it.
        bottomMenu.setDimBackground(false);
        shareButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_share_btn_lay);
        shareIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_share_icon);
        shareText = (TextView) bottomMenuView.findViewById(R.id.tv_file_share_text);
        editButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_edit_btn_lay);
        editIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_edit_icon);
        editText = (TextView) bottomMenuView.findViewById(R.id.tv_file_edit_text);
        deleteButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_delete_btn_lay);
        deleteIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_delete_icon);
        deleteText = (TextView) bottomMenuView.findViewById(R.id.tv_file_delete_text);
        downloadButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_down_btn_lay);
        downloadIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_down_icon);
        downloadText = (TextView) bottomMenuView.findViewById(R.id.tv_file_down_txt);
        setupListeners();
    }

    /**
     * Registers for EventBus first, so a null intent still registers but leaves fileList,
     * selectedFiles, todayStartTime and the tile size unset.
     */
    @Override
    public void handleIntent(Intent intent) {
        EventBus.getDefault().register(this);
        if (intent == null) {
            return;
        }

        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only the presence of the id key is kept, not its value.
            deleteModeIdPresent = bundle.containsKey(KEY_DELETE_MODE_ID);
            deleteModeType = bundle.getInt(KEY_DELETE_MODE_TYPE, 0);
        }

        fileList = new ArrayList<>();
        selectedFiles = new HashSet<>();
        Date today = new Date();
        todayStartTime = TimeUtils.getDayStartWithOffset(today, 0).getTime();
        // Square tiles of a quarter of the screen width by integer division: 1080 pixels gives
        // 270, 1081 also gives 270.
        itemWidth = itemHeight = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
    }

    /**
     * Enters selection mode: styles and shows the bottom menu, reserves the placeholder, then
     * clicks the given view so the long-pressed cell is selected through itemClickListener. Does
     * nothing when already in selection mode or when the list is empty.
     */
    @Override
    public void setHeaderView(View view) {
        if (editMode || fileList.isEmpty()) {
            return;
        }
        editMode = true;
        // Styled with whatever counts the selection holds now; the click below restyles it unless
        // the delete-mode id is present.
        updateBottomMenuState();
        bottomMenu.showDeferred();
        bottomMenuPlaceholder.setVisibility(INVISIBLE);
        if (view != null) {
            // editMode is already true, so this click takes the selection branch instead of
            // opening the file.
            view.performClick();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected all four buttons are greyed. Otherwise delete and edit are active,
     * download is active while any selected file is not downloaded, and share is active unless
     * photos and videos are mixed: 2 photos and 0 videos light share, 1 of each greys it.
     */
    public final void updateBottomMenuState() {

        if (selectedVideoCount < 1 && selectedPhotoCount < 1) {
            downloadIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_download_off));
            deleteIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_del_off));
            editIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_edit_off));
            shareIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_share_off));
            downloadText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
            deleteText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
            editText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
            shareText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
        } else {
            boolean needDownload = false;
            for (CloudFile file : selectedFiles) {
                if (!file.isDownloaded()) {
                    needDownload = true;
                    break;
                }
            }

            if (needDownload) {
                downloadIcon.setImageDrawable(getDrawable(R.drawable.file_download_button_selector));
                downloadText.setTextColor(getResources().getColor(R.color.color_font_normal));
            } else {
                downloadIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_download_off));
                downloadText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
            }

            deleteIcon.setImageDrawable(getDrawable(R.drawable.file_delete_button_selector));
            deleteText.setTextColor(getResources().getColor(R.color.color_font_normal));
            editIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_edit_on));
            editText.setTextColor(getResources().getColor(R.color.color_font_normal));

            if (selectedVideoCount >= 1 && selectedPhotoCount >= 1) {
                shareIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_share_off));
                shareText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
            } else {
                shareIcon.setImageDrawable(getDrawable(R.drawable.tab_btn_share_on));
                shareText.setTextColor(getResources().getColor(R.color.color_font_normal));
            }
        }

    }

    @Override
    public int getFileCount() {
        // Zero until showEmpty has created the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Delivered on the main thread, so refreshFileState can touch cell views directly; a
     * list-change message is received but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        FileLogger.verbose(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            case AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE:
                break;
            case AlbumEBusMsg.CLOUD_REMOTE_FILE_THUMB:
            case AlbumEBusMsg.CLOUD_REMOTE_FILE_DOWNLOAD:
                // Thumbnail and download messages both carry the changed CloudFile as param.
                CloudFile file = (CloudFile) msg.param;
                refreshFileState(file);
                break;
        }
    }

    /**
     * Filled by getHeaderView; sectionIndex and position let onHeaderClick go from a section
     * number to the grid position its holder was last bound to.
     */
    public static class HeaderHolder {
        public TextView dateText;
        public TextView timeText;
        public int sectionIndex;
        public int position;


    }
}
