/*
 * Shows a device's driving tracks in a RecyclerView, grouped into sections by day, and opens a map
 * screen when a track row is tapped. Data arrives in one of two ways. setData builds items
 * directly from a list the caller supplies. loadTracks fetches a list for the stored deviceCloud
 * and passes it to onTracksLoaded. Both routes go through buildItems, which sorts, groups and
 * inserts one header per day. Only the loadTracks path and refreshData pass through submitItems,
 * which filters out invalid ids. deviceCloud is shared state: setData writes it and fetchTracks
 * reads it.
 */
package com.dalterex.app.ui.handler;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevTrackMapActivity;

import app.async.TaskUtils;

import app.util2.CollectionUtils;
import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrackListLayout extends AbsHandlerViewLayout {
    public NetdevService netdevService;
    public AccountService accountService;
    public TrackAdapter adapter;
    @Nullable
    public DeviceCloud deviceCloud;
    /**
     * Each format is used only by the adapter's binding methods, dateFormat for section headers
     * and timeFormat for rows; SimpleDateFormat is not thread-safe.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public TrackListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs in the constructor, so the services and the adapter exist before any
        // other method can use them.
        initViews(context);
    }

    public final void initViews(Context context) {
        netdevService = DalterexSDK.getModule(NetdevService.class);
        accountService = DalterexSDK.getModule(AccountService.class);
        setOrientation(LinearLayout.VERTICAL);
        // 创建RecyclerView
        RecyclerView recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new TrackAdapter());
        // The empty page is shown whenever the adapter's list is empty, including after buildItems
        // returns an empty list.
        adapter.setEmptyView(R.layout.common_empty_page);
        View emptyView = adapter.getEmptyLayout();
        if (emptyView != null) {
            ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
            ivEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.drawable.empty_data_no_message);
            TextView tvTrackEmpty = emptyView.findViewById(R.id.tv_display_empty);
            tvTrackEmpty.setText(R.string.tips_empty_track);
        }
        // The lambda's adapter parameter shadows the field. Header items share a track with their
        // first row, but a tap on a header is ignored so that only real rows open the map.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TrackListItem item = (TrackListItem) adapter.getData().get(position);
            if (!item.header) {
                Intent intent = new Intent(getContext(), NetdevTrackMapActivity.class);
                IntentObjectHolder.putObjectInIntent(intent, item.track);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (adapter != null) {
            // Resubmits the adapter's own current list, so submitItems removes filtered ids from
            // that same list in place before setting it again.
            submitItems(adapter.getData());
        }
    }

    public void loadTracks() {
        // Does nothing when no user is logged in or setData has not yet supplied a device.
        if (!accountService.isLogon() || deviceCloud == null) {
            return;
        }
        // fetchTracks is passed as the task and onTracksLoaded as the callback that receives its
        // list.
        TaskUtils.runAsync(this::fetchTracks, this::onTracksLoaded);
    }

    public void setData(@Nullable DeviceCloud deviceCloud, @Nullable List<DevTrack> tracks) {
        this.deviceCloud = deviceCloud;
        List<TrackListItem> items = buildItems(tracks);
        // Goes straight to the adapter without submitItems, so ids below 1 are kept on this path.
        adapter.setList(items);
    }

    private List<DevTrack> fetchTracks() {
        return netdevService.clouddevNao.getTracks(deviceCloud);
    }

    private void onTracksLoaded(List<DevTrack> tracks) {
        submitItems(buildItems(tracks));
    }

    /**
     * Sorts the caller's list in place by DevTrack's natural order, then groups it by start-of-day
     * key. For each group it places a header before that group's rows. For example, tracks a1 and
     * a2 on one day and b1 on another give [header(a1), a1, a2, header(b1), b1], with the order of
     * the days following the map that groupBy returns. Null or empty input returns
     * Collections.emptyList(), which is immutable.
     */
    public final List<TrackListItem> buildItems(List<DevTrack> tracks) {
        if (CollectionUtils.isEmpty(tracks)) {
            return Collections.emptyList();
        }
        Collections.sort(tracks);
        Map<Long, List<DevTrack>> groups = CollectionUtils.groupBy(tracks, TrackListLayout::toDayKey);
        List<TrackListItem> items = new ArrayList<>();
        for (Map.Entry<Long, List<DevTrack>> entry : groups.entrySet()) {
            List<TrackListItem> sectionItems = CollectionUtils.map(entry.getValue(), TrackListItem::new);
            if (!CollectionUtils.isEmpty(sectionItems)) {
                // The header reuses the first track of the group so that convertHeader can format
                // that track's startTime as the section date.
                sectionItems.add(0, new TrackListItem(sectionItems.get(0).track, true));
                items.addAll(sectionItems);
            }
        }
        return items;
    }

    /**
     * Removes items from the given list in place, then sets that list on the adapter; a null list
     * is passed to setList as is.
     */
    public final void submitItems(List<TrackListItem> items) {
        // keep id -999, drop every other id below 1
        if (items != null) {
            Iterator<TrackListItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                // Headers are tested against their shared track's id, so for ids [5, 0, -999, -3]
                // only 5 and -999 survive, together with any header built from a surviving track.
                long id = iterator.next().track.id;
                if (id != -999L && id < 1) {
                    iterator.remove();
                }
            }
        }
        adapter.setList(items);
    }

    public static Long toDayKey(DevTrack track) {
        // All tracks that start on the same day map to the same key, and buildItems uses that key
        // to build one section per day.
        return TimeUtils.startOfDay(track.startTime);
    }

    @Override
    public void initData() {
    }

    /**
     * The header flag is fixed when the item is created, and isHeader returns it so the adapter
     * can choose between the header layout and the row layout.
     */
    public static class TrackListItem extends JSectionEntity {
        public DevTrack track;
        public final boolean header;

        public TrackListItem(DevTrack track) {
            this(track, false);
        }

        public TrackListItem(DevTrack track, boolean header) {
            this.track = track;
            this.header = header;
        }

        @Override
        public boolean isHeader() {
            return header;
        }
    }

    /**
     * Track rows use item_track_list and headers use album_header_list_item; which one applies
     * comes from TrackListItem.isHeader().
     */
    public class TrackAdapter extends BaseSectionQuickAdapter<TrackListItem, BaseViewHolder> {

        public TrackAdapter() {
            // The constructor argument sets the header layout, and setNormalLayout sets the layout
            // for track rows.
            super(R.layout.album_header_list_item);
            setNormalLayout(R.layout.item_track_list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, TrackListItem item) {
            DevTrack track = item.track;
            holder.setText(R.id.tv_address, track.startAddress + " → " + track.endAddress);
            holder.setText(R.id.tv_time, timeFormat.format(track.startTime));
            // The division by 1000 assumes distance is in metres, so 12345 is shown as "12.35km".
            holder.setText(R.id.tv_distance, String.format(Locale.ENGLISH, "%.2f", track.distance / 1000f) + "km");
            // Integer division truncates to whole minutes, so a duration of 150000 ms shows as 2.
            holder.setText(R.id.tv_duration, (track.endTime - track.startTime) / (60 * 1000) + getContext().getString(R.string.minute_unit));
            // Converts metres per second to km/h, so a speedAvg of 10 shows as "36.0km/h".
            holder.setText(R.id.tv_speed_avg, String.format(Locale.ENGLISH, "%.1f", track.speedAvg * 3600f / 1000) + "km/h");
        }

        @Override
        public void convertHeader(@NonNull BaseViewHolder holder, @NonNull TrackListItem item) {
            DevTrack track = item.track;
            holder.setText(R.id.date_tv, dateFormat.format(track.startTime));
        }

    }
}
