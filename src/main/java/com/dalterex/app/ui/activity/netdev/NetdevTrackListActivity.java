/*
 * Shows the history track list for either a cloud device or a ready-made list of DevTrack items,
 * depending on which object the launching screen left in IntentObjectHolder; the other field stays
 * null. onCreate binds the TrackListLayout and hands it both values before loadTracks, and the
 * lifecycle callbacks forward to the layout.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.ui.activity.InternetActivity;

import app.util2.IntentObjectHolder;

import java.util.List;

/**
 * 作用：查看云设备的历史轨迹
 */
public class NetdevTrackListActivity extends InternetActivity {
    public static final String TAG = "NetdevTrackListActivity";
    public TrackListLayout trackLayout;
    public DeviceCloud device;
    public List<DevTrack> tracks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_list);

        Object object = IntentObjectHolder.takeObject(this);
        if (object instanceof DeviceCloud) {
            device = (DeviceCloud) object;
        } else if (object instanceof  List) {
            // Any List is accepted here and cast unchecked, so it is taken on trust to hold
            // DevTrack items.
            tracks = (List<DevTrack>) object;
        }
        bindViews();
        setupTrackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trackLayout.initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackLayout.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackLayout.refreshData();
    }

    public final void setupTrackList() {
        // setData must come before loadTracks so loading sees the device or list; both may be null
        // if the intent carried neither.
        trackLayout.setData(device, tracks);
        trackLayout.loadTracks();
    }

    public final void bindViews() {
        trackLayout = (TrackListLayout) findViewById(R.id.pager_track);
    }
}
