/*
 * Shows either the phone's album or a camera's album as a swipeable set of file-list pages, one
 * AlbumListLayout per file category, under a row of tab labels. initView builds the views and
 * layouts and fills the layouts list, whose order becomes the pager's page order. bindListeners
 * then wires the clicks and opens the tab named by the hosting intent's INDEX_TAB extra. Tab
 * clicks and page swipes both go through setCurrentTab, which keeps curLayoutIndex, the tab
 * styling and the select button in step. Selection state is kept in isSelecting and isAllSelected,
 * set by the layouts' callbacks and drawn by updateSelectionUi, which also stops swiping while a
 * selection is in progress.
 */
package com.dalterex.app.ui.activity.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.share.DensityUtil;
import app.ui2.PermissionUtils;
import app.ui2.TextDrawables;
import app.util.FileLogger;

import locator.ServiceLocator;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumImageViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumPipViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumParkViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRaceViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRecycleViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumUrgentViewLayout;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;


/**
 * 相册的UI实现
 */
public class AlbumFragment extends BaseTabFragment implements View.OnClickListener {
    public static final String TAG = AlbumFragment.class.getSimpleName();

    /**
     * Values for albumType: for CAMERA_ALBUM, initViews builds the remote layouts, and
     * hasParkFiles and hasRaceFiles only pass for CAMERA_ALBUM.
     */
    public static final int CAMERA_ALBUM = 1;   //摄像头相册
    /**
     * Default albumType, which builds the local layouts. albumType must be set before initView
     * runs, because initViews branches on it.
     */
    public static final int LCOAL_ALBUM = 0;    //手机相册

    /**
     * Intent extra key for the starting tab. bindListeners reads it from the hosting activity's
     * intent: 0 opens video, 1 image, 2 urgent, 4 pip, 5 audio, and any other value opens park.
     * openLocalAlbum writes it when it starts LocalAlbumActivity.
     */
    public static final String INDEX_TAB = "index_tab";

    /**
     * Set in initViews. When true, the back icon starts hidden.
     */
    public boolean isInMainActivity;

    /**
     * 全选文本
     */
    public TextView tv_select_all_title;

    /**
     * 后退图标
     */
    public ImageView iv_back;

    /**
     * 标题文本
     */
    public TextView tv_title;

    /**
     * SD卡切换按钮
     */
    public TextView btn_sd_switch;

    /**
     * 进相册按钮
     */
    public TextView btn_into_album;

    /**
     * 进相册注意事项
     */
    public TextView tv_into_album_attention;

    /**
     * 选择按钮
     */
    public TextView btn_select;

    /**
     * Reminder header. initViews hides it, and updateSelectionUi shows it only for the camera
     * album when no selection is in progress.
     */
    public ViewGroup ll_remind_title;

    /**
     * Pager whose pages are the entries of layouts. updateSelectionUi disables swiping while
     * isSelecting is true.
     */
    public MyViewPager fl_album_container;
    /**
     * 标签栏
     */
    public LinearLayout ll_tab_layout;

    /**
     * 当前布局的索引
     */
    public int curLayoutIndex;

    /**
     * 相册类型
     */
    public int albumType = LCOAL_ALBUM;

    /**
     * Page list. A list index equals a pager position and is what curLayoutIndex refers to.
     * onDestroyView clears it and sets it to null only when it is non-empty, and initViews
     * recreates it if it is null.
     */
    public List<AlbumListLayout> layouts = new ArrayList<>();

    /**
     * 是否正在选择
     */
    public boolean isSelecting;

    /**
     * 是否全选
     */
    public boolean isAllSelected;

    /**
     * One layout per category. Which ones exist depends on albumType: the local branch never
     * creates park or race, and the remote branch never creates pip. A layout can exist and still
     * be left out of layouts, for example urgent when hasUrgentTab is false.
     */
    public AlbumListLayout videoLayout;
    public AlbumListLayout imageLayout;
    public AlbumListLayout urgentLayout;
    public AlbumListLayout parkLayout;
    public AlbumListLayout raceLayout;
    public AlbumListLayout pipLayout;
    /**
     * Null whenever hasAudioTab was false during initViews, in either album type. Every use checks
     * for null first.
     */
    @Nullable
    public AlbumListLayout audioLayout;

    /**
     * Starts LocalAlbumActivity on the tab that the current page reports as selectedTab, except
     * that a value of 3 is sent as 0. Runs only after the storage permission check in onClick
     * succeeds.
     */
    private void openLocalAlbum() {
        Intent intent = new Intent(baseActivity, LocalAlbumActivity.class);
        int tabIndex = layouts.get(curLayoutIndex).selectedTab;
        intent.putExtra(INDEX_TAB, tabIndex == 3 ? 0 : tabIndex);
        startActivity(intent);
    }

    /**
     * Shared by every layout. It copies the layout's select-mode and all-selected flags into the
     * fragment, then redraws the header, so whichever page is current drives the header.
     */
    public AlbumListLayout.OnFileSelectListener fileSelectListener = new AlbumListLayout.OnFileSelectListener() {

        @Override
        public void onFileSelected(int selectCount, boolean isSelectMode, boolean isAllSelect) {
            isAllSelected = isAllSelect;
            isSelecting = isSelectMode;
            updateSelectionUi();
        }
    };

    /**
     * Replaces the title with the formatted select_file_title string, filled with the number of
     * selected folders.
     */
    public AlbumListLayout.OnFileSelectTypeListener fileSelectTypeListener = new AlbumListLayout.OnFileSelectTypeListener() {
        @Override
        public void onTypeSelected(int selectFolderCount, int selectFileCount, int totalFileCount) {
            tv_title.setText(MessageFormat.format(getString(R.string.select_file_title), selectFolderCount));
        }
    };

    /**
     * Keeps tab styling and curLayoutIndex in line with swipes. Only onPageSelected does anything.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses the index path of setCurrentTab. It passes no smooth scroll because the pager
            // is already on this page, so moving it again is not needed.
            AlbumFragment.this.setCurrentTab(-1, position, false);
        }
    }

    /**
     * Adapter whose page objects are the AlbumListLayout views themselves, so each page's key and
     * view are the same instance.
     */
    public class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Checks for null because onDestroyView can set layouts to null.
            if (null != layouts) {
                return layouts.size();
            }
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the layout's index in layouts, or 0 if it is absent. A page that has been
            // removed therefore reports position 0 instead of being dropped by the pager.
            for (int i = 0; i < layouts.size(); i++) {
                View viewChild = layouts.get(i);
                if (viewChild.equals(object)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FileLogger.verbose(AlbumFragment.TAG, "position=" + position);
            View view = getItemView(position);
            // Adds the layout view directly, and destroyItem removes that same instance. The same
            // view is reused each time the pager recreates a page, so its list state survives.
            container.addView(view);
            return view;
        }

        public final View getItemView(int position) {
            return layouts.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            AlbumListLayout listLayout = layouts.get(position);
            return listLayout.tabName;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the view itself as the page key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores its input. On recreation the pages
            // come from layouts and the tab comes from INDEX_TAB.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {

        }
    }

    /**
     * Asks the video and image layouts to refresh their files, and the other layouts only when
     * their tab is enabled: urgent when hasUrgentTab is true, park and race only for the camera
     * album, pip when OemUtils enables it, and audio when it exists.
     */
    @Override
    public void initData() {
        videoLayout.refreshFiles();
        if (hasSnapshotTab()) {
            imageLayout.refreshFiles();
        }
        if (hasUrgentTab()) {
            urgentLayout.refreshFiles();
        }
        if (parkLayout != null && hasParkFiles()) {
            parkLayout.refreshFiles();
        }
        if (raceLayout != null && hasRaceFiles()) {
            raceLayout.refreshFiles();
        }
        if (pipLayout != null && OemUtils.isPipTabEnabled()) {
            pipLayout.refreshFiles();
        }
        if (audioLayout != null) {
            audioLayout.refreshFiles();
        }
        // 100 ms later, it re-checks whether the current page has files, so the select button
        // matches the refreshed contents.
        postDelayed(() -> {
            refreshCurrentLayout();
        }, 100);
    }

    /**
     * Called only for the side effect of getLayoutAt: the select button is shown when the current
     * page has at least one file and hidden otherwise.
     */
    public void refreshCurrentLayout() {
        getLayoutAt(curLayoutIndex);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_local_album, container, false);
    }

    /**
     * The order matters. bindListeners uses the views and layouts that initViews creates, and its
     * closing performClick calls setCurrentTab, which needs layouts to be filled and the adapter
     * to be set.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onTabFragmentAppear() {

    }

    /**
     * Back is consumed while a selection is in progress. With everything selected, the first press
     * clears the selection. With a partial selection, or none, it leaves select mode. Otherwise it
     * returns false so the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (isSelecting) {
            if (isAllSelected) {
                toggleSelectAll();
            } else {
                toggleSelectMode();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the layout at that index and, as a side effect, shows btn_select only if that
     * layout's file count is above 0. Several callers depend on this side effect.
     */
    public final AlbumListLayout getLayoutAt(int layoutIndex) {
        AlbumListLayout layout = layouts.get(layoutIndex);
        int visibility = layout.getFileCount() > 0 ? View.VISIBLE : View.GONE;
        btn_select.setVisibility(visibility);
        return layout;
    }

    /**
     * 切换全选
     */
    public final void toggleSelectAll() {
        // When everything is selected, the selection is cleared. Otherwise loadFiles runs. The
        // layout then reports its new flags through fileSelectListener.
        AlbumListLayout layout = getLayoutAt(curLayoutIndex);
        if (layout != null) {
            if (isAllSelected) {
                layout.clearSelection();
            } else {
                layout.loadFiles();
            }
        }
    }

    /**
     * 切换选择模式
     */
    public final void toggleSelectMode() {
        // Calls initViews when the layout is in edit mode and setHeaderView(null) when it is not.
        // isSelecting is then read back from layout.editMode, so the fragment's flag follows
        // whatever state the layout ends in rather than simply flipping.
        AlbumListLayout layout = getLayoutAt(curLayoutIndex);
        if (layout != null) {
            if (layout.editMode) {
                layout.initViews();
            } else {
                layout.setHeaderView(null);
            }
            isSelecting = layout.editMode;
            updateSelectionUi();
        }
    }

    /**
     * 根据选择结果刷新相关UI
     */
    public final void updateSelectionUi() {
        // Redraws the header from isSelecting, isAllSelected and albumType. While selecting, it
        // swaps the tabs, the back icon and the reminder for the select-all label, and the select
        // button reads cancel. Otherwise it restores them and resets the title.
        int visible = View.VISIBLE;
        int gone = View.GONE;
        if (isSelecting) {
            tv_select_all_title.setVisibility(visible);
            tv_select_all_title.setText(isAllSelected ? getString(R.string.album_fragment_select_file_un_select) : getString(R.string.comm_btn_check_all));
            btn_select.setText(getString(R.string.comm_btn_cancel));
            TextDrawables.clearDrawables(baseActivity, tv_select_all_title);
            TextDrawables.clearDrawables(baseActivity, btn_select);
            ll_tab_layout.setVisibility(gone);
            iv_back.setVisibility(gone);
            ll_remind_title.setVisibility(gone);
        } else {
            ll_tab_layout.setVisibility(visible);
            iv_back.setVisibility(visible);
            // The reminder appears only for CAMERA_ALBUM. Any other albumType keeps it hidden.
            ll_remind_title.setVisibility(albumType != CAMERA_ALBUM ? gone : visible);
            tv_select_all_title.setVisibility(gone);
            btn_select.setText(getString(R.string.share_already_select));
            // Also undoes the folder count that fileSelectTypeListener may have written into the
            // title.
            tv_title.setText(getString(albumType == LCOAL_ALBUM ? R.string.main_tab_album : R.string.btn_camera_album));
            TextDrawables.clearDrawables(baseActivity, btn_select);
        }
        // Swiping is locked during selection. setCurrentTab also refuses changes then, so the
        // selected page cannot change under the selection.
        fl_album_container.setScrollEnable(!isSelecting);
    }

    /**
     * Handles clicks on the header, the tabs and the into-album button. btn_sd_switch is
     * registered but matches no branch here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_album_all_select) {
            toggleSelectAll();
        } else if (id == R.id.btn_album_select) {
            toggleSelectMode();
        } else if (id == R.id.btn_album_video ||
                id == R.id.btn_album_urgent ||
                id == R.id.btn_album_image ||
                id == R.id.btn_album_park ||
                id == R.id.btn_album_race ||
                id == R.id.btn_album_pip ||
                id == R.id.btn_album_audio) {
            // Uses the resource-id path of setCurrentTab with smooth scrolling, because a click
            // has not moved the pager yet.
            setCurrentTab(v.getId(), -1, true);
        } else if (id == R.id.btn_into_album) {
            // The second callback runs when the storage permission is not granted. It only clears
            // BaseActivity's flag and does not open the album.
            PermissionUtils.checkStoragePermission(baseActivity, () -> {
                openLocalAlbum();
            }, () -> {
                BaseActivity.isInitGrantStoragePermission = false;
            });
        }
    }

    /**
     * 更新标签状态
     *
     * @param resId 标签View的资源ID
     */
    public final void updateTabStyles(int resId) {
        // Every child of ll_tab_layout is cast to TextView, so the tab row must hold only
        // TextViews. The child whose id equals resId gets the selected style and every other child
        // gets the normal style.
        for (int i = 0; i < ll_tab_layout.getChildCount(); i++) {
            TextView tabChild = (TextView) ll_tab_layout.getChildAt(i);
            float selectTextSize = getResources().getDimension(R.dimen.sp_16);
            float endTextSize = getResources().getDimension(R.dimen.sp_13);
            float padding = getResources().getDimension(R.dimen.dp_3);
            if (tabChild != null) {
                if (tabChild.getId() == resId) {
                    tabChild.getPaint().setFakeBoldText(true);
                    tabChild.setTextColor(ContextCompat.getColor(baseActivity,
                            R.color.widget_home_pager_tab_text_select_color_0));
                    // The dimension resolves to pixels, and setTextSize with no unit takes sp, so
                    // the value is converted to sp first.
                    tabChild.setTextSize(DensityUtil.pxToSp(baseActivity, selectTextSize));
                    // The dp_3 dimension comes in pixels, is converted to dp, and applyDimension
                    // turns it back into pixels. The result is roughly the original pixel value,
                    // truncated to int.
                    tabChild.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            DensityUtil.pxToDp(baseActivity, padding), getResources().getDisplayMetrics()));
                    TextDrawables.setEndDrawable(baseActivity, tabChild, R.drawable.album_tab_selected_circle);
                } else {
                    tabChild.getPaint().setFakeBoldText(false);
                    tabChild.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_font_normal));
                    tabChild.setTextSize(DensityUtil.pxToSp(baseActivity, endTextSize));
                    tabChild.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0f, getResources().getDisplayMetrics()));
                    TextDrawables.clearDrawables(baseActivity, tabChild);
                }
            }
        }
    }

    /**
     * Must run after initViews, because it uses the tab views and the layouts. imageLayout,
     * videoLayout and urgentLayout are always created by initViews, while the other layouts may be
     * null and are checked first.
     */
    public final void bindListeners() {
        tv_select_all_title.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_sd_switch.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        urgentTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        parkTab.setOnClickListener(this);
        raceTab.setOnClickListener(this);
        pipTab.setOnClickListener(this);
        audioTab.setOnClickListener(this);
        imageLayout.setOnFileSelectListener(fileSelectListener);
        imageLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        if (parkLayout != null) {
            parkLayout.setOnFileSelectListener(fileSelectListener);
            parkLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (raceLayout != null) {
            raceLayout.setOnFileSelectListener(fileSelectListener);
            raceLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (pipLayout != null) {
            pipLayout.setOnFileSelectListener(fileSelectListener);
            pipLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (audioLayout != null) {
            audioLayout.setOnFileSelectListener(fileSelectListener);
            audioLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        videoLayout.setOnFileSelectListener(fileSelectListener);
        videoLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        urgentLayout.setOnFileSelectListener(fileSelectListener);
        urgentLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        btn_into_album.setOnClickListener(this);
        // The number is not a position in layouts. It chooses which tab view to click, and the
        // click runs onClick, which calls setCurrentTab to find that tab's page. For example, 2
        // clicks urgentTab, which lands on position 3 when a local album also has an audio page.
        int initTabIndex = baseActivity.getIntent().getIntExtra(INDEX_TAB, 0);
        int index = initTabIndex;
        if (index == 2) {
            urgentTab.performClick();
        } else if (index == 1) {
            imageTab.performClick();
        } else if (index == 0) {
            videoTab.performClick();
        } else if (index == 4) {
            pipTab.performClick();
        } else if (index == 4) {
            raceTab.performClick();
        } else if (index == 5) {
            audioTab.performClick();
        } else {
            // Any value not matched above, including 3, clicks parkTab. If park is not in layouts,
            // setCurrentTab keeps the previous curLayoutIndex, which is 0 at start.
            parkTab.performClick();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (videoLayout != null) {
            videoLayout.initData();
            videoLayout = null;
        }
        if (imageLayout != null) {
            imageLayout.initData();
            imageLayout = null;
        }
        if (urgentLayout != null) {
            urgentLayout.initData();
            urgentLayout = null;
        }
        if (parkLayout != null) {
            parkLayout.initData();
            parkLayout = null;
        }
        if (raceLayout != null) {
            raceLayout.initData();
            raceLayout = null;
        }
        if (pipLayout != null) {
            pipLayout.initData();
            pipLayout = null;
        }
        if (audioLayout != null) {
            audioLayout.initData();
            audioLayout = null;
        }
        // An empty list is left as it is, and initViews adds to it again.
        if (layouts != null && !layouts.isEmpty()) {
            layouts.clear();
            layouts = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every existing layout, whether or not it is in layouts, is sent onShow when the fragment
        // pauses.
        if (videoLayout != null) {
            videoLayout.onShow();
        }
        if (imageLayout != null) {
            imageLayout.onShow();
        }
        if (urgentLayout != null) {
            urgentLayout.onShow();
        }
        if (parkLayout != null) {
            parkLayout.onShow();
        }
        if (raceLayout != null) {
            raceLayout.onShow();
        }
        if (pipLayout != null) {
            pipLayout.onShow();
        }
        if (audioLayout != null) {
            audioLayout.onShow();
        }
    }

    /**
     * Delivered on the main thread, so the page can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        FileLogger.verbose(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId) {
            case AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM: {
                // Casts the current page to LocalAlbumListLayout and asks it to delete files with
                // both flags set to true.
                LocalAlbumListLayout layout = (LocalAlbumListLayout) layouts.get(curLayoutIndex);
                if (layout != null) {
                    layout.deleteFiles(true, true);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Every existing layout, whether or not it is in layouts, is asked to refreshData when the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoLayout != null) {
            videoLayout.refreshData();
        }
        if (imageLayout != null) {
            imageLayout.refreshData();
        }
        if (urgentLayout != null) {
            urgentLayout.refreshData();
        }
        if (parkLayout != null) {
            parkLayout.refreshData();
        }
        if (raceLayout != null) {
            raceLayout.refreshData();
        }
        if (pipLayout != null) {
            pipLayout.refreshData();
        }
        if (audioLayout != null) {
            audioLayout.refreshData();
        }
    }

    /**
     * True only for the camera album on a device whose info reports support for park files. Both
     * initViews and initData check this.
     */
    public boolean hasParkFiles() {
        return albumType == CAMERA_ALBUM
                && ServiceLocator.getInstance().cameraManager.deviceInfo.supportsParkFiles();
    }

    /**
     * True only for the camera album when SocUtils enables the race tab.
     */
    public boolean hasRaceFiles() {
        return albumType == CAMERA_ALBUM && SocUtils.isRaceTabEnabled();
    }

    /**
     * Always true, so imageLayout is always at position 1 in layouts and its tab is always
     * visible.
     */
    public boolean hasSnapshotTab() {
        return true;
    }

    /**
     * Decided by SocUtils with a null argument, whatever the album type.
     */
    public boolean hasUrgentTab() {
        return SocUtils.isUrgentTabEnabled(null);
    }

    /**
     * Read from the device info during initViews to decide whether an audio layout is created and
     * whether its tab is shown.
     */
    public boolean hasAudioTab() {
        return ServiceLocator.getInstance().cameraManager.deviceInfo.supportsAudio();
    }

    /**
     * Tab label views found in initViews. Their ids are the tabIndex values of the matching
     * layouts.
     */
    public TextView videoTab;
    public TextView parkTab;
    public TextView raceTab;
    public TextView pipTab;
    public TextView audioTab;
    public TextView imageTab;
    public TextView urgentTab;

    /**
     * Builds every view and layout, then fills layouts in this order: video, image, audio, urgent,
     * park, race, pip, adding each only when it is enabled. For a local album with every tab
     * enabled, that gives [video, image, audio, urgent, pip] at positions 0 to 4. For a remote
     * album it gives [video, image, audio, urgent, park, race].
     */
    public void initViews() {
        isInMainActivity = baseActivity instanceof MainActivity;

        tv_select_all_title = (TextView) findViewById(R.id.tv_album_all_select);
        iv_back = (ImageView) findViewById(R.id.iv_album_back);
        tv_title = (TextView) findViewById(R.id.tv_album_title);
        btn_select = (TextView) findViewById(R.id.btn_album_select);
        btn_sd_switch = (TextView) findViewById(R.id.btn_album_sd_switch);
        btn_sd_switch.setVisibility(View.GONE);
        iv_back.setVisibility(isInMainActivity ? View.GONE : View.VISIBLE);
        btn_into_album = (TextView) findViewById(R.id.btn_into_album);
        tv_into_album_attention = (TextView) findViewById(R.id.tv_into_album_attention);
        ll_tab_layout = (LinearLayout) findViewById(R.id.ll_tab_layout);
        videoTab = (TextView) findViewById(R.id.btn_album_video);
        imageTab = (TextView) findViewById(R.id.btn_album_image);
        urgentTab = (TextView) findViewById(R.id.btn_album_urgent);
        parkTab = (TextView) findViewById(R.id.btn_album_park);
        raceTab = (TextView) findViewById(R.id.btn_album_race);
        pipTab = (TextView) findViewById(R.id.btn_album_pip);
        audioTab = (TextView) findViewById(R.id.btn_album_audio);
        ll_remind_title = (ViewGroup) findViewById(R.id.ll_remind_title);
        ll_remind_title.setVisibility(View.GONE);
        fl_album_container = (MyViewPager) findViewById(R.id.fl_album_container);
        // Each layout's tabIndex is set to the resource id of its tab view, which is how
        // setCurrentTab and updateTabStyles match pages to tabs.
        if (albumType == LCOAL_ALBUM) {
            //本机相册
            videoLayout = new LocalAlbumVideoViewLayout(baseActivity);
            videoLayout.tabIndex = R.id.btn_album_video;
            imageLayout = new LocalAlbumImageViewLayout(baseActivity);
            imageLayout.tabIndex = R.id.btn_album_image;
            urgentLayout = new LocalAlbumUrgentViewLayout(baseActivity);
            urgentLayout.tabIndex = R.id.btn_album_urgent;
            pipLayout = new LocalAlbumPipViewLayout(baseActivity);
            pipLayout.tabIndex = R.id.btn_album_pip;
            if (hasAudioTab()) {
                audioLayout = new LocalAlbumAudioViewLayout(baseActivity);
                audioLayout.tabIndex = R.id.btn_album_audio;
            }
        } else {
            //远程相册
            videoLayout = new RemoteAlbumRecycleViewLayout(baseActivity);
            videoTab.setText(R.string.tab_playback_video);
            videoLayout.tabIndex = R.id.btn_album_video;
            imageLayout = new RemoteAlbumSnapshotViewLayout(baseActivity);
            imageTab.setText(R.string.tab_snapshot_event);
            imageLayout.tabIndex = R.id.btn_album_image;
            urgentLayout = new RemoteAlbumUrgentViewLayout(baseActivity);
            urgentTab.setText(R.string.tab_urgent_event);
            urgentLayout.tabIndex = R.id.btn_album_urgent;
            parkLayout = new RemoteAlbumParkViewLayout(baseActivity);
            parkTab.setText(R.string.tab_remote_park_file);
            parkLayout.tabIndex = R.id.btn_album_park;
            raceLayout = new RemoteAlbumRaceViewLayout(baseActivity);
            raceTab.setText(R.string.tab_remote_race_file);
            raceLayout.tabIndex = R.id.btn_album_race;
            if (hasAudioTab()) {
                audioLayout = new RemoteAlbumAudioViewLayout(baseActivity);
                audioLayout.tabIndex = R.id.btn_album_audio;
            }
            tv_title.setText(R.string.btn_camera_album);
        }
        // Each layout gets the hosting intent and starts in its empty state before any files are
        // refreshed.
        Intent intent = baseActivity.getIntent();
        videoLayout.handleIntent(intent);
        videoLayout.showEmpty();
        if (layouts == null) {
            layouts = new ArrayList<>();
        }
        // Inserted at the front so the video page is always position 0, which is also
        // setCurrentTab's fallback page.
        layouts.add(0, videoLayout);
        imageLayout.handleIntent(intent);
        imageLayout.showEmpty();
        if (hasSnapshotTab()) {
            layouts.add(imageLayout);
        }
        imageTab.setVisibility(hasSnapshotTab() ? View.VISIBLE : View.GONE);
        if (audioLayout != null) {
            audioLayout.handleIntent(intent);
            audioLayout.showEmpty();
            layouts.add(audioLayout);
        }
        audioTab.setVisibility(hasAudioTab() ? View.VISIBLE : View.GONE);
        // Both branches create urgentLayout, so this check always passes. The page and the tab are
        // still only added when hasUrgentTab is true.
        if (urgentLayout != null) {
            urgentLayout.handleIntent(intent);
            urgentLayout.showEmpty();
            if (hasUrgentTab()) {
                layouts.add(urgentLayout);
            }
            urgentTab.setVisibility(hasUrgentTab() ? View.VISIBLE : View.GONE);
        }
        if (parkLayout != null) {
            parkLayout.handleIntent(intent);
            parkLayout.showEmpty();
            if (hasParkFiles()) {
                layouts.add(parkLayout);
                parkTab.setVisibility(View.VISIBLE);
            } else {
                parkTab.setVisibility(View.GONE);
            }
        }
        if (raceLayout != null) {
            raceLayout.handleIntent(intent);
            raceLayout.showEmpty();
            if (hasRaceFiles()) {
                layouts.add(raceLayout);
                raceTab.setVisibility(View.VISIBLE);
            } else {
                raceTab.setVisibility(View.GONE);
            }
        }
        if (pipLayout != null) {
            pipLayout.handleIntent(intent);
            pipLayout.showEmpty();
            if (OemUtils.isPipTabEnabled()) {
                layouts.add(pipLayout);
            }
            pipTab.setVisibility(OemUtils.isPipTabEnabled() ? View.VISIBLE : View.GONE);
        }
        // Set only after layouts is filled, because the adapter reads its size and entries
        // directly.
        fl_album_container.setAdapter(new AlbumFragment.AlbumPagerAdapter());
        fl_album_container.addOnPageChangeListener(new AlbumFragment.PageChangeListener());
    }

    /**
     * 设置某个索引选中的标签
     *
     * @param resId 标签View的资源ID
     * @param index 标签View的索引位置
     */
    public final void setCurrentTab(int resId, int index, boolean smoothScroll) {
        // No page change is allowed while a selection is in progress, so the selection always
        // belongs to the current page.
        if (isSelecting) {
            return;
        }
        // Fallback when resId matches no layout. curLayoutIndex keeps its previous value, but the
        // tab styling and the select button follow the video page.
        AlbumListLayout styleLayout = layouts.get(0);
        if (index == -1) {
            int childViewIndex = 0;
            for (AlbumListLayout layout : layouts) {
                // Finds the page whose layout carries this tab id. Its index in layouts becomes
                // the current index. For example, a resId of btn_album_urgent with pages [video,
                // image, audio, urgent] gives 3.
                if (resId == layout.tabIndex) {
                    curLayoutIndex = childViewIndex;
                    styleLayout = layout;
                    break;
                }
                childViewIndex++;
            }
        } else {
            // Swipe path: the position is already valid, so the tab id comes from the layout at
            // that position.
            styleLayout = layouts.get(index);
            resId = styleLayout.tabIndex;
            curLayoutIndex = index;
        }
        updateTabStyles(resId);
        // Matches getLayoutAt: the select button is hidden when the page has 0 files or fewer.
        int visiblity = styleLayout.getFileCount() <= 0 ? View.GONE : View.VISIBLE;
        btn_select.setVisibility(visiblity);
        if (smoothScroll) {
            fl_album_container.setCurrentItem(curLayoutIndex, true);
        }
    }
}
