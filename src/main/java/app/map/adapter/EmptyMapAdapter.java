/*
 * Gives the map-controller contract a no-op form for the EMPTY_MAP type: it wraps a plain
 * FrameLayout, ignores every control, camera and state call, and returns null from every add
 * method.
 */
package app.map.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.functional.VoidCallback;
import app.map.options.CircleOptions2;
import app.map.options.MarkerOptions2;
import app.map.options.PolylineOptions2;
import app.map.overlay.MapCircle;
import app.map.overlay.MapMarker;
import app.map.overlay.MapPolyline;
import app.maps.util.MapCameraParams;

import com.dalterex.app.core.libs.maps.modle.MapType;

public class EmptyMapAdapter extends BaseMapAdapter<FrameLayout, Object, Object> {
    public EmptyMapAdapter(Context context, FrameLayout mapView) {
        super(context, mapView);
    }

    @Override
    public MapType getMapType() {
        return MapType.EMPTY_MAP;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {

    }

    @Override
    public void setRotateEnabled(boolean enabled) {

    }

    @Override
    public void setOverlookingEnabled(boolean enabled) {

    }

    @Override
    public void setScaleControlVisible(boolean visible) {

    }

    @Override
    public void setZoomControlsVisible(boolean visible) {

    }

    @Override
    public void animateToStatus(MapCameraParams mapCameraParams, int durationMills) {

    }

    @Override
    public void onLowMemory() {

    }




    /**
     * The ready callback is never invoked and ready stays false, so isReady keeps returning false.
     */
    @Override
    public void initMap(VoidCallback readyListener) {

    }

    @Override
    public void setMapView(Context context, FrameLayout baseMapView) {

    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public MapMarker<?, ?> addMarker(MarkerOptions2 markerOptions) {
        // Returns null for any options, so callers must handle a missing overlay.
        return null;
    }

    @Override
    public MapPolyline<?, ?> addPolyline(PolylineOptions2 polylineOptions) {
        return null;
    }

    @Override
    public MapCircle<?, ?> addCircle(CircleOptions2 circleOptions) {
        return null;
    }


}
