/*
 * Holds the state shared by every map adapter: the ready and loaded flags, the cached viewport,
 * the click and status listeners, and a lifecycle handler chosen from the concrete view type.
 * Subclasses set the flags and the viewport from their SDK callbacks, while pause, resume and
 * destroy all go through the lifecycle handler.
 */
package app.map.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.map.controller.MapController;
import app.maps.util.ZoomLevel;

import com.google.android.gms.maps.MapView;
import com.dalterex.app.core.libs.maps.modle.LocationMode;

public abstract class BaseMapAdapter<VMapView extends View, VMap, VUiSettings> implements MapController<VMapView, VMap, VUiSettings> {
    /**
     * Each array holds {min, max} zoom for that SDK.
     */
    public static float[] BAIDU_MAPZOOM = {4, 18.6f},
            GOOGLE_MAPZOOM = {2, 17.1f};

    /**
     * ready is set once initMap has a map object; loaded is set only when the SDK reports the map
     * loaded.
     */
    public boolean ready = false, loaded = false;
    public MapLifecycleHandler lifecycleHandler;
    public Context context;
    public Handler handler;
    public ZoomLevel viewport;
    public MapClickListener clickListener;

    public MapListener statusListener;

    public LocationMode locationMode = LocationMode.NORMAL;

    public BaseMapAdapter(Context context, VMapView mapView) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        if (mapView instanceof MapView) {
            // A view of neither SDK type gets a handler with no view; its lifecycle calls change
            // the handler's state but touch no view.
            lifecycleHandler = new MapLifecycleHandler<MapView, com.baidu.mapapi.map.MapView>((MapView) mapView);
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            lifecycleHandler = new MapLifecycleHandler<MapView, com.baidu.mapapi.map.MapView>((com.baidu.mapapi.map.MapView) mapView);
        } else {
            lifecycleHandler = new MapLifecycleHandler<MapView, com.baidu.mapapi.map.MapView>((MapView) null);
        }
        // Called from the constructor, so the subclass override runs before the subclass's own
        // field initializers and constructor body.
        setMapView(context, mapView);
    }

    @Override
    public ZoomLevel computeViewport(float zoom) {
        // Once a measured viewport is cached, it is returned as is and the zoom argument is
        // ignored; only when nothing is cached is an estimate built from the map type and zoom,
        // and that estimate is then cached too.
        if (this.viewport == null) {
            this.viewport = ZoomLevel.forZoom(this.getMapType(), zoom);
        }
        return this.viewport;
    }

    @Override
    public void onPause() {
        lifecycleHandler.onPause();
    }

    @Override
    public void setClickListener(MapClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setStatusListener(MapListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void onDestroy() {
        lifecycleHandler.onDestroy();
    }

    @Override
    public void onResume() {
        lifecycleHandler.onResume();
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    public abstract void setMapView(Context context, VMapView mapView);
}
