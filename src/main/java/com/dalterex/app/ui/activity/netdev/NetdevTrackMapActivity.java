/*
 * Shows one device drive track on a map and replays it point by point. onCreate takes the DevTrack
 * from IntentObjectHolder and fills the summary labels. It then loads the track file on a
 * background task: a local path when id is -999, otherwise a cached download. It parses the GPS
 * points and draws the full route, a start marker and event markers. A one-second timer drives
 * playback on the UI thread, advancing playIndex and extending the driven line and moving marker.
 * center is estimated in initMap, replaced after loading, and used by onActionLocation on resume.
 */
package com.dalterex.app.ui.activity.netdev;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.AsyncTask2;
import app.map.overlay.MapMarker;
import app.map.overlay.MapPolyline;
import app.ui2.DialogFactory;
import app.update.ui.NetworkChecker;
import app.util.CancellableTimer;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ViewHelper;
import app.util2.CollectionUtils;
import app.util2.IntentObjectHolder;
import app.share.StringUtils;
import app.util2.TimeUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.InternetActivity;

import dialog.BaseDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.json.JSONObject;

import cache.FileCache;

import app.map.controller.MapController;

import app.maps.util.MapCameraParams;

import app.map.options.MarkerOptions2;
import app.map.options.PolylineOptions2;

/*
 * 设备行车轨迹定位-页面
 */
public class NetdevTrackMapActivity extends InternetActivity {
    public static final String TAG = NetdevTrackMapActivity.class.getSimpleName();
    /**
     * May be null, in which case initViews stops early and initMap finishes the activity; an id of
     * -999 marks a track stored in a local file, and deleteTrack sets id to 0 once deletion
     * succeeds.
     */
    public DevTrack track;// 数据
    public NetdevService service;// 网络服务
    public FileCache fileCache;
    public MapController<?, ?, ?> mapAdapter;
    public ImageView playButton;
    /**
     * Non-null only while playback runs; stopPlayTrack cancels it and sets it back to null, which
     * is how onActionPlayTrack tells play from pause.
     */
    public CancellableTimer playTimer;
    /**
     * Index of the next point to play; it is kept on pause so playback resumes there, and reset to
     * 0 only after the last point.
     */
    public int playIndex;
    /**
     * Every parsed point, including those failing isGpsOk, so playback also visits points that are
     * left out of latlngs.
     */
    public List<DevGpsPoint> gpsPoints;
    /**
     * These three lists are assigned on the loader's background thread and read later on the UI
     * thread.
     */
    public List<VLatlng> latlngs;
    public List<DevGpsPoint> eventPoints;
    public MapPolyline<?, ?> drivedPolyline;// 已行驶的轨迹
    public MapPolyline<?, ?> undrivedPolyline;// 未行驶的轨迹
    public MapMarker<?, ?> startMarker;// 起点
    public MapMarker<?, ?> currentMarker;// 当前图标
    public MapMarkLayout markLayout;// 标记控件
    /**
     * Recentring target: first the midpoint of the track's start and end strings, then the
     * midpoint of the first and last valid loaded points.
     */
    public VLatlng center;//区域中心点

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_map);

        // 初始化数据
        track = (DevTrack) IntentObjectHolder.takeObject(this);
        service = DalterexSDK.getModule(NetdevService.class);
        fileCache = new FileCache(DalterexSDK.baseStorage.getRootDir(), FileCache.CacheType.CLOUD_TRACK_FILE,
                500);
        // initViews must run first because it sets mapAdapter, which initMap and the lifecycle
        // methods call.
        initViews();
        initMap();
        NetworkChecker.checkInternet(this, false);
    }

    @Override
	public void onPause() {
        super.onPause();
        mapAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapAdapter.onResume();
        // Recentres on center each time the page returns to the foreground.
        onActionLocation(null);
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the map is destroyed so no further moves are posted to it.
        stopPlayTrack();
        mapAdapter.onDestroy();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
	public final void initViews() {
        // 播放
        playButton = findViewById(R.id.iv_play_btn);
        VMapView mapView = findViewById(R.id.mapview);
        mapAdapter = mapView.getAdapter();
        mapAdapter.setMapListener(null);
        // Without a track the summary labels stay unfilled; initMap then closes the page.
        if (track == null) {
            return;
        }
        TextView tvTime  = findViewById(R.id.tv_time);
        TextView tvStarAddress = findViewById(R.id.tv_star_address);
        TextView tvEndAddress = findViewById(R.id.tv_end_address);
        TextView tvAvgSpeed = findViewById(R.id.tv_speed_avg);
        TextView tvDuration = findViewById(R.id.tv_duration);
        TextView tvAltitude = findViewById(R.id.tv_altitude);
        TextView tvMaxSpeed = findViewById(R.id.tv_speed_max);
        TextView tvDistance = findViewById(R.id.tv_distance);

        tvTime.setText(TimeUtils.formatDate(track.startTime, ConfigMgr.timeFormat.fullLessSecond, true));
        tvStarAddress.setText(track.startAddress);
        tvEndAddress.setText(track.endAddress);
        //km/h
        tvAvgSpeed.setText(String.format(Locale.ENGLISH,"%.1f", track.speedAvg * 3600 / 1000) + "km/h");
        tvDuration.setText(TimeUtils.formatElapsedDays(track.endTime - track.startTime));
        tvAltitude.setText(track.altitude + "m");
        tvMaxSpeed.setText(String.format(Locale.ENGLISH, "%.1f", track.speedMax * 3600 / 1000) + "km/h");
        // Metres to kilometres with two decimals and no unit suffix, e.g. 12345 shows "12.35".
        tvDistance.setText(String.format(Locale.ENGLISH, "%.2f",track.distance / 1000));
        // An altitude of -9999 hides the altitude row.
        ViewHelper.setVisible(track.altitude != -9999,findViewById(R.id.ll_altitude));
    }

    public void onActionLocation(View v) {
        try {
            // Does nothing until center is set and valid; exceptions from the map are only logged.
            if (null != center && center.isValid()) {
                mapAdapter.animateCamera(MapCameraParams.create().setZoom(15).setTarget(center), 100);
            }
        } catch (Exception e) {
            FileLogger.e(TAG, "onActionLocation", e);
        }
    }

    public void onActionPlayTrack(View view) {
        // Nothing to play if the file has not loaded or parsed to no points.
        if (CollectionUtils.isEmpty(gpsPoints)) {
            return;
        }
        // A running timer means this tap pauses playback.
        if (playTimer != null && !playTimer.isCancelled()) {
            stopPlayTrack();
        } else {
            // Only a fresh run from index 0 clears the driven line; resuming after a pause keeps
            // the part already drawn. drivedPolyline is set to null here, so moveToPoint
            // creates a new line instead of extending the removed one.
            if (playIndex == 0 && drivedPolyline != null) {
                drivedPolyline.remove();
                drivedPolyline = null;
            }
            // While playing the button shows video_btn_play; stopPlayTrack switches it to
            // video_btn_pause.
            playButton.setImageResource(R.drawable.video_btn_play);
            playTimer = new CancellableTimer("progress_time");
            playTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so map changes are posted to the
                    // UI thread.
                    runOnUiThread(this::playNextPoint);
                }

                private void playNextPoint() {
                    List<DevGpsPoint> gpsPoints = NetdevTrackMapActivity.this.gpsPoints;
                    // Reads the current index and then advances it; with 3 points the ticks read
                    // 0, 1 and 2, and the fourth tick gets null and ends playback.
                    DevGpsPoint gpsPoint = CollectionUtils.getOrNull(gpsPoints, playIndex++);
                    if (gpsPoint != null) {
                        moveToPoint(gpsPoint);
                    } else {
                        playIndex = 0;
                        stopPlayTrack();
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * playIndex is left untouched here, so only the end-of-track branch rewinds it.
     */
    public final void stopPlayTrack() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        playButton.setImageResource(R.drawable.video_btn_pause);
    }

    public final void moveToPoint(DevGpsPoint point) {
        // Created once and reused for every point; setGpsPoint below changes its content.
        if (markLayout == null) {
            markLayout = new MapMarkLayout(this);
        }
        VLatlng latlng = point.getLatlng();

        // 轨迹动画
        if (drivedPolyline == null) {
            List<VLatlng> points = new ArrayList<>();
            points.add(latlng);
            points.add(latlng);
            PolylineOptions2 polylineOptions2 = new PolylineOptions2();
            polylineOptions2.setPoints(points);
            polylineOptions2.setWidth(8);
            polylineOptions2.setColor(getResources().getColor(R.color.map_drived_color));
            drivedPolyline = mapAdapter.addPolyline(polylineOptions2);
        } else {
            drivedPolyline.addPoint(latlng);
        }

        // 图标动画
        markLayout.setGpsPoint(point);
        // The first marker takes the layout view as its icon; later moves re-render the updated
        // layout to a bitmap, because the marker keeps its old icon otherwise.
        if (currentMarker == null) {
            MarkerOptions2 markerOptions2 = new MarkerOptions2();
            markerOptions2.setIconView(markLayout);
            markerOptions2.setPosition(latlng);
            currentMarker = mapAdapter.addMarker(markerOptions2);
        } else {
            Bitmap bitmap = ViewHelper.captureBitmap(markLayout);
            currentMarker.setIcon(bitmap);
            // Rotation is always 0, so the icon never turns with the heading.
            currentMarker.setPositionAndRotation(latlng, 0);
        }
        // The camera follows each point at zoom 15 with a 300 ms animation.
        mapAdapter.animateCamera(MapCameraParams.create().setZoom(15).setTarget(latlng), 300);
    }

    /**
     * 绘制轨迹
     */
    public final void drawTrack(List<VLatlng> latlngs, List<DevGpsPoint> eventPoints) {
        // A redraw removes the previous route line and start marker before adding new ones.
        if (undrivedPolyline != null) {
            undrivedPolyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        PolylineOptions2 polylineOptions2 = new PolylineOptions2();
        polylineOptions2.setPoints(latlngs);
        polylineOptions2.setWidth(8);
        polylineOptions2.setColor(getResources().getColor(R.color.map_undrived_color));

        MarkerOptions2 startOptions = new MarkerOptions2();
        startOptions.setIconRes(R.drawable.gps_icon_point_01);
        // latlngs must be non-empty; loadTrackFile returns before drawing when it is empty.
        startOptions.setPosition(latlngs.get(0));

        undrivedPolyline = mapAdapter.addPolyline(polylineOptions2);
        startMarker = mapAdapter.addMarker(startOptions);
        //画报警区间
        for(DevGpsPoint e:eventPoints){

            MarkerOptions2 eventOptions = new MarkerOptions2();
            eventOptions.setIconRes(R.drawable.map_ic_sign_collision);
            // Anchored at bottom centre so the sign's tip sits on the event position.
            eventOptions.setAnchor(0.5F, 1);
            eventOptions.setPosition(e.getLatlng());

            mapAdapter.addMarker(eventOptions);

        }
    }

    /** 点击删除 */
    public void onActionDeleteTrack(View v) {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.comm_confirm_delete),
                "con_confirm_delete_camera");
        dialog.setSecondButtonColor(R.color.color_front_warn);
        // Only the second button deletes; the dialog is closed before the background delete
        // starts.
        dialog.setSecondButtonListener(b -> {
            dialog.dismiss();
            deleteTrack();
        });
        dialog.showForActivity(this);
    }

    // 删除轨迹
    public final void deleteTrack() {
        new AsyncTask2<Object, Boolean>() {

            @Override
            public Boolean doInBackground(Object none) {
                // A local track is removed by deleting its file, while any other id asks the cloud
                // service to delete it.
                if (NetdevTrackMapActivity.this.track.id == -999) {//本地轨迹
                    return FileUtils2.deleteFileByPath(NetdevTrackMapActivity.this.track.localTrackPath);
                } else {
                    return service.clouddevNao.deleteTrack(track.id);
                }
            }

            @Override
            public void onPostExecute(Boolean deleted) {
                if (deleted) {
                    NetdevTrackMapActivity.this.track.id = 0;// 标记已删除
                    finish();
                } else {
                    // Any failure, including a failed local file delete, shows the network error
                    // text and keeps the page open.
                    showInfo(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /** 下载轨迹文件 */
    public final void loadTrackFile() {
        new AsyncTask2<Object, Object>() {


            @Override
            public Object doInBackground(Object none) {
                try {
                    String filePath = null;
                    if(NetdevTrackMapActivity.this.track.id==-999){//本地轨迹文件
                        filePath= NetdevTrackMapActivity.this.track.localTrackPath;
                    }else {
                        // Cloud tracks are cached under their id, downloaded from the "url" field
                        // of the cfinfo JSON.
                        filePath= fileCache.getFile(String.valueOf(NetdevTrackMapActivity.this.track.id), new JSONObject(NetdevTrackMapActivity.this.track.cfinfo).optString("url"));
                    }

                    // With no path nothing is parsed, latlngs stays as before, and onPostExecute
                    // draws nothing on a first load.
                    if (StringUtils.isBlank(filePath)) {
                        return null;
                    }
                    // The second argument tells the parser whether the file is a local track.
                    gpsPoints = DevGpsPoint.parseTrackFile(filePath,NetdevTrackMapActivity.this.track.id==-999);
                    latlngs = new ArrayList<>();
                    eventPoints = new ArrayList<>();
                    for (DevGpsPoint point : gpsPoints) {
                        // Points without a valid fix are kept out of the drawn line and the event
                        // markers.
                        if (!point.isGpsOk()) {
                            continue;
                        }
                        latlngs.add(point.getLatlng());
                        // Only points whose event is neither blank nor "<0>" get an event marker.
                        if(!StringUtils.isBlank(point.getEvent())&&!"<0>".equals(point.getEvent())){
                            eventPoints.add(point);
                        }
                    }
                } catch (Throwable e) {
                    FileLogger.e(TAG, "loadTrackFile...");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // 没有有效定位点时不绘制
                if (latlngs == null || latlngs.isEmpty()) {
                    return;
                }
                drawTrack(latlngs,eventPoints);
                // Midpoint of the first and last valid points, e.g. latitudes 30.0 and 31.0 give
                // 30.5; this replaces the estimate from initMap.
                double clat = (latlngs.get(0).latitude + latlngs.get(latlngs.size() - 1).latitude) / 2;
                double clng = (latlngs.get(0).longitude + latlngs.get(latlngs.size() - 1).longitude) / 2;
                center = new VLatlng(clat, clng, 0);
                onActionLocation(null);
            }
        }.execute();
    }

    public final void initMap() {
        if (track == null) {
            FileLogger.w(TAG, "deviceCloud is null");
            finish();
            return;
        }

        // Default centre used when either coordinate string is blank.
        center = new VLatlng();
        if (!StringUtils.isBlank(track.startLatlng)&&!StringUtils.isBlank(track.endLatlng)) {
            // Each string holds latitude and longitude separated by "/"; "30.0/120.0" and
            // "31.0/121.0" give a centre of 30.5, 120.5.
            String[] sp = track.startLatlng.split("/");
            String[] ep = track.endLatlng.split("/");
            double clat = (Double.parseDouble(sp[0]) + Double.parseDouble(ep[0])) / 2;
            double clng = (Double.parseDouble(sp[1]) + Double.parseDouble(ep[1])) / 2;
            center = new VLatlng(clat, clng, 0);
        }
        //隐藏底部控件
        // 设置是否显示控件
        mapAdapter.setZoomControlsEnabled(false ); // 设置放大缩小按钮显示或隐藏
        mapAdapter.setCompassEnabled(false); // 设置指南针 false影藏
        mapAdapter.setZoomOnTouchEnabled(false); // 触摸地图的时候，是否显示缩放控件
        mapAdapter.setScaleControlsEnabled(false);//是否显示地图比例尺
        mapAdapter.setMyLocationButtonEnabled(false);//是否显示地图我的位置按钮
        // The track file loads only after the map controls are set.
        loadTrackFile();
    }
}
