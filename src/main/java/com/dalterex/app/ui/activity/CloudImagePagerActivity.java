/*
 * Shows a cloud album's images in a swipeable pager, reusing the local image pager it extends and
 * swapping its data source for a list of cloud files. loadData takes that list from
 * IntentObjectHolder and builds the inherited filePaths from each file's remote URL, in the same
 * order as cloudFiles. The pager adapter creates one page per file, and each page decodes either
 * the local copy or the remote thumbnail on a background task. Downloading and deleting run on
 * AsyncTask2 and update cloudFiles, filePaths, the bottom menu and the thumbnail strip on
 * completion. currentPosition and currentFile are shared by every action and are refreshed in
 * updateTitle.
 */
package com.dalterex.app.ui.activity;

import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.async.AsyncTask2;
import app.exit.AppExitManager;
import app.navigation2.MediaEditLauncher;
import app.share.ShareUtils;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.util2.ImageUtils;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;



/**
 * Pager that browses the images of the cloud album.
 */
public class CloudImagePagerActivity extends LocalImagePagerActivity {

    /**
     * Looked up from DalterexSDK in loadData; used for remote deletes.
     */
    public NetdevService netdevService;
    /**
     * Pager data source, index-aligned with the inherited filePaths; both lists must shrink
     * together when a file is deleted.
     */
    public List<CloudFile> cloudFiles = new ArrayList<>();
    /**
     * File shown on the current page, reassigned by updateTitle; the download, delete, share and
     * filter actions all act on it.
     */
    public CloudFile currentFile;
    /**
     * Found lazily in updateBottomMenu and shown while a delete runs.
     */
    public View waitProgress;

    /**
     * Saves the current remote image to its local path, then switches the page from the thumbnail
     * to the local copy.
     */
    public void downloadFile() {
        if(currentFile == null) {
            return;
        }
        if(currentFile.isDownloaded()) {
            return;
        }
        final WaitingDialog waitDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple), true);
        // Dismissal is left to onPostExecute below.
        waitDialog.showTimed(this, 20);

        new AsyncTask2<Object, Boolean>()  {
            @Override
            public Boolean doInBackground(Object o) {
                try {
                    // Integer.MIN_VALUE for both sizes asks Glide for the original, unscaled
                    // image, and get() blocks, which is acceptable only because this runs off the
                    // main thread.
                    byte[] bytes = Glide.with(getActivity())
                            .as(byte[].class)
                            .load(currentFile.getRemoteUrl())
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // write to target file
                    ImageUtils.writeBytesToFile(
                            currentFile.getLocalUrl(), bytes, true);
                    return true;
                } catch (Exception  e) {
                    FileLogger.errorException(tag, e);
                    // A failed fetch still counts as success if the file already exists locally.
                    return currentFile.isDownloaded();
                }
            }

            @Override
            public void onPostExecute(Boolean ret) {
                // Skips every UI step once the activity is gone.
                if(isDestroyed()) { return;
                }
                if(ret) {
                    // Registers the new local file so share and edit have a local path.
                    currentFile.localFile = localResService.newFileSave(currentFile.getLocalUrl());
                    showInfo(R.string.dialog_save_to_local_album_des);
                    updateBottomMenu(currentFile);
                    // Reloads the visible page; decodeBitmap now picks the local URL, which
                    // differs from the view's loadedPath, so the image is decoded again.
                    loadPhoto((PhotoView)currentView.getTag());
                    thumbAdapter.notifyDataSetChanged();
                } else {
                    showInfo(R.string.comm_network_err);
                }
                waitDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Decodes off the main thread for the page whose PhotoView tag holds its position (an Integer
     * set in instantiateItem).
     */
    public final void loadPhoto(final PhotoView photoView) {
        final int pos = (Integer)photoView.getTag();
        final CloudFile file = cloudFiles.get(pos);
        new AsyncTask2<Object, Bitmap>() {
            @Override
            public Bitmap doInBackground(Object obj) {
                Bitmap bitmap = null;
                try {
                    bitmap = decodeBitmap(1, file, photoView);
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap result) {
                if(result != null) {
                    photoView.setPhoto(result);
                }
            }
        }.execute();
    }

    /**
     * Decodes the downloaded file, or the remote thumbnail if the file is not downloaded yet.
     * Returns null if the url is blank or already shown by the view.
     */
    public Bitmap decodeBitmap(int div, CloudFile file,
                                PhotoView photoView) {
        // Chooses the local file once downloaded, otherwise the remote thumbnail.
        String url = file.isDownloaded()
                ? file.getLocalUrl() : file.getRemoteThumb();
        // Skipping a URL that equals loadedPath avoids decoding again when setPrimaryItem repeats
        // for the same page.
        if (!StringUtils.isBlank(url)
                && !url.equals(photoView.loadedPath)) {
            Bitmap bitmap = null;
            try {
                // Decodes at screen size divided by div; on a 1080x1920 screen with div 1 that is
                // 1080x1920.
                bitmap = ImageUtils.decodeThumbnail(url,
                        displayMetrics.widthPixels / div,
                        displayMetrics.heightPixels / div, false);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    // Retry at half that size, 540x960 in the example, after freeing memory.
                    bitmap = ImageUtils.decodeThumbnail(url,
                            displayMetrics.widthPixels / div / 2,
                            displayMetrics.heightPixels / div / 2, false);
                } catch (OutOfMemoryError e1) {}
            }
            if (bitmap != null) {
                // loadedPath is recorded only on success, so a failed decode is tried again on the
                // next call.
                photoView.loadedPath = url;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Sets the bottom buttons: the filter button is always hidden, share is shown only for
     * downloaded files and the download button only for files not yet downloaded.
     */
    public void updateBottomMenu(CloudFile file) {
        if(file == null) {
            return;
        }
        if(waitProgress == null) {
            waitProgress = findViewById(R.id.wait_progress);
        }
        boolean isDownloaded = file.isDownloaded();
        filterButton.setVisibility(View.GONE);

        FileLogger.verbose(tag,
                "updateBottomMenu img:" + file.getRemoteUrl());
        shareButton.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        downloadButtonLayout.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
    }

    /**
     * Title reads as the file name followed by the page count; at position 2 of 10 files named
     * "a.jpg" it reads "a.jpg(3/10)".
     */
    @Override
    public void updateTitle(int position) {
        super.updateTitle(position);
        // Reads currentPosition rather than the argument, so it depends on the value held at this
        // point.
        currentFile = cloudFiles.get(currentPosition);
        String pageName = StringUtils.isBlank(currentFile.name)
                ? "" : currentFile.name;
        String pageCount = "("
                + (position + 1) + "/"
                + filePaths.size() + ")";
        titleText.setText(pageName + pageCount);
        updateBottomMenu(currentFile);
    }

    @Override
    public String getThumbnailPath(int pos) {
        // Out-of-range positions fall back to the first file; an empty list would still throw.
        if(pos >= cloudFiles.size()) {
            pos = 0;
        }
        return cloudFiles.get(pos).getRemoteThumb();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadData() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        Intent intent = getIntent();
        int position = intent.getIntExtra("img_pos", 0);
        // Both positions start at the image index passed in the intent, defaulting to 0.
        lastSettledPosition = currentPosition = position;
        cloudFiles.addAll((Collection<? extends CloudFile>)
                IntentObjectHolder.takeObject(this));
        // Throws if the passed list is empty or img_pos is out of range.
        currentFile = cloudFiles.get(currentPosition);
        filePaths = new ArrayList<>(cloudFiles.size());
        for (CloudFile cloudFile : cloudFiles) {
            filePaths.add(cloudFile.getRemoteUrl());
        }
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any use of it during the inherited setup already sees
        // this value.
        sourceType = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Download clicks reach onClick below.
        downloadButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()) {
            case R.id.file_download_btn_lay:
                downloadFile();
                break;
            default:
                break;
        }
    }

    /**
     * Updates the pager after the current file was deleted.
     */
    public void onFileDeleted() {
        showInfo(R.string.comm_file_del_done);
        if(cloudFiles.size() <= 0) {
            finish();
            return;
        }
        if(currentPosition >= cloudFiles.size()) {
            currentPosition = cloudFiles.size() - 1;
        }
        // getItemPosition returns POSITION_NONE, so this call rebuilds every page and each page
        // gets its new position tag.
        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        pager.setCurrentItem(currentPosition);
        updateTitle(currentPosition);
    }

    /**
     * Runs after the user confirms; the bounds are checked again in the background because the
     * list may change before the task runs.
     */
    private void deleteCurrentFile(BaseDialog2 dialog, View view) {
        dialog.dismiss();
        if(currentPosition >= filePaths.size()
                || currentPosition < 0) {
            showInfo(R.string.album_con_deleted_file);
            return;
        }
        waitProgress.setVisibility(View.VISIBLE);
        new AsyncTask2<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object obj) {
                if(currentPosition >= cloudFiles.size()
                        || currentPosition < 0) {
                    return false;
                }
                ArrayList<CloudFile> s = new ArrayList<>();
                s.add(currentFile);
                // The service receives a one-element list holding only the current file.
                boolean ret = netdevService.delCloudAlbumFiles(s);
                return ret;
            }

            @Override
            public void onPostExecute(Boolean ret) {
                if(ret) {
                    // cloudFiles loses its entry by index, while filePaths loses it by value; if
                    // URLs repeat, the first matching URL is the one removed.
                    cloudFiles.remove(currentPosition);
                    filePaths.remove(currentFile.getRemoteUrl());
                    onFileDeleted();
                } else {
                    showInfo(R.string.comm_file_del_failed);
                }
                waitProgress.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    public void onDeleteClick() {
        // Confirmation dialog; only its second button, styled as a warning, starts the delete.
        final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
        dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener(view -> deleteCurrentFile(dialog, view));
        dialog.showForActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (null != pager) {
            pager.destroyDrawingCache();
            // Each child's tag is the PhotoView set in instantiateItem; their bitmaps are recycled
            // here to free memory on exit.
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = pager.getChildAt(i);
                Object obj = v.getTag();
                if (obj == null || !(obj instanceof PhotoView)) {
                    continue;
                }
                PhotoView photoView = (PhotoView) obj;
                if (photoView.getPhoto() != null
                        && !photoView.getPhoto().isRecycled()) {
                    photoView.getPhoto().recycle();
                }
                photoView.release();
            }
            pager.removeAllViews();
            // Cleared so later code that checks pager for null skips the torn-down view.
            pager = null;
        }
    }

    @Override
    public void onFilterClick() {
        // Opens the editor on the local copy set by downloadFile.
        MediaEditLauncher.openImageEdit(this, currentFile.localFile.getLocalUrl());
    }

    @Override
    public void onPageSettled(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
    }

    @Override
    public void onShareClick() {
        // Shares the local copy; updateBottomMenu shows the share button only for downloaded
        // files.
        ShareUtils.getInstance().shareWithChooser(this,
                currentFile.localFile.getLocalUrl(),
                ShareUtils.SHARE_TYPE_IMG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        // Every message id falls to the default branch, so nothing is handled yet.
        switch (msg.msgId) {
            default:
                break;
        }
    }

    @Override
    public boolean canReport(int index) {
        // Reporting is allowed only for files with a local copy.
        return cloudFiles.get(index).isDownloaded();
    }

    /**
     * Image pager adapter
     *
     */
    public class PhotoPagerAdapter extends PagerAdapter
            implements PlayerControllerGestureLayout.ScaleListener {

        /**
         * Last position passed to setPrimaryItem; -1 means none yet, and repeated calls for the
         * same page return early.
         */
        public int primaryPosition = -1;

        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            View view = (View) object;
            Object obj = view.getTag();
            if (obj != null && obj instanceof PhotoView) {
                PhotoView photoView = (PhotoView) obj;
                if (photoView.getPhoto() != null
                        && !photoView.getPhoto().isRecycled()) {
                    // Recycled bitmaps free memory as the pager drops pages beyond its offscreen
                    // limit.
                    photoView.getPhoto().recycle();
                    photoView.setOnScaleListener(null);
                }
                photoView.release();
            }
            container.removeView(view);
        }

        public int getCount() {
            return cloudFiles == null ? 0 : cloudFiles.size();
        }

        /**
         * Tags twice: the PhotoView holds its position for loadPhoto, and the page view holds the
         * PhotoView for destroyItem, setPrimaryItem and onDestroy.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            FileLogger.verbose(tag, "instantiateItem:" + position);
            View view = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.image_listitem_pager, container, false);
            PhotoView photoView = (PhotoView) view
                    .findViewById(R.id.image);
            photoView.setOnScaleListener(this);
            photoView.setMaxInitialScale(1.0f);
            photoView.setZoomEnabled(true);
            photoView.setTag(position);
            loadPhoto(photoView);
            view.setTag(photoView);
            container.addView(view, 0);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        public void startUpdate(View container) {
        }

        public void finishUpdate(View container) {
        }

        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged recreate all pages, which deletion needs because
            // positions shift.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(View container, int position,
                                   Object object) {
            // ViewPager calls this method often for the same page, so the early return avoids
            // resetting and reloading each time.
            if (primaryPosition == position) {
                return;
            }
            primaryPosition = position;
            if (currentView != null && currentView.getTag() != null
                    && currentView.getTag() instanceof PhotoView) {
                PhotoView photoView = (PhotoView) currentView
                        .getTag();
                // Resets the page being left so it shows unzoomed when the user returns to it.
                photoView.reset();
            }

            if (currentView != object) {
                // Turns swiping back on, since onScaleUpdate may have turned it off on the
                // previous page.
                pager.setScrollEnable(true);
            }

            currentView = (View) object;
            loadPhoto((PhotoView) currentView.getTag());

            // selectedPositions comes from the parent; a toast warns when this position is in it.
            if (position < cloudFiles.size() && selectedPositions.contains(position)) {
                ToastUtil.showShort(R.string.album_con_deleted_file);
            }
        }

        @Override
        public void onScaleUpdate(ScaleGestureDetector detector, int status,
                                  float scale, boolean isRegescaleAnim) {
            // Swiping is allowed only at scale 1 or during the rescale animation, so panning a
            // zoomed image does not change pages.
            pager.setScrollEnable(scale == 1 || isRegescaleAnim);
        }
    }
}
