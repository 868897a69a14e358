/*
 * Shows local media files in a four-column grid grouped under date headers, with a multi-select
 * edit mode whose bottom menu shares, edits, deletes, reports or uploads the chosen files.
 * handleIntent must run first: it registers for EventBus messages and creates the file and
 * selection collections. showEmpty then binds the views and the adapter, and refreshFiles or
 * loadMore fill the list from a background task. Both loaders number the date sections in
 * assignSections before their result replaces files on the main thread. The selection is held in
 * selectedFiles plus separate image and video counters, which each edit-mode click, select-all and
 * reset keeps in step and reports through notifySelectionChanged. initData marks the layout
 * destroyed and unregisters, so task results that arrive later are dropped.
 */
package com.dalterex.app.ui.handler.album.local;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import app.async.AsyncTask2;
import app.clouddrive.CloudUploadHelper;
import app.dialog2.BottomPopupDialog;
import app.navigation2.MediaEditLauncher;
import app.navigation2.ReportLauncher;
import app.report.ReportConfig;
import app.share.ShareUtils;
import app.share.ShareVipGuard;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;
import app.util.ViewHelper;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util2.TimeUtils;
import app.task.LoadTask;

import locator.ServiceLocator;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.PipPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderProvider;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;


/**
 * Shared implementation backing the local album grid screens.
 */
public abstract class LocalAlbumListLayout extends AlbumListLayout {

    public static final String TAG = "AlbumListDisplay";

    /**
     * Extra keys read by handleIntent. For the delete-mode id only the presence of the key is
     * checked, never its value.
     */
    public static final String KEY_DELETE_MODE_ID = "key_delete_mode_id";
    public static final String KEY_DELETE_MODE_TYPE = "key_delete_mode_type";
    public static final String IS_FROM_APP_STORAGE = "is_from_app_storage";

    /**
     * Grid column count. handleIntent divides the screen width by it to size each square cell.
     */
    public static final int NUM_COLUMN = 4;
    /**
     * Page size for both the first query in refreshFiles and each follow-up query in loadMore.
     */
    public static final int PRE_LOAD_FILE_SIZE = 50;

    /**
     * Context given to the constructor. Several paths cast it to Activity or BaseActivity for
     * dialogs and launches, so those paths need an activity context.
     */
    public final Context context2;

    /**
     * Taken from albumService in showEmpty and used by deleteFiles, while the loaders go through
     * albumService directly.
     */
    public LocalResService localResService;
    public WaitingDialog loadingDialog;

    public AlbumService albumService;
    /**
     * True when the launching intent carried KEY_DELETE_MODE_ID. Edit-mode clicks then skip
     * recolouring the bottom menu.
     */
    public boolean hasDeleteModeId = false;
    public int deleteModeType;
    public boolean fromAppStorage = false;

    /**
     * Current selection. selectedImageCount plus selectedVideoCount equals its size, with media
     * type 2 counted as video and any other type as image. Each path that changes the set updates
     * the counters along with it.
     */
    public HashSet<VBaseFile> selectedFiles;
    public int selectedImageCount = 0;
    public int selectedVideoCount = 0;

    /**
     * Cell size in pixels. handleIntent sets both to the screen width divided by NUM_COLUMN, and
     * bindItemSize applies them to each new cell.
     */
    public int itemHeight;
    public int itemWidth;

    public StickyGridHeadersGridView gridView;
    public DayListAdapter adapter;
    /**
     * Files shown by the adapter, in display order. The loaders replace the whole list on the main
     * thread, and deleteFiles trims it.
     */
    public List<VBaseFile> files;
    /**
     * Start of the current day, computed once in handleIntent. getDateLabel compares creation
     * times against it.
     */
    public long todayStartMillis;

    public boolean destroyed = false;
    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;

    /**
     * Maps each date label to its section number. The map is rebuilt on every assignSections call.
     */
    public Map<String, Integer> datetimeSections = new ArrayMap<>();
    public SparseArray<String> sectionTitles = new SparseArray<>();
    public HashMap<Long, Integer> sectionIndexByTime = new HashMap<>();

    /**
     * Set when the files should be reloaded on the next refreshData().
     */
    public boolean pendingReload = false;

    /**
     * Set while a loadMore task runs, so that overlapping scroll events start only one task.
     */
    public boolean loading = false;

    //// bottom Menu
    public View bottomMenuView;
    public View bottomMenuPlaceholder;
    /**
     * Popup that holds bottomMenuView. It is shown when edit mode starts and dismissed by
     * initViews.
     */
    public BottomPopupDialog bottomMenu;

    public ViewGroup downButtonLayout;
    public ImageView downIcon;
    public TextView downText;

    public ViewGroup shareButtonLayout;
    public ImageView shareIcon;
    public TextView shareText;

    public ViewGroup editButtonLayout;
    public ImageView editIcon;
    public TextView editText;

    public ViewGroup deleteButtonLayout;
    public ImageView deleteIcon;
    public TextView deleteText;

    public ViewGroup reportButtonLayout;
    public TextView reportText;

    public ViewGroup uploadButtonLayout;

    /**
     * A long press enters edit mode through setHeaderView and consumes the event.
     */
    public OnLongClickListener longClickListener = this::onItemLongClick;
    /**
     * Cell click. In edit mode it toggles the file in selectedFiles and moves the matching
     * counter; otherwise it opens a preview at the cell's position.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // getView stored the holder as the view tag, so this cast holds for every grid cell.
            GridItemHolder gridItemHolder = (GridItemHolder) view.getTag();
            if (editMode) {
                // Example: with two videos selected, tapping one of them removes it and drops
                // selectedVideoCount from 2 to 1; tapping it again brings the count back to 2.
                if (selectedFiles.contains(gridItemHolder.file)) {
                    selectedFiles.remove(gridItemHolder.file);
                    gridItemHolder.selectTag.setBackgroundResource(R.drawable.album_btn_sel_off);

                    if (gridItemHolder.file.getMediaType() == 2) {
                        selectedVideoCount--;
                    } else {
                        selectedImageCount--;
                    }
                } else {
                    selectedFiles.add(gridItemHolder.file);
                    gridItemHolder.selectTag.setBackgroundResource(R.drawable.album_btn_sel_on);

                    if (gridItemHolder.file.getMediaType() == 2) {
                        selectedVideoCount++;
                    } else {
                        selectedImageCount++;
                    }
                }

                // Report the selected count
                notifySelectionChanged();

                // In delete mode the menu colours are left as they are.
                if (!hasDeleteModeId) {
                    applyMenuColors();
                }
                bottomMenuPlaceholder.setVisibility(View.INVISIBLE);
            } else {
                // Outside edit mode, the grid position is passed on as the preview start index.
                openPreview(gridItemHolder.file, gridItemHolder.position);
            }

        }
    };

    public LocalAlbumListLayout(Context context) {
        super(context);

        // Each constructor stores the context and inflates the same content layout into this view.
        this.context2 = context;
        init();
    }

    public LocalAlbumListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context2 = context;
        init();
    }

    public LocalAlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context2 = context;
        init();
    }

    /**
     * Inflates the grid content with this layout as its parent, so that the findViewById calls in
     * showEmpty find the grid and the empty views.
     */
    void init() {
        // Inflate the album list layout
        inflate(context2, R.layout.album_day_list_view_content_layout, LocalAlbumListLayout.this);
    }

    @Override
    public void setHeaderView(View view) {
        if (editMode || files.isEmpty()) {
            return;
        }
        // editMode has to be true before the performClick below; otherwise the click would open a
        // preview instead of selecting the cell.
        editMode = true;

        applyMenuColors();
        bottomMenu.showDeferred();
        bottomMenuPlaceholder.setVisibility(View.INVISIBLE);

        if (view != null) {
            view.performClick();
        }

        // Redraws so that every cell shows its select tag.
        adapter.notifyDataSetChanged();
    }

    private boolean onItemLongClick(View view) {
        setHeaderView(view);
        return true;
    }

    /**
     * Supplied by subclasses. openPreview hands this list to the image pager.
     */
    public abstract List<String> getAllVideoUrls();

    public abstract List<String> getAllImagesUrls();

    /**
     * Called by assignSections after the section numbers are set and before sorting. It is empty
     * here so that subclasses can adjust the list.
     */
    public void assignSectionsHook(List<VBaseFile> files) {
    }

    /**
     * Deletes a copy of the current selection in the background, then removes those files from the
     * grid and leaves edit mode. It runs unless quitWhenDelete is true and deleting is false;
     * confirmDelete passes (true, false).
     */
    public void deleteFiles(final boolean deleting, final boolean quitWhenDelete) {
        if (!quitWhenDelete || deleting) {
            int size = selectedFiles.size();
            // The copy keeps the background task apart from later changes to selectedFiles, such
            // as the clear in initViews.
            final List<VBaseFile> toDelete = new ArrayList<>(size);
            toDelete.addAll(selectedFiles);
            loadingDialog = WaitingDialog.showWaiting(context2, getString2(R.string.comm_loading_simple), true);
            loadingDialog.show();

            new AsyncTask2<Void, Void>() {

                @Override
                public Void doInBackground(Void aVoid) {
                    localResService.deleteAlbumFiles(toDelete);

                    // Keeps the waiting dialog up for at least half a second after the deletion
                    // returns.
                    ThreadUtils.sleep(500L);
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    // Skips all UI updates once initData has marked the layout destroyed.
                    if (destroyed) {
                        return;
                    }

                    // Clean up list data
                    files.removeAll(toDelete);

                    // Notify data change.(delete progress)
                    adapter.notifyDataSetChanged();

                    // Dismiss loading dialog
                    loadingDialog.dismiss();

                    // Reset view
                    initViews();
                }

            }.execute();
        }
    }

    /**
     * Listener target for one-button dialogs. The clicked view is ignored.
     */
    public static void dismissDialog(BaseDialog2 dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Handler for the second button of the delete dialog: it closes the dialog and starts the
     * deletion.
     */
    private void confirmDelete(BaseDialog2 baseDialog2, View view) {
        baseDialog2.dismiss();

        deleteFiles(true, false);
    }

    /**
     * Message RESOURCE_COUNT_CHANGED only marks a reload for the next refresh. Message LOACL_RESOURCE_DOWNLOAD_FINISH reloads at once on
     * tab 1, and inside MainActivity it is deferred otherwise. Message RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS always reloads at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg albumEBusMsg) {
        FileLogger.verbose(TAG, "[[eventBus]], new msg received:" + albumEBusMsg.msgId);

        // Message ids other than the three handled here are ignored.
        switch (albumEBusMsg.msgId) {
            case AlbumEBusMsg.RESOURCE_COUNT_CHANGED: {
                // Reload on the next refresh
                pendingReload = true;
                break;
            }
            case AlbumEBusMsg.LOACL_RESOURCE_DOWNLOAD_FINISH: {
                // Outside MainActivity, this message has no effect on tabs other than 1.
                if (selectedTab == 1) {
                    refreshFiles();
                } else if (context2 instanceof MainActivity) {
                    pendingReload = true;
                }
                break;
            }
            case AlbumEBusMsg.RESOURCE_CLOUD_FILE_UPLOAD_SUCCESS: {
                refreshFiles();
                break;
            }

        }
    }

    /**
     * Media type 1 opens the image pager with every image URL from the subclass. Type 2 opens
     * PipPlayerActivity on tab 4 and LocalVideoPlayerActivity elsewhere, with the whole files
     * list. Other types do nothing.
     */
    public void openPreview(final VBaseFile item, final int position) {
        if (item.getMediaType() == 1) {
            List<String> list = getAllImagesUrls();
            String[] images = list.toArray(new String[list.size()]);

            Intent intent = new Intent(context2, LocalImagePagerActivity.class);
            intent.putExtra("imgs_extr", images);
            intent.putExtra("img_pos", position);
            context2.startActivity(intent);
        } else if (item.getMediaType() == 2) {
            Intent intent;
            if (selectedTab == 4) {
                intent = new Intent(getContext(), PipPlayerActivity.class);
            } else {
                intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
            }
            Bundle bundle = new Bundle();
            // The list is passed as Serializable, so files must be a serializable list type; both
            // loaders assign an ArrayList.
            bundle.putSerializable("filelist", (Serializable) files);
            bundle.putInt("img_pos", position);

            intent.putExtras(bundle);
            context2.startActivity(intent);
        }
    }

    /**
     * Scrolls to the header of the clicked section. Only the header holders created so far are
     * searched, so when none of them carries the section, nothing happens.
     */
    private void onHeaderClick(AdapterView adapterView, View view, long id) {
        // The clicked id is shifted by one before it is matched against the section numbers, which
        // start at 1 and were stored by getHeaderView. For example, id 2 looks for section 3.
        long section = id + 1L;
        List<HeaderHolder> list = adapter.getHeaders();
        if (null == list) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        for (HeaderHolder headerHolder : list) {
            if (headerHolder.section == section) {
                gridView.smoothScrollToPosition(headerHolder.position);
                return;
            }
        }
    }

    /**
     * Shared dispatcher for the bottom menu. With an empty selection it only shows a toast;
     * otherwise the button id picks the action.
     */
    private void onBottomMenuClick(View v) {
        if (selectedFiles.isEmpty()) {
            ToastUtil.showShort(R.string.album_msg_select_zero);
        } else {
            switch (v.getId()) {
                case R.id.file_share_btn_lay:
                    onShareClick();
                    break;
                case R.id.file_edit_btn_lay:
                    onEditClick();
                    break;
                case R.id.file_delete_btn_lay:
                    onDeleteClick();
                    break;
                case R.id.file_report_btn_lay:
                    onReportClick();
                    break;
                case R.id.file_upload_btn_lay:
                    onUploadClick();
                    break;
            }
        }

    }

    /**
     * Runs the upload only when ShareVipGuard allows the Func.VIP_PAN feature for this activity.
     */
    public final void onUploadClick() {
        BaseActivity activity = (BaseActivity) context2;
        ShareVipGuard.runIfAllowed(activity, Func.VIP_PAN, () -> uploadSelected(activity));
    }

    /**
     * Uploads a snapshot of the selection and then leaves edit mode; an empty selection does
     * neither. The local list shadows the files field.
     */
    private void uploadSelected(BaseActivity activity) {
        ArrayList<VBaseFile> files = new ArrayList<>(selectedFiles);
        if (!files.isEmpty()) {
            CloudUploadHelper.uploadFiles(activity, files);
            initViews();
        }
    }

    /**
     * On API 30 and above, the selection goes to FileUtils2.ensurePermission, and when that call
     * returns true no confirm dialog is shown here. Below API 30 this layout's own dialog is
     * always shown.
     */
    public final void onDeleteClick() {
        boolean systemRequest;
        if (VideoUtils.isApi30OrAbove()) {
            int size = selectedFiles.size();
            final List<VBaseFile> toDelete = new ArrayList<>(size);
            toDelete.addAll(selectedFiles);
            systemRequest = FileUtils2.ensurePermission((Activity) context2, 13666, toDelete);
        } else {
            systemRequest = true;
        }
        // Show the own confirm dialog unless the system handles the deletion
        if (!systemRequest || !VideoUtils.isApi30OrAbove()) {
            BaseDialog2 baseDialog2 = DialogFactory.createTwoButtonDialog(context2, getString2(R.string.comm_confirm_delete), "delete_File_DLG");
            baseDialog2.setFirstButtonText(getString2(R.string.comm_btn_cancel));
            baseDialog2.setSecondButtonText(getString2(R.string.comm_btn_delete));
            baseDialog2.setSecondButtonColor(R.color.color_front_warn);
            baseDialog2.setSecondButtonListener(view -> confirmDelete(baseDialog2, view));
            baseDialog2.show();
        }
    }

    /**
     * A single selected file goes straight to the system chooser. With several, only the files
     * whose media type matches the first file met while iterating the set are shared, through a
     * guarded share dialog. Edit mode ends afterwards in both cases.
     */
    public final void onShareClick() {
        if (selectedFiles.size() == 1) {
            VBaseFile file = selectedFiles.iterator().next();
            int shareType = (file.getMediaType() == 1) ? ShareUtils.SHARE_TYPE_IMG : ShareUtils.SHARE_TYPE_VIDEO;
            ShareUtils.getInstance().shareWithChooser(context2, file.getLocalUrl(), shareType);
        } else if (selectedFiles.size() > 1) {
            int fileType = -1;
            final ArrayList<Uri> uriList = new ArrayList<>();
            for (VBaseFile item : selectedFiles) {
                // Example: iterating {image A, video B, image C} with A first gives fileType 1 and
                // URIs for A and C, and B is left out. The HashSet iteration order decides which
                // type wins.
                if (fileType == -1) {
                    fileType = item.getMediaType();
                    Uri uri = Uri.parse("file://" + item.getLocalUrl());
                    uriList.add(uri);
                } else if (item.getMediaType() == fileType) {
                    Uri uri = Uri.parse("file://" + item.getLocalUrl());
                    uriList.add(uri);
                }

            }

            // Effectively final copy, so the lambda can capture the type.
            final int fileType2 = fileType;

            BaseActivity activity = (BaseActivity) context2;
            ShareVipGuard.createShareDialog(activity, fileType == 1 ? ShareUtils.SHARE_TYPE_IMG : ShareUtils.SHARE_TYPE_VIDEO, () -> buildShareParams(uriList, fileType2)).showDialog();
        }

        initViews();
    }

    /**
     * Media type 1 maps to the image share type and any other value to video.
     */
    public static ShareViewLayout.ShareInfo buildShareParams(ArrayList uriList, int fileType) {

        int shareType = fileType == 1 ? ShareUtils.SHARE_TYPE_IMG : ShareUtils.SHARE_TYPE_VIDEO;
        return new ShareViewLayout.ShareInfo(uriList, shareType, "");
    }

    /**
     * Opens the image or video editor for a single selected file and returns when more than one is
     * selected. The bottom-menu dispatcher has already ruled out an empty selection.
     */
    public final void onEditClick() {
        if (selectedFiles.size() > 1) {
            return;
        }
        VBaseFile file = selectedFiles.iterator().next();
        if (file.getMediaType() == 1) {
            MediaEditLauncher.openImageEdit((Activity) context2, file.getLocalUrl());
        } else if (file.getMediaType() == 2) {
            // The duration is multiplied by 1000, the same scaling the grid applies before
            // formatting it. The editor also gets fixed arguments 0, 6000 and 60000.
            long duration = ((VVideo) file).getDuration() * 1000L;
            MediaEditLauncher.openVideoEdit(context2, 0, file.getLocalUrl(), duration, 6000, 60000);
        }
    }

    /**
     * Reporting is allowed when at least one video is selected or ReportConfig.isCountAllowed
     * accepts the image count. applyMenuColors uses the same test for the report colour.
     */
    public final void onReportClick() {
        if (!(selectedVideoCount >= 1 || ReportConfig.isCountAllowed(selectedImageCount))) {
            // Limits come from a ReportConfig stored as JSON in shared preferences. When parsing
            // yields null, a default ReportConfig is used instead.
            String tagstring = SharedPrefsUtil.get("reportFileInfo_tagstring", "");

            ReportConfig tag = JsonUtils.parseJson(ReportConfig.class, tagstring);
            if (null == tag) {
                tag = new ReportConfig();
            }
            // Format string filled with the configured maxFiles to form the dialog message.
            String defaultText = "最多可勾选%d个文件";
            defaultText = String.format(Locale.getDefault(), defaultText, tag.maxFiles);

            final BaseDialog2 customDialog = DialogFactory.createOneButtonDialog(context2, defaultText, "i_know");
            customDialog.setFirstButtonText(getString2(R.string.comm_btn_iknown));
            customDialog.setFirstButtonListener(view -> dismissDialog(customDialog, view));
            customDialog.showForActivity((BaseActivity) context2);
        } else {
            // The first file taken from the set decides the path. If it is an image, every
            // selected image goes to the report screen and videos are skipped. If it is a video,
            // only that video opens in the editor with mode 1, bounded by the configured minimum
            // and maximum durations.
            VBaseFile firstFile = selectedFiles.iterator().next();

            if (firstFile.getMediaType() == 1) {
                List<String> images = new ArrayList<>();
                for (VBaseFile item : selectedFiles) {
                    if (item.getMediaType() == 1) {
                        images.add(item.getLocalUrl());
                    }
                }
                ReportLauncher.openReport(context2, images);
            } else if (firstFile.getMediaType() == 2) {

                String tagstring = SharedPrefsUtil.get("reportFileInfo_tagstring", "");

                ReportConfig reportConfig = JsonUtils.parseJson(ReportConfig.class, tagstring);

                if (null == reportConfig) {
                    reportConfig = new ReportConfig();
                }

                VVideo video = (VVideo) firstFile;

                long duration = video.getDuration() * 1000L;
                MediaEditLauncher.openVideoEdit(context2, 1, firstFile.getLocalUrl()
                        , duration, reportConfig.minDuration, reportConfig.maxDuration);
            }
        }
    }


    @Override
    public void initData() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getFileCount() {
        // Returns zero until showEmpty has created the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }


    @Override
    public void refreshData() {
        super.refreshData();

        if (pendingReload) {
            refreshFiles();
        }
    }

    /**
     * Selecting everything is skipped when every file is already selected. Otherwise every file is
     * added. Files that were already selected are not counted again in the type counters.
     */
    @Override
    public void loadFiles() {
        // Relies on every selected file also being in files, so equal sizes mean that all files
        // are selected.
        if (selectedFiles.size() == files.size()) {
            return;
        }

        for (VBaseFile item : files) {
            // HashSet.add returns false for a file that is already selected, which keeps the
            // counters from counting it twice.
            if (!selectedFiles.add(item)) {
                continue;
            }

            if (item.getMediaType() == 2) {
                selectedVideoCount++;
            } else {
                selectedImageCount++;
            }
        }
        notifySelectionChanged();

        applyMenuColors();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        if (selectedFiles.isEmpty()) {
            return;
        }

        selectedFiles.clear();

        selectedImageCount = 0;
        selectedVideoCount = 0;
        notifySelectionChanged();

        applyMenuColors();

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
        selectedImageCount = 0;
        selectedVideoCount = 0;
        notifySelectionChanged();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleIntent(Intent intent) {
        albumService = (AlbumService) DalterexSDK.getModule("module_album");

        EventBus.getDefault().register(this);

        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {
            hasDeleteModeId = extras.containsKey(LocalAlbumListLayout.KEY_DELETE_MODE_ID);
            deleteModeType = extras.getInt(LocalAlbumListLayout.KEY_DELETE_MODE_TYPE, 0);

            fromAppStorage = extras.getBoolean(LocalAlbumListLayout.IS_FROM_APP_STORAGE, false);
        }

        files = new ArrayList<>();
        selectedFiles = new HashSet<>();

        Date todayDate = new Date();
        todayStartMillis = TimeUtils.getDayStartWithOffset(todayDate, 0).getTime();

        // Example: a screen 1080 pixels wide gives square cells of 270 pixels.
        itemHeight = itemWidth = (getResources().getDisplayMetrics().widthPixels / NUM_COLUMN);
    }

    @Override
    public void showEmpty() {
        localResService = albumService.localResService;
        // empty views
        emptyView = findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.iv_album_list_display_empty);
        emptyText = (TextView) findViewById(R.id.tv_album_list_display_empty);
        emptyIcon.setImageResource(R.drawable.empty_data_album_no_file2);

        gridView = (StickyGridHeadersGridView) findViewById(R.id.gridview);
        adapter = new DayListAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more
                if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        bottomMenuPlaceholder = findViewById(R.id.bottom_menu_placehold);

        // The menu is inflated without a parent because BottomPopupDialog hosts it, so its buttons
        // are looked up in bottomMenuView and not in this layout.
        bottomMenuView = inflate(context2, R.layout.album_bottom_menu_layout, null);
        bottomMenu = new BottomPopupDialog((Activity) context2, bottomMenuView);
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

        downButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_down_btn_lay);
        downIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_down_icon);
        downText = (TextView) bottomMenuView.findViewById(R.id.tv_file_down_txt);

        reportButtonLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_report_btn_lay);
        reportText = (TextView) bottomMenuView.findViewById(R.id.tv_report_text);

        uploadButtonLayout = bottomMenuView.findViewById(R.id.file_upload_btn_lay);

        // The report entry is only shown in the suichepai app mode.
        if (DalterexSDK.appMode == AppMode.suichepai) {
            ViewHelper.setVisible(true, reportButtonLayout);
        } else {
            ViewHelper.setVisible(false, reportButtonLayout);
        }
        // Visibility of the upload button follows whether the cloud service is enabled.
        ViewHelper.setVisible(ServiceLocator.getInstance().services.cloud.isEnabled(), uploadButtonLayout);

        bindListeners();
    }

    /**
     * Clicks on section headers scroll to that section. The five menu buttons share one listener
     * that dispatches by view id.
     */
    public void bindListeners() {
        gridView.setOnHeaderClickListener((AdapterView adapterView, View view, long id) -> onHeaderClick(adapterView, view, id));

        // Bottom menu listeners
        final OnClickListener onClickListener = v -> onBottomMenuClick(v);
        reportButtonLayout.setOnClickListener(onClickListener);
        shareButtonLayout.setOnClickListener(onClickListener);
        editButtonLayout.setOnClickListener(onClickListener);
        deleteButtonLayout.setOnClickListener(onClickListener);
        uploadButtonLayout.setOnClickListener(onClickListener);
    }

    /**
     * Appends the next page after the last loaded file. It is skipped while a load is running and
     * on tab 4, whose list refreshFiles copies in whole.
     */
    public void loadMore() {
        if (loading) {
            return;
        }

        if (selectedTab == 4) {
            return;
        }

        loading = true;

        new AsyncTask2<Void, List<VBaseFile>>() {
            @Override
            public List<VBaseFile> doInBackground(Void regionVideoResolution) {
                List<VBaseFile> list = new ArrayList<>();
                // The cursor is the creation time of the last file in the current order, passed as
                // the paging key with a page size of 50. An empty list, or a tab other than 0, 1,
                // 2 or 5, yields no new files.
                int cursor = files.size();

                if (selectedTab == 1) {
                    if (cursor > 0) {
                        list.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 1, files.get(cursor - 1).getCreateTime()));
                    }
                } else if (selectedTab == 0) {
                    if (cursor > 0) {
                        list.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 2, files.get(cursor - 1).getCreateTime()));
                    }
                } else if (selectedTab == 2) {
                    if (cursor > 0) {
                        list.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 3, files.get(cursor - 1).getCreateTime()));
                    }
                } else if (selectedTab == 5) {
                    if (cursor > 0) {
                        list.addAll(albumService.localResService.queryResMoreSizeExist(PRE_LOAD_FILE_SIZE, 5, files.get(cursor - 1).getCreateTime()));
                    }
                }

                // The existing files are put in front of the new ones and the whole combined list
                // is re-sectioned, so section numbers stay consistent across pages.
                if (list.size() > 0) {
                    list.addAll(0, files);
                    assignSections(list);
                }

                return list;
            }

            @Override
            public void onPostExecute(List<VBaseFile> list) {
                FileLogger.verbose(TAG, "init mList size=" + list.size());
                if (destroyed) {
                    return;
                }

                // An empty page leaves files unchanged.
                if (!list.isEmpty()) {
                    // Invalidating before the swap and notifying after it makes the grid rebuild
                    // against the new list.
                    adapter.notifyDataSetInvalidated();
                    files = list;
                    adapter.notifyDataSetChanged();
                }

                loading = false;
            }

        }.execute();
    }

    @Override
    public void refreshFiles() {
        pendingReload = false;
        new AsyncTask2<Void, List<VBaseFile>>() {
            @Override
            public List<VBaseFile> doInBackground(Void regionVideoResolution) {
                List<VBaseFile> list = new ArrayList<>();

                if (selectedTab == 1) {
                    List<VBaseFile> regionVideoFiles = (List<VBaseFile>) albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 1);
                    list.addAll(regionVideoFiles);
                } else if (selectedTab == 0) {
                    List<VBaseFile> imageFiles = (List<VBaseFile>) albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 2);
                    list.addAll(imageFiles);
                } else if (selectedTab == 2) {
                    List<VBaseFile> allFiles = (List<VBaseFile>) albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 3);
                    list.addAll(allFiles);
                } else if (selectedTab == 4) {
                    // Tab 4 copies the in-memory pipVideoFiles list instead of running a query.
                    List<VBaseFile> movieFiles = new ArrayList<>(albumService.localResService.pipVideoFiles);
                    list.addAll(movieFiles);
                } else if (selectedTab == 5) {
                    List<VBaseFile> otherFiles = (List<VBaseFile>) albumService.localResService.queryResTopSizeExist(PRE_LOAD_FILE_SIZE, 5);
                    list.addAll(otherFiles);
                }

                assignSections(list);
                return list;
            }

            @Override
            public void onPostExecute(List<VBaseFile> list) {
                FileLogger.verbose(TAG, "init mList size=" + list.size());
                if (destroyed) {
                    return;
                }

                // Shows either the empty view or the grid, depending on the result.
                if (list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetInvalidated();
                files = list;
                adapter.notifyDataSetChanged();
            }

        }.execute();
    }

    /**
     * Numbers the date sections of a list in place. It labels each file, gives each new label the
     * next number starting from 1 in the reversed list order, then sorts by VBaseFile's own
     * ordering. It is synchronized because both loaders call it from background tasks and it
     * reuses the shared section maps.
     */
    public synchronized void assignSections(List<VBaseFile> list) {
        Collections.reverse(list);

        datetimeSections.clear();
        sectionTitles.clear();
        int section = 1;

        for (VBaseFile item : list) {
            // Example: reversed labels A, A, B, A give sections 1, 1, 2, 1.
            item.setDatetime(getDateLabel(item));

            if (!datetimeSections.containsKey(item.getDatetime())) {
                item.setSection(section);
                datetimeSections.put(item.getDatetime(), section);
                // Section index increase
                section++;
            } else {
                item.setSection(datetimeSections.get(item.getDatetime()));
            }
        }

        assignSectionsHook(list);
        Collections.sort(list);
    }

    /**
     * Files created after the start of today, and files with a creation time of zero or less, get
     * the today label. Files created at or before the day start get their formatted date. A null
     * file gives an empty string.
     */
    public final String getDateLabel(VBaseFile file) {
        if (file == null) {
            return "";
        }

        long createTime = file.getCreateTime();
        if (createTime <= todayStartMillis && createTime > 0) {
            return TimeUtils.formatDateOnly(createTime, true);
        } else {
            return getString2(R.string.date_comm_today);
        }
    }

    /**
     * Reports the total count, the edit-mode flag and whether all files are selected to
     * fileSelectListener; an empty file list is reported as not all selected. The per-type counts
     * go to fileSelectTypeListener only in edit mode.
     */
    public final void notifySelectionChanged() {
        int totalCount = selectedFiles.size();

        // Update selected count
        final OnFileSelectListener fileSelectListener = this.fileSelectListener;
        if (fileSelectListener != null) {
            fileSelectListener.onFileSelected(totalCount, editMode, files.size() == 0 ? false : totalCount == files.size());
        }

        if (editMode) {
            if (fileSelectTypeListener != null) {
                fileSelectTypeListener.onTypeSelected(totalCount, selectedImageCount, selectedVideoCount);
            }
        }
    }

    /**
     * Greys out the bottom-menu actions that do not fit the current selection. Only colours
     * change; clicks are still routed by onBottomMenuClick.
     */
    public final void applyMenuColors() {
        int normalColor = ContextCompat.getColor(context2, R.color.color_font_normal);
        int disabledColor = ContextCompat.getColor(context2, R.color.color_font_normal_hit);

        // Download is shown enabled only when some selected file is not yet downloaded.
        boolean downloaded = true;
        if (selectedVideoCount >= 1 || selectedImageCount >= 1) {
            // Check if contain pending download files.
            for (VBaseFile file : selectedFiles) {
                if (!file.isDownloaded()) {
                    downloaded = false;
                    break;
                }
            }
            if (!downloaded) {
                downIcon.setColorFilter(normalColor);
                downText.setTextColor(normalColor);
            } else {
                downIcon.setColorFilter(disabledColor);
                downText.setTextColor(disabledColor);
            }
            deleteIcon.setColorFilter(normalColor);
            deleteText.setTextColor(normalColor);

            // Share is greyed out for a mix of images and videos, in line with onShareClick, which
            // shares only one type.
            if (selectedVideoCount >= 1 && selectedImageCount >= 1) {
                shareIcon.setColorFilter(disabledColor);
                shareText.setTextColor(disabledColor);
            } else {
                shareIcon.setColorFilter(normalColor);
                shareText.setTextColor(normalColor);
            }
        } else {
            downIcon.setColorFilter(disabledColor);
            downText.setTextColor(disabledColor);

            deleteIcon.setColorFilter(disabledColor);
            deleteText.setTextColor(disabledColor);

            shareIcon.setColorFilter(disabledColor);
            shareText.setTextColor(disabledColor);
        }

        // Edit counts as enabled when either counter is exactly 1. For example, 1 video with 3
        // images enables it, while 2 images alone do not.
        if (selectedVideoCount == 1 || selectedImageCount == 1) {
            editIcon.setColorFilter(normalColor);
            editText.setTextColor(normalColor);
        } else {
            editIcon.setColorFilter(disabledColor);
            editText.setTextColor(disabledColor);
        }

        // Same test as in onReportClick.
        if (!(selectedVideoCount >= 1 || ReportConfig.isCountAllowed(selectedImageCount))) {
            reportText.setTextColor(getResources().getColor(R.color.color_font_normal_hit));
        } else {
            reportText.setTextColor(getResources().getColor(R.color.color_font_normal));
        }
    }

    /**
     * Views of a header row, plus the section and adapter position recorded on its last bind;
     * onHeaderClick uses those two to scroll.
     */
    public static class HeaderHolder {
        public TextView dateText;
        public TextView timeText;
        public int section;
        public int position;

        public HeaderHolder() {

        }

    }

    /**
     * Views of one grid cell, the file and position last bound to it, and a thumbnail loader that
     * the cell owns and reuses on every rebind.
     */
    public class GridItemHolder {
        public RelativeLayout itemLayout;
        public ImageView coverImg;
        public RoundProgressBar progressBar;
        public ImageView selectTag;
        public TextView positionText;
        public TextView durationText;
        public TextView sizeText;
        public ImageView typeIcon;
        public ImageView cloudIcon;
        public int position;
        public VBaseFile file;

        public final LoadTask<VBaseFile, String> thumbnailLoader;
        public String thumbnailPath = null;

        public GridItemHolder() {
            // The background step makes the thumbnail and duration only when no thumbnail file
            // exists yet, then returns its path. A null file or a blank local URL returns null.
            thumbnailLoader = new LoadTask<VBaseFile, String>(thumbnailPath) {
                @Override
                public String doInBackground(VBaseFile file) {
                    // Create the thumbnail when it does not exist yet
                    if (file != null && !StringUtils.isBlank(file.getLocalUrl())) {
                        if (!FileUtils2.exists(file.getThumbnailPath())) {
                            file.makeFileThumbnailAndDuration();
                        }
                        return file.getThumbnailPath();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(String thumbnail) {
                    // Results that arrive after the activity finishes or after the layout is
                    // destroyed are ignored.
                    if (context2 instanceof Activity) {
                        Activity activity = (Activity) context2;
                        if (activity.isFinishing() || destroyed) {
                            return;
                        }
                    }

                    // Make type 10 gets a fixed drawable. Otherwise Glide loads the thumbnail path
                    // with resource disk caching, or the cover is cleared when no path came back.
                    VBaseFile file = getParams();
                    if (file.getMakeType() == 10) {
                        coverImg.setImageResource(R.drawable.bg_audio_file_black);
                    } else {
                        if (thumbnail != null) {
                            Glide.with(context2).load(thumbnail).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImg);
                        } else {
                            try {
                                FileLogger.verbose(TAG, "fileCoverImg is null");
                                // Clean image resource
                                coverImg.setImageDrawable(null);
                            } catch (Exception e) {
                                FileLogger.errorException(TAG, e);
                            }
                        }
                    }
                }
            };
        }

    }

    /**
     * Serves files as grid cells and their section numbers as sticky header ids. It also keeps
     * every cell and header holder it creates, so onHeaderClick can find header positions.
     */
    public class DayListAdapter extends BaseAdapter implements StickyHeaderProvider {

        public int thumbHeight;
        /**
         * These sets only grow, by one entry per view created rather than per bind.
         */
        public HashSet<GridItemHolder> holders;
        public HashSet<HeaderHolder> headers;

        public DayListAdapter() {
            holders = new HashSet<>();
            headers = new HashSet<>();
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public VBaseFile getItem(int position) {
            return position < files.size() ? files.get(position) : null;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the file's section number, or 0 for a position out of range.
            if (position < files.size() && !files.isEmpty()) {
                return files.get(position).getSection();
            }
            return 0;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder headerHolder;
            // A new header view gets a holder registered in headers; a recycled one reuses the
            // holder kept in its tag.
            if (convertView == null) {
                headerHolder = new HeaderHolder();
                headers.add(headerHolder);

                convertView = View.inflate(context2, R.layout.album_header_list_item, null);

                headerHolder.dateText = convertView.findViewById(R.id.date_tv);
                headerHolder.timeText = convertView.findViewById(R.id.time_tv);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }

            if (position < files.size() && !files.isEmpty()) {
                VBaseFile file = files.get(position);
                headerHolder.section = file.getSection();
                headerHolder.position = position;

                headerHolder.dateText.setText(file.getDatetime());
                // The time line reads sectionTitles by section number; SparseArray.get returns
                // null for a section with no entry.
                headerHolder.timeText.setText(sectionTitles.get(file.getSection()));
            }

            return convertView;
        }

        /**
         * Returns a copy, so callers can iterate while new headers are added.
         */
        public final List<HeaderHolder> getHeaders() {
            List<HeaderHolder> list = new ArrayList<>();
            list.addAll(headers);
            return list;
        }

        /**
         * Make a view to hold each grid item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder gridItemHolder;

            // A new cell is inflated, sized and wired to the shared click listeners once. Recycled
            // cells keep all of that and are only rebound below.
            if (convertView == null) {
                gridItemHolder = new GridItemHolder();
                holders.add(gridItemHolder);

                convertView = inflate(context2, R.layout.album_grid_list_item, null);

                gridItemHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
                gridItemHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_image_layout);
                gridItemHolder.coverImg = (ImageView) convertView.findViewById(R.id.file_cover_img);
                gridItemHolder.selectTag = (ImageView) convertView.findViewById(R.id.select_tag_img_new);
                gridItemHolder.durationText = (TextView) convertView.findViewById(R.id.video_duration_txt);
                gridItemHolder.sizeText = (TextView) convertView.findViewById(R.id.video_size_txt);
                gridItemHolder.typeIcon = (ImageView) convertView.findViewById(R.id.video_type_ind);
                gridItemHolder.positionText = (TextView) convertView.findViewById(R.id.position_ind);
                gridItemHolder.cloudIcon = convertView.findViewById(R.id.iv_cloud_status);

                bindItemSize(convertView, gridItemHolder);
                convertView.setOnLongClickListener(longClickListener);
                convertView.setOnClickListener(clickListener);
                convertView.setTag(gridItemHolder);
            } else {
                gridItemHolder = (GridItemHolder) convertView.getTag();
            }

            // Position and file are updated first, so a click on a recycled cell acts on the file
            // it now shows.
            VBaseFile item = getItem(position);
            gridItemHolder.position = position;
            gridItemHolder.file = item;

            // Load thumbnail
            gridItemHolder.thumbnailLoader.execute(item);

            // Videos show the type icon, the duration and, only when it is positive, the size;
            // other media hide all three.
            if (item.getMediaType() == 2) {
                gridItemHolder.typeIcon.setVisibility(View.VISIBLE);
                gridItemHolder.durationText.setVisibility(View.VISIBLE);
                gridItemHolder.durationText.setText(TimeUtils.formatDurationWithUnits(((VVideo) item).getDuration() * 1000L));

                if (item.getFileSize() > 0) {
                    gridItemHolder.sizeText.setVisibility(View.VISIBLE);
                    gridItemHolder.sizeText.setText(StringUtils.formatFileSize(item.getFileSize()));
                } else {
                    gridItemHolder.sizeText.setVisibility(View.GONE);
                }
            } else {
                gridItemHolder.typeIcon.setVisibility(View.GONE);
                gridItemHolder.durationText.setVisibility(View.GONE);
                gridItemHolder.sizeText.setVisibility(View.GONE);
            }

            // Position values 1, 2 and 5 pick the front, rear and center labels; any other value
            // hides the label.
            if (item.getPostion() == 1) {
                gridItemHolder.positionText.setVisibility(View.VISIBLE);
                gridItemHolder.positionText.setText(getString2(R.string.file_pos_front));
            } else if (item.getPostion() == 2) {
                gridItemHolder.positionText.setVisibility(View.VISIBLE);
                gridItemHolder.positionText.setText(getString2(R.string.file_pos_rear));
            } else if (item.getPostion() == 5) {
                gridItemHolder.positionText.setVisibility(View.VISIBLE);
                gridItemHolder.positionText.setText(getString2(R.string.file_pos_center));
            } else {
                gridItemHolder.positionText.setVisibility(View.GONE);
            }

            // Select tags appear only in edit mode and show whether the file is in selectedFiles.
            if (editMode) {
                gridItemHolder.selectTag.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(item)) {
                    gridItemHolder.selectTag.setBackgroundResource(R.drawable.album_btn_sel_on);
                } else {
                    gridItemHolder.selectTag.setBackgroundResource(R.drawable.album_btn_sel_off);
                }
            } else {
                gridItemHolder.selectTag.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Forces the cell and its cover to the square cell size set in handleIntent. thumbHeight
         * is measured only once, from the first cell created, with unspecified measure specs.
         */
        public final void bindItemSize(View convertView, GridItemHolder gridItemHolder) {
            ViewGroup.LayoutParams lp = gridItemHolder.itemLayout.getLayoutParams();
            lp.width = LocalAlbumListLayout.this.itemWidth;
            lp.height = LocalAlbumListLayout.this.itemHeight;
            gridItemHolder.itemLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams clp = gridItemHolder.coverImg.getLayoutParams();
            clp.width = LocalAlbumListLayout.this.itemWidth;
            clp.height = LocalAlbumListLayout.this.itemHeight;
            gridItemHolder.coverImg.setLayoutParams(clp);

            // Measure item height
            if (thumbHeight == 0) {
                convertView.measure(0, 0);
                thumbHeight = convertView.getMeasuredHeight();
            }
        }

        @Override
        public long getItemId(int position) {
            // A position out of range yields -1 instead of a file id.
            return position < files.size() ? getItem(position).getId() : -1;
        }

        @Override
        public void notifyDataSetChanged() {
            FileLogger.verbose(TAG, "dayList notifyDataSetChanged size = " + files.size());
            emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }
    }

}
