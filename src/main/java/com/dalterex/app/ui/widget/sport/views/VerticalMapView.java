/*
 * Draws a recorded route on a map that follows a player's position. The points are split into a
 * driven line before the current time and an undriven line from it, with a moving marker at the
 * current point. setTrack loads the points and fitRouteBounds frames them. updateTrail rebuilds
 * both lists, hands the first undriven point to updateCurrentMarker, and reposts message 1001 so
 * it runs again. Activity lifecycle callbacks and setVisibility forward resume, pause and destroy
 * to the map, and the map can be shown or hidden, with that choice saved to shared preferences.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.navigation2.ScreenLauncher;

import app.map.controller.MapController;

import app.geo2.GnrmcRecord;

import app.maps.util.MapCameraParams;

import app.maps.util.MapBounds;

import app.map.overlay.MapPolyline;

import app.map.overlay.MapMarker;

import app.base.AbsPlayer;

import app.util2.CollectionUtils;

import app.map.options.PolylineOptions2;

import app.map.options.MarkerOptions2;

public class VerticalMapView extends AbsPanelView {

	public MapBounds routeBounds;
	public VMapView mapView;
	public MapPolyline<?, ?> drivenPolyline, undrivenPolyline;
	public MapMarker<?, ?> marker;
	public boolean destroyed = false;
	public final List<VLatlng> drivenLatLngs = new ArrayList<>();
	public final List<VLatlng> undrivenLatLngs = new ArrayList<>();
	public List<GnrmcRecord> points;
	public VTrack track;
	public long startTime;
	public MapMarkLayout markLayout;
	public MapController<?, ?, ?> mapAdapter;
	public AbsPlayer playback;
	public long lastMarkerUpdate = System.currentTimeMillis();
	public GnrmcRecord currentPoint = null;
	public boolean mapVisible = true;
	public View mapLayout, closeButton, openButton, offlineButton;
	/**
	 * Message 1001 drives the trail loop on the main looper.
	 */
	public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				updateTrail();
			}
		}
	};
	public GnrmcRecord lastPoint = null;

	public VerticalMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public VerticalMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VerticalMapView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		View.inflate(context, R.layout.sport_vertical_map_layout, this);
		markLayout = new MapMarkLayout(context);
		mapLayout = findViewById(R.id.mapview_layout);
		mapView = (VMapView) findViewById(R.id.mapview);
		mapAdapter = mapView.getAdapter();
		closeButton = findViewById(R.id.mapview_btn_close);
		openButton = findViewById(R.id.mapview_btn_open);
		offlineButton = findViewById(R.id.iv_offline);

		closeButton.setOnClickListener(clickListener);
		openButton.setOnClickListener(clickListener);
		offlineButton.setOnClickListener(clickListener);
		findViewById(R.id.iv_location).setOnClickListener(clickListener);
		setOnClickListener(root -> onRootClick(root));
		mapAdapter.setOnMapLoadedListener(() -> {
			disableMapFeatures();
		});
		// The saved switch defaults to true; this local only feeds applyViewMode, which stores it
		// in the mapVisible field.
		boolean mapVisible = SharedPrefsUtil.get("sport_data_map_switch_tagboolean", true);
		applyViewMode(mapVisible);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	public final OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_location:
				// Recentering needs both a ready map and bounds set by fitRouteBounds.
				if (mapAdapter.isReady() && (routeBounds != null)) {
					MapCameraParams params = MapCameraParams.create().setZoom(routeBounds.getZoomForView(mapAdapter)).setTarget(routeBounds.getCenter());
					mapAdapter.animateCamera(params, 100);
				}
				break;
			case R.id.mapview_btn_close:
			case R.id.mapview_btn_open:
				setViewMode(!isMapVisible(VerticalMapView.this));
				break;
			case R.id.iv_offline:
				// The offline map opens at the first point's position, or with null when no first
				// point is returned.
				GnrmcRecord start = CollectionUtils.getOrNull(points, 0);
				ScreenLauncher.openOfflineMap(getContext(), start != null ? start.latLng : null);
				break;
			}
		}
	};

	public static boolean isMapVisible(VerticalMapView view) {
		return view.mapVisible;
	}

	public static void onRootClick(View root) {
		// ignore
	}

	private void disableMapFeatures() {
		mapAdapter.setZoomGesturesEnabled(false);
		mapAdapter.setRotateGesturesEnabled(false);
		mapAdapter.setMyLocationEnabled(false);
		mapAdapter.setTrafficEnabled(false);
		mapAdapter.setBuildingsEnabled(false);
	}

	@Override
	public void onActivityShown(BaseActivity activity) {
		super.onActivityShown(activity);
		mapAdapter.onResume();
	}

	/**
	 * After this the view is finished. destroyed blocks further setTrack calls and trail
	 * rescheduling, queued 1001 messages are dropped, and the handler reference is cleared.
	 */
	@Override
	public void onActivityHidden(BaseActivity activity) {
		super.onActivityHidden(activity);
		destroyed = true;
		mapAdapter.onDestroy();
		refreshHandler.removeMessages(1001);
		refreshHandler = null;
	}

	@Override
	public void onActivityEntered(BaseActivity activity) {
		super.onActivityEntered(activity);
		mapAdapter.onPause();
	}

	/**
	 * Clears both trails, extends a fresh bounds by every point, takes startTime from the first
	 * point and frames the whole route. Resetting lastPoint makes the next updateTrail treat its
	 * current point as new. The pre check only marks the first point.
	 */
	public final void fitRouteBounds() {
		if (points == null || points.isEmpty()) {
			return;
		}
		drivenLatLngs.clear();
		undrivenLatLngs.clear();
		routeBounds = new MapBounds();
		startTime = 0;
		GnrmcRecord pre = null;
		lastPoint = null;
		for (GnrmcRecord p : points) {
			routeBounds.extend(p.latLng);
			if (pre == null) {
				startTime = p.timeMillis;
				pre = p;
			}
		}
		MapCameraParams params = MapCameraParams.create().setZoom(routeBounds.getZoomForView(mapAdapter)).setTarget(routeBounds.getCenter());
		mapAdapter.animateCamera(params, 100);
	}

	public final void applyViewMode(boolean isMapMode) {
		mapVisible = isMapMode;
		if (isMapMode) {
			mapAdapter.onResume();
			closeButton.setVisibility(VISIBLE);
			openButton.setVisibility(GONE);
			mapLayout.setVisibility(VISIBLE);
		} else {
			mapAdapter.onPause();
			closeButton.setVisibility(GONE);
			openButton.setVisibility(VISIBLE);
			mapLayout.setVisibility(GONE);
		}
	}

	/**
	 * Points earlier than startTime plus the playback position go to the driven list; the first
	 * point at or past it, and all later ones, go to the undriven list. With startTime 1000,
	 * position 1500 and points at 1000, 2000 and 3000, the first is driven and the other two are
	 * undriven, with the point at 2000 as current. If all points are earlier, no current point is
	 * found and the marker is left as is.
	 */
	public void updateTrail() {
		if ((points == null) || points.isEmpty()) {
			return;
		}
		drivenLatLngs.clear();
		undrivenLatLngs.clear();
		long curTime = playback == null ? 0 : playback.getCurrentPosition();
		boolean pastCurrent = false;
		for (GnrmcRecord p : points) {
			if (pastCurrent || (p.timeMillis >= (startTime + curTime))) {
				if (!pastCurrent) {
					if (p == lastPoint) {
						break;// no need update, finish current loop
					}
					lastPoint = p;
					pastCurrent = true;
				}
				undrivenLatLngs.add(p.latLng);
			} else {
				drivenLatLngs.add(p.latLng);
			}
		}
		// Only a new current point reaches updateCurrentMarker. The early break leaves the lists
		// partly filled, and they are not drawn then.
		if (pastCurrent) {
			updateCurrentMarker(lastPoint);
		}

		// Repeats after 1000 ms divided by playback speed, with a floor of 100 ms: speed 2 gives
		// 500, speed 20 gives 100, and a speed of zero or less is treated as 1, giving 1000.
		if (!destroyed && playback != null) {
			float speed = playback.getSpeed();
			speed = speed > 0.0F ? speed : 1.0F;
			long refreshFreq = Math.max(100, (long) (1000 / speed));
			refreshHandler.sendEmptyMessageDelayed(1001, refreshFreq);
		}
	}

	/**
	 * Repeated calls with the same point return at once. Each line is drawn only when it has at
	 * least two points; it is created the first time, and later calls replace its points.
	 */
	public final void updateCurrentMarker(GnrmcRecord p) {
		if (currentPoint == p) {
			return;
		}
		currentPoint = p;
		if (undrivenLatLngs.size() >= 2) {
			if (undrivenPolyline == null) {
				PolylineOptions2 polylineOptions = new PolylineOptions2();
				polylineOptions.setPoints(undrivenLatLngs);
				polylineOptions.setWidth(6);
				polylineOptions.setColor(getResources().getColor(R.color.map_undrived_color));
				undrivenPolyline = mapAdapter.addPolyline(polylineOptions);
			} else {
				undrivenPolyline.setPoints(undrivenLatLngs);
			}
		}
		if (drivenLatLngs.size() >= 2) {
			if (drivenPolyline == null) {
				PolylineOptions2 polylineOptions = new PolylineOptions2();
				polylineOptions.setPoints(drivenLatLngs);
				polylineOptions.setWidth(8);
				polylineOptions.setColor(getResources().getColor(R.color.map_drived_color));
				drivenPolyline = mapAdapter.addPolyline(polylineOptions);
				// A fixed marker at the first driven point is added once, together with the driven
				// line.
				MarkerOptions2 mo = new MarkerOptions2();
				mo.setIconRes(R.drawable.gps_icon_point_01);
				mo.setPosition(drivenLatLngs.get(0));
				mapAdapter.addMarker(mo);
			} else {
				drivenPolyline.setPoints(drivenLatLngs);
			}
		}
		// The first call creates the marker from markLayout above other overlays and frames the
		// route, so routeBounds must already be set by fitRouteBounds. Later calls move the marker
		// on every call.
		if (marker == null) {
			markLayout.setMarkData(p);
			MarkerOptions2 markerOptions = new MarkerOptions2();
			markerOptions.setIconView(markLayout);
			markerOptions.setPosition(p.latLng);
			markerOptions.setZIndex(99);
			marker = mapAdapter.addMarker(markerOptions);
			MapCameraParams params = MapCameraParams.create().setZoom(routeBounds.getZoomForView(mapAdapter)).setTarget(routeBounds.getCenter());
			mapAdapter.animateCamera(params, 100);
		} else {
			// redraw the marker icon at most every 1.2 s
			if ((System.currentTimeMillis() - lastMarkerUpdate) > 1200) {
				lastMarkerUpdate = System.currentTimeMillis();
				markLayout.setMarkData(p);
				Bitmap icon = ViewHelper.captureBitmap(markLayout);
				marker.setIcon(icon);
			}
			marker.setPositionAndRotation(p.latLng, 0.0F);
		}
	}

	/**
	 * Does nothing once destroyed. Points are reloaded and reframed only for a new track or an
	 * empty list. updateTrail then runs and starts its repeating schedule.
	 */
	public void setTrack(VTrack trackInfo, AbsPlayer playback) {
		if (destroyed) {
			return;
		}
		this.playback = playback;
		if (trackInfo == null) {
			return;
		}
		boolean pointChanged = points == null || points.isEmpty() || !trackInfo.equals(track);
		track = trackInfo;
		if (pointChanged) {
			points = trackInfo.getGnrmcs(false);
			fitRouteBounds();
		}
		updateTrail();
	}

	public void setViewMode(boolean onAndOff) {
		SharedPrefsUtil.put("sport_data_map_switch_tagboolean", onAndOff);
		applyViewMode(onAndOff);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Keeps the map's resume and pause in step with visibility. mapAdapter is null until initViews
	 * has run, and the guard skips any earlier call.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (mapAdapter != null) {
			if (visibility == VISIBLE) {
				mapAdapter.onResume();
			} else {
				mapAdapter.onPause();
			}
		}
	}
}
