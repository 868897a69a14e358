/*
 * Shows a list of local image files in a swipeable full-screen pager with a horizontal thumbnail
 * strip below, and lets the user delete, share or edit the current image. onCreate reads the paths
 * and start index from the intent extras, then setupViews wires up the pager, the thumbnail list
 * and the share dialog. Selecting a page updates currentIndex and the title, then scrolls the
 * strip so the matching thumbnail is centered and enlarged; tapping a thumbnail moves the pager to
 * that page. Both adapters read the shared imagePaths list, so a delete removes the path and
 * refreshes both adapters before a page is reselected.
 */
package com.dalterex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.FileLogger;
import app.util.FileUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.dialogs.BottomShareDialog;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.util2.ImageUtils;
import app.share.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dialog.BaseDialog2;

import app.share.DensityUtil;
import app.share.ShareUtils;
import app.share.ShareVipGuard;

import app.ui2.DialogFactory;
import app.async.AsyncTask2;
import app.toast.ToastUtil;
import app.navigation2.MediaEditLauncher;
import app.anim.SizeAnimation;
import app.ui.widget.SpacingItemDecoration;

/**
 * 查看图片 viewpager
 */
@Deprecated
public class ImagesPagerActivity extends AbsActionbarActivity implements View.OnClickListener, PhotoViewPager.SwipeListener {

    /**
     * Index into imagePaths of the page shown; onPageSelected keeps it in step with the pager, and
     * deleteCurrentFile clamps it after a removal.
     */
    private int currentIndex; // 当前图片所在位置

    private List<String> imagePaths; // 图片存放路径
    private PhotoViewPager pager;
    private LocalResService localResService;
    private PhotoPagerAdapter pagerAdapter;
    private ThumbnailAdapter thumbnailAdapter;
    private RecyclerView thumbnailList;
    private LinearLayoutManager thumbnailLayoutManager;
    private BottomShareDialog shareDialog;
    private TextView titleView;
    /**
     * Positions checked by setPrimaryItem, which shows a toast when the newly current position is
     * in this set.
     */
    private Set<Integer> deletedIndexes;
    /**
     * Page view now primary in the pager, whose tag holds its PhotoView; setPrimaryItem sets it
     * and getSwipeEdge reads it.
     */
    private View currentView = null;
    private DisplayMetrics displayMetrics;
    /**
     * Measured width of one thumbnail, cached on the first centering pass; 0 means it has not been
     * measured yet.
     */
    private int thumbWidth = 0;
    /**
     * Created on the first centering and then retargeted to each newly centered thumbnail.
     */
    private SizeAnimation scaleAnimation;
    private SpacingItemDecoration spacingDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_pager_layout);

        AlbumService aserv = (AlbumService) DalterexSDK.getModule("module_album");
        localResService = aserv.localResService;

        Bundle extras = getIntent().getExtras();
        // The intent must carry the path array; the start index defaults to 0.
        String[] arr = extras.getStringArray("imgs_extr");
        currentIndex = extras.getInt("img_pos", 0);

        imagePaths = new ArrayList<String>(arr.length);
        for (int i = 0; i < arr.length; i++) {
            imagePaths.add(arr[i]);
        }

        displayMetrics = DensityUtil.getDisplayMetrics(this);

        deletedIndexes = new HashSet<>();

        // 初始化视图
        setupViews();

        // 初始化监听类
        initListeners();
    }

    /**
     * 按屏幕尺寸解码图片，文件不存在时返回null
     */
    public Bitmap decodeBitmap(int pos, int divider, String filePath) {
        Bitmap bmp = null;
        File f = new File(filePath);
        // A missing file yields null, which the page's onPostExecute treats as nothing to show.
        if (!f.exists()) {
            return bmp;
        }

        // 防止OOM发生
        try {
            // The target box is the screen size divided by divider; for example, a 1080x1920
            // screen with divider 1 asks for 1080x1920.
            bmp = ImageUtils.decodeThumbnail(filePath, displayMetrics.widthPixels / divider, displayMetrics.heightPixels / divider, false);
        } catch (OutOfMemoryError e) {
            // On out-of-memory, request a GC and retry at half that box, for example 540x960 for
            // divider 1; a second failure leaves bmp null.
            System.gc();
            try {
                bmp = ImageUtils.decodeThumbnail(filePath, displayMetrics.widthPixels / (divider * 2), displayMetrics.heightPixels / (divider * 2), false);
            } catch (OutOfMemoryError e1) {
            }
        }
        return bmp;
    }

    protected void initListeners() {
        // The thumbnail click listener routes to onThumbnailItemSelected; thumbnail holders read
        // this field when tapped, not when they are created.
        onThumbnailClickListener = (parent, view, position, id) -> onThumbnailItemSelected(parent, view, position, id);
        findViewById(R.id.file_delete_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_share_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_filter_btn_lay).setOnClickListener(this);
    }

    @Override
    public PhotoViewPager.SwipeEdge getSwipeEdge(float x, float y) {
        // Combines the current PhotoView's left and right edge checks at the touch point into one
        // SwipeEdge: both true gives BOTH, one gives LEFT or RIGHT, and neither, or no current
        // view, gives NONE.
        boolean contentLeftCloser = false;
        boolean contentRightCloser = false;
        if (currentView != null) {
            PhotoView current = (PhotoView) currentView.getTag();
            contentLeftCloser = current.isLeftEdgeReached(x, y);
            contentRightCloser = current.isRightEdgeReached(x, y);
        }
        if (contentLeftCloser) {
            if (contentRightCloser) {
                return PhotoViewPager.SwipeEdge.BOTH;
            }
            return PhotoViewPager.SwipeEdge.LEFT;
        }
        if (contentRightCloser) {
            return PhotoViewPager.SwipeEdge.RIGHT;
        }
        return PhotoViewPager.SwipeEdge.NONE;
    }

    /**
     * Pager数据适配器
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            // Each page inflates a fresh view and decodes its image on a background task; the
            // PhotoView is stored as the view's tag so that destroyItem, setPrimaryItem and
            // onDestroy can reach it.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.image_listitem_pager, collection, false);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
            photoView.setMaxInitialScale(1);
            photoView.setZoomEnabled(true);
            // 防止大图转换成小图是阻塞主线程
            new AsyncTask2<Object, Bitmap>() {
                @Override
                public Bitmap doInBackground(Object object) {
                    Bitmap bmp = null;
                    try {
                        // Divider 1 asks for a screen-sized decode; decodeBitmap already retries
                        // at half size, and this catch covers any error still thrown.
                        bmp = decodeBitmap(position, 1, imagePaths.get(position));
                    } catch (OutOfMemoryError e) {
                        // 防止OOM发生
                        System.gc();
                    }
                    return bmp;
                }

                @Override
                public void onPostExecute(Bitmap result) {
                    // A null result leaves the page blank.
                    if (result != null) {
                        photoView.setPhoto(result);
                    }
                }

            }.execute();

            view.setTag(photoView);
            collection.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            View view = (View) arg2;
            Object tag = view.getTag();
            // The page's bitmap is recycled before its view is removed, so pages scrolled away
            // free their memory; the isRecycled check prevents a second recycle.
            if (tag != null && tag instanceof PhotoView) {
                PhotoView imageview = (PhotoView) tag;
                if (imageview.getPhoto() != null && !imageview.getPhoto().isRecycled()) // 确保bitmap不用时，释放其内存
                {
                    imageview.getPhoto().recycle();
                }
                imageview.release();
            }
            arg0.removeView(view);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which a
            // delete needs because the paths after the removed one shift down by one.
            return POSITION_NONE; // 重写此方法 更新视图必须要做
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by the view that instantiateItem returned.
            return arg0.equals(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Resets the zoom of the page being left before currentView moves to the new primary
            // page.
            if (null != currentView && null != currentView.getTag() && currentView.getTag() instanceof PhotoView) {
                PhotoView currentPhotoView = (PhotoView) currentView.getTag();
                currentPhotoView.reset();
            }
            currentView = (View) object;
            if (position < imagePaths.size() && deletedIndexes.contains(position)) {
                ToastUtil.showShort(R.string.album_con_deleted_file);
            }
        }

    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

        ThumbnailAdapter() {

        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {

            // Uses the stored thumbnail for the path when there is one and falls back to the
            // original file; Glide keeps the decoded resource in its disk cache.
            String path = localResService.getFileThumbnail(imagePaths.get(position), 1);
            if (StringUtils.isBlank(path)) {
                // 本地没有缩略图，就使用源文件
                path = imagePaths.get(position);
            }
            Glide.with(getBaseContext()).load(path).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.thumbnailImage);
            // centerThumbnail reads this position tag to learn which thumbnails are on screen.
            holder.container.setTag(position);
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
            // create a new view
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_recycle_item, viewGroup, false);
            ThumbnailViewHolder vdh = new ThumbnailViewHolder(view);
            return vdh;
        }


        @Override
        public int getItemCount() {
            return imagePaths.size();
        }


        class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnailImage;
            View container;

            ThumbnailViewHolder(View v){
                super(v);
                this.container = v;
                thumbnailImage = (ImageView) v.findViewById(R.id.recycler_image);
                // A tap passes the holder's current adapter position to onThumbnailClickListener,
                // with a null parent and id 0, and the pager jumps to that page.
                thumbnailImage.setOnClickListener((View view) -> {
                    onThumbnailClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                });
            }
        }



    }

    private void scrollToItem(int pos) {
        // An empty list has no title to show and no thumbnail to center.
        if (imagePaths.size() == 0) {
            // 没有图片，不处理
            return;
        }

        // 标题
        updateTitle((pos >= imagePaths.size() ? imagePaths.size() - 1 : pos));

        if (null != thumbnailList) {
            // Scrolls to currentIndex, which onPageSelected has just set to pos.
            thumbnailList.smoothScrollToPosition(currentIndex);
            FileLogger.warn(tag, "recycler scroll to position:" + currentIndex);
            // 修正中心位置的图片
            centerThumbnail();
        }
    }

    /**
     * 把当前选中的图片放大
     */
    private void centerThumbnail() {

        // Only attached children are counted; if none are laid out yet, there is nothing to
        // measure.
        int listSize = thumbnailList.getLayoutManager().getChildCount();
        if (listSize <= 0) {
            return;
        }
        // 取出第一个图片子视图，可以根据pos定位偏移量，decoration区域位置计算
        FrameLayout layoutView = (FrameLayout) thumbnailList.getLayoutManager().getChildAt(0);
        FrameLayout lastView = (FrameLayout) thumbnailList.getLayoutManager().getChildAt(listSize - 1);

        // The tags of the first and last attached thumbnails give the range of visible positions;
        // centering runs only when currentIndex falls inside it.
        if (currentIndex >= (int) layoutView.getTag() && currentIndex <= (int) lastView.getTag()) {

            for (int i = 0; i < listSize; i++) {
                FrameLayout fl = (FrameLayout) thumbnailList.getLayoutManager().getChildAt(i);
                ImageView thumb = (ImageView) fl.getChildAt(0);
                if ((int) fl.getTag() == currentIndex) {
                    int firstPos = (int) layoutView.getTag();
                    // 计算偏移位置
                    if (thumbWidth == 0) {
                        thumbWidth = layoutView.getMeasuredWidth();// 视觉上看到缩略图的尺寸
                    } // 真实的框架上占用的宽度
                    Rect frame = new Rect();
                    thumbnailList.getGlobalVisibleRect(frame);
                    double listWidth =(double) (frame.right - frame.left);
                    // vduration is the extra width the enlarged 16:9 thumbnail has over a square
                    // one; for example, thumbWidth 90 gives 160 - 90 = 70.
                    double vduration = thumbWidth * 16 / 9 - thumbWidth;
                    // The edge spacing lets the first or last thumbnail reach the middle; for
                    // example, a 1080 px list gives (1080 - 90 - 70) / 2 = 460.
                    int itemW = (int) ((listWidth - thumbWidth - vduration) / 2);
                    spacingDecoration.setSpacing(itemW);
                    // 当前选中项置于视图正中的偏移量
                    double scrollTo = thumbnailList.getChildAt(currentIndex-firstPos).getLeft() - (listWidth - thumbWidth) / 2;
                    // 再调整一下回弹位置比四舍五入精确些，位置太难找了
                    int int_scrollTo = (int) ((scrollTo >= 0) ? (scrollTo - vduration / 2) : (scrollTo + vduration / 2));


                    // 延时100ms后滚动并播放放大动画
                    MyApplication.getInstance().mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            scrollThumbnailTo(int_scrollTo, thumb);
                        }

                    }, 100);

                } else {
                    // Every other visible thumbnail goes back to square, which undoes an earlier
                    // enlargement.
                    ViewGroup.LayoutParams para = thumb.getLayoutParams();
                    if (para.width != para.height) {
                        para.width = para.height;
                        thumb.setLayoutParams(para);
                    }
                }
            }
        } else {
            // 当前项不在可见的缩略图范围内，稍后重试
            MyApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    centerThumbnailDeferred();
                }
            });

        }
    }

    private void centerThumbnailDeferred() {
        centerThumbnail();
    }

    private void scrollThumbnailTo(int int_scrollTo, ImageView thumb) {
        // Scrolls the list by the computed offset, then animates the thumbnail with sizes
        // height*16/9 and height, for example 160 and 90 for a 90 px thumbnail.
        thumbnailList.scrollBy((int) (int_scrollTo), 0);
        if (null == scaleAnimation) {
            scaleAnimation = new SizeAnimation(thumb, (int) (thumb.getHeight() * 16 / 9), (int) (thumb.getHeight()));
            scaleAnimation.setDuration(500);
        } else {
            scaleAnimation.setTargetView(thumb);
        }
        thumb.startAnimation(scaleAnimation);
    }

    private void share() {
        // No dialog opens for an empty list, because buildShareInfo indexes the current path.
        if (imagePaths.isEmpty()) {
            return;
        }
        shareDialog.showDialog();
    }

    /**
     * Assigned in initListeners and called by thumbnail taps.
     */
    private AdapterView.OnItemClickListener onThumbnailClickListener;

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.tv_album_title);
        pager = (PhotoViewPager) findViewById(R.id.pager);
        pagerAdapter = new PhotoPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        thumbnailList = (RecyclerView) findViewById(R.id.image_hor_listview);
        thumbnailLayoutManager = new LinearLayoutManager(this);
        thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(thumbnailLayoutManager);
        thumbnailAdapter = new ThumbnailAdapter();
        thumbnailList.setAdapter(thumbnailAdapter);


        DisplayMetrics screenSizes = DensityUtil.getDisplayMetrics(this);
        // Spacing starts at half the screen width until centerThumbnail computes it from measured
        // sizes.
        spacingDecoration = new SpacingItemDecoration(screenSizes.widthPixels/2, imagePaths.size());
        thumbnailList.addItemDecoration(spacingDecoration);
        // 动态设置viewpager 当前图片索引及调用OnPageSelected方法
        pager.setCurrentItem(currentIndex);


        // A single image needs no thumbnail strip.
        if( imagePaths.size() < 2) {
            thumbnailList.setVisibility(View.GONE);
        }

        // The share info comes from a supplier, so it uses whatever path is current at share time.
        shareDialog = ShareVipGuard.createShareDialog(this, ShareUtils.SHARE_TYPE_IMG,  () -> buildShareInfo());
        updateTitle(pager.getCurrentItem());

        setupActionBar();
    }



    private void onThumbnailItemSelected(AdapterView parent, View child, int position, long id){
        // Jumps without animation; onPageSelected then recenters the strip.
        pager.setCurrentItem((int)position, false);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            currentIndex = pos;
            scrollToItem(currentIndex);
        }
    };

    private void updateTitle(int pos) {
        // The title is the file name followed by a 1-based counter; for example, position 2 of ten
        // paths shows (3/10).
        String titleStr = FileUtils2.getFileName(imagePaths.get(pos));
        String indexStr = "("+(pos+1) + "/"+imagePaths.size()+")";
        titleView.setText(titleStr + indexStr);

    }

    private void showDeleteConfirm() {
        BaseDialog2 dlg= DialogFactory.createTwoButtonDialog(this, getString(R.string.comm_confirm_delete)
                , "needPermission_DLG");
        dlg.setSecondButtonText(getString(R.string.comm_btn_delete));
        dlg.setSecondButtonColor(R.color.color_front_warn);
        // The file is deleted only when the second button is pressed; that handler also dismisses
        // the dialog.
        dlg.setSecondButtonListener(view -> deleteCurrentFile(dlg, view));
        dlg.showForActivity(this);
    }

    private void openFilter() {
        // Guards the index, since the list can become empty after deletes.
        if (currentIndex < 0 || currentIndex >= imagePaths.size()) {
            return;
        }
        MediaEditLauncher.openImageEdit(this, imagePaths.get(currentIndex));
    }

    private void deleteCurrentFile(BaseDialog2 dlg,View view) {
        dlg.dismiss();
        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
            // The path is removed only if the service reports success; the index is then clamped
            // to the new last position, so deleting the last of 5 moves from 4 to 3, and an
            // emptied list gives -1.
            if (localResService.deleteFile(imagePaths.get(currentIndex), 1)) {
                showInfo(R.string.comm_file_del_done);

                imagePaths.remove(currentIndex);

                // Both adapters reread imagePaths, and the pager rebuilds its pages because
                // getItemPosition returns POSITION_NONE.
                pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter.notifyDataSetChanged();
                if (currentIndex >= imagePaths.size()) {
                    currentIndex = imagePaths.size() - 1;
                }

                pager.setCurrentItem(currentIndex);
            } else {
                showInfo(R.string.comm_file_del_failed);
            }

        } else {
            showInfo(R.string.album_con_deleted_file);
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.file_delete_btn_lay) { // 删除按钮
            this.showDeleteConfirm();
        } else if (id == R.id.file_share_btn_lay) { // 分享按钮
            share();
        } else if (id == R.id.file_filter_btn_lay) { // 滤镜按钮
            openFilter();
        }

    }

    private ShareViewLayout.ShareInfo buildShareInfo() {
        ShareViewLayout.ShareInfo si = new ShareViewLayout.ShareInfo(Uri.parse("file://" + imagePaths.get(currentIndex)), ShareUtils.SHARE_TYPE_IMG, "");
        return si;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.destroyDrawingCache();
            // Recycles the bitmaps of pages that are still attached, the same cleanup destroyItem
            // does for pages scrolled away, and then drops the pager.
            int num = pager.getChildCount();
            for (int i = 0; i < num; i++) {
                Object obj = pager.getChildAt(i).getTag();
                if (obj != null && obj instanceof PhotoView) {
                    PhotoView view = (PhotoView) obj;
                    if (view.getPhoto() != null && !view.getPhoto().isRecycled()) {
                        view.getPhoto().recycle();
                    }
                    view.release();
                }
            }
            pager.removeAllViews();
            pager = null;
        }
    }
}
