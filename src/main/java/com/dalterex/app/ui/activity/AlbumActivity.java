package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumImageViewLayout;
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

import app.camera.capability.OemUtils;
import app.util2.IntentObjectHolder;

import dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the album pages: one tab (AlbumListLayout) per kind of file, in a pager, with a select
 * mode. albumType says whose files: 0 the phone's (LocalAlbumActivity), 1 the connected camera's
 * (CameraAlbumActivity), 2 a 4G camera's cloud album (CloudAlbumActivity), 3 a 4G camera's SD
 * card (RemoteAlbumActivity); the last two take the DeviceCloud handed in by IntentObjectHolder.
 * Extra "index_tab" picks the first tab shown.
 */
public abstract class AlbumActivity extends BaseActivity implements View.OnClickListener {

    public int albumType = 0;
    public final List<AlbumListLayout> layouts = new ArrayList<>();
    public int currentPosition = 0;
    public DeviceCloud deviceCloud;

    public MyViewPager viewPager;
    public TextView videoTab;
    public TextView imageTab;
    public TextView urgentTab;
    public TextView parkTab;
    public TextView raceTab;
    public TextView pipTab;
    public TextView audioTab;
    public TextView selectButton;
    public TextView allSelectButton;
    public TextView sdSwitchButton;
    public TextView intoAlbumButton;
    public TextView attentionText;
    public TextView titleText;
    public View remindLayout;
    public WaitingDialog k;

    public boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        if (albumType == 2 || albumType == 3) {
            deviceCloud = (DeviceCloud) IntentObjectHolder.takeObject(this);
        }
        findViews();
        refreshLayouts();
    }

    public void findViews() {
        viewPager = findViewById(R.id.fl_album_container);
        videoTab = findViewById(R.id.btn_album_video);
        imageTab = findViewById(R.id.btn_album_image);
        urgentTab = findViewById(R.id.btn_album_urgent);
        parkTab = findViewById(R.id.btn_album_park);
        raceTab = findViewById(R.id.btn_album_race);
        pipTab = findViewById(R.id.btn_album_pip);
        audioTab = findViewById(R.id.btn_album_audio);
        selectButton = findViewById(R.id.btn_album_select);
        allSelectButton = findViewById(R.id.tv_album_all_select);
        sdSwitchButton = findViewById(R.id.btn_album_sd_switch);
        intoAlbumButton = findViewById(R.id.btn_into_album);
        attentionText = findViewById(R.id.tv_into_album_attention);
        titleText = findViewById(R.id.tv_album_title);
        remindLayout = findViewById(R.id.ll_remind_title);

        for (View v : new View[]{videoTab, imageTab, urgentTab, parkTab, raceTab, pipTab, audioTab,
                selectButton, allSelectButton, intoAlbumButton, findViewById(R.id.iv_album_back)}) {
            v.setOnClickListener(this);
        }
        remindLayout.setVisibility(View.GONE);
        sdSwitchButton.setVisibility(View.GONE);
        allSelectButton.setVisibility(View.GONE);
    }

    public boolean hasParkAlbum() {
        return false;
    }

    public boolean hasSnapshotAlbum() {
        return true;
    }

    public boolean hasAudioAlbum() {
        return false;
    }

    /** The tabs of this album, in their order. */
    public List<AlbumListLayout> createLayouts() {
        List<AlbumListLayout> list = new ArrayList<>();
        switch (albumType) {
            case 1:
                list.add(new RemoteAlbumRecycleViewLayout(this));
                if (hasSnapshotAlbum()) list.add(new RemoteAlbumSnapshotViewLayout(this));
                list.add(new RemoteAlbumUrgentViewLayout(this));
                if (hasParkAlbum()) list.add(new RemoteAlbumParkViewLayout(this));
                list.add(new RemoteAlbumRaceViewLayout(this));
                if (hasAudioAlbum()) list.add(new RemoteAlbumAudioViewLayout(this));
                break;
            case 2:
            case 3:
                boolean cloud = albumType == 2;
                list.add(new CloudAlbumVideoViewLayout(this, deviceCloud, cloud));
                list.add(new CloudAlbumSnapshotViewLayout(this, deviceCloud, cloud));
                list.add(new CloudAlbumUrgentViewLayout(this, deviceCloud, cloud));
                break;
            default:
                list.add(new LocalAlbumVideoViewLayout(this));
                list.add(new LocalAlbumImageViewLayout(this));
                list.add(new LocalAlbumUrgentViewLayout(this));
                if (OemUtils.isPipTabEnabled()) list.add(new LocalAlbumPipViewLayout(this));
                list.add(new LocalAlbumAudioViewLayout(this));
                break;
        }
        return list;
    }

    /** Builds the tabs, shows the one the intent asks for and loads its files. */
    public void refreshLayouts() {
        for (AlbumListLayout layout : layouts) {
            layout.initData();
        }
        layouts.clear();
        layouts.addAll(createLayouts());
        for (AlbumListLayout layout : layouts) {
            layout.handleIntent(getIntent());
            layout.showEmpty();
            layout.setOnFileSelectListener(this::onFileSelected);
        }
        for (TextView tab : new TextView[]{videoTab, imageTab, urgentTab, parkTab, raceTab, pipTab, audioTab}) {
            tab.setVisibility(View.GONE);
        }
        for (AlbumListLayout layout : layouts) {
            TextView tab = tabOf(layout);
            if (tab != null) tab.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return layouts.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = layouts.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int first = getIntent() != null ? getIntent().getIntExtra("index_tab", 0) : 0;
        int index = 0;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).selectedTab == first) index = i;
        }
        viewPager.setCurrentItem(index, false);
        selectTab(index);
    }

    public final TextView tabOf(AlbumListLayout layout) {
        switch (layout.selectedTab) {
            case AlbumListLayout.INDEX_TAB_VIDEO_OR_RECYCLE:
                return videoTab;
            case AlbumListLayout.INDEX_TAB_IMAGE_OR_EVENT:
                return imageTab;
            case AlbumListLayout.INDEX_TAB_URGENT:
                return urgentTab;
            case AlbumListLayout.INDEX_TAB_PARK:
                return parkTab;
            case 4: // INDEX_TAB_RACE or INDEX_TAB_PIP: only the local album has the pip tab
                return albumType == 0 ? pipTab : raceTab;
            case AlbumListLayout.INDEX_TAB_AUDIO:
                return audioTab;
            default:
                return null;
        }
    }

    public final void selectTab(int position) {
        if (position < 0 || position >= layouts.size()) return;
        if (position != currentPosition && currentPosition < layouts.size()) {
            layouts.get(currentPosition).initViews();
        }
        currentPosition = position;
        for (int i = 0; i < layouts.size(); i++) {
            TextView tab = tabOf(layouts.get(i));
            if (tab != null) tab.setSelected(i == position);
        }
        refreshCurrentLayout();
    }

    /** Reloads the files of the tab shown. */
    public void refreshCurrentLayout() {
        if (currentPosition < layouts.size()) {
            AlbumListLayout layout = layouts.get(currentPosition);
            layout.refreshFiles();
            updateSelectViews(layout);
        }
    }

    public final void onFileSelected(int count, boolean editMode, boolean all) {
        allSelected = all;
        if (currentPosition < layouts.size()) {
            updateSelectViews(layouts.get(currentPosition));
        }
    }

    public final void updateSelectViews(AlbumListLayout layout) {
        selectButton.setSelected(layout.editMode);
        allSelectButton.setVisibility(layout.editMode ? View.VISIBLE : View.GONE);
        allSelectButton.setSelected(allSelected);
    }

    @Override
    public void onClick(View v) {
        if (currentPosition >= layouts.size()) return;
        AlbumListLayout layout = layouts.get(currentPosition);
        int id = v.getId();
        if (id == R.id.iv_album_back) {
            onBackPressed();
        } else if (id == R.id.btn_album_select) {
            if (layout.editMode) {
                layout.initViews();
            } else {
                layout.setHeaderView(null);
            }
            updateSelectViews(layout);
        } else if (id == R.id.tv_album_all_select) {
            if (allSelected) {
                layout.clearSelection();
            } else {
                layout.loadFiles();
            }
        } else if (id == R.id.btn_into_album) {
            startActivity(new Intent(this, LocalAlbumActivity.class));
        } else {
            for (int i = 0; i < layouts.size(); i++) {
                if (tabOf(layouts.get(i)) == v) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPosition < layouts.size()) {
            layouts.get(currentPosition).refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentPosition < layouts.size() && layouts.get(currentPosition).editMode) {
            layouts.get(currentPosition).initViews();
            updateSelectViews(layouts.get(currentPosition));
            return;
        }
        closeActivity();
    }

    /** Leaves the album; the camera album first takes the camera back to its preview. */
    public void closeActivity() {
        finish();
    }

    /** Work done off the main thread before the album is left. */
    @WorkerThread
    public void prepareDisconnect() {
    }

    @Override
    public void onHandlerMessage(Message message) {
        handleLoadMessage(message);
    }

    /** Messages sent to the page's handler. */
    public void handleLoadMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AlbumListLayout layout : layouts) {
            layout.initData();
        }
    }
}
