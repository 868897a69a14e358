/*
 * Shows local image files full-screen in a swipeable pager, one decoded bitmap per page, and acts
 * on the image at currentPosition: delete, edit, share, report, cloud upload and orientation
 * toggle. loadData fills filePaths either from the album database or from an intent string array,
 * and the inner adapter builds one page per path, decoding each bitmap in the background step of
 * an AsyncTask2. Each later insert or removal in filePaths is followed by notifyDataSetChanged on
 * both the pager and thumbnail adapters, and because the adapter answers POSITION_NONE, every live
 * page is rebuilt. Deletion goes through an in-app confirm dialog or, on API 30 and above, a
 * system request whose result returns under request code 13666.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.share.StringUtils;
import app.util.ViewHelper;
import app.util.VideoUtils;

import app.util2.CollectionUtils;
import app.util.FileUtils2;
import app.util2.ImageUtils;

import app.async.AsyncTask2;
import app.ui2.DialogFactory;
import app.navigation2.MediaEditLauncher;
import app.navigation2.ReportLauncher;
import app.clouddrive.CloudUploadHelper;
import app.share.ShareVipGuard;
import app.share.ShareUtils;
import app.camera.capability.OemUtils;
import app.update.ui.NetworkChecker;
import app.toast.ToastUtil;
import dialog.BaseDialog2;
import locator.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class LocalImagePagerActivity extends AbsFilePagerActivity {

    /**
     * Request code checked in onActivityResult; a result with data under it is treated as an
     * edited image whose saved path is inserted at the front of the list.
     */
    public static final int KEY_FILTER_REQUEST = 1022;

    /**
     * Source selector read from the "from" extra in loadData: 1 loads every album database image,
     * any other value reads the "imgs_extr" array, and 6 also turns deletion into list-only
     * removal plus an event and hides several buttons.
     */
    public int openedFrom;

    /**
     * Pager adapter over filePaths that inflates one page per path, recycles its bitmap when the
     * page is destroyed, and allows pager swiping only while the photo is unzoomed.
     */
    public class PhotoPagerAdapter extends PagerAdapter implements PlayerControllerGestureLayout.ScaleListener {
        /**
         * Position last passed to setPrimaryItem; -1 before any page becomes primary, so the first
         * call never returns early.
         */
        public int primaryPosition = -1;

        @Override
        public int getCount() {
            return filePaths == null ? 0 : filePaths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, which lets inserts and removals in filePaths show up at the
            // right index.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            Object tag = view.getTag();

            // The PhotoView is reached through the tag set in instantiateItem; its bitmap is
            // recycled only if present and still live, so a page that never finished decoding is
            // skipped.
            if (tag != null && tag instanceof PhotoView) {
                PhotoView imageView = (PhotoView) tag;
                if (imageView.getPhoto() != null && !imageView.getPhoto().isRecycled()) {
                    imageView.getPhoto().recycle();
                    imageView.setOnScaleListener(null);
                }
                imageView.release();
            }

            container.removeView(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.image_listitem_pager, container, false);
            final PhotoView photoView = v.findViewById(R.id.image);
            // Each page carries its own orientation button wired to the activity's toggle.
            v.findViewById(R.id.iv_page_orientation).setOnClickListener(LocalImagePagerActivity.this::onActionOrientation);
            // The adapter is the scale listener so zoom gestures can lock pager swiping through
            // onScaleUpdate.
            photoView.setOnScaleListener(this);
            photoView.setMaxInitialScale(1.0f);
            photoView.setZoomEnabled(true);

            new AsyncTask2<Object, Bitmap>() {

                @Override
                public Bitmap doInBackground(Object param) {
                    Bitmap temp = null;
                    try {
                        // Starts at full screen size; loadScaledBitmap doubles this once
                        // internally on an OutOfMemoryError.
                        int fixRatio = 1;
                        temp = loadScaledBitmap(position, fixRatio, filePaths.get(position),
                                photoView);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                    return temp;
                }

                @Override
                public void onPostExecute(Bitmap arg0) {
                    // Null means the file was missing, already loaded into this view, or both
                    // decode attempts failed.
                    if (null != arg0) {
                        photoView.setPhoto(arg0);
                    }
                }
            }.execute();
            // The tag is how destroyItem, setPrimaryItem and onDestroy reach the PhotoView from
            // the page view.
            v.setTag(photoView);
            // Added at child index 0; callers find the PhotoView through the tag, not by child
            // order.
            container.addView(v, 0);

            return v;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            // ViewPager calls this repeatedly during layout and scrolling; returning when neither
            // position nor page changed keeps zoom from being reset on every call.
            if (primaryPosition == position && currentView == object) {
                return;
            }

            primaryPosition = position;
            // The outgoing primary page's zoom is reset so it is unzoomed when the user swipes
            // back to it.
            if (currentView != null && currentView.getTag() != null && currentView.getTag() instanceof
                    PhotoView) {
                ((PhotoView) currentView.getTag()).reset();
            }
            // A new primary page starts unzoomed, so swiping is re-enabled in case the previous
            // page had locked it while zoomed.
            if (currentView != object) {
                pager.setScrollEnable(true);
            }
            currentView = (View) object;
            // Positions listed in selectedPositions show the deleted-file message when they become
            // primary, but only while still inside filePaths.
            if (position < filePaths.size() && selectedPositions.contains(position)) {
                ToastUtil.show(R.string.album_con_deleted_file);
            }
        }

        @Override
        public void startUpdate(@NonNull View container) {}

        @Override
        public void finishUpdate(@NonNull View container) {}

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() {
            // Returning null here, with the empty restoreState, means pages are rebuilt from
            // filePaths rather than restored.
            return null;
        }

        @Override
        public void onScaleUpdate(ScaleGestureDetector detector, int tabHeight,
                                  float scaleFactor, boolean isDownMode) {
            // Swiping is allowed only at exactly scale 1 or in down mode; a factor of 1.5, for
            // example, disables it so panning inside the zoomed photo does not turn the page.
            boolean enableScroll = scaleFactor == 1 || isDownMode;
            pager.setScrollEnable(enableScroll);
        }
    }

    @Override
    public void loadData() {
        // The extras bundle must be present; a missing "from" extra reads as 0, which takes the
        // string-array branch.
        Bundle b = getIntent().getExtras();
        openedFrom = b.getInt("from");
        if (openedFrom == 1) {
            List<VImage> dbImages = DalterexSDK.getModule(AlbumService.class).localResService.getDbAllImages();
            filePaths = new ArrayList<>(dbImages.size());
            // Both positions start from the same "img_pos" extra, defaulting to 0.
            currentPosition = b.getInt("img_pos", 0);
            lastSettledPosition = currentPosition;
            for (VImage image: dbImages) {
                filePaths.add(image.getLocalUrl());
            }
        } else {
            // The "imgs_extr" array must be present; paths are copied in order, so img_pos indexes
            // it directly.
            String[] paths = b.getStringArray("imgs_extr");
            currentPosition = b.getInt("img_pos", 0);
            lastSettledPosition = currentPosition;
            filePaths = new ArrayList<>(paths.length);
            for (int i = 0; i < paths.length; i++) {
                filePaths.add(paths[i]);
            }
        }
    }

    @Override
    public void updateTitle(int position) {
        super.updateTitle(position);
        updateViewVisibility();
    }

    private void onConfirmDeleteClick(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        deleteCurrentFile(true, false);
    }

    @Override
    public void onDeleteClick() {
        // An index outside filePaths means there is nothing to delete, so only the deleted-file
        // message is shown.
        if (currentPosition >= filePaths.size() || currentPosition < 0) {
            showInfo(R.string.album_con_deleted_file);
            return;
        }
        boolean delayDelete = false;
        // On API 30 and above a system delete request for the current path is tried first; when it
        // returns true, the outcome arrives in onActivityResult under code 13666 instead of
        // through the in-app dialog.
        if (VideoUtils.isApi30OrAbove()) {
            delayDelete = FileUtils2.requestMediaDelete(this, 13666,
                    filePaths.get(currentPosition),
                    1);
        }

        // The in-app confirm dialog appears whenever no system request was started, which includes
        // every device below API 30.
        if (!delayDelete || !VideoUtils.isApi30OrAbove()) {
            BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(
                    this, getString(R.string.comm_confirm_delete),
                    "needPermission_DLG");
            dialog.setSecondButtonText(getString(R.string.comm_btn_delete));
            dialog.setSecondButtonColor(R.color.color_front_warn);
            // Confirming calls deleteCurrentFile(true, false), which takes the in-app delete path.
            dialog.setSecondButtonListener(v -> onConfirmDeleteClick(dialog, v));
            dialog.showForActivity(this);
        }
    }

    private void uploadCurrentImage() {
        String curPath = filePaths.get(currentPosition);
        // Looks up the album database record whose local URL equals the current path, since the
        // uploader takes VBaseFile records rather than paths.
        VImage selectImg = CollectionUtils.find(albumService.localResService.getDbAllImages(),
                it -> isSameLocalUrl(curPath, it));

        ArrayList<VBaseFile> files = new ArrayList<>();
        files.add(selectImg);
        CloudUploadHelper.uploadFiles(LocalImagePagerActivity.this, files);
    }

    @Override
    public void onFilterClick() {
        // Mode-specific connectivity gates: avylet shows the device Wi-Fi hint on failure, kycam2
        // uses the plain check, and either failing returns before the editor opens.
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkInternetOrShowError(this, false,
                    getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }
        if (OemUtils.isAppMode(AppMode.kycam2)) {
            if (!NetworkChecker.checkInternet(this, false)) {
                return;
            }
        }
        MediaEditLauncher.openImageEdit(this, filePaths.get(currentPosition));
    }

    @Override
    public void onShareClick() {
        // Same connectivity gates as onFilterClick, applied before the share chooser opens.
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkInternetOrShowError(this, false,
                    getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }
        if (OemUtils.isAppMode(AppMode.kycam2)) {
            if (!NetworkChecker.checkInternet(this, false)) {
                return;
            }
        }
        ShareUtils.getInstance().shareWithChooser(this, filePaths.get(currentPosition),
                ShareUtils.SHARE_TYPE_IMG);
    }

    public void onActionOrientation(View v) {
        if (isLandscape()) {
            // Switches to the opposite orientation, passing the current orientationLocked flag
            // along.
            setOrientationPortrait(orientationLocked);
        } else {
            setOrientationLandscape(orientationLocked);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inserting at 0 shifts every existing index by one, so currentPosition is reset to 0 and
        // the pager moved to the new image.
        if (requestCode == KEY_FILTER_REQUEST && data != null) {
            String path = data.getStringExtra("key_save_image_path");
            filePaths.add(0, path);
            thumbDecoration.setItemCount(filePaths.size());
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            currentPosition = 0;
            pager.setCurrentItem(currentPosition);
        } else if (requestCode == 13666) {
            // Code 13666 is the system delete request from onDeleteClick; any result other than
            // RESULT_CANCELED (0) counts as confirmed, and a cancel leaves the list untouched.
            deleteCurrentFile(resultCode != 0, true);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait instead of leaving the screen.
        if (isLandscape()) {
            onActionOrientation(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.file_upload_cloud_album) {
            requestUploadWithVip();
        } else if (id == R.id.file_report_file_btn_lay) {
            // Reports only the current path, wrapped as a one-element list.
            ReportLauncher.openReport(this, Collections.singletonList(filePaths.get(currentPosition)));
        }
    }

    public final void requestUploadWithVip() {
        // The upload runs only if ShareVipGuard allows the VIP_PAN function.
        ShareVipGuard.runIfAllowed(this, Func.VIP_PAN, this::uploadCurrentImage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark status bar only in portrait and only when the status_bar_black resource is not
        // empty; landscape always passes false.
        boolean darkStatusBar =  !(StringUtils.isEmpty(getString(R.string.status_bar_black))) && isPortrait();
        setStatusBar(0, darkStatusBar);
        updateActionBarStyle();
    }

    /**
     * With openedFrom 6, a confirmed result or any in-app request only drops the path from the
     * list and posts RESOURCE_REPORT_IMAGE_DELETE, without calling localResService. Otherwise a
     * confirmed system request or any in-app request deletes through localResService and removes
     * the path only on success. A system request with confirmed false matches neither branch and
     * does nothing.
     */
    public final void deleteCurrentFile(boolean confirmed, boolean isLocalMedeaStoreRequest) {
        if (openedFrom == 6 && (confirmed || !isLocalMedeaStoreRequest)) {
            // The path is read before removeCurrentImage shifts the list, so the event carries the
            // deleted image's path.
            String selFileUrl = filePaths.get(currentPosition);
            removeCurrentImage();
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REPORT_IMAGE_DELETE, selFileUrl));
        } else if (isLocalMedeaStoreRequest && confirmed
            || !isLocalMedeaStoreRequest) {
            boolean delRet = localResService.deleteFile(filePaths.get(currentPosition), 1);
            if (delRet) {
                removeCurrentImage();
            } else {
                showInfo(R.string.comm_file_del_failed);
            }
        }
    }

    public final void removeCurrentImage() {
        // Example: with three paths and currentPosition 2, removal leaves two and currentPosition
        // is clamped to 1; removing the last remaining path finishes the activity.
        showInfo(R.string.comm_file_del_done);
        filePaths.remove(currentPosition);
        // thumbDecoration's item count is kept equal to the list size before both adapters
        // refresh.
        thumbDecoration.setItemCount(filePaths.size());
        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        if (!filePaths.isEmpty()) {
            if (currentPosition >= filePaths.size()) {
                currentPosition = filePaths.size() - 1;
            }
            pager.setCurrentItem(currentPosition);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.destroyDrawingCache();
            // Recycles the bitmap of every page still attached to the pager, found through each
            // child's PhotoView tag, before the views are removed and pager is cleared to null.
            for (int i = 0, cnt = pager.getChildCount(); i < cnt; i++) {
                Object tag = pager.getChildAt(i).getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView imageView = (PhotoView) tag;
                    if (imageView.getPhoto() != null && !imageView.getPhoto().isRecycled()) {
                        imageView.getPhoto().recycle();
                    }
                    imageView.release();
                }
            }
            pager.removeAllViews();
            pager = null;
        }
    }

    @Override
    public void onPageSettled(int position) { }

    public Bitmap loadScaledBitmap(int index, int fixRatio, String path, PhotoView photoView) {
        // A missing file returns null before any decode, so the page stays blank.
        if (!new File(path).exists()) {
            return null;
        }
        Bitmap temp = null;
        // 如果图像本身和已经加载的一样，则不加载而返回
        if (!StringUtils.isEmpty(path) && !path.equals(photoView.loadedPath)) {
            try {
                // Decode is bounded by screen size divided by fixRatio; on OutOfMemoryError it
                // retries once at double the ratio, e.g. 1080x2400 becomes 540x1200, and returns
                // null if that also fails.
                temp = ImageUtils.decodeThumbnail(path,
                        displayMetrics.widthPixels / fixRatio,
                        displayMetrics.heightPixels / fixRatio,
                        false);
            } catch (OutOfMemoryError e) {
                System.gc();
                fixRatio *= 2;
                try {
                    temp = ImageUtils.decodeThumbnail(path,
                            displayMetrics.widthPixels / fixRatio,
                            displayMetrics.heightPixels / fixRatio,
                            false);
                } catch (OutOfMemoryError error) {
                     //这里不需要处理了
                }
            }
            if (null != temp) {
                // loadedPath is set only on success, so a failed decode is tried again when the
                // page is next instantiated.
                photoView.loadedPath = path;
            }
        }
        return temp;
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter();
    }

    public final void updateViewVisibility() {
        // The cloud upload button is shown only when cloud features are enabled and the current
        // path matches an album database record, the same record uploadCurrentImage looks up.
        if (sourceType == LOCAL_ALBUM && ServiceLocator.getInstance().appConfig.cloudConfig.isEnabled()) {
            String curPath = filePaths.get(currentPosition);
            List<VImage> dbImages = albumService.localResService.getDbAllImages();
            VImage selectImg = CollectionUtils.find(dbImages, it -> isSameLocalUrlMatch(curPath, it));
            ViewHelper.setVisible(selectImg != null, uploadCloudButtonLayout);
        }
        // Images from the local album opened with source 6 hide the download, filter, report and
        // share controls.
        if (sourceType == LOCAL_ALBUM && openedFrom == 6) {
            downloadButtonLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            reportButtonLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    public final void updateActionBarStyle() {
        // Portrait shows the control menu with a plain action bar and dark title and back icon;
        // landscape hides the menu and uses white text on a rounded gray bar.
        if (isPortrait()) {
            protraitCtrlMenu.setVisibility(View.VISIBLE);
            View acitonBarLayout = findViewById(R.id.acitonbar_layout);
            acitonBarLayout.setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_2b2f33));
            backButton.setImageResource(R.drawable.common_nav_back_black);
        } else {
            protraitCtrlMenu.setVisibility(View.GONE);
            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);
            View acitonBarLayout = findViewById(R.id.acitonbar_layout);
            acitonBarLayout.setBackgroundResource(R.drawable.round_gray_preview_action);
        }
        // Because the adapter returns POSITION_NONE, this recreates every page after the style
        // change.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Both helpers compare through Objects.equals, so a null local URL matches only a null path.
     */
    public static boolean isSameLocalUrl(String curPath, VImage image) {
        return Objects.equals(image.getLocalUrl(), curPath);
    }

    public static boolean isSameLocalUrlMatch(String curPath, VImage image) {
        return Objects.equals(image.getLocalUrl(), curPath);
    }
}
