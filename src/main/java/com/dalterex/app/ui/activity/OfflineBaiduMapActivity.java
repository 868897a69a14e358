/*
 * Lets the user search cities for Baidu map SDK offline data, start, pause, re-download or delete
 * it, and see a marker at a chosen location on a map. onCreate builds two list adapters over
 * shared lists: searchResults feeds CityAdapter and downloadedList feeds DownloadedAdapter.
 * initOfflineMap creates the MKOfflineMap, whose state callbacks push progress into the rows each
 * adapter remembers through its view holders. Search results read their download state from
 * downloadedList through findUpdateElement, so that list is reloaded after every start, pause or
 * remove. currentLocation is written by the offline callback, list reloads and searches, and
 * updateLocationMarker draws it once the map has loaded; a stored privacy toggle shows or hides
 * the map area.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.map.overlay.MapMarker;
import app.maps.util.MapCameraParams;
import app.share.ActivityUtils;
import app.toast.ToastUtil;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ViewHelper;
import app.util2.NetworkUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.InternetActivity;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import app.map.controller.MapController;

import app.map.options.MarkerOptions2;

public class OfflineBaiduMapActivity extends InternetActivity {
    public static final String TAG = "OfflineBaiduMapActivity";
    public CameraService cameraService;
    public PhoneService phoneService;
    /**
     * Set to false on the first onResume, so the internet check runs once per activity instance.
     */
    public boolean firstResume = true;
    public MapController<?, ?, ?> mapController;
    /**
     * Position for the marker: taken from the first finished download that has a position, or from
     * the phone location service when still null.
     */
    public VLatlng currentLocation;
    /**
     * Created by the first updateLocationMarker call after the map loads, and moved on later calls
     * rather than added again.
     */
    public MapMarker<?, ?> locationMarker;
    /**
     * Mirrors the stored preference, which defaults to true when nothing is stored; enableListener
     * flips it.
     */
    public boolean privacyAgreed = true;
    public EditText searchEdit;
    /**
     * Created in initOfflineMap and kept in a field so onDestroy can remove it from searchEdit.
     */
    public TextWatcher searchWatcher;
    /**
     * 百度地图API，离线地图类
     */
    public MKOfflineMap offlineMap;
    /**
     * 搜索到的城市列表
     */
    public ArrayList<CityInfo> searchResults;
    public CityAdapter cityAdapter;
    /**
     * 已下载的离线地图信息列表
     */
    public ArrayList<MKOLUpdateElement> downloadedList;
    public DownloadedAdapter downloadedAdapter;
    /**
     * Visible only while privacyAgreed is true, both at start and after each toggle.
     */
    public ViewGroup mapArea;

    /**
     * Run from the ready listener, so the map only displays the marker and cannot be zoomed or
     * moved by the user.
     */
    private void disableMapControls() {
        mapController.setZoomControlsEnabled(false);
        mapController.setGesturesEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_baidu_map_layout);
        setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        phoneService = DalterexSDK.getModule(PhoneService.class);
        cameraService = DalterexSDK.getModule(CameraService.class);
        ConfigTableView configTableView = (ConfigTableView) findViewById(R.id.app_setting_map_enable_layout);
        configTableView.setOnClickListener(enableListener);
        // Same preference key that enableListener writes, so the toggle survives restarts.
        privacyAgreed = SharedPrefsUtil.get("baidu_map_agreeprivacy_tagboolean", Boolean.TRUE);
        configTableView.setChecked(privacyAgreed);
        mapArea = findViewById(R.id.all_map_area);
        mapArea.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        ListView searchListView = (ListView) findViewById(R.id.search_list);
        searchResults = new ArrayList<CityInfo>();
        cityAdapter = new CityAdapter(searchResults, true);
        searchListView.setAdapter(cityAdapter);
        ListView downloadedListView = (ListView) findViewById(R.id.downloaded_list);
        downloadedList = new ArrayList<MKOLUpdateElement>();
        downloadedAdapter = new DownloadedAdapter();
        downloadedListView.setAdapter(downloadedAdapter);
        View emptyView = findViewById(R.id.empty_view);
        downloadedListView.setEmptyView(emptyView);
        VMapView mapView = (VMapView) findViewById(R.id.mapview);
        mapController = mapView.initMapView(MapType.BAIDU);
        // updateLocationMarker returns early until the map has loaded, so it is called again here
        // to draw a location that may already be set.
        mapController.setMapListener(new MapController.MapListener() {
            @Override
            public void onMapLoaded() {
                updateLocationMarker();
            }
        });
        mapController.setOnReadyListener(() -> disableMapControls());
        // Must run after searchEdit is assigned, since it adds searchWatcher to it, and before
        // reloadData, which reads offlineMap.
        initOfflineMap();
        // Fills downloadedList at once, so the first search can find each city's download state.
        downloadedAdapter.reloadData();
    }

    @Override
    public void onDestroy() {
        // Releases the offline map before the activity's own teardown.
        offlineMap.destroy();
        super.onDestroy();
        if(searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(firstResume) {
            firstResume = false;
            // A waiting dialog covers the screen while the background check runs; onPostExecute
            // dismisses it.
            waitingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_check_internet), true);
            waitingDialog.applyTheme();
            waitingDialog.showTimed(this, 10);
            new AsyncTask2<Object, Boolean>("checkInternet") {
                @Override
                public Boolean doInBackground(Object param) {
                    // While the camera service reports a connected device, the check returns false
                    // without pinging, so the no-internet path runs.
                    if(cameraService.isCurDevConnected()) {
                        return false;
                    }
                    return NetworkUtils.pingUrl("http://www.baidu.com", 8000L);
                }

                @Override
                public void onPostExecute(Boolean ping) {
                    waitingDialog.dismiss();
                    // With no internet and Wi-Fi on, the user is offered to leave Wi-Fi; with
                    // Wi-Fi off, only a short toast is shown.
                    if(!ping) {
                        // 没有连接互联网
                        if(networkMgr.wifiHandler.checkWifiIsEnable()) {
                            showWifiDialog();
                        } else {
                            ToastUtil.showShort(R.string.comm_network_err);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Two-button dialog: the first button only dismisses it, the second dismisses it and opens the
     * system Wi-Fi settings.
     */
    public final void showWifiDialog() {
        BaseDialog2 dialog = new BaseDialog2(this, "showConfirmDialog");
        dialog.setMessageLayout(BaseDialog2.LayoutType.TWO_BUTTON_VIEW);
        dialog.setInfoTextStyled(getString(R.string.offline_map_promp_baidu), 0);
        dialog.showDescription(getString(R.string.dlg_title_info));
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setFirstButtonListener(v -> dialog.dismiss());
        dialog.setSecondButtonText(getString(R.string.goto_close_wifi));
        dialog.setSecondButtonListener(v -> onGotoWifiSettings(dialog, v));
        dialog.showForActivity(this);
    }

    private void onGotoWifiSettings(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        ActivityUtils.openWifiSettings(this);
    }

    /**
     * Flips the flag first, so the SDK privacy setting, the stored preference and the map area
     * visibility all get the new value.
     */
    public final View.OnClickListener enableListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.app_setting_map_enable_layout) {
                privacyAgreed = !privacyAgreed;
                SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), privacyAgreed);
                SharedPrefsUtil.put("baidu_map_agreeprivacy_tagboolean", privacyAgreed);
                mapArea.setVisibility(privacyAgreed ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Runs a search on each text change; empty text clears the results instead.
     */
    public class SearchTextWatcher implements TextWatcher
    {

        public SearchTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            if( TextUtils.isEmpty(str) ){
                // Passes null so onActionClean does not call setText again while the text is
                // already empty.
                onActionClean(null);
            }else{
                searchCity(str.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Sets up the SDK offline map with a listener that turns download state callbacks into row
     * updates and marker moves.
     */
    public final void initOfflineMap() {
        offlineMap = new MKOfflineMap();
        offlineMap.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                // Only download update events are handled, and state is used as the city id passed
                // to getUpdateInfo.
                if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
                    MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                    if (update != null) {
                        // Both adapters redraw only rows that have view holders, without a full
                        // list refresh.
                        cityAdapter.updateProgress(update);
                        downloadedAdapter.refreshItem(update);
                        // The marker moves to a city once its download is complete, shown by 100
                        // percent or a FINISHED status, if the SDK gives it a position.
                        if (update.geoPt != null && (update.ratio == 100 || update.status == MKOLUpdateElement.FINISHED)) {
                            currentLocation = new VLatlng(update.geoPt.latitude, update.geoPt.longitude, 2);
                            updateLocationMarker();
                        }
                    }
                }
            }
        });
        // Runs before onCreate's reloadData reads getAllUpdateInfo.
        offlineMap.importOfflineData();
        // Clears the result list whenever the text ends up empty after a change.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(StringUtils.isEmpty(editable.toString())) {
                    searchResults.clear();
                    cityAdapter.notifyDataSetChanged();
                }
            }
        };
        searchEdit.addTextChangedListener(searchWatcher);
    }

    // 搜索城市离线地图
    public void searchCity(String cityName) {
        ArrayList<MKOLSearchRecord> records = offlineMap
                .searchCity(cityName);
        if (records != null) {
            searchResults.clear();
            for (MKOLSearchRecord city : records) {
                CityInfo cityInfo = new CityInfo(city).updateFrom(findUpdateElement(city.cityID));
                searchResults.add(cityInfo);
            }
            // May move the marker to the first finished city among the results.
            updateLocationFromList(records);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first record whose downloaded element is FINISHED, has a position and has a
     * cityID other than 1, so the marker moves at most once per search.
     */
    public void updateLocationFromList(ArrayList<MKOLSearchRecord> records) {
        for (MKOLSearchRecord record : records) {
            MKOLUpdateElement update = findUpdateElement(record.cityID);
            if (update != null) {
                if (update.geoPt != null && update.status == MKOLUpdateElement.FINISHED && update.cityID != 1) {
                    currentLocation = new VLatlng(update.geoPt.latitude, update.geoPt.longitude, 2);
                    updateLocationMarker();
                    break;
                }
            }
        }

    }

    /**
     * Linear scan of downloadedList that returns the first element with the city id, or null when
     * the city has no download record.
     */
    public final MKOLUpdateElement findUpdateElement(int cityId) {
        for (MKOLUpdateElement element : downloadedList) {
            if (element.cityID == cityId) {
                return element;
            }
        }

        return null;
    }

    /**
     * A non-null view also empties the search box; the text watcher passes null because the text
     * is already empty.
     */
    public void onActionClean(View v){

        if( v != null){
            searchEdit.setText("");
        }

        searchResults.clear();
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the search box's window token, so it hides the keyboard opened for searching.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Lists downloadedList, the SDK's download records, with update and delete buttons for each
     * row.
     */
    public class DownloadedAdapter extends BaseAdapter {
        public class ViewHolder {
            public TextView nameText;
            public TextView sizeText;
            public TextView ratioText;
            public ImageView updateBtn;
            public ImageView deleteBtn;
            public MKOLUpdateElement element;
        }
        // 记录所有的ViewHolder对象，刷新条目状态的时候需要改变它们
        public HashSet<ViewHolder> holders = new HashSet<ViewHolder>();

        @Override
        public int getCount() {
            // Reads the activity's downloadedList directly, so reloadData must refill that list
            // before notifying.
            return downloadedList.size();
        }

        @Override
        public Object getItem(int i) {
            return downloadedList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Each button's tag is the row's update element, set again on every getView.
         */
        public View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.delete_btn) {
                    final MKOLUpdateElement update = (MKOLUpdateElement) view.getTag();
                    // Deleting needs confirmation; the SDK record is removed only from the
                    // dialog's second button.
                    final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(OfflineBaiduMapActivity.this, getString(R.string.comm_confirm_delete), "con_confirm_delete_offline");
                    dialog.setSecondButtonListener(v -> deleteItem(dialog, update, v));
                    dialog.showForActivity(OfflineBaiduMapActivity.this);
                } else if (id == R.id.update_btn) {
                    MKOLUpdateElement update = (MKOLUpdateElement) view.getTag();
                    // A completed city is removed and then started again, so this button downloads
                    // it afresh.
                    if (update.status == MKOLUpdateElement.FINISHED || update.ratio == 100) {
                        offlineMap.remove(update.cityID);
                    }
                    offlineMap.start(update.cityID);
                    // Reloads so the row shows the new status from the SDK.
                    downloadedAdapter.reloadData();
                }
            }

            // Dismisses first, then removes the city and rebuilds the list from the SDK.
            private void deleteItem(BaseDialog2 dialog, MKOLUpdateElement update, View v) {
                dialog.dismiss();
                offlineMap.remove(update.cityID);
                downloadedAdapter.reloadData();
            }
        };

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MKOLUpdateElement element = (MKOLUpdateElement) getItem(i);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(OfflineBaiduMapActivity.this, R.layout.offline_listitem_local_list, null);
                view.setTag(holder);
                holders.add(holder);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.sizeText = (TextView) view.findViewById(R.id.size_text);
                holder.ratioText = (TextView) view.findViewById(R.id.ratio_text);
                holder.updateBtn = (ImageView) view.findViewById(R.id.update_btn);
                holder.deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);

                holder.updateBtn.setOnClickListener(buttonListener);
                holder.deleteBtn.setOnClickListener(buttonListener);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Tags are set on every bind because a recycled row may now show a different city.
            holder.updateBtn.setTag(element);
            holder.deleteBtn.setTag(element);
            holder.element = element;
            bindHolder(holder, element);
            return view;
        }

        /**
         * The update button shows when the SDK flags an update, or when the status is neither
         * FINISHED nor DOWNLOADING. For example, a WAITING city shows it, and a FINISHED city
         * without an update flag hides it.
         */
        public final void bindHolder(ViewHolder holder, MKOLUpdateElement element) {
            holder.nameText.setText(element.cityName);
            holder.sizeText.setText(formatSize(element.serversize));
            holder.ratioText.setText(element.ratio + "%");
            boolean showUpdate = element.update;
            if (!showUpdate) {
                showUpdate = element.status != MKOLUpdateElement.FINISHED
                        && element.status != MKOLUpdateElement.DOWNLOADING;
            }
            ViewHelper.setVisible(showUpdate, holder.updateBtn);
        }

        /**
         * Rebinds every remembered holder whose current element has the same city id, so progress
         * shows without rebuilding the list.
         */
        public void refreshItem(MKOLUpdateElement element) {
            for (ViewHolder holder : holders) {
                if (holder.element.cityID == element.cityID) {
                    bindHolder(holder, element);
                }
            }
        }

        /**
         * Invalidates first, then refills downloadedList from the SDK; a null result leaves the
         * list empty. The first FINISHED record with a position and a cityID other than 1 moves
         * the marker.
         */
        public void reloadData() {
            this.notifyDataSetInvalidated();
            ArrayList<MKOLUpdateElement> updates = offlineMap
                    .getAllUpdateInfo();
            downloadedList.clear();
            if (updates != null) {
                downloadedList.addAll(updates);
                for (MKOLUpdateElement update : updates) {
                    if (update != null && update.geoPt != null && update.status == MKOLUpdateElement.FINISHED && update.cityID != 1) {
                        currentLocation = new VLatlng(update.geoPt.latitude, update.geoPt.longitude, 2);
                        updateLocationMarker();
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Pairs a search record with a download state derived from its SDK update element.
     */
    public static class CityInfo {
        public MKOLSearchRecord record;
        // 0: 未下载 1：下载中 2：已下载
        public int status;
        public int ratio;

        public CityInfo(MKOLSearchRecord record) {
            this.record = record;
        }

        /**
         * Null means not downloaded: status 0, ratio 0. DOWNLOADING and WAITING map to 1, FINISHED
         * to 2, and any other status to 0. For example, WAITING at 15 percent gives status 1,
         * ratio 15. Returns this for chaining, as searchCity does.
         */
        public CityInfo updateFrom(MKOLUpdateElement update) {
            if(update == null) {
                ratio = 0;
                status = 0;
                return this;
            }
            ratio = update.ratio;
            switch (update.status) {
                case MKOLUpdateElement.DOWNLOADING:
                    status = 1;
                    break;
                case MKOLUpdateElement.WAITING:
                    status = 1;
                    break;
                case MKOLUpdateElement.FINISHED:
                    status = 2;
                    break;
                default:
                    status = 0;
            }

            return this;
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof MKOLSearchRecord) {
                return this.record.cityID == ((MKOLSearchRecord) o).cityID;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "CityInfo [mk=" + record + ", status=" + status + ", ratio=" + ratio + "]";
        }
    }

    /**
     * Shows search results with a download button whose icon follows each city's status and ratio.
     */
    public class CityAdapter extends BaseAdapter {
        public class ViewHolder {
            public TextView typeText;
            public View contentLayout;
            public TextView nameText;
            public TextView sizeText;
            public TextView ratioText;
            public ImageView downBtn;
            public CityInfo cityInfo;
        }

        // 记录所有的ViewHolder对象，更新进度条（完成/停止）的时候需要改变它们
        public HashSet<ViewHolder> holders = new HashSet<ViewHolder>();
        /**
         * The same list object as searchResults, so clearing or filling that list changes what
         * this adapter shows.
         */
        public ArrayList<CityInfo> cities;
        /**
         * Chooses between the two icon rules in updateItemView; this activity passes true.
         */
        public boolean showDownloadProgress;


        public CityAdapter(ArrayList<CityInfo> records, boolean showDownloadProgress) {
            cities = records;
            this.showDownloadProgress = showDownloadProgress;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * The button's tag is its ViewHolder. A downloading city (status 1) is paused and marked 0
         * locally so its icon changes at once; any other status starts the download.
         */
        public View.OnClickListener downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( view.getId() == R.id.down_btn){
                    ViewHolder tag = (ViewHolder) view.getTag();
                    CityInfo info = tag.cityInfo;
                    if (info.status != 1) {
                        startDownload(info.record.cityID);
                    } else {
                        pauseDownload(info.record.cityID);
                        tag.cityInfo.status = 0;
                        updateItemView(tag);
                    }
                    int cityType = tag.cityInfo.record.cityType;
                }
            }
        };

        /**
         * The ratio text is hidden unless the progress mode is on and the city is downloading
         * below 100 percent. For example, status 1 at 40 percent shows the stop icon and "40%",
         * and status 0 at 100 percent shows the finish icon.
         */
        public final void updateItemView(ViewHolder holder) {
            CityInfo info = holder.cityInfo;
            holder.ratioText.setVisibility(View.INVISIBLE);
            if(showDownloadProgress) {
                FileLogger.v(TAG, "initItemView cityInfo = " + info.toString());
                holder.ratioText.setText(info.ratio + "%");
                if(info.status == 0 && info.ratio != 100) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down);
                } else if(info.status == 1 && info.ratio != 100) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down_stop);
                    // 显示下载进度
                    holder.ratioText.setVisibility(View.VISIBLE);
                } else if(info.status == 2 || info.ratio == 100) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down_finish);
                }
            } else {
                if(info.status == 0) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down);
                } else if(info.status == 1 && info.ratio != 100) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down_stop);
                } else if(info.status == 2 || info.ratio == 100 || info.status == 3) {
                    holder.downBtn.setImageResource(R.drawable.map_offline_down_finish);
                }
            }
        }

        /**
         * Updates the CityInfo objects held by matching holders, which are the same objects in
         * searchResults, so later redraws keep the new state.
         */
        public void updateProgress(MKOLUpdateElement update) {
            for (ViewHolder holder : holders) {
                if (update.cityID == holder.cityInfo.record.cityID) {
                    FileLogger.v(TAG, "updateDownloadProgress update = " + update.status);
                    holder.cityInfo.updateFrom(update);
                    updateItemView(holder);
                }
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CityInfo city = (CityInfo) getItem(i);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(OfflineBaiduMapActivity.this, R.layout.offline_listitem_city_list, null);
                view.setTag(holder);
                holders.add(holder);
                holder.typeText = (TextView) view.findViewById(R.id.type_text);
                holder.contentLayout = view.findViewById(R.id.content_layout);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.sizeText = (TextView) view.findViewById(R.id.size_text);
                holder.ratioText = (TextView) view.findViewById(R.id.ratio_text);
                holder.downBtn = (ImageView) view.findViewById(R.id.down_btn);
                holder.downBtn.setOnClickListener(downloadClickListener);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.cityInfo = city;
            // 分组标题项，只显示名称
            if (city.record.cityID == -6688) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeText.setText(city.record.cityName);
                return view;
            }
            holder.typeText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The button is tagged with the holder so the click listener reads whichever CityInfo
            // the row shows now.
            holder.downBtn.setTag(holder);
            holder.nameText.setText(city.record.cityName);
            FileLogger.v(TAG, "city.mk.cityName = " + city.record.cityName + ", city.mk.size = " + city.record.size + ", city.mk.dataSize = " +city.record.dataSize);
            // Shows the record's dataSize, formatted by formatSize.
            holder.sizeText.setText(formatSize(city.record.dataSize));
            updateItemView(holder);
            return view;
        }

    }

    /**
     * Reloads so downloadedList includes the city, which later searches need to show its state.
     */
    public void startDownload(int cityId){
        offlineMap.start(cityId);
        downloadedAdapter.reloadData();
        hideKeyboard();
    }

    /**
     * A city id of -1 is not passed to the SDK, but the list is reloaded either way.
     */
    public void pauseDownload(int cityId){
        if( cityId != -1 ){
            offlineMap.pause(cityId);
        }
        downloadedAdapter.reloadData();
    }

    /**
     * Below 1 MiB the size is whole kilobytes, truncated: 1536 bytes gives "1K". Larger sizes are
     * megabytes to one decimal: 5767168 bytes gives "5.5M". Locale.ENGLISH keeps the decimal point
     * as a dot.
     */
    public String formatSize(long size) {
        if (size < 1024 * 1024) {
            long kb = size / 1024;
            return String.format(Locale.ENGLISH,"%dK", kb);
        } else {
            double mb = size / 1024.0 / 1024.0;
            return String.format(Locale.ENGLISH,"%.1fM", mb);
        }
    }

    /**
     * Does nothing until the map has loaded; onMapLoaded calls it again afterwards. A null
     * location falls back to the phone location service, and if that is also null no marker is
     * drawn.
     */
    public final void updateLocationMarker() {
        if(!mapController.isMapLoaded()) {
            return;
        }
        if(currentLocation == null) {
            currentLocation = phoneService.locMgr.getLocation(0);
        }
        if(currentLocation == null) {
            return;
        }
        // The first call adds the marker; later calls move it. Both move the camera to the
        // location at zoom 10.
        if(locationMarker == null) {
            MarkerOptions2 option = new MarkerOptions2();
            option.icon(R.drawable.gps_icon_point_01);
            option.position(currentLocation);
            locationMarker = mapController.addMarker(option);
            // 首次添加标记时移到缩放为10的地图层级
            mapController.animateCamera(MapCameraParams.create().setZoom(10.0F).setTarget(currentLocation), 100);
        } else {
            locationMarker.setPosition(currentLocation);
            mapController.animateCamera(MapCameraParams.create().setZoom(10.0F).setTarget(currentLocation), 100);
        }
    }

}
