/*
 * Abstract base activity for a full-screen file viewer: a ViewPager shows one file per page while
 * a horizontal RecyclerView strip of thumbnails follows it. onCreate gets the album services, lets
 * the subclass fill filePaths and currentPosition through loadData, and finishes when that list is
 * empty; otherwise it builds the views, title and listeners and moves the pager to the start page.
 * Page changes go through pageChangeListener into scrollToPage, which updates the title and
 * scrolls the strip. 50 ms later updateThumbnails widens the current thumbnail to 16:9 and scrolls
 * it toward the centre. Subclasses supply the data, the page adapter, the filter, share and delete
 * handlers, and optional hooks such as canReport and getSubtitle.
 */
package com.dalterex.app.ui.activity.abs;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.anim.SizeAnimation;
import app.camera.device.SocUtils;
import app.share.DensityUtil;
import app.ui.widget.SpacingItemDecoration;
import app.share.StringUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbsFilePagerActivity extends AbsActionbarActivity implements View.OnClickListener, PhotoViewPager.SwipeListener {
    public static final int INTENT_FROM_MAIN_NORAMAL = 1;
    public static final int INTENT_FROM_MAIN_WARN = 2;
    public static final int INTENT_FROM_CAMERA = 3;
    public static final int INTENT_FROM_PIP = 4;
    public static final int INTENT_FROM_AUDIO = 5;
    public static final int INTENT_FROM_REPORT = 6;
    public static final String INTENT_FROM_FLAG = "from";
    /**
     * Values for sourceType: CAMERA_ALBUM can drop the page counter from the title, and
     * LOCAL_ALBUM allows the report button in suichepai mode.
     */
    public static final int LOCAL_ALBUM = 0;
    public static final int CAMERA_ALBUM = 1;
    public static final int CLOUD_ALBUM = 2;
    public int sourceType = LOCAL_ALBUM;
    public AlbumService albumService;
    public LocalResService localResService;
    /**
     * Filled by loadData; each index is both a pager page and a thumbnail position, and onCreate
     * finishes the activity when the list is empty.
     */
    public List<String> filePaths;
    /**
     * Start page set by loadData, then updated on each page selection; thumbnail binding and
     * updateThumbnails read it to pick the highlighted item.
     */
    public int currentPosition;
    /**
     * Read by getSwipeEdge; while it is null every swipe is reported as NONE.
     */
    public View currentView = null;
    public DisplayMetrics displayMetrics;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            currentPosition = i;
            scrollToPage(currentPosition);
            // A thumbnail tap sets pendingSettle, so the settle callback runs here on selection
            // instead of waiting for the idle state. lastSettledPosition is not updated on this
            // path.
            if (pendingSettle) {
                pendingSettle = false;
                AbsFilePagerActivity.this.onPageSettled(currentPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Reports each newly settled page once: after a swipe from page 2 to 3,
            // lastSettledPosition 2 differs from 3, so onPageSettled(3) runs, and a later idle
            // event at 3 is skipped. Because the field starts at 0, a first settle on page 0 does
            // not fire.
            if (i == PhotoViewPager.SCROLL_STATE_IDLE) {
                if (lastSettledPosition != currentPosition) {
                    lastSettledPosition = currentPosition;
                    AbsFilePagerActivity.this.onPageSettled(lastSettledPosition);
                }
            }
        }
    };
    /**
     * True from scrollToPage until resetScrollState runs 50 ms later; while set, onBindViewHolder
     * leaves thumbnail widths and backgrounds alone so recycled views do not resize mid-scroll.
     */
    public boolean recyclerScrolling = false;
    /**
     * Built on the first animateThumb call and afterwards only retargeted, so it keeps the sizes
     * taken from the first selected image.
     */
    public SizeAnimation scrollAnimation;
    /**
     * Width of a plain (square) thumbnail, read from the first visible child the first time
     * updateThumbnails highlights one; 0 until then.
     */
    public int thumbWidth = 0;
    public SpacingItemDecoration thumbDecoration;
    public int lastSettledPosition;
    public boolean pendingSettle;
    public int themeColor = 0;
    public int bgThemeColor = 0;
    public Set<Integer> selectedPositions;

    /**
     * Runs 50 ms after scrollToPage. It lays the strip out around the current item first and only
     * then lets binding resize thumbnails again.
     */
    private void resetScrollState() {
        updateThumbnails();
        recyclerScrolling = false;
    }

    /**
     * Scrolls the strip by the centring offset computed in updateThumbnails, then plays the size
     * animation on the selected image. The animation's sizes come from that image's height:
     * height*16/9 and height.
     */
    private void animateThumb(int scrollDistance, ImageView selectedImg) {
        thumbList.scrollBy(scrollDistance, 0);
        if (scrollAnimation == null) {
            scrollAnimation = new SizeAnimation(selectedImg, selectedImg.getHeight() * 16 / 9, selectedImg.getHeight());
            scrollAnimation.setDuration(200);
        } else {
            scrollAnimation.setTargetView(selectedImg);
        }
        selectedImg.startAnimation(scrollAnimation);
    }

    /**
     * Marks the coming selection as settled on arrival and jumps to the page without a smooth
     * scroll.
     */
    private void onThumbClicked(AdapterView<?> adapterView, View view, int position, long id) {
        pendingSettle = true;
        pager.setCurrentItem(position, false);
    }

    /**
     * With no files this does nothing. The title index is clamped to the last file, so with 5
     * files a position of 7 titles file 4. The strip scrolls to currentPosition, not the argument;
     * every shown caller passes currentPosition.
     */
    public final void scrollToPage(int position) {

        if (filePaths.size() == 0) {
            return;
        }
        updateTitle(position >= filePaths.size() ? filePaths.size() - 1 : position);

        if (thumbList != null) {
            // The flag blocks resizing during binding until the delayed resetScrollState clears
            // it.
            recyclerScrolling = true;
            thumbList.smoothScrollToPosition(currentPosition);
            FileLogger.verbose(tag, "recycler scroll to position:" + currentPosition);
            runDelayed(AbsFilePagerActivity.this::resetScrollState, 50);
        }
    }

    /**
     * Each visible child's tag is its adapter position, set in onBindViewHolder. If
     * currentPosition lies outside the range from the first to the last visible tag, the method
     * posts itself again on the main handler, retrying until the smooth scroll brings the item
     * into view. With no children it does nothing.
     */
    public void updateThumbnails() {
        int childCount = thumbList.getLayoutManager().getChildCount();
        if (childCount > 0) {
            FrameLayout firstView = (FrameLayout) thumbList.getLayoutManager().getChildAt(0);
            FrameLayout lastView = (FrameLayout) thumbList.getLayoutManager().getChildAt(childCount - 1);

            if (currentPosition >= ((int) firstView.getTag())
                    && currentPosition <= ((int) lastView.getTag())) {
                for (int i = 0; i < childCount; ++i) {
                    FrameLayout frameLayout = (FrameLayout) thumbList.getLayoutManager().getChildAt(i);
                    ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                    int position = (int) frameLayout.getTag();
                    // Looks up the size text view. Only the current item shows a value, and only
                    // when getDuration returns more than 0; the value is formatted with
                    // formatFileSize. When the duration is 0 or less, the view's visibility is
                    // left as it was.
                    TextView duration = frameLayout.findViewById(R.id.video_thumb_size_text);
                    if (duration != null) {
                        if (position == currentPosition) {
                            long dur = getDuration(currentPosition);
                            if (dur > 0) {
                                duration.setVisibility(View.VISIBLE);
                                duration.setText(StringUtils.formatFileSize(dur));
                            }
                        } else {
                            duration.setVisibility(View.GONE);
                        }
                    }

                    // Centres the current thumbnail. The integer incr is the extra width of a 16:9
                    // item; with thumbWidth 90, 90*16/9 = 160, so incr = 70. On a 1080 px strip
                    // the item spacing becomes (1080-90-70)/2 = 460. If the item's left edge is
                    // 500, the target is (1080-90)/2 = 495, giving 5, and half of incr is taken
                    // off: 5-35 = -30.
                    if (position == currentPosition) {
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.color_theme, null));
                        int firstPos = (int) firstView.getTag();
                        if (thumbWidth == 0) {
                            thumbWidth = firstView.getMeasuredWidth();
                        }
                        Rect recyclerRect = new Rect();
                        thumbList.getGlobalVisibleRect(recyclerRect);
                        double parentWidth = recyclerRect.right - recyclerRect.left;
                        double incr = thumbWidth * 16 / 9 - thumbWidth;
                        double spacingReal = (parentWidth - thumbWidth - incr) / 2.0;
                        thumbDecoration.setSpacing((int) (spacingReal));
                        // The current item's index among the visible children is its position
                        // minus the first visible position.
                        double left = thumbList.getChildAt(currentPosition - firstPos).getLeft();
                        double dd = (parentWidth - thumbWidth) / 2.0;
                        double scrollDistance = left - dd;
                        if (scrollDistance >= 0) {
                            scrollDistance -= incr / 2.0;
                        } else {
                            scrollDistance += incr / 2.0;
                        }
                        final int scrollDistanceR = (int) scrollDistance;
                        // The scroll and animation are posted 30 ms later on the main handler
                        // rather than run inline.
                        MyApplication.getInstance().mainHandler.postDelayed(() -> animateThumb(scrollDistanceR, imageView), 30L);
                    } else {
                        // Other thumbnails return to square (width equals height). Layout params
                        // are set only when the width differs, which avoids a needless relayout.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        if (layoutParams.width != layoutParams.height) {
                            layoutParams.width = layoutParams.height;
                            imageView.setLayoutParams(layoutParams);
                        }
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.color_bg_theme, null));
                    }
                }
            } else {
                MyApplication.getInstance().mainHandler.post(() -> {
                    updateThumbnails();
                });
            }
        }
    }

    /**
     * Builds the title as the file name followed by a counter: index 2 of 10 gives "(3/10)". In
     * the camera album the counter is dropped when the connected device supports a preview stream.
     * The report button shows only in suichepai mode, and then only for the local album or when
     * canReport allows it.
     */
    public void updateTitle(int position) {
        String fileTitle = FileUtils2.getFileName(filePaths.get(position));
        String num = "(" + (position + 1) + "/" + filePaths.size() + ")";
        String numTitle = num;
        if (sourceType == CAMERA_ALBUM) {
            if (SocUtils.supportsPreviewStream(DalterexSDK.getModule(CameraService.class).curConnectedDevice)) {
                numTitle = "";
            }
        }

        boolean canReport = DalterexSDK.appMode == AppMode.suichepai && (sourceType == LOCAL_ALBUM || canReport(position));
        ViewHelper.setVisible(canReport, reportButtonLayout);

        titleText.setText(fileTitle + numTitle);
    }

    /**
     * Combines the two edge flags into one result: both true gives BOTH, only the left one gives
     * LEFT, only the right one gives RIGHT, and neither gives NONE.
     */
    @Override
    public PhotoViewPager.SwipeEdge getSwipeEdge(float x, float y) {
        boolean fromLeft = false;
        boolean fromRight = false;
        if (currentView != null) {
            // An image page's tag holds its PhotoView. Swipes only go to the pager when the image
            // is at an edge, so a zoomed image pans instead of changing page. A video page has no
            // PhotoView and swipes as a whole page.
            boolean photo = currentView.getTag() instanceof PhotoView;
            fromLeft = !photo || ((PhotoView) currentView.getTag()).isLeftEdgeReached(x, y);
            fromRight = !photo || ((PhotoView) currentView.getTag()).isRightEdgeReached(x, y);
        }

        PhotoViewPager.SwipeEdge edge;
        if (fromLeft) {
            if (fromRight) {
                edge = PhotoViewPager.SwipeEdge.BOTH;
            } else {
                edge = PhotoViewPager.SwipeEdge.LEFT;
            }
        } else {
            if (fromRight) {
                edge = PhotoViewPager.SwipeEdge.RIGHT;
            } else {
                edge = PhotoViewPager.SwipeEdge.NONE;
            }
        }

        return edge;
    }

    public ImageView backButton;
    public TextView titleText;
    public ImageView titleDeleteButton;
    public ImageView resHitIcon;
    public PhotoViewPager pager;
    public PagerAdapter pagerAdapter;
    public ViewGroup protraitCtrlMenu;
    public ViewGroup landscapeCtrlMenu;
    public ViewGroup titleBar;
    public ViewGroup filterButton;
    public ViewGroup snapshotButtonLayout;
    public ViewGroup shareButton;
    public ViewGroup reportButtonLayout;
    public ViewGroup convertMp4Button;
    public ViewGroup deleteButtonLayout;
    public ViewGroup uploadCloudButtonLayout;
    public ViewGroup downloadButtonLayout;
    public ImageView landscapeFilterIcon;
    public ImageView landscapeShareIcon;
    public ImageView landscapeDownloadIcon;
    public ImageView landscapeSnapshotIcon;
    public RecyclerView thumbList;
    public ThumbnailAdapter thumbAdapter;
    public LinearLayoutManager thumbLayoutManager;
    public AdapterView.OnItemClickListener itemClickListener;



    /**
     * Portrait buttons and their landscape or title-bar twins lead to the same abstract handler.
     * Other registered views, such as snapshot, convert, upload and report, reach the default case
     * here; a subclass can override onClick to handle them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_filter_btn_lay:
            case R.id.landscape_file_filter: {
                onFilterClick();
                break;
            }
            case R.id.file_share_btn_lay:
            case R.id.landscape_file_share: {
                onShareClick();
                break;
            }
            case R.id.file_delete_btn_lay:
            case R.id.btn_title_album_delete: {
                onDeleteClick();
                break;
            }

            default:
                break;
        }
    }

    public abstract void onFilterClick();

    public abstract void onShareClick();

    public abstract void onDeleteClick();


    /**
     * Whether this page takes the dark status bar style; a page that keeps a light bar overrides
     * this.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Order matters. loadData must fill filePaths before the empty check. displayMetrics must
     * exist before initViews, which sizes the strip decoration from the screen width. initViews
     * must find the views before updateTitle and bindClickListeners use them. The status bar is
     * dark only when the status_bar_black string is non-empty and isStatusBarEnabled returns true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)) && this.isStatusBarEnabled());
        setContentView(R.layout.activity_file_pager_layout);

        albumService = DalterexSDK.getModule(AlbumService.class);
        localResService = albumService.localResService;
        loadData();


        if (filePaths.size() == 0) {
            finish();
            return;
        }
        displayMetrics = DensityUtil.getDisplayMetrics(this);
        selectedPositions = new HashSet<>();
        initViews();
        updateTitle(currentPosition);
        bindClickListeners();
        pager.setCurrentItem(currentPosition);

    }

    /**
     * itemClickListener is what every thumbnail holder calls on a tap, so it must be set before
     * the strip can be tapped; it forwards to onThumbClicked.
     */
    public final void bindClickListeners() {
        itemClickListener = (adapterView, view, i, l) -> onThumbClicked(adapterView, view, i, l);

        shareButton.setOnClickListener(this);

        filterButton.setOnClickListener(this);
        snapshotButtonLayout.setOnClickListener(this);
        convertMp4Button.setOnClickListener(this);
        deleteButtonLayout.setOnClickListener(this);
        uploadCloudButtonLayout.setOnClickListener(this);

        landscapeFilterIcon.setOnClickListener(this);
        landscapeShareIcon.setOnClickListener(this);

        titleDeleteButton.setOnClickListener(this);

        reportButtonLayout.setOnClickListener(this);
    }

    /**
     * The page adapter comes from the subclass, and the pager's change listener is attached here.
     * The strip starts scrolled to the start page. Its decoration is created with half the screen
     * width and the item count, and updateThumbnails later changes its spacing. With fewer than 2
     * files the strip is hidden.
     */
    public void initViews() {
        themeColor = getResources().getColor(R.color.color_theme);
        bgThemeColor = getResources().getColor(R.color.color_bg_theme);
        titleBar = findViewById(R.id.activity_title_bar);
        backButton = findViewById(R.id.btn_album_page_back);
        titleText = findViewById(R.id.tv_album_title);
        titleDeleteButton = findViewById(R.id.btn_title_album_delete);
        resHitIcon = findViewById(R.id.iv_res_hit);
        pager = findViewById(R.id.pager);
        pagerAdapter = createPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        protraitCtrlMenu = findViewById(R.id.protrait_ctrl_menu);
        filterButton = findViewById(R.id.file_filter_btn_lay);
        shareButton = findViewById(R.id.file_share_btn_lay);
        convertMp4Button = findViewById(R.id.file_tomp4_lay);
        deleteButtonLayout = findViewById(R.id.file_delete_btn_lay);
        downloadButtonLayout = findViewById(R.id.file_download_btn_lay);
        snapshotButtonLayout = findViewById(R.id.file_snapshot_btn_lay);
        reportButtonLayout = findViewById(R.id.file_report_file_btn_lay);
        uploadCloudButtonLayout = findViewById(R.id.file_upload_cloud_album);

        landscapeCtrlMenu = findViewById(R.id.landscape_ctrl_menu);
        landscapeFilterIcon = findViewById(R.id.landscape_file_filter);
        landscapeShareIcon = findViewById(R.id.landscape_file_share);
        landscapeDownloadIcon = findViewById(R.id.landscape_file_download);
        landscapeSnapshotIcon = findViewById(R.id.landscape_file_snapshot);

        thumbList = findViewById(R.id.image_hor_listview);
        thumbLayoutManager = new LinearLayoutManager(this);
        thumbLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        thumbList.setLayoutManager(thumbLayoutManager);
        thumbAdapter = new ThumbnailAdapter();
        thumbList.setAdapter(thumbAdapter);
        thumbList.scrollToPosition(currentPosition);
        thumbDecoration = new SpacingItemDecoration(displayMetrics.widthPixels / 2, filePaths.size());
        thumbList.addItemDecoration(thumbDecoration);

        if (filePaths.size() < 2) {
            thumbList.setVisibility(View.GONE);
        }
    }

    public abstract void loadData();

    /**
     * Brings the strip back in line with the current page 100 ms after the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        runDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPage(currentPosition);
            }
        }, 100);
    }

    /**
     * Called once a page becomes the settled current page, either on arrival after a thumbnail tap
     * or when a swipe goes idle.
     */
    public abstract void onPageSettled(int currentPosition);

    /**
     * The default of 0 keeps the size text hidden for the current thumbnail.
     */
    public long getDuration(int position) {
        return 0;
    }

    public abstract PagerAdapter createPagerAdapter();


    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbImage;
            public TextView durationText;
            public TextView sizeText;
            public View rootView;
            public TextView downloadText;

            /**
             * A tap on the image is forwarded to itemClickListener with the holder's adapter
             * position; the AdapterView argument is null and the id is 0, and onThumbClicked
             * ignores both.
             */
            public ThumbnailViewHolder(View item) {
                super(item);
                rootView = item;
                thumbImage = item.findViewById(R.id.recycler_image);
                durationText = item.findViewById(R.id.video_thumb_duration_text);
                sizeText = item.findViewById(R.id.video_thumb_size_text);
                downloadText = item.findViewById(R.id.tv_file_item_download);
                thumbImage.setOnClickListener(view -> onItemClicked(rootView, view));
            }

            private void onItemClicked(View view, View thumbView) {
                itemClickListener.onItemClick(null, view, getAdapterPosition(), 0);
            }
        }

        /**
         * Audio files get a fixed padded icon on black. Other files load their thumbnail through
         * Glide, with a placeholder, and cache the decoded resource on disk. The position stored
         * as the root tag is what updateThumbnails reads. Sizing is skipped while the strip is
         * scrolling: the current item becomes 16:9 once it has a measured height, and other items
         * become square with the background colour set only when their width differs.
         */
        @Override
        public void onBindViewHolder(ThumbnailViewHolder view, int position) {
            if (FileUtils2.isAudioFile(filePaths.get(position))) {
                view.thumbImage.setPadding(20, 20, 20, 20);
                view.thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.thumbImage.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.black_full));
                view.thumbImage.setImageResource(R.drawable.v_edit_btn_addmusic);
            } else {
                Glide.with(getBaseContext())
                        .load(getThumbnailPath(position))
                        .placeholder(R.drawable.file_placehold)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(view.thumbImage);
            }

            String duration = getSubtitle(position);
            if (StringUtils.isEmpty(duration)) {
                view.durationText.setVisibility(View.GONE);
            } else {
                view.durationText.setVisibility(View.VISIBLE);
                view.durationText.setText(duration);
            }
            // The download label follows canReport, which is false unless a subclass overrides it.
            view.downloadText.setVisibility(canReport(position) ? View.VISIBLE : View.GONE);
            view.rootView.setTag(position);
            if (!recyclerScrolling) {
                ViewGroup.LayoutParams layoutParams = view.thumbImage.getLayoutParams();
                if (position != currentPosition) {
                    if (view.thumbImage.getWidth() != view.thumbImage.getHeight()) {
                        layoutParams.width = view.thumbImage.getHeight();
                        view.rootView.setBackgroundColor(bgThemeColor);
                    }
                } else {
                    if (view.thumbImage.getHeight() > 0) {
                        layoutParams.width = view.thumbImage.getHeight() * 16 / 9;
                    }
                    view.rootView.setBackgroundColor(themeColor);
                }
            }
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_recycle_item, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return filePaths.size();
        }

    }

    /**
     * Off by default; a subclass can override it to enable actions.
     */
    public boolean isActionsEnabled() {
        return false;
    }

    /**
     * The default false hides each download label, and outside the local album it also hides the
     * report button.
     */
    public boolean canReport(int position) {
        return false;
    }

    /**
     * Asks the local resource service for the file's thumbnail path, passing the mode value 1.
     */
    public String getThumbnailPath(int position) {
        return localResService.getFileThumbnail(filePaths.get(position), 1);
    }

    /**
     * A null or empty subtitle hides the thumbnail's duration text.
     */
    public String getSubtitle(int position) {
        return null;
    }

}
