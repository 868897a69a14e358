package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.FileCopyActivity;
import com.dalterex.app.ui.activity.RemoteImagePagerActivity;
import com.dalterex.app.ui.activity.RemoteVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;

import app.async.AsyncTask2;
import app.share.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the camera (remote) album tabs: a grid of the connected camera's files of one kind,
 * loaded page by page, with a bottom menu to download or delete the selected files. A subclass
 * names its file lists (getFileList, getMoreFileList) and its empty text.
 * The AlbumListLayout hooks are: handleIntent + showEmpty set the tab up, refreshFiles reloads,
 * setHeaderView enters and initViews leaves the edit mode, loadFiles selects all,
 * clearSelection selects none, initData releases the tab.
 */
public abstract class RemoteAlbumListLayout extends AlbumListLayout {

    public static final int NUM_COLUMN = 4;

    public final Context context3;
    public RemoteResService remoteResService;
    public AlbumService albumService;

    public final List<RemoteFile> files = new ArrayList<>();
    public final Set<RemoteFile> selectedFiles = new HashSet<>();
    // 是否还有更多文件可加载
    public boolean hasMoreFiles = true;
    public boolean loading = false;
    public boolean destroyed = false;
    public boolean viewsReady = false;

    public GridView gridView;
    public FileAdapter adapter;
    public TextView emptyText;
    public ProgressBar waitProgress;
    public View bottomMenuView;
    public ViewGroup shareBtnLayout;
    public ViewGroup editBtnLayout;
    public ViewGroup downBtnLayout;
    public ViewGroup deleteBtnLayout;

    public RemoteAlbumListLayout(Context context) {
        super(context);
        this.context3 = context;
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context3 = context;
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context3 = context;
    }

    public abstract List<String> getAllImagesUrls();

    public abstract List<String> getAllVideoUrls();

    /** The first page of this tab's files. */
    public abstract List<RemoteFile> getFileList();

    /** The next page of this tab's files; null or empty when there are no more. */
    public abstract List<RemoteFile> getMoreFileList();

    @Override
    public void handleIntent(Intent intent) {
        albumService = (AlbumService) DalterexSDK.getModule("module_album");
        remoteResService = albumService.remoteResService;
    }

    /**
     * Builds the views (grid, empty text, progress, bottom menu) once and shows the empty state;
     * subclasses set their own empty text and menu buttons after calling this.
     */
    @Override
    public void showEmpty() {
        if (!viewsReady) {
            viewsReady = true;
            setOrientation(VERTICAL);
            emptyText = new TextView(context3);
            emptyText.setGravity(Gravity.CENTER);
            addView(emptyText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            gridView = new GridView(context3);
            gridView.setNumColumns(NUM_COLUMN);
            adapter = new FileAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> onFileClick(adapter.getItem(position)));
            gridView.setOnItemLongClickListener((parent, view, position, id) -> {
                setHeaderView(null);
                onFileClick(adapter.getItem(position));
                return true;
            });
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (first + visible >= total && hasMoreFiles) {
                        tryLoadMore();
                    }
                }
            });
            addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

            waitProgress = new ProgressBar(context3);
            waitProgress.setVisibility(GONE);
            addView(waitProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            bottomMenuView = inflate(context3, R.layout.album_bottom_menu_layout, null);
            shareBtnLayout = bottomMenuView.findViewById(R.id.file_share_btn_lay);
            editBtnLayout = bottomMenuView.findViewById(R.id.file_edit_btn_lay);
            downBtnLayout = bottomMenuView.findViewById(R.id.file_down_btn_lay);
            deleteBtnLayout = bottomMenuView.findViewById(R.id.file_delete_btn_lay);
            downBtnLayout.setOnClickListener(v -> downloadSelectedFiles());
            // Copying from the camera's built-in memory to its TF card is offered where it has one.
            View copyBtnLayout = bottomMenuView.findViewById(R.id.file_copy_btn_lay);
            Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
            copyBtnLayout.setVisibility(device != null && device.params.isHasEmmc ? VISIBLE : GONE);
            copyBtnLayout.setOnClickListener(v -> copySelectedFiles());
            deleteBtnLayout.setOnClickListener(v -> deleteSelectedFiles());
            bottomMenuView.setVisibility(GONE);
            addView(bottomMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        emptyText.setVisibility(files.isEmpty() ? VISIBLE : GONE);
    }

    public void onFileClick(RemoteFile file) {
        if (file == null) {
            return;
        }
        if (!editMode) {
            openPreview(file);
            return;
        }
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        notifySelectionChanged();
    }

    /**
     * Opens the file the way the local album does: a photo in the pager over this tab's photos, a
     * video in the player over its videos, at the file's place among them.
     */
    public void openPreview(RemoteFile file) {
        boolean image = file.mediaType == RemoteFile.MEDIA_TYPE_IMAGE;
        List<RemoteFile> same = new ArrayList<>();
        for (RemoteFile f : files) {
            if ((f.mediaType == RemoteFile.MEDIA_TYPE_IMAGE) == image) {
                same.add(f);
            }
        }
        remoteResService.tmpDownFileList.clear();
        remoteResService.tmpDownFileList.addAll(same);
        Intent intent = new Intent(context3, image ? RemoteImagePagerActivity.class : RemoteVideoPlayerActivity.class);
        intent.putExtra("img_pos", same.indexOf(file));
        context3.startActivity(intent);
    }

    public final void notifySelectionChanged() {
        int images = 0;
        for (RemoteFile f : selectedFiles) {
            if (f.mediaType == RemoteFile.MEDIA_TYPE_IMAGE) {
                images++;
            }
        }
        if (fileSelectListener != null) {
            fileSelectListener.onFileSelected(selectedFiles.size(), editMode,
                    !files.isEmpty() && selectedFiles.size() == files.size());
        }
        if (editMode && fileSelectTypeListener != null) {
            fileSelectTypeListener.onTypeSelected(selectedFiles.size(), images, selectedFiles.size() - images);
        }
        adapter.notifyDataSetChanged();
    }

    /** Replaces the shown files with a fresh first page. */
    @Override
    public void refreshFiles() {
        if (remoteResService == null) {
            return;
        }
        loading = true;
        new AsyncTask2<Void, List<RemoteFile>>() {
            @Override
            public List<RemoteFile> doInBackground(Void v) {
                return getFileList();
            }

            @Override
            public void onPostExecute(List<RemoteFile> list) {
                loading = false;
                if (destroyed) {
                    return;
                }
                files.clear();
                selectedFiles.clear();
                if (list != null) {
                    files.addAll(list);
                }
                hasMoreFiles = true;
                showEmpty();
                notifySelectionChanged();
            }
        }.execute();
    }

    /** Appends the next page, if any; with none left hasMoreFiles turns false. */
    public void tryLoadMore() {
        if (loading || !hasMoreFiles || remoteResService == null) {
            return;
        }
        loading = true;
        new AsyncTask2<Void, List<RemoteFile>>() {
            @Override
            public List<RemoteFile> doInBackground(Void v) {
                return getMoreFileList();
            }

            @Override
            public void onPostExecute(List<RemoteFile> list) {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (list == null || list.isEmpty()) {
                    hasMoreFiles = false;
                    waitProgress.setVisibility(GONE);
                } else {
                    for (RemoteFile f : list) {
                        if (!files.contains(f)) {
                            files.add(f);
                        }
                    }
                }
                showEmpty();
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public final void downloadSelectedFiles() {
        for (RemoteFile f : new ArrayList<>(selectedFiles)) {
            albumService.cameraDownloadMgr.downloadFilePrior(f);
        }
        initViews();
    }

    /** FileCopyActivity copies the files that tmpDownFileList holds. */
    public final void copySelectedFiles() {
        remoteResService.tmpDownFileList.clear();
        remoteResService.tmpDownFileList.addAll(selectedFiles);
        context3.startActivity(new Intent(context3, FileCopyActivity.class));
        initViews();
    }

    public final void deleteSelectedFiles() {
        final List<RemoteFile> toDelete = new ArrayList<>(selectedFiles);
        if (toDelete.isEmpty()) {
            return;
        }
        new AsyncTask2<Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void v) {
                return remoteResService.deleteFile(toDelete, false, null);
            }

            @Override
            public void onPostExecute(Boolean ok) {
                if (destroyed) {
                    return;
                }
                files.removeAll(toDelete);
                initViews();
                showEmpty();
            }
        }.execute();
    }

    /** Enters the edit mode (selection and bottom menu); the view, if any, is clicked first. */
    @Override
    public void setHeaderView(View view) {
        if (editMode || files.isEmpty()) {
            return;
        }
        editMode = true;
        bottomMenuView.setVisibility(VISIBLE);
        if (view != null) {
            view.performClick();
        }
        notifySelectionChanged();
    }

    /** Leaves the edit mode and drops the selection. */
    @Override
    public void initViews() {
        if (!editMode) {
            return;
        }
        editMode = false;
        bottomMenuView.setVisibility(GONE);
        selectedFiles.clear();
        notifySelectionChanged();
    }

    /** Selects every shown file. */
    @Override
    public void loadFiles() {
        if (selectedFiles.size() == files.size()) {
            return;
        }
        selectedFiles.addAll(files);
        notifySelectionChanged();
    }

    @Override
    public void clearSelection() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        selectedFiles.clear();
        notifySelectionChanged();
    }

    /** Releases the tab: results that arrive later are dropped. */
    @Override
    public void initData() {
        destroyed = true;
    }

    /**
     * The tab's files as the camera's list holds them now: the album's list event (RESOURCE_REMOTE_FILE_LIST_CHANGE) can
     * arrive before refreshFiles has copied them into files.
     */
    @Override
    public int getFileCount() {
        return remoteResService == null ? files.size() : getFileList().size();
    }

    public class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public RemoteFile getItem(int position) {
            return position >= 0 && position < files.size() ? files.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate(context3, R.layout.album_grid_list_item, null);
                // Square covers, as the local album sizes them: the grid lays its next row below
                // a row's last cell, so the cells of a row must be as tall as each other.
                ViewGroup.LayoutParams lp = convertView.findViewById(R.id.file_cover_img).getLayoutParams();
                lp.width = lp.height = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
            }
            RemoteFile file = files.get(position);
            ImageView cover = convertView.findViewById(R.id.file_cover_img);
            String thumb = file.thumbnailLocalPath;
            if (!StringUtils.isEmpty(thumb) && new File(thumb).exists()) {
                Glide.with(context3).load(new File(thumb)).into(cover);
            } else {
                cover.setImageDrawable(null);
                remoteResService.downloadThumbnailsPrior(file);
            }
            TextView time = convertView.findViewById(R.id.tv_time);
            time.setText(file.datetime != null ? file.datetime : file.name);
            View tag = convertView.findViewById(R.id.select_tag_img_new);
            tag.setVisibility(editMode ? VISIBLE : GONE);
            tag.setSelected(selectedFiles.contains(file));
            return convertView;
        }
    }
}
