package app.map.controller;

import android.os.Bundle;
import android.view.View;

import app.functional.VoidCallback;
import app.map.options.CircleOptions2;
import app.map.options.MarkerOptions2;
import app.map.options.PolylineOptions2;
import app.map.overlay.MapCircle;
import app.map.overlay.MapMarker;
import app.map.overlay.MapPolyline;
import app.maps.util.MapCameraParams;
import app.maps.util.MapOverlayHolder;
import app.maps.util.PoiInfo;
import app.maps.util.ZoomLevel;

import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * One map (Baidu, Google or none) as the pages use it: overlays, camera moves, controls, state and
 * lifecycle. The adapters implement the core methods; the other names the pages call hand on to
 * them. Controls that no adapter offers (location button and layer, traffic, buildings, single
 * gestures) are left as they are.
 */
public interface MapController<VMapView extends View, VMap, VUiSettings> {

    /** Map load and camera changes. */
    interface MapListener {
        default void onMapLoaded() {
        }

        default void onMapStatusChange(MapCameraParams params) {
        }
    }

    /** A MapListener to override only what is needed. */
    class SimpleMapListener implements MapListener {
    }

    /** Taps on the map, its markers and its points of interest. */
    interface MapClickListener {
        default void onMapClick(VLatlng latLng) {
        }

        default void onMapLongClick(VLatlng latLng) {
        }

        default boolean onMarkerClick(MapOverlayHolder marker) {
            return false;
        }

        default void onMapPoiClick(PoiInfo poi) {
        }
    }

    MapType getMapType();

    void initMap(VoidCallback readyListener);

    boolean isReady();

    boolean isLoaded();

    ZoomLevel computeViewport(float zoom);

    MapMarker addMarker(MarkerOptions2 options);

    MapPolyline addPolyline(PolylineOptions2 options);

    MapCircle addCircle(CircleOptions2 options);

    void animateToStatus(MapCameraParams params, int durationMill);

    void setClickListener(MapClickListener listener);

    void setStatusListener(MapListener listener);

    void setCompassEnabled(boolean enabled);

    void setOverlookingEnabled(boolean enabled);

    void setRotateEnabled(boolean enabled);

    void setScaleControlVisible(boolean visible);

    void setZoomControlsVisible(boolean visible);

    void saveState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    default void animateCamera(MapCameraParams params, int durationMill) {
        animateToStatus(params, durationMill);
    }

    default void setMapListener(MapListener listener) {
        setStatusListener(listener);
    }

    default void setListener(MapListener listener) {
        setStatusListener(listener);
    }

    /** Runs the callback once the map has loaded (replaces the status listener). */
    default void setOnMapLoadedListener(VoidCallback callback) {
        setStatusListener(new SimpleMapListener() {
            @Override
            public void onMapLoaded() {
                if (callback != null) callback.invoke();
            }
        });
    }

    default void setOnMapReadyCallback(VoidCallback callback) {
        initMap(callback);
    }

    default void setOnReadyListener(VoidCallback callback) {
        initMap(callback);
    }

    default boolean isMapReady() {
        return isReady();
    }

    default boolean isMapLoaded() {
        return isLoaded();
    }

    default ZoomLevel getZoomLevel(float zoom) {
        return computeViewport(zoom);
    }

    default ZoomLevel getCameraPosition(float zoom) {
        return computeViewport(zoom);
    }

    default void setZoomControlsEnabled(boolean enabled) {
        setZoomControlsVisible(enabled);
    }

    default void setScaleControlsEnabled(boolean enabled) {
        setScaleControlVisible(enabled);
    }

    default void setRotateGesturesEnabled(boolean enabled) {
        setRotateEnabled(enabled);
    }

    default void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    default void pause() {
        onPause();
    }

    default void setMyLocationButtonEnabled(boolean enabled) {
    }

    default void setMyLocationEnabled(boolean enabled) {
    }

    default void setGesturesEnabled(boolean enabled) {
    }

    default void setZoomGesturesEnabled(boolean enabled) {
    }

    default void setZoomOnTouchEnabled(boolean enabled) {
    }

    default void setTrafficEnabled(boolean enabled) {
    }

    default void setBuildingsEnabled(boolean enabled) {
    }
}
